/*
 * Shows a text report of the current test's questions, built by QuestionFormatter.buildReport from
 * the TestSession kept in CheckTestApp, under a banner ad. In onCreate, a session restored from
 * the saved state is first put back into the application object, and only then read from it.
 * onSaveInstanceState saves the session again under the same "session" key. The only listener is
 * on the finish button, which closes the screen.
 */
package lm.chemistry.mcqs.etea.mcat.ecat.nts.gre.gat.test.prepration;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class AnswersActivity extends Activity implements View.OnClickListener {

    TextView answersView;
    Button finishButton;
    TestSession session;

    @Override
    public void onClick(View v) {
        // finishButton is the only view wired to this listener, so any click that reaches here
        // closes the screen.
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_answers);


        AdRequest adRequest = new AdRequest.Builder().build();
        AdView mAdView = (AdView) findViewById(R.id.adView);
        mAdView.loadAd(adRequest);

        // The application object loses the session when the process is killed in the background,
        // so a restored screen takes it back from its saved state.
        if (savedInstanceState != null) {
            ((CheckTestApp) getApplication()).setSession((TestSession) savedInstanceState.getSerializable("session"));
        }
        session = ((CheckTestApp) getApplication()).getSession();

        answersView = (TextView) findViewById(R.id.answers);
        answersView.setText(QuestionFormatter.buildReport(session.getQuestions()));

        finishButton = (Button) findViewById(R.id.btnFinish);
        finishButton.setOnClickListener(this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The key must match the "session" key read back in onCreate, and TestSession must be
        // Serializable for putSerializable to accept it.
        outState.putSerializable("session", session);
    }

}
