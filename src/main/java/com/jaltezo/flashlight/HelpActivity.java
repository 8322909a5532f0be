/*
 * Shows the help layout without a title bar; the title feature is requested before setContentView,
 * as the framework requires.
 */
package com.jaltezo.flashlight;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;

import com.cyromex.sos.flashlight.R;

/**
 * 帮助
 */
public class HelpActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.help_layout);
    }
}
