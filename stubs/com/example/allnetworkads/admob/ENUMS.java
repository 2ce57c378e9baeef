/* Stand-in for the ad library's constants (see ../Ads.java). */
package com.example.allnetworkads.admob;

public class ENUMS {
    public static final int LARGE_ADS = 1;
    public static final int WHITE = 0;
}
