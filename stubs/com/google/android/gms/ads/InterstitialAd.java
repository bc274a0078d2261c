// Stand-in for Google Mobile Ads (an ad service, not served here): an interstitial that never
// loads, so it is never shown.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
    public InterstitialAd(Context context) {
    }

    public void loadAd(AdRequest request) {
    }

    public boolean isLoaded() {
        // Always false here, unlike the real ad once it has loaded.
        return false;
    }

    public void setAdListener(AdListener listener) {
    }

    public void show() {
    }
}
