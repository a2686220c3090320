/*
 * Plain JUnit tests of the app's rule classes, with no Android runtime. They cover TestSession
 * handing out questions and counting answers, ScoreFormatter's percentage line, and
 * QuestionFormatter's capitalizing and answer report. Questions are built with only a text and an
 * answer, which these classes need; the options stay null.
 */
package lm.chemistry.mcqs.etea.mcat.ecat.nts.gre.gat.test.prepration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.Arrays;

public class RulesTest {

    private static Question question(String text, String answer) {
        Question question = new Question();
        question.setQuestion(text);
        question.setAnswer(answer);
        return question;
    }

    @Test
    public void sessionCountsAndEndsAtItsTotal() {
        Question first = question("a", "1");
        Question second = question("b", "2");
        TestSession session = new TestSession();
        // The list holds three questions but the total is 2, so the session finishes by its total,
        // not by the length of the list.
        session.setQuestions(Arrays.asList(first, second, question("c", "3")));
        session.setTotal(2);

        // assertSame shows nextQuestion returns the stored objects in list order. After two calls
        // the index is 2, so the index counts questions handed out.
        assertSame(first, session.nextQuestion());
        assertFalse(session.isFinished());
        assertSame(second, session.nextQuestion());
        assertTrue(session.isFinished());
        assertEquals(2, session.getIndex());

        // The counters are separate from nextQuestion, and each increment adds exactly one.
        session.incrementCorrect();
        session.incrementIncorrect();
        session.incrementIncorrect();
        session.incrementSkipped();
        assertEquals(1, session.getCorrectCount());
        assertEquals(2, session.getIncorrectCount());
        assertEquals(1, session.getSkippedCount());
    }

    @Test
    public void scoreIsPercentageOfTotal() {
        // Worked example: 7 of 20 gives 7 * 100 / 20 = 35.0, written after a leading newline and
        // two spaces following "is".
        assertEquals("\nYour percentage is  35.0", ScoreFormatter.formatScore(7, 20));
    }

    @Test
    public void capitalizeUppersFirstLetterOnly() {
        // Only the first character is upper-cased and the rest, "CO2" included, is left as it is.
        // Null and empty input are returned unchanged.
        assertEquals("Which gas, CO2", QuestionFormatter.capitalize("which gas, CO2"));
        assertNull(QuestionFormatter.capitalize(null));
        assertEquals("", QuestionFormatter.capitalize(""));
    }

    @Test
    public void reportNumbersQuestionsFromOne() {
        // Each entry is "Q", a 1-based number, ") ", the text, "? \nAnswer: ", the answer and a
        // blank line, in list order.
        assertEquals("Q1) a? \nAnswer: 1\n\nQ2) b? \nAnswer: 2\n\n",
                QuestionFormatter.buildReport(Arrays.asList(question("a", "1"), question("b", "2"))));
    }
}
