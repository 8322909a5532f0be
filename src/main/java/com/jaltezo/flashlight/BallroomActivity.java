/*
 * Cycles the screen's background through six images, one every 300 ms, while the screen is in
 * front. A main-thread Handler reposts the same Runnable after each step. onResume starts the
 * chain and onPause removes the pending post. backgroundIndex is kept across the pause, so the
 * cycle picks up where it stopped.
 */
package com.jaltezo.flashlight;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.cyromex.sos.flashlight.R;

/**
 * 舞厅灯光
 */
public class BallroomActivity extends Activity {

    private static final int[] BACKGROUNDS = { R.drawable.ballroom_bg1, R.drawable.ballroom_bg2,
            R.drawable.ballroom_bg3, R.drawable.ballroom_bg4, R.drawable.ballroom_bg5, R.drawable.ballroom_bg6 };
    private static final long STEP_MILLIS = 300;
    private View ballroomView;
    private int backgroundIndex = 0;
    private Handler stepHandler = new Handler();

    /**
     * Shows the next background and schedules the one after it.
     */
    private Runnable stepRunnable = new Runnable() {
        public void run() {
            ballroomView.setBackgroundResource(BACKGROUNDS[backgroundIndex]);
            // Wraps after the last image, for example index 5 becomes (5 + 1) % 6 = 0, so the
            // images repeat in the same order.
            backgroundIndex = (backgroundIndex + 1) % BACKGROUNDS.length;
            stepHandler.postDelayed(stepRunnable, STEP_MILLIS);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.ballroom_layout);
        ballroomView = findViewById(R.id.view);
    }

    @Override
    protected void onResume() {
        super.onResume();
        stepHandler.post(stepRunnable);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Without this, the self-reposting runnable would keep changing the background after the
        // screen is left.
        stepHandler.removeCallbacks(stepRunnable);
    }
}
