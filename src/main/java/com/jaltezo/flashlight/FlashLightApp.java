package com.jaltezo.flashlight;

import android.app.Application;

/**
 * 应用
 */
public class FlashLightApp extends Application {

    /**
     * MainActivity turns the light on at start while this is true.
     */
    public static boolean lightOnAtStart = true;
}
