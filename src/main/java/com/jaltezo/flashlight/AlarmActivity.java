/*
 * Shows an alarm or first-aid screen, chosen by the intent's "style" extra: 2 picks the first-aid
 * icon and sound, and any other value or a missing extra picks the alarm ones. Each onResume
 * creates and starts a looping MediaPlayer, and the next onPause stops and releases it, so one
 * player exists per visible period.
 */
package com.jaltezo.flashlight;

import android.app.Activity;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.cyromex.sos.flashlight.R;

/**
 * 报警（style 1）和急救（style 2）
 */
public class AlarmActivity extends Activity {

    private int style;
    private MediaPlayer player;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Must come before setContentView, because window features are fixed once content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.alarm_layout);
        style = getIntent().getIntExtra("style", 1);
        ((ImageView) findViewById(R.id.top_view))
                .setImageResource(style == 2 ? R.drawable.aid_icon : R.drawable.alarm_icon);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 循环播放报警或急救声音
        player = MediaPlayer.create(this, style == 2 ? R.raw.aid : R.raw.alarm);
        player.setLooping(true);
        player.start();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The sound stops and is released when the screen is left.
        player.stop();
        player.release();
        player = null;
    }
}
