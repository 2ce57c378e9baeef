/* Stand-in for the ad library's set-up (see ../Ads.java): there is no ad server to ask. */
package com.example.allnetworkads.adslib;

import android.content.Context;

public class LiveAds {
    public static void getLiveAds(Context context, String packageName) {
    }
}
