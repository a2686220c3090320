package lm.chemistry.mcqs.etea.mcat.ecat.nts.gre.gat.test.prepration;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * One multiple-choice question: its answer is one of the four choices that getOptions returns.
 */
public class Question implements Serializable
{
	/**
	 * The answer is held apart from the three options; getOptions is the only place where all four
	 * are put together.
	 */
	private String question, answer, option1, option2, option3;
	private int subject;

	public String getQuestion()
	{
		return question;
	}

	public void setQuestion(String question)
	{
		this.question = question;
	}

	public String getAnswer()
	{
		return answer;
	}

	public void setAnswer(String answer)
	{
		this.answer = answer;
	}

	public void setOption1(String option1)
	{
		this.option1 = option1;
	}

	public void setOption2(String option2)
	{
		this.option2 = option2;
	}

	public void setOption3(String option3)
	{
		this.option3 = option3;
	}

	public void setSubject(int subject)
	{
		this.subject = subject;
	}

	/** the answer and the three options, shuffled so that the answer is not always first **/
	public List<String> getOptions()
	{
		List<String> options = new ArrayList<String>();
		options.add(answer);
		options.add(option1);
		options.add(option2);
		options.add(option3);
		// Each call builds and shuffles a new list, so two calls can give different orders. A
		// caller that needs one order must keep the list it got.
		Collections.shuffle(options);
		return options;
	}
}
