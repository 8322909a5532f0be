/*
 * Shows the heart layout with its heart view pulsing for as long as the screen is open.
 */
package com.jaltezo.flashlight;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

import com.cyromex.sos.flashlight.R;

/**
 * 爱心
 */
public class LoveActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.love_alyout);
        // 心跳动画
        ScaleAnimation pulse = new ScaleAnimation(0.8f, 1.2f, 0.8f, 1.2f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        // Scales from 0.8 to 1.2 about the view's centre over 600 ms. REVERSE with INFINITE
        // repeats makes it shrink back, so one grow-and-shrink beat takes 1200 ms.
        pulse.setDuration(600);
        pulse.setRepeatCount(Animation.INFINITE);
        pulse.setRepeatMode(Animation.REVERSE);
        findViewById(R.id.love_view).startAnimation(pulse);
    }
}
