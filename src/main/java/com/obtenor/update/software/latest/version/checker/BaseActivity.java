/*
 * Base for the app's activities: at creation it installs MultiDex, forces light mode and asks the
 * ad library for live ads for this package. It then offers helpers that each wrap one Ads call in
 * a try/catch, so an ad failure prints a stack trace instead of crashing.
 */
package com.obtenor.update.software.latest.version.checker;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.multidex.MultiDex;

import com.example.allnetworkads.Ads;
import com.example.allnetworkads.admob.ENUMS;
import com.example.allnetworkads.adslib.LiveAds;

public class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MultiDex.install(this);
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        try {
            LiveAds.getLiveAds(BaseActivity.this, getPackageName());
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    protected void adOnBack() {
        try {
            Ads.adOnBack(this, this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void loadAdmobInters() {
        try {
            Ads.loadInter(this, this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * If showing the interstitial throws, the target still opens directly, and this activity
     * finishes when isFinish is set, so navigation does not depend on the ad.
     */
    public void redirectActivityWithAds(Intent i, boolean isFinish) {
        try {
            Ads.showInter(this, this, i, isFinish);
        } catch (Exception e) {
            startActivity(i);
            e.printStackTrace();
            if (isFinish)
                finish();
        }
    }

    public void refreshAd(int sizeadss) {
        try {
            // No container view is passed here, unlike the fragment version, which hands over its
            // own view.
            Ads.loadNative(this, this, null, getString(R.string.app_name), getPackageName(), sizeadss, ENUMS.WHITE, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showEmptyADs() {
        try {
            Ads.showInterEmpty(BaseActivity.this, this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
