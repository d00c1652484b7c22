// Stand-in for Google Mobile Ads (an ad service that can't be had here): no ads are served.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    public static void initialize(Context context, String applicationCode) {
    }
}
