/*
 * Turns question text into display strings: capitalize upper-cases just the first character, and
 * buildReport writes each question with its answer as a numbered plain-text block.
 */
package lm.chemistry.mcqs.etea.mcat.ecat.nts.gre.gat.test.prepration;

import java.util.List;

public class QuestionFormatter {
	
	/**
	 * Null and empty input come back unchanged; "what is pH" becomes "What is pH".
	 */
	public static String capitalize(String question) {
		if(question == null || question.length() == 0) {
			return question;
		}
		
		String start = question.substring(0, 1).toUpperCase();
		
		String end = question.substring(1);
		
		return start + end;
	}
	
	public static String buildReport(List<Question> list) {
		StringBuffer buff = new StringBuffer();
		
		int index = 1;
		
		for(Question q : list) {
			buff.append("Q").append(index).append(") ");
			buff.append(q.getQuestion()).append("? \n");
			buff.append("Answer: ").append(q.getAnswer()).append("\n\n");
			
			index += 1;
		}
		
		return buff.toString();
	}

}
