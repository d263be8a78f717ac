// Stand-in for the Google Mobile Ads SDK's AdListener (the SDK is not served here): the callbacks
// that MainActivity overrides.
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
