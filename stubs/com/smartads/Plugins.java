// Stand-in for the SmartAds ad SDK, which no registry serves (see README): it shows no ads. The
// banner slot gets a plain view, the interstitial is ready at once and is only logged when shown.
package com.smartads;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.smartads.ads.AdType;

import ads.common.PluginAdListener;

public class Plugins {

    private static final String TAG = "Plugins";
    private static Context context;
    private static PluginAdListener listener;

    public static void onEnter(String id, Context context) {
        Plugins.context = context;
    }

    public static void initBannerAd(String id) {
    }

    public static void initNgsAd(String id) {
    }

    public static void setPluginAdListener(PluginAdListener listener) {
        Plugins.listener = listener;
    }

    public static void loadNewBannerAd(String id) {
    }

    public static void loadNewNgsAd(String id) {
        if (listener != null) {
            listener.onAdReady(id, AdType.Ngs);
        }
    }

    public static View adBanner(String id) {
        TextView banner = new TextView(context);
        banner.setText("Ad");
        return banner;
    }

    public static void adNgs(String id, int position) {
        Log.i(TAG, "adNgs " + id);
    }

    public static void onResume(String id, Context context) {
    }

    public static void onPause(String id, Context context) {
    }

    public static void onDestroy(String id) {
    }
}
