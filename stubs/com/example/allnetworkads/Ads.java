/*
 * Stand-in for the ad library com.example.allnetworkads, an ad service that is not rebuilt here.
 * It shows no ad, but what follows an ad happens.
 */
package com.example.allnetworkads;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.navigation.Navigation;

public class Ads {
    public static void loadInter(Context context, Activity activity) {
    }

    public static void showInterEmpty(Context context, Activity activity) {
    }

    public static void loadNative(Context context, Activity activity, View view, String appName, String packageName, int size, int color, boolean inFragment) {
    }

    public static void showInter(Context context, Activity activity, Intent intent, boolean isFinish) {
        activity.startActivity(intent);
        if (isFinish)
            activity.finish();
    }

    public static void adOnBack(Context context, Activity activity) {
        activity.finish();
    }

    public static void showFragmentInterWithNavController(Context context, Activity activity, int id, View view, Bundle bundle, boolean useWithUp) {
        Navigation.findNavController(view).navigate(id, bundle);
    }
}
