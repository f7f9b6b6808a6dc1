// Stand-in for Google Mobile Ads' MobileAds. There is no ad service here, so there is nothing
// to initialise.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {

    private MobileAds() {
    }

    public static void initialize(Context context) {
    }
}
