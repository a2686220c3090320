/*
 * Home screen with three actions: start a test through a TestStartDialog, share the app's link
 * text, or open the privacy policy page. onCreate initializes the Mobile Ads SDK, loads a banner
 * and prepares one interstitial. When that interstitial is loaded it is shown before the share
 * chooser. The share intent is kept in a field because the interstitial's close callback opens the
 * chooser later. When no ad is ready, the chooser opens at once.
 */
package lm.chemistry.mcqs.etea.mcat.ecat.nts.gre.gat.test.prepration;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

public class MainActivity extends Activity implements View.OnClickListener {

    Button startTestButton;
    Button shareButton;
    Button privacyButton;
    InterstitialAd interstitialAd;
    /**
     * The share button fills shareIntent, and the interstitial's close callback reads it later, so
     * it must be set before the ad is shown.
     */
    Intent shareIntent, privacyIntent;

    private void setupInterstitial() {
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getResources().getString(R.string.interstitialunitid));
        // Loading starts right away so that an ad may be ready by the time the share button is
        // pressed.
        requestAd();

        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                // An interstitial that has been shown must be loaded again before it can show once
                // more, so a fresh request goes out before the chooser opens.
                requestAd();
                startActivity(Intent.createChooser(shareIntent, "Share via"));
            }
        });
    }

    private void showSubjectDialog(int subject) {
        TestStartDialog startDialog = new TestStartDialog(this, subject);
        // Clears the window's own background so that only the dialog layout's drawing is visible.
        startDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        startDialog.show();
    }

    private void requestAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.btnStartTest:
                // Subject 2 is passed through unchanged to TestStartDialog and on to getQuestions.
                showSubjectDialog(2);
                break;

            case R.id.btnShareLink:
                String shareSubject = getResources().getString(R.string.app_name);
                String shareString = getResources().getString(R.string.sharelinktxt);

                shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");

                shareIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, shareSubject);
                shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareString);
                // If no ad has finished loading, sharing is not held back and the chooser opens
                // directly.
                if (interstitialAd.isLoaded()) {
                    interstitialAd.show();
                } else {
                    startActivity(Intent.createChooser(shareIntent, "Share via"));
                }
                break;
            case R.id.btnPrivacyPolicy:
                privacyIntent = new Intent();
                privacyIntent.setAction(Intent.ACTION_VIEW);
                // The address comes from the privacypolicylink string resource and is opened with
                // ACTION_VIEW.
                privacyIntent.setData(Uri.parse(getResources().getString(R.string.privacypolicylink)));
                startActivity(privacyIntent);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Initialization runs before any ad request on this screen, including the one made by
        // setupInterstitial below.
        MobileAds.initialize(this, getResources().getString(R.string.appid));

        AdRequest adRequest = new AdRequest.Builder().build();
        AdView mAdView = (AdView) findViewById(R.id.adView);
        mAdView.loadAd(adRequest);

        setupInterstitial();

        startTestButton = (Button) findViewById(R.id.btnStartTest);
        startTestButton.setOnClickListener(this);

        shareButton = (Button) findViewById(R.id.btnShareLink);
        shareButton.setOnClickListener(this);

        privacyButton = (Button) findViewById(R.id.btnPrivacyPolicy);
        privacyButton.setOnClickListener(this);
    }
}
