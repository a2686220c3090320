/*
 * Drives the app through its screens under Robolectric: the start dialog that picks the number of
 * rounds, TestActivity asking questions, ResultActivity showing the score and AnswersActivity
 * listing answers. The screens share one TestSession held by CheckTestApp, and the helpers read it
 * to find the correct answer on screen. Each started activity is caught from the previous screen's
 * shadow and built by the test with the same intent, so extras arrive as in the app. After an
 * AlertDialog button is pressed, the main looper is idled so the button's handler actually runs.
 */
package lm.chemistry.mcqs.etea.mcat.ecat.nts.gre.gat.test.prepration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Instrumentation;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.Parcel;
import android.view.KeyEvent;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** Follows a test from MainActivity's Start Test button to the answers screen. */
@RunWith(RobolectricTestRunner.class)
public class TestFlowTest {

    /**
     * The four answer radio buttons, in the order answer scans them.
     */
    private static final int[] OPTION_IDS = {R.id.answer1, R.id.answer2, R.id.answer3, R.id.answer4};

    private final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

    private TestStartDialog openStartDialog() {
        main.findViewById(R.id.btnStartTest).performClick();
        // The cast requires that the Start Test click has just shown a TestStartDialog.
        return (TestStartDialog) ShadowDialog.getLatestDialog();
    }

    private TestSession session() {
        return ((CheckTestApp) main.getApplication()).getSession();
    }

    /**
     * Checks that the next started intent targets the expected screen, then creates that screen
     * from the same intent so its extras carry over.
     */
    private <T extends Activity> T open(Class<T> screen, Activity from) {
        Intent started = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(screen, started).setup().get();
    }

    /**
     * roundsId is the radio button for the number of rounds, such as R.id._20.
     */
    private TestActivity startTest(int roundsId) {
        TestStartDialog dialog = openStartDialog();
        dialog.findViewById(roundsId).performClick();
        dialog.findViewById(R.id.btnStartTest).performClick();
        return open(TestActivity.class, main);
    }

    private String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Checks the right option, or a wrong one, of the question on screen and presses Next. */
    private void answer(TestActivity test, boolean right) {
        // After n questions have been handed out the index is n, so the question on screen is at
        // index - 1.
        String correct = session().getQuestions().get(session().getIndex() - 1).getAnswer();
        for (int id : OPTION_IDS) {
            RadioButton option = (RadioButton) test.findViewById(id);
            // equalsIgnoreCase is needed because options are shown capitalized and may differ in
            // case from the stored answer. With right false, the first option that does not match
            // is checked, and break stops after one is checked.
            if (option.getText().toString().equalsIgnoreCase(correct) == right) {
                option.setChecked(true);
                break;
            }
        }
        test.findViewById(R.id.btnNext).performClick();
    }

    private void pressDialogButton(int which) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(which).performClick();
        // AlertDialog delivers button clicks through a main-looper message, so idling runs the
        // click listener before the test goes on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Saves the screen's state, parcelled as when the process is killed, and restores it with no session. */
    private <T extends Activity> T restoreAfterProcessDeath(T screen) {
        Bundle saved = new Bundle();
        // Fills the bundle through the activity's own onSaveInstanceState.
        new Instrumentation().callActivityOnSaveInstanceState(screen, saved);
        // Writing the bundle to a Parcel and reading it back makes every saved value go through
        // parcelling. Any value that cannot be parcelled fails here, as it would when a killed
        // process is restored.
        Parcel parcel = Parcel.obtain();
        parcel.writeBundle(saved);
        parcel.setDataPosition(0);
        Bundle restored = parcel.readBundle(getClass().getClassLoader());
        ((CheckTestApp) main.getApplication()).setSession(null);
        @SuppressWarnings("unchecked")
        Class<T> type = (Class<T>) screen.getClass();
        // setup(restored) hands the bundle to the new activity's create and restore steps.
        return Robolectric.buildActivity(type, screen.getIntent()).setup(restored).get();
    }

    /** Plays 20 rounds: the first skipped, then right and wrong answers in turn (10 right, 9 wrong). */
    private ResultActivity playTwentyRounds() {
        TestActivity test = startTest(R.id._20);
        // Next with nothing checked asks whether to skip; the negative button skips, so round 0 is
        // counted as skipped.
        test.findViewById(R.id.btnNext).performClick();
        pressDialogButton(DialogInterface.BUTTON_NEGATIVE);
        for (int round = 1; round < 20; round++) {
            // Rounds 1 to 19 alternate, with odd rounds right: rounds 1, 3, ..., 19 are right and
            // the even rounds wrong.
            answer(test, round % 2 == 1);
        }
        // After the twentieth answer the test screen closes itself and starts ResultActivity.
        assertTrue(test.isFinishing());
        return open(ResultActivity.class, test);
    }

    @Test
    public void startDialogSavesChosenRoundsAndOpensTest() {
        TestStartDialog dialog = openStartDialog();
        // 20 rounds is checked by default before any choice has been saved.
        assertTrue(((RadioButton) dialog.findViewById(R.id._20)).isChecked());

        dialog.findViewById(R.id._40).performClick();
        dialog.findViewById(R.id.btnStartTest).performClick();

        assertFalse(dialog.isShowing());
        // The choice is stored as NUM_ROUNDS in the SETTINGS preferences. Reopening the dialog
        // shows 40 checked, which reflects the saved value.
        assertEquals(40, main.getSharedPreferences("SETTINGS", Context.MODE_PRIVATE).getInt("NUM_ROUNDS", 0));
        assertEquals(40, session().getTotal());
        assertEquals(40, session().getQuestions().size());
        // Consumes the started test intent and checks that it targets TestActivity.
        open(TestActivity.class, main);
        assertTrue(((RadioButton) openStartDialog().findViewById(R.id._40)).isChecked());
    }

    @Test
    public void answersAreCountedAndUnansweredQuestionAsksToSkip() {
        TestActivity test = startTest(R.id._40);
        // With 40 rounds, question 1 leaves 40 - 1 = 39 remaining; the counter format uses eight
        // spaces.
        assertEquals("Question No:1        Remaining:39", text(test, R.id.txtquestionNo));
        Question first = session().getQuestions().get(0);
        // The question is shown capitalized with a question mark appended, and every option is
        // capitalized too.
        assertEquals(QuestionFormatter.capitalize(first.getQuestion()) + "?", text(test, R.id.question));
        for (int id : OPTION_IDS) {
            String option = text(test, id);
            assertEquals(QuestionFormatter.capitalize(option), option);
        }

        test.findViewById(R.id.btnNext).performClick();
        // The positive button on the skip prompt stays on the same question, so the index is still
        // 1.
        pressDialogButton(DialogInterface.BUTTON_POSITIVE);
        assertEquals(1, session().getIndex());
        test.findViewById(R.id.btnNext).performClick();
        pressDialogButton(DialogInterface.BUTTON_NEGATIVE);
        answer(test, true);
        answer(test, false);

        assertEquals(1, session().getSkippedCount());
        assertEquals(1, session().getCorrectCount());
        assertEquals(1, session().getIncorrectCount());
        // After a skip, a right answer and a wrong answer, three questions are done: question 4
        // shows 40 - 4 = 36 remaining. A checked id of -1 means the selection was cleared for the
        // new question.
        assertEquals("Question No:4        Remaining:36", text(test, R.id.txtquestionNo));
        assertEquals(-1, ((RadioGroup) test.findViewById(R.id.group1)).getCheckedRadioButtonId());
    }

    @Test
    public void backAsksBeforeLeavingTest() {
        TestActivity test = startTest(R.id._20);

        // Back opens a prompt: the positive button keeps the test open and the negative button
        // closes it.
        test.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        pressDialogButton(DialogInterface.BUTTON_POSITIVE);
        assertFalse(test.isFinishing());

        test.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        pressDialogButton(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(test.isFinishing());
    }

    @Test
    public void resultShowsWhatWasAnsweredAndTryAgainCloses() {
        ResultActivity result = playTwentyRounds();

        // Obtained marks are the correct count out of the total, 10/20, and the percentage is 10 *
        // 100 / 20 = 50.0.
        assertEquals("Total Questions:   20\n\nCorrect Answers:   10\n\nWrong Answers:   9\n\nSkiped Questions:   1"
                + "\n\nObtain Marks:    10/20\n\nYour percentage is  50.0", text(result, R.id.endgameResult));
        result.findViewById(R.id.btnTryAgain).performClick();
        assertTrue(result.isFinishing());
    }

    @Test
    public void screensRestoredAfterProcessDeathKeepTheTest() {
        TestActivity test = startTest(R.id._20);
        answer(test, true);
        String question = text(test, R.id.question);
        // After one right answer and restoration with no session, the same question, the counter
        // (20 - 2 = 18 remaining) and the correct count all come back.
        test = restoreAfterProcessDeath(test);
        assertEquals(question, text(test, R.id.question));
        assertEquals("Question No:2        Remaining:18", text(test, R.id.txtquestionNo));
        assertEquals(1, session().getCorrectCount());

        // Plays a full new test on the restored session, then checks that the result text also
        // survives restoration.
        ResultActivity result = playTwentyRounds();
        String shown = text(result, R.id.endgameResult);
        assertEquals(shown, text(restoreAfterProcessDeath(result), R.id.endgameResult));
    }

    @Test
    public void answersListEveryQuestionAndFinishCloses() {
        ResultActivity result = playTwentyRounds();
        result.findViewById(R.id.btnShowAnswers).performClick();
        AnswersActivity answers = open(AnswersActivity.class, result);

        String report = text(answers, R.id.answers);
        Question last = session().getQuestions().get(19);
        // The report starts at Q1 with the first session question and ends with Q20 and a blank
        // line, following QuestionFormatter.buildReport's layout.
        assertTrue(report.startsWith("Q1) " + session().getQuestions().get(0).getQuestion() + "? \nAnswer: "));
        assertTrue(report.endsWith("Q20) " + last.getQuestion() + "? \nAnswer: " + last.getAnswer() + "\n\n"));
        answers.findViewById(R.id.btnFinish).performClick();
        assertTrue(answers.isFinishing());
    }
}
