// Stand-in for the Google Mobile Ads SDK, which no registry here serves: no ad is fetched or drawn.
// An ad is loaded once loadAd has been called; show() on a loaded ad closes it at once, leaves it
// unloaded and calls the listener's onAdClosed, so the screen's own code after an ad runs.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {

    private AdListener listener;
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        loaded = true;
    }

    public boolean isLoaded() {
        return loaded;
    }

    /**
     * This stub shows nothing and calls onAdClosed at once; the SDK displays an ad first.
     */
    public void show() {
        if (!loaded) {
            return;
        }
        loaded = false;
        if (listener != null) {
            listener.onAdClosed();
        }
    }
}
