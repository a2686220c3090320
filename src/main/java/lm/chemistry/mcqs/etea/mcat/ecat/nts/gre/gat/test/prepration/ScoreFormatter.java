/*
 * Builds a message, starting with a newline, that shows correct answers as a percentage of the
 * total.
 */
package lm.chemistry.mcqs.etea.mcat.ecat.nts.gre.gat.test.prepration;

public class ScoreFormatter {

	public static String formatScore(int correct, int total) {
		double per = computePercentage(correct, total);

		if (per > 90) {
			return "\nYour percentage is  " + per;
		} else if (per >= 80) {
			return "\nYour percentage is  " + per;
		} else if (per >= 60) {
			return "\nYour percentage is  " + per;
		} else if (per >= 40) {
			return "\nYour percentage is  " + per;
		} else {
			return "\nYour percentage is  " + per;
		}
	}

	/**
	 * Casting to double keeps the fraction: 7 of 8 gives 87.5. A total of zero gives Infinity, or
	 * NaN when score is also zero.
	 */
	private static double computePercentage(int score, int total) {
		return ((double) score / (double) total) * 100;
	}

}
