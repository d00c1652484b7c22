// Stand-in for Google Mobile Ads (an ad service that can't be had here): with an ad unit id the ad
// "loads" and show() opens and closes it at once; without one loading fails. Load results are
// posted to the main thread, as the real service reports them.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

public class InterstitialAd {
    private static final int ERROR_CODE_INVALID_REQUEST = 1;

    String adUnitId = "";
    AdListener listener;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (TextUtils.isEmpty(adUnitId)) {
                listener.onAdFailedToLoad(ERROR_CODE_INVALID_REQUEST);
            } else {
                listener.onAdLoaded();
            }
        });
    }

    public void show() {
        listener.onAdOpened();
        listener.onAdClosed();
    }
}
