/*
 * Holds one test run's state: the question list, a cursor into it, how many questions to ask, and
 * counts of correct, incorrect and skipped answers. nextQuestion moves the cursor and isFinished
 * compares it with the total, which stays zero until setTotal is called.
 */
package lm.chemistry.mcqs.etea.mcat.ecat.nts.gre.gat.test.prepration;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TestSession implements Serializable
{
	private int index, correctCount, incorrectCount, totalQuestions, skippedCount;
	private List<Question> questions;

	public TestSession()
	{
		correctCount = incorrectCount = index = skippedCount = 0;
		questions = new ArrayList<Question>();
	}

	public int getCorrectCount() {
		return correctCount;
	}

	public void setIndex(int index)
	{
		this.index = index;
	}

	public void setQuestions(List<Question> questions)
	{
		this.questions = questions;

	}

	public int getIncorrectCount()
	{
		return incorrectCount;
	}

	public void setTotal(int numRounds) {
		this.totalQuestions = numRounds;
	}

	public int getSkippedCount() {
		return skippedCount;
	}

	public int getIndex()
	{
		return index;
	}

	public List<Question> getQuestions() {
		return questions;
	}

	/**
	 * Returns the question at the cursor, then moves the cursor on by one. List.get throws
	 * IndexOutOfBoundsException once the cursor reaches the list size, which comes before
	 * isFinished turns true if the total exceeds the list length.
	 */
	public Question nextQuestion()
	{
		Question question = questions.get(getIndex());

		setIndex(getIndex() + 1);

		return question;
	}

	public void incrementCorrect()
	{
		correctCount = correctCount + 1;
	}

	public void incrementSkipped()
	{
		skippedCount = skippedCount + 1;
	}

	public void incrementIncorrect()
	{
		incorrectCount = incorrectCount + 1;
	}

	public int getTotal()
	{
		return totalQuestions;
	}

	/** true once the index has reached the total number of questions **/
	public boolean isFinished()
	{
		return getIndex() >= getTotal();
	}
	
	
    
}
