/*
 * A dialog where the user picks how many questions to take. The choice is kept in the "SETTINGS"
 * preferences. On Start it builds a TestSession from shuffled database questions for the subject,
 * stores it on the CheckTestApp application, and opens TestActivity, either directly or after an
 * interstitial ad closes. The testIntent field carries the intent from the click handler to the ad
 * listener.
 */
package lm.chemistry.mcqs.etea.mcat.ecat.nts.gre.gat.test.prepration;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.SQLException;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.RadioButton;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.io.IOException;
import java.util.Collections;
import java.util.List;

public class TestStartDialog extends Dialog {

	public Activity activity;
	public int subject;
	Button startButton;
	InterstitialAd interstitialAd;
	/**
	 * Set in the Start click handler before any ad is shown, and read later by onAdClosed.
	 */
	Intent testIntent;

	public TestStartDialog(Activity activity, int subject) {
		super(activity);
		this.activity = activity;
		this.subject = subject;

	}

	/** loads chosen number of rounds on dialog open **/
	private void selectSavedRounds() {
		RadioButton _20 = (RadioButton) findViewById(R.id._20);
		RadioButton _40 = (RadioButton) findViewById(R.id._40);
		RadioButton _60 = (RadioButton) findViewById(R.id._60);
		RadioButton _80 = (RadioButton) findViewById(R.id._80);
		RadioButton _100 = (RadioButton) findViewById(R.id._100);
		RadioButton _140 = (RadioButton) findViewById(R.id._140);
		RadioButton _180 = (RadioButton) findViewById(R.id._180);
		RadioButton _200 = (RadioButton) findViewById(R.id._200);

		SharedPreferences prefs = activity
				.getSharedPreferences("SETTINGS", Context.MODE_PRIVATE);
		// Defaults to 20 when nothing is saved. A saved value matching no case toggles no button.
		int savedRounds = prefs.getInt("NUM_ROUNDS", 20);

		switch (savedRounds) {
		case 20:
			_20.toggle();
			break;
		case 40:
			_40.toggle();
			break;
		case 60:
			_60.toggle();
			break;
		case 80:
			_80.toggle();
			break;
		case 100:
			_100.toggle();
			break;
		case 140:
			_140.toggle();
			break;
		case 180:
			_180.toggle();
			break;
		case 200:
			_200.toggle();
			break;
		}

	}

	/**
	 * Creates a new session object and fills it with shuffled questions
	 * */
	private void startTest(int subject) {

		if (isRoundSelected()) {


			// save chosen number of rounds
			SharedPreferences.Editor edit = activity.getSharedPreferences(
					"SETTINGS", Context.MODE_PRIVATE).edit();

			int chosenNumRounds = getSelectedRounds();

			edit.putInt("NUM_ROUNDS", chosenNumRounds);
			
			// commit writes synchronously. It must come before loadQuestions and setTotal, because
			// both read the count back through getSavedRounds instead of using chosenNumRounds.
			edit.commit();

			List<Question> all = loadQuestions(subject);

			// shuffle the ordering of all the questions
			Collections.shuffle(all);

			TestSession session = new TestSession();
			
			session.setQuestions(all);
			// With 40 saved, isFinished turns true after 40 calls to nextQuestion.
			session.setTotal(getSavedRounds());

			// The session is handed over through the application object; the intent built in the
			// click handler carries no extras.
			CheckTestApp application = (CheckTestApp) activity
					.getApplication();
			application.setSession(session);
		}

	}

	/** load questions from the database **/
	private List<Question> loadQuestions(int subject) {
		
		int numRounds = getSavedRounds();

		QuestionDbHelper dbHelper = new QuestionDbHelper(activity);

		try {
			// An IOException here becomes an Error, which a catch for Exception does not catch. An
			// SQLException from openDatabase passes straight to the caller.
			dbHelper.createDatabase();
		} catch (IOException ioe) {
			throw new Error("Unable to create database");
		}

		try {
			dbHelper.openDatabase();
		} catch (SQLException sqle) {
			throw sqle;
		}

		List<Question> all = dbHelper.getQuestions(subject, numRounds);

		dbHelper.close();

		return all;
	}

	/** check if a round has been selected **/
	private boolean isRoundSelected() {
		RadioButton _20 = (RadioButton) findViewById(R.id._20);
		RadioButton _40 = (RadioButton) findViewById(R.id._40);
		RadioButton _60 = (RadioButton) findViewById(R.id._60);
		RadioButton _80 = (RadioButton) findViewById(R.id._80);
		RadioButton _100 = (RadioButton) findViewById(R.id._100);
		RadioButton _140 = (RadioButton) findViewById(R.id._140);
		RadioButton _180 = (RadioButton) findViewById(R.id._180);
		RadioButton _200 = (RadioButton) findViewById(R.id._200);

		return _20.isChecked() || _40.isChecked() || _60.isChecked()
				|| _80.isChecked() || _100.isChecked() || _140.isChecked()
				|| _180.isChecked() || _200.isChecked();
	}

	private int getSelectedRounds() {

		RadioButton _20 = (RadioButton) findViewById(R.id._20);
		RadioButton _40 = (RadioButton) findViewById(R.id._40);
		RadioButton _60 = (RadioButton) findViewById(R.id._60);
		RadioButton _80 = (RadioButton) findViewById(R.id._80);
		RadioButton _100 = (RadioButton) findViewById(R.id._100);
		RadioButton _140 = (RadioButton) findViewById(R.id._140);
		RadioButton _180 = (RadioButton) findViewById(R.id._180);
		RadioButton _200 = (RadioButton) findViewById(R.id._200);

		// Picks the first checked count in ascending order, falling back to 20 when none is
		// checked; with 100 checked, the chain passes 20 through 80 and yields 100.
		return _20.isChecked() ? 20 : _40.isChecked() ? 40 : _60.isChecked() ? 60
				: _80.isChecked() ? 80 : _100.isChecked() ? 100
						: _140.isChecked() ? 140
								: _180.isChecked() ? 180
										: _200.isChecked() ? 200 : 20;

	}

	private int getSavedRounds() {
		SharedPreferences prefs = activity
				.getSharedPreferences("SETTINGS", Context.MODE_PRIVATE);

		return prefs.getInt("NUM_ROUNDS", 20);
	}

	private void loadInterstitialAd() {

		interstitialAd = new InterstitialAd(activity);
		interstitialAd.setAdUnitId(activity.getResources().getString(
				R.string.interstitialunitid));

		// The first ad is requested here so it may be ready by the time Start is pressed.
		requestAd();

		interstitialAd.setAdListener(new AdListener() {
			@Override
			public void onAdClosed() {
				// Requests the next ad, then launches the test with request code 1 and closes the
				// dialog, the same path taken when no ad was loaded.
				requestAd();

				activity.startActivityForResult(testIntent, 1);

				dismiss();
			}
		});

	}

	private void requestAd() {
		AdRequest request = new AdRequest.Builder().build();
		
		interstitialAd.loadAd(request);

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// requestWindowFeature must run before setContentView, and the layout must be set before
		// any findViewById, including those in selectSavedRounds.
		setContentView(R.layout.dialog_questions);

		loadInterstitialAd();

		startButton = (Button) findViewById(R.id.btnStartTest);

		startButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// Runs first so the session exists before either branch launches TestActivity.
				startTest(subject);

				testIntent = new Intent(activity, TestActivity.class);

				if (interstitialAd.isLoaded())
					interstitialAd.show();
				else {
					// If the ad has not loaded yet, the test opens at once instead of waiting.
					activity.startActivityForResult(testIntent, 1);

					dismiss();
				}

			}
		});

		selectSavedRounds();
	}

}
