/*
 * Fragment counterpart of BaseActivity: forces light mode on creation and wraps ad library calls
 * in try/catch. It takes the context and activity from requireContext and requireActivity, which
 * throw when the fragment is not attached, and that failure lands in the same catch blocks.
 */
package com.obtenor.update.software.latest.version.checker;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.fragment.app.Fragment;
import androidx.navigation.Navigation;

import com.example.allnetworkads.Ads;
import com.example.allnetworkads.admob.ENUMS;

public class BaseFragment extends Fragment {
    private Context context;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
    }


    public void loadAdmobInters() {
        try {
            Ads.loadInter(requireContext(), requireActivity());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * On failure the intent is started directly, and the hosting activity is finished when
     * isFinish is set.
     */
    public void redirectActivityWithAds(Intent i, boolean isFinish) {
        try {
            Ads.showInter(requireContext(), requireActivity(), i, isFinish);
        } catch (Exception e) {
            startActivity(i);
            e.printStackTrace();
            if (isFinish)
                requireActivity().finish();
        }
    }

    public void refreshAd(View view, int adSize) {
        try {
            Ads.loadNative(requireContext(), requireActivity(), view, getString(R.string.app_name), requireContext().getPackageName(), adSize, ENUMS.WHITE, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Navigation goes through the ad library. If that throws and a view is given, the
     * NavController found from the view navigates to id with the bundle; useWithUp only reaches
     * the ad call.
     */
    public void openActvityWithArgs(int id, View view, Bundle bundle, boolean useWithUp) {
        try {
            Ads.showFragmentInterWithNavController(requireContext(), requireActivity(), id, view, bundle, useWithUp);
        } catch (Exception e) {
            e.printStackTrace();
            if (view != null)
                Navigation.findNavController(view).navigate(id, bundle);
        }
    }
}
