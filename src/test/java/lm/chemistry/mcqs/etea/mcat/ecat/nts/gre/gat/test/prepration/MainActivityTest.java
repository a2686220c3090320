/*
 * Checks the main screen, built by Robolectric. On launch it shows a visible banner and three
 * labelled buttons, and the Share and Privacy Policy buttons each start an activity whose intent
 * the test reads back through the activity's shadow. JUnit 4 creates a new test-class instance for
 * each test method, so each test gets its own activity from the field initializer.
 */
package lm.chemistry.mcqs.etea.mcat.ecat.nts.gre.gat.test.prepration;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.Button;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * setup() runs the activity through create, start and resume, so its views exist before any
     * test looks them up.
     */
    private final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

    @Test
    public void launchShowsBannerAndThreeButtons() {
        AdView banner = (AdView) main.findViewById(R.id.adView);
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertEquals("Start Test", ((Button) main.findViewById(R.id.btnStartTest)).getText().toString());
        assertEquals("Share", ((Button) main.findViewById(R.id.btnShareLink)).getText().toString());
        assertEquals("Privacy Policy", ((Button) main.findViewById(R.id.btnPrivacyPolicy)).getText().toString());
    }

    @Test
    public void shareOpensChooserWithAppNameAndLink() {
        main.findViewById(R.id.btnShareLink).performClick();

        // The intent passed to startActivity here is the chooser wrapper. The actual send intent,
        // with its subject and text, is carried in the chooser's EXTRA_INTENT extra.
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(main.getString(R.string.app_name), share.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals(main.getString(R.string.sharelinktxt), share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void privacyPolicyOpensItsLink() {
        main.findViewById(R.id.btnPrivacyPolicy).performClick();

        Intent view = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // getDataString is the URI the view intent opens, so the click must use the
        // privacypolicylink string resource unchanged.
        assertEquals(main.getString(R.string.privacypolicylink), view.getDataString());
    }
}
