/*
 * Runs a test one question at a time from the TestSession held by CheckTestApp. Pressing Next
 * grades the selected radio button against the stored answer and moves on. With nothing chosen, it
 * asks whether to skip, and counts a skip only after the user agrees. When the session reports it
 * is finished, ResultActivity is started and this screen closes. Three interstitials sit in front
 * of the result, exit and skip actions; each action runs in the ad's close callback when the ad
 * was loaded, or directly otherwise.
 */
package lm.chemistry.mcqs.etea.mcat.ecat.nts.gre.gat.test.prepration;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.List;

public class TestActivity extends Activity implements View.OnClickListener {

    Button nextButton;
    private Question currentQuestion;
    private TestSession session;
    InterstitialAd resultAd;
    InterstitialAd exitAd;
    InterstitialAd skipAd;
    /**
     * nextQuestion sets this before the result ad is shown, since the ad's close callback starts
     * this intent.
     */
    Intent resultIntent;

    /**
     * Fills the question, the four option labels and the counter from currentQuestion, which must
     * already be set. getOptions must return at least four entries.
     */
    private void showQuestion() {

        // For example, index 3 of total 50 reads "Question No:3" and "Remaining:47".
        String questionNo = "Question No:" + session.getIndex() + "        Remaining:" + (session.getTotal() - session.getIndex());

        // A question mark is always appended to the capitalized question text.
        String currentQuestionStr = QuestionFormatter.capitalize(currentQuestion.getQuestion()) + "?";
        TextView questiontxt = (TextView) findViewById(R.id.question);
        questiontxt.setText(currentQuestionStr);

        List<String> answers = currentQuestion.getOptions();
        String answer1 = QuestionFormatter.capitalize(answers.get(0));
        ((TextView) findViewById(R.id.answer1)).setText(answer1);

        String answer2 = QuestionFormatter.capitalize(answers.get(1));
        ((TextView) findViewById(R.id.answer2)).setText(answer2);

        String answer3 = QuestionFormatter.capitalize(answers.get(2));
        ((TextView) findViewById(R.id.answer3)).setText(answer3);

        String answer4 = QuestionFormatter.capitalize(answers.get(3));
        ((TextView) findViewById(R.id.answer4)).setText(answer4);

        ((TextView) findViewById(R.id.txtquestionNo)).setText(questionNo);
    }

    private void nextQuestion() {
        // Checked before taking a question, so the last answer leads to the results instead of
        // another question.
        if (session.isFinished()) {

            resultIntent = new Intent(TestActivity.this, ResultActivity.class);

            if (resultAd.isLoaded()) {
                resultAd.show();
            } else {
                startActivity(resultIntent);
                // Finishing right after the start keeps the test out of the back stack, so
                // pressing back on the results screen does not return to the finished test.
                finish();
            }
        } else {
            currentQuestion = session.nextQuestion();
            showQuestion();
        }
    }

    private void showExitDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(TestActivity.this);
        builder.setMessage("Are you sure you want to Exit?" + "Test is not completed yet");
        // The positive button only dismisses the dialog; the negative one, labelled Exit, leaves
        // the test.
        builder.setPositiveButton("Cancle", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        builder.setNegativeButton("Exit", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (exitAd.isLoaded()) {
                    exitAd.show();
                } else {
                    // With no ad loaded, the screen closes at once; otherwise the exit ad's close
                    // callback closes it.
                    finish();
                }
            }
        });
        builder.create().show();
    }

    private void showSkipDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(TestActivity.this);
        builder.setMessage("You have not answer the question would you like to skip it?");
        builder.setPositiveButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        builder.setNegativeButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                if (skipAd.isLoaded()) {
                    skipAd.show();
                } else {
                    // These are the same two steps the skip ad's close callback runs, so the skip
                    // is counted once on either path.
                    session.incrementSkipped();
                    nextQuestion();
                }

            }
        });
        builder.create().show();
    }

    /**
     * Returns false only when no option is selected. Otherwise it scores the answer against
     * currentQuestion and returns true, so each Next press with a selection counts the question
     * exactly once.
     */
    private boolean checkAnswer() {
        boolean isAnswered;
        String givenAnswer = getSelectedAnswer();

        if (givenAnswer == null) {

            isAnswered = false;

        } else {
            String correctAnswer = currentQuestion.getAnswer();

            // The option labels were capitalized for display, so case is ignored here; a stored
            // answer that differs only in letter case still counts as correct.
            if (correctAnswer.equalsIgnoreCase(givenAnswer)) {
                session.incrementCorrect();
            } else {
                session.incrementIncorrect();

            }
            isAnswered = true;
        }
        return isAnswered;
    }

    /**
     * Returns the text of the first checked of the four radio buttons, or null when none is
     * checked.
     */
    private String getSelectedAnswer() {
        String givenAnswer;

        RadioButton answer1 = (RadioButton) findViewById(R.id.answer1);
        RadioButton answer2 = (RadioButton) findViewById(R.id.answer2);
        RadioButton answer3 = (RadioButton) findViewById(R.id.answer3);
        RadioButton answer4 = (RadioButton) findViewById(R.id.answer4);

        if (answer1.isChecked()) {
            ((RadioGroup) findViewById(R.id.group1)).clearCheck();
            givenAnswer = answer1.getText().toString();
        } else if (answer2.isChecked()) {
            ((RadioGroup) findViewById(R.id.group1)).clearCheck();
            givenAnswer = answer2.getText().toString();
        } else if (answer3.isChecked()) {
            ((RadioGroup) findViewById(R.id.group1)).clearCheck();
            givenAnswer = answer3.getText().toString();
        } else if (answer4.isChecked()) {
            ((RadioGroup) findViewById(R.id.group1)).clearCheck();
            givenAnswer = answer4.getText().toString();
        } else {
            givenAnswer = null;
        }
        return givenAnswer;
    }

    /**
     * Loaded in onCreate so that it may be ready when the test ends.
     */
    private void setupResultAd() {
        resultAd = new InterstitialAd(this);
        resultAd.setAdUnitId(getResources().getString(R.string.interstitialunitid));

        requestResultAd();

        resultAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                requestResultAd();
                // Uses resultIntent, which nextQuestion set just before the ad was shown.
                startActivity(resultIntent);
                finish();
            }
        });
    }

    private void requestResultAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        resultAd.loadAd(adRequest);
    }

    private void setupExitAd() {
        exitAd = new InterstitialAd(this);
        exitAd.setAdUnitId(getResources().getString(R.string.interstitialunitid));

        requestExitAd();
        exitAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                requestExitAd();
                finish();
            }
        });
    }

    private void requestExitAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        exitAd.loadAd(adRequest);
    }

    private void setupSkipAd() {
        skipAd = new InterstitialAd(this);
        skipAd.setAdUnitId(getResources().getString(R.string.interstitialunitid));

        requestSkipAd();

        skipAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                requestSkipAd();
                // The skip is counted and the test advances only after the ad is dismissed.
                session.incrementSkipped();
                nextQuestion();
            }
        });
    }

    private void requestSkipAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        skipAd.loadAd(adRequest);
    }

    @Override
    public void onClick(View v) {
        // A false result means nothing was selected, so the skip dialog asks before anything is
        // counted.
        if (checkAnswer() == false) {
            showSkipDialog();
        } else {
            nextQuestion();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test);

       // The ads are created before session is read; their callbacks touch session only later,
       // after user actions.
       setupResultAd();
        setupExitAd();
        setupSkipAd();


        // The application object loses the session when the process is killed in the background,
        // so a restored screen takes it back from its saved state.
        if (savedInstanceState != null) {
            ((CheckTestApp) getApplication()).setSession((TestSession) savedInstanceState.getSerializable("session"));
        }
        session = ((CheckTestApp) getApplication()).getSession();
        // Takes the first question, or the saved one on a restore, before showQuestion, which reads
        // currentQuestion.
        currentQuestion = savedInstanceState != null ? (Question) savedInstanceState.getSerializable("question") : session.nextQuestion();

        nextButton = (Button) findViewById(R.id.btnNext);
        nextButton.setOnClickListener(this);

        showQuestion();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = false;

        switch (keyCode) {
            // Back is always intercepted to ask before leaving the test, and returning true stops
            // the default back handling.
            case KeyEvent.KEYCODE_BACK:
                showExitDialog();
                handled = true;
                break;
        }

        if (!handled) {
            // Other keys keep their default handling.
            handled = super.onKeyDown(keyCode, event);
        }

        return handled;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("session", session);
        // The question is saved beside the session so that a recreated screen shows the same
        // question instead of drawing a new one from the session.
        outState.putSerializable("question", currentQuestion);
    }
}
