/*
 * Shows scrolling marquee text on a screen that stays on, with buttons that enlarge or shrink it.
 * The size starts at 120 sp, and each tap moves it by 20 sp, clamped to 60..240 sp, then reapplies
 * it to the TextView.
 */
package com.jaltezo.flashlight;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.cyromex.sos.flashlight.R;

/**
 * LED显示屏
 */
public class LedActivity extends Activity implements View.OnClickListener {

    /**
     * Text sizes in sp: each tap changes the size by one step, within bounds that keep the letters
     * readable on the screen.
     */
    private static final float MIN_TEXT_SIZE = 60;
    private static final float MAX_TEXT_SIZE = 240;
    private static final float TEXT_SIZE_STEP = 20;
    private TextView ledText;
    private float textSize = 120;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.led_layout);
        ledText = (TextView) findViewById(R.id.text);
        // The one-argument setTextSize takes sp, which matches the units of the constants.
        ledText.setTextSize(textSize);
        // 跑马灯只在选中时滚动
        ledText.setSelected(true);
        findViewById(R.id.text_add_btn).setOnClickListener(this);
        findViewById(R.id.text_cut_btn).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.text_add_btn:
                // From 120, six taps reach 240. A further tap computes 260, and min keeps it at
                // 240; the cut branch stops at 60 in the same way.
                textSize = Math.min(MAX_TEXT_SIZE, textSize + TEXT_SIZE_STEP);
                break;
            case R.id.text_cut_btn:
                textSize = Math.max(MIN_TEXT_SIZE, textSize - TEXT_SIZE_STEP);
                break;
            default:
                break;
        }
        // Runs for every click, including an unknown id, which simply reapplies the current size.
        ledText.setTextSize(textSize);
    }
}
