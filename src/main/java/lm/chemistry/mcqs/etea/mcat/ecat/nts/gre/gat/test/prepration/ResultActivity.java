/*
 * Shows the finished test's totals from the TestSession in CheckTestApp and offers two actions:
 * try again or view the answers. Each action has its own interstitial. When that ad is loaded it
 * is shown first and its close callback performs the action; otherwise the action runs at once.
 * Try again finishes this screen, and show answers starts AnswersActivity, which reads the same
 * session from the application object. The session is saved under "session" and, on restore, put
 * back into CheckTestApp before it is read.
 */
package lm.chemistry.mcqs.etea.mcat.ecat.nts.gre.gat.test.prepration;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class ResultActivity extends Activity implements View.OnClickListener {

    Button tryAgainButton;
    Button showAnswersButton;
    TestSession session;
    InterstitialAd finishAd;
    InterstitialAd answersAd;
    /**
     * The answers button builds this before the ad is shown, because the answers ad's close
     * callback starts it.
     */
    Intent answersIntent;

    private void setupFinishAd() {
        finishAd = new InterstitialAd(this);
        finishAd.setAdUnitId(getResources().getString(R.string.interstitialunitid));
        requestFinishAd();

        finishAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                // Reloads so that a later press can show an ad again, since a shown interstitial
                // cannot be shown a second time.
                requestFinishAd();
                finish();
            }
        });
    }

    private void requestFinishAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        finishAd.loadAd(adRequest);
    }

    private void setupAnswersAd() {
        answersAd = new InterstitialAd(this);
        answersAd.setAdUnitId(getResources().getString(R.string.interstitialunitid));

        requestAnswersAd();

        answersAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                requestAnswersAd();
                // Uses request code 1, the same as the direct path in onClick.
                startActivityForResult(answersIntent, 1);
            }
        });
    }

    private void requestAnswersAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        answersAd.loadAd(adRequest);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnTryAgain:
                if (finishAd.isLoaded()) {
                    finishAd.show();
                } else {
                    // With no loaded ad, the screen closes straight away.
                    finish();
                }
                break;
            case R.id.btnShowAnswers:
                answersIntent = new Intent(ResultActivity.this, AnswersActivity.class);
                if (answersAd.isLoaded()) {
                    answersAd.show();
                } else {
                    startActivityForResult(answersIntent, 1);
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_result);

        AdRequest adRequest = new AdRequest.Builder().build();
        AdView mAdView = (AdView) findViewById(R.id.adView);
        mAdView.loadAd(adRequest);

        // Both interstitials start loading when the screen opens, so each may be ready by the time
        // its button is pressed.
        setupFinishAd();
        setupAnswersAd();

        // The application object loses the session when the process is killed in the background,
        // so a restored screen takes it back from its saved state.
        if (savedInstanceState != null) {
            ((CheckTestApp) getApplication()).setSession((TestSession) savedInstanceState.getSerializable("session"));
        }
        session = ((CheckTestApp) getApplication()).getSession();

        // The marks line shows the correct count over getIndex, not getTotal; for example, 12
        // correct with index 20 reads "12/20".
        String result = "Total Questions:   " + session.getTotal() + "\n\nCorrect Answers:   " + session.getCorrectCount()
                + "\n\nWrong Answers:   " + session.getIncorrectCount() + "\n\nSkiped Questions:   " + session.getSkippedCount()
                + "\n\nObtain Marks:    " + session.getCorrectCount() + "/" + session.getIndex() + "\n";
        // The score text from ScoreFormatter, built from the correct count and total, is appended
        // after the counts.
        String pointText = ScoreFormatter.formatScore(session.getCorrectCount(), session.getTotal());

        TextView endgameResult = (TextView) findViewById(R.id.endgameResult);
        endgameResult.setText(result + pointText);

        tryAgainButton = (Button) findViewById(R.id.btnTryAgain);
        tryAgainButton.setOnClickListener(this);

        showAnswersButton = (Button) findViewById(R.id.btnShowAnswers);
        showAnswersButton.setOnClickListener(this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved under the same key that onCreate reads back on restore.
        outState.putSerializable("session", session);
    }

}
