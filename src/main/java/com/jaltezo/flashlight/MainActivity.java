/*
 * Runs the flashlight screen: a switch turns the camera's torch mode on and off, an SOS button
 * makes the light blink on a timed pattern, a seek bar sets window brightness, and a menu dialog
 * opens other light screens. Button clicks go through onClick into setTorch, which swaps the icons
 * and calls turnOnTorch or turnOffTorch; when the camera is null, a full-screen view lights
 * instead. strobeRunnable toggles the light and re-posts itself through scheduleStrobe on
 * strobeHandler until the switch is off. The camera is opened in initialize and onRestart and
 * released in onStop, onBackPressed and onDestroy, while onPause and onResume stop and restart the
 * blink loop. Ads come from the Plugins library, and a rating dialog can take over the back key.
 */
package com.jaltezo.flashlight;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.hardware.Camera.Parameters;
import android.media.AudioManager;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.OvershootInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import com.cyromex.sos.flashlight.R;
import com.smartads.Plugins;
import com.smartads.ads.AdType;

import ads.common.EventTracker;
import ads.common.PluginAdListener;
import ads.common.RatePrompt;

/**
 * 手电筒
 */
public class MainActivity extends Activity implements View.OnClickListener {

    /**
     * Non-null only while the camera error dialog is open; its OK button sets it back to null.
     */
    private AlertDialog.Builder cameraDialogBuilder;
    /**
     * 手电筒的开关
     */
    private Button onOffButton;
    /**
     * 调节声音的开关
     */
    private View soundButton;
    /**
     * 准备预览holder
     */
    private SurfaceHolder previewHolder;
    /**
     * 预览窗口
     */
    private SurfaceView previewView;
    /**
     * 1 means a steady light and 11 means the SOS pattern; any other level waits 1200 - level *
     * 100 ms per blink, so level 5 gives 700 ms. setStrobeLevel maps 0 to 11.
     */
    private int strobeLevel = 1;
    /**
     * True while the blink loop should keep toggling; only setStrobeLevel changes it.
     */
    private boolean strobing = false;
    private Handler strobeHandler = new Handler();
    private boolean soundEnabled;
    private SoundPool soundPool;
    private int clickSoundId;
    private final String inAppCategory = "InApp";
    private final String facebookRequestAction = "facebookRequest";
    private final String appPlayAction = "AppPlayAction";
    private final String cameraAction = "CameraAction";
    private ImageView otherBackground, lightIcon;
    private FrameLayout mainBackground;
    private Bitmap iconOnBitmap, iconOffBitmap;
    private int savedBrightness;
    private Camera camera;
    private Parameters cameraParams;
    /**
     * Set by turnOnTorch even when the screen view is the light; while it is true, setTorch(true)
     * does not light again or restart the blink chain.
     */
    private boolean flashOn = false;
    /**
     * Delays in milliseconds; as traced in strobeRunnable, each entry times one on phase and the
     * off phase after it.
     */
    private int[] sosPattern = new int[] { 500, 500, 500, 1000, 1000, 1000, 500, 500, 500 };// SOS 闪动 闪动时间
    /**
     * Position in sosPattern; it advances after each off phase in SOS mode, wraps with the modulo,
     * and switch and menu clicks reset it to 0.
     */
    private int sosPatternIndex = 0;
    /**
     * Shown as the light when the camera is null; its selected state also holds the current blink
     * phase for strobeRunnable.
     */
    private View screenFlashView = null;
    /**
     * Set once and never cleared, so the camera error dialog appears at most once per activity
     * instance.
     */
    private boolean cameraErrorShown = false;
    /**
     * Built on the first menu opening and reused on every later one.
     */
    private Dialog otherDialog = null;

    private Button sosButton = null;
    private SeekBar brightnessSeekBar = null;
    /**
     * Written by the ad listener set in initialize and read by adCheckHandler.
     */
    private boolean adNgsReady = false;

    /**
     * This polls every 200 ms until the interstitial ad reports ready, then shows it once. The
     * first check is posted from initialize with a delay of 1000 ms, and onDestroy ends the polling.
     */
    private Handler adCheckHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1000) {
                if (adNgsReady) {
                    Plugins.adNgs("MainAcitvity", -1);
                } else {
                    adCheckHandler.sendEmptyMessageDelayed(1000, 200);
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 高亮显示
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // 去标题
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Android requires requestWindowFeature to run before setContentView adds the content.
        setContentView(R.layout.activity_main);
        // 绑定控件
        bindViews();
        // 初始化控件
        initialize();
    }

    /**
     * 绑定控件
     */
    private void bindViews() {
        mainBackground = (FrameLayout) findViewById(R.id.main_bg);
        onOffButton = (Button) findViewById(R.id.on_off);
        soundButton = findViewById(R.id.sound);
        previewView = (SurfaceView) findViewById(R.id.preview);
        previewHolder = previewView.getHolder();
        screenFlashView = findViewById(R.id.screen_flash);
        lightIcon = (ImageView) findViewById(R.id.light_icon);
        otherBackground = (ImageView) findViewById(R.id.other_bg);
        brightnessSeekBar = (SeekBar) findViewById(R.id.seekbar);
        sosButton = (Button) findViewById(R.id.sos_btn);
    }

    /**
     * 初始化控件
     */
    private void initialize() {
        // Both icons are decoded once here so that setTorch only swaps bitmaps on every toggle and
        // blink.
        iconOffBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.light_icon_off);
        iconOnBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.light_icon_on);
        try {
            // If the setting is missing, the exception is ignored and savedBrightness stays 0.
            savedBrightness = Settings.System.getInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS);
        } catch (Settings.SettingNotFoundException e) {
        }

        // The camera is opened before the start flag below is read, so that setTorch can use it at
        // once.
        openCamera();

        onOffButton.setOnClickListener(this);
        sosButton.setOnClickListener(this);
        // With the app-wide start flag set, the switch starts selected and the torch is lit;
        // scheduleStrobe then posts one run that, with strobing false, only applies the switch
        // state again.
        if (FlashLightApp.lightOnAtStart) {
            onOffButton.setSelected(true);
            setTorch(onOffButton.isSelected());
        }
        findViewById(R.id.other).setOnClickListener(this);
        soundButton.setOnClickListener(this);

        // One stream at most; clickSoundId is the id that load returns and that both play calls
        // use.
        soundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 5);
        clickSoundId = soundPool.load(this, R.raw.btnclick, 1);

        previewHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        // toggleSound flips whatever state the layout gives the button; from an unselected button
        // this enables sound and plays the click once.
        toggleSound();
        // 255 is used when the setting is missing, and it is also the seek bar's maximum.
        int systemBrightness = Settings.System.getInt(getContentResolver(),
                Settings.System.SCREEN_BRIGHTNESS, 255);
        brightnessSeekBar.setMax(255);
        // The listener is set only after setProgress, so this first value does not change the
        // window brightness; only later moves do.
        brightnessSeekBar.setProgress(systemBrightness);
        brightnessSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                WindowManager.LayoutParams localLayoutParams = getWindow().getAttributes();
                // Maps 0..255 onto 0..1, so progress 128 gives about 0.502; only this window's
                // brightness changes, not the system setting.
                localLayoutParams.screenBrightness = progress / 255.0F;
                getWindow().setAttributes(localLayoutParams);
            }
        });
        // Every Plugins call in this class passes the same id string, including those in the ad
        // polling and the lifecycle methods.
        Plugins.onEnter("MainAcitvity", getApplicationContext());
        // 广告条
        Plugins.initBannerAd("MainAcitvity");
        // 初始化全屏广告
        Plugins.initNgsAd("MainAcitvity");
        // 广告事件监听
        Plugins.setPluginAdListener(new PluginAdListener() {

            @Override
            public void onAdReady(String id, AdType adType) {
                // Only the interstitial type sets the ready flag; other ad types are ignored here.
                if (adType == AdType.Ngs) {
                    adNgsReady = true;
                }
            }
        });

        Plugins.loadNewBannerAd("MainAcitvity");
        // 加载全屏广告
        Plugins.loadNewNgsAd("MainAcitvity");

        // Runs 1000 ms later, after the window has been laid out, so both heights below are
        // measured.
        getWindow().getDecorView().postDelayed(new Runnable() {

            @Override
            public void run() {
                int dh = getWindowManager().getDefaultDisplay().getHeight();
                int dwh = getWindow().getDecorView().getHeight();

                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
                params.addRule(RelativeLayout.CENTER_HORIZONTAL);
                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                // The banner is lifted by the gap between display height and decor height; a 1920
                // px display with a 1800 px decor view gives a 120 px margin.
                params.bottomMargin = Math.abs(dh - dwh);
                // A full-size layer is added on top of the decor view, and the banner sits at its
                // bottom centre.
                RelativeLayout rl = new RelativeLayout(MainActivity.this);
                ViewGroup decorView = (ViewGroup) getWindow().getDecorView();
                decorView.addView(rl, RelativeLayout.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.MATCH_PARENT);
                rl.addView(Plugins.adBanner("MainAcitvity"), params);

            }
        }, 1000);
        // Starts the polling described on adCheckHandler.
        adCheckHandler.sendEmptyMessageDelayed(1000, 1000);

    }

    /**
     * 设置开关
     * 
     * @param on
     *            是否打开手电筒
     */
    public void setTorch(boolean on) {
        // Without the flash feature nothing changes at all, not even the icons, so the screen-view
        // light in turnOnTorch is reached only on devices that report a flash but whose camera is
        // null.
        if (hasFlashlight()) {
            if (on) {
                lightIcon.setImageBitmap(iconOnBitmap);
                sosButton.setBackgroundResource(R.drawable.sos_btn_press_bg);
            } else {
                lightIcon.setImageBitmap(iconOffBitmap);
                sosButton.setBackgroundResource(R.drawable.sos_btn_normal_bg);
            }
            if (on) {
                if (!flashOn) {
                    turnOnTorch();
                    // When SOS is active this arms the first blink; with a steady light it posts
                    // one run that only applies the switch state again.
                    scheduleStrobe();
                }
            } else {
                turnOffTorch();
                // A running blink loop is not ended here, because strobeRunnable calls
                // scheduleStrobe after setTorch returns and posts the next run again.
                strobeHandler.removeCallbacks(strobeRunnable);
            }
        }
    }

    /**
     * 关闭手电筒
     */
    private void turnOffTorch() {
        if (camera != null) {
            try {
                // Fresh parameters are read, and the mode is only written back when the torch is
                // on. A null flash mode makes equals throw, and the catch prints it.
                cameraParams = camera.getParameters();
                if (cameraParams.getFlashMode().equals(Parameters.FLASH_MODE_TORCH)) {
                    cameraParams.setFlashMode(Parameters.FLASH_MODE_OFF);
                    camera.setParameters(cameraParams);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // With no camera, the screen view was the light, so hiding it turns the light off.
            screenFlashView.setVisibility(View.GONE);
        }

        // Cleared in both branches, even when setParameters threw.
        flashOn = false;
    }

    /**
     * 打开Camera通道
     */
    public void openCamera() {
        if (hasFlashlight()) {
            if (camera == null) {
                try {
                    // Camera.open opens the first back-facing camera and returns null when there
                    // is none; hashCode then throws, and the catch shows the error dialog just as
                    // when opening fails.
                    camera = Camera.open();
                    Log.v("ObjectCode", "LedCamera:whyCamera=" + camera.hashCode());
                } catch (Exception e) {
                    e.printStackTrace();
                    showCameraError();
                }
            }
        }
    }

    /**
     * 打开手电筒
     */
    private void turnOnTorch() {
        if (camera != null) {
            screenFlashView.setVisibility(View.GONE);
            // strobeHandler is assigned at construction and never set to null, so this branch never
            // runs.
            if (strobeHandler == null) {
                previewHolder = previewView.getHolder();
            }
            // The preview surface is attached and the preview started before torch mode is set;
            // errors there are swallowed so that the torch step is still tried.
            previewHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);

            try {
                camera.setPreviewDisplay(previewHolder);
                // 开启预览
                camera.startPreview();
            } catch (Exception e) {
            }

            try {
                cameraParams = camera.getParameters();
                cameraParams.setFlashMode(Parameters.FLASH_MODE_TORCH);
                camera.setParameters(cameraParams);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // Tries to open the camera again for the next call, but this call still lights the
            // screen view; flashOn becomes true in both branches.
            openCamera();
            // 在摄像头有问题的情况下显示
            screenFlashView.setVisibility(View.VISIBLE);
        }
        flashOn = true;
    }

    // 闪光等级
    public void setStrobeLevel(int level) {
        // For example, setStrobeLevel(0) stores 11, sets strobing, and posts the first blink after
        // sosPattern[sosPatternIndex] ms.
        this.strobeLevel = level == 0 ? 11 : level;
        if (strobeLevel == 1) {
            strobing = false;
            // Level 1 stops the loop and brings the light back to the switch's steady state.
            strobeHandler.removeCallbacks(strobeRunnable);
            setTorch(onOffButton.isSelected());
        } else {
            // The guard keeps a second call from restarting a loop that is already running.
            if (!strobing) {
                strobing = true;
                scheduleStrobe();
            }
        }
    }

    /**
     * Trace with the switch on, the screen view unselected and index 0: one run selects the view,
     * lights it and re-posts after 500 ms; the next run deselects it, turns it off, re-posts after
     * 500 ms and only then moves the index to 1. One pass of the nine entries is nine blinks.
     */
    Runnable strobeRunnable = new Runnable() {
        public void run() {
            // With the switch off, the loop ends without re-posting; only setTorch(true),
            // onRestart or onResume start it again.
            if (!onOffButton.isSelected())
                return;

            if (strobing) {
                screenFlashView.setSelected(!screenFlashView.isSelected());
                setTorch(screenFlashView.isSelected());
                scheduleStrobe();

                if (!screenFlashView.isSelected() && strobeLevel == 11) {
                    sosPatternIndex = (sosPatternIndex + 1) % sosPattern.length;
                }
            } else {
                // When not strobing, a run applies the switch state once and does not re-post.
                setTorch(onOffButton.isSelected());
            }
        }
    };

    public void scheduleStrobe() {
        // setTorch and strobeRunnable can both schedule in the same run, so removing first keeps
        // at most one pending run.
        strobeHandler.removeCallbacks(strobeRunnable);
        if (strobeLevel == 11) {
            strobeHandler.postDelayed(strobeRunnable, sosPattern[sosPatternIndex]);
        } else {
            // Level 1 waits 1100 ms and level 10 waits 200 ms; level 11 never reaches this branch.
            strobeHandler.postDelayed(strobeRunnable, 1200 - strobeLevel * 100);
        }
    }

    public void toggleSound() {
        // The button's selected state holds the setting, and soundEnabled mirrors it for
        // playClickSound.
        if (soundButton.isSelected()) {
            soundButton.setSelected(false);
            soundEnabled = false;
        } else {
            soundButton.setSelected(true);
            soundEnabled = true;
            soundPool.play(clickSoundId, 1, 1, 1, 0, 1);
        }
    }

    public void playClickSound() {
        // soundPool is null after onDestroy, and the id check skips a zero id.
        if (soundEnabled && soundPool != null && clickSoundId != 0) {
            soundPool.play(clickSoundId, 1, 1, 1, 0, 1);
        }
    }

    public void showCameraError() {
        // Needs both an absent builder and a dialog not yet shown, so after the first failure
        // later failures stay silent.
        if (cameraDialogBuilder == null && !cameraErrorShown) {
            cameraErrorShown = true;
            cameraDialogBuilder = new AlertDialog.Builder(this, AlertDialog.THEME_TRADITIONAL);
            cameraDialogBuilder.setMessage(getResources().getText(R.string.camera_useing));
            cameraDialogBuilder.setTitle(getResources().getText(R.string.dialog_title));
            cameraDialogBuilder.setCancelable(false);
            cameraDialogBuilder.setNegativeButton(android.R.string.ok,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            cameraDialogBuilder = null;
                        }
                    });
            cameraDialogBuilder.show();
            // 记录打开相机失败
            EventTracker.getInstance(getApplicationContext()).sendEvent(inAppCategory, cameraAction, "Camera not found!");
        }
    }

    /**
     * 判断设备手机是否支持闪光灯功能
     * 
     * @return true支持；false不支持
     */
    public Boolean hasFlashlight() {
        // The package manager is asked on every call; setTorch and openCamera both depend on this
        // answer.
        PackageManager packageManager = this.getPackageManager();
        if (packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)) {
            return true;
        }
        return false;
    }

    @Override
    public void onClick(View view) {
        // Besides the main buttons, the menu and rating dialogs register their views with this
        // listener, so their ids land here too.
        switch (view.getId()) {
            case R.id.sos_btn:
                playClickSound();
                // Selected means SOS, through level 0; unselected goes back to level 1. The
                // blinking only shows while the switch is on.
                sosButton.setSelected(!sosButton.isSelected());
                if (sosButton.isSelected()) {
                    setStrobeLevel(0);
                } else {
                    setStrobeLevel(1);
                }
                break;
            case R.id.on_off:
                onOffButton.setSelected(!onOffButton.isSelected());
                // The switch's new state picks the background: bg2 is shown while turning off and
                // bg is shown while turning on.
                if (!onOffButton.isSelected()) {
                    mainBackground.setBackgroundResource(R.drawable.bg2);
                } else {
                    mainBackground.setBackgroundResource(R.drawable.bg);
                }
                playClickSound();
                // The index is reset after the light changes, so the next SOS pass starts at the
                // first entry.
                setTorch(onOffButton.isSelected());
                sosPatternIndex = 0;
                break;
            case R.id.sound:
                toggleSound();
                break;
            case R.id.other:
                EventTracker.getInstance(getApplicationContext()).sendEvent(inAppCategory, appPlayAction,
                        "other function btn click");
                playClickSound();
                showOtherDialog();
                break;
            case R.id.led2:// 点击显示led闪光灯界面
                EventTracker.getInstance(getApplicationContext()).sendEvent(inAppCategory, appPlayAction, "led btn click");
                // Every menu case follows the same order: log the click, turn the switch and the
                // light off, reset the index, then open the other screen.
                onOffButton.setSelected(false);
                playClickSound();
                setTorch(onOffButton.isSelected());
                sosPatternIndex = 0;
                startActivity(new Intent(this, LedActivity.class));
                break;
            case R.id.alarm:// 点击显示报警界面
                EventTracker.getInstance(getApplicationContext()).sendEvent(inAppCategory, appPlayAction, "alarm btn click");
                onOffButton.setSelected(false);
                playClickSound();
                setTorch(onOffButton.isSelected());
                sosPatternIndex = 0;
                Intent alarmIntent = new Intent(this, AlarmActivity.class);
                // The alarm and aid entries open the same screen and differ only in this style
                // extra, 1 or 2.
                alarmIntent.putExtra("style", 1);
                startActivity(alarmIntent);
                break;
            case R.id.aid:// 点击显示急救界面
                EventTracker.getInstance(getApplicationContext()).sendEvent(inAppCategory, appPlayAction, "aid btn click");
                onOffButton.setSelected(false);
                playClickSound();
                setTorch(onOffButton.isSelected());
                sosPatternIndex = 0;
                Intent aidIntent = new Intent(this, AlarmActivity.class);
                aidIntent.putExtra("style", 2);
                startActivity(aidIntent);
                break;
            case R.id.help:// 点击显示帮助界面
                EventTracker.getInstance(getApplicationContext()).sendEvent(inAppCategory, appPlayAction, "help btn click");
                onOffButton.setSelected(false);
                playClickSound();
                setTorch(onOffButton.isSelected());
                sosPatternIndex = 0;
                startActivity(new Intent(this, HelpActivity.class));
                break;
            case R.id.ballroom:// 点击显示舞厅界面
                EventTracker.getInstance(getApplicationContext()).sendEvent(inAppCategory, appPlayAction, "ballroom btn click");
                onOffButton.setSelected(false);
                playClickSound();
                setTorch(onOffButton.isSelected());
                sosPatternIndex = 0;
                startActivity(new Intent(this, BallroomActivity.class));
                break;
            case R.id.love:// 点击显示爱情界面
                EventTracker.getInstance(getApplicationContext()).sendEvent(inAppCategory, appPlayAction, "love btn click");
                onOffButton.setSelected(false);
                playClickSound();
                setTorch(onOffButton.isSelected());
                sosPatternIndex = 0;
                startActivity(new Intent(this, LoveActivity.class));
                break;
            case R.id.head:
                EventTracker.getInstance(getApplicationContext()).sendEvent(inAppCategory, appPlayAction, "head click!");
                break;
            case R.id.dislike:
                EventTracker.getInstance(getApplicationContext()).sendEvent(inAppCategory, appPlayAction, "dislike click!");
                // Declining the rating ends the activity and then the whole process.
                finish();
                System.exit(0);
                break;
            case R.id.rating:
                // The tag is the rating dialog that showRatingDialog stored on this button.
                Dialog d = (Dialog) view.getTag();
                d.dismiss();
                try {
                    // If no app can handle the store link, startActivity throws, and the catch
                    // shows the not-found toast instead.
                    Uri marketUri = Uri.parse("market://details?id=" + getPackageName());
                    Intent marketIntent = new Intent(Intent.ACTION_VIEW, marketUri);
                    marketIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(marketIntent);
                } catch (Exception e) {
                    Toast.makeText(getApplicationContext(), getString(R.string.not_found_play),
                            Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }
                EventTracker.getInstance(getApplicationContext()).sendEvent(inAppCategory, appPlayAction, "rating click!");
                break;

            default:
                break;
        }
    }

    private void showOtherDialog() {
        // The dialog is built once and reused afterwards. otherBackground is shown with every
        // opening, and cancelling hides it again.
        otherBackground.setVisibility(View.VISIBLE);
        if (otherDialog != null)
            otherDialog.show();
        else {
            otherDialog = new Dialog(this, R.style.dialog);
            final View otherLayout = LayoutInflater.from(this).inflate(R.layout.other_layout, null);
            otherLayout.findViewById(R.id.led2).setOnClickListener(this);
            otherLayout.findViewById(R.id.alarm).setOnClickListener(this);
            otherLayout.findViewById(R.id.aid).setOnClickListener(this);
            otherLayout.findViewById(R.id.help).setOnClickListener(this);
            otherLayout.findViewById(R.id.ballroom).setOnClickListener(this);
            otherLayout.findViewById(R.id.love).setOnClickListener(this);
            otherDialog.setContentView(otherLayout);
            // 返回键关闭对话框
            otherDialog.setCancelable(true);
            otherDialog.setCanceledOnTouchOutside(false);
            otherDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

                @Override
                public void onCancel(DialogInterface dialog) {
                    // Remove background
                    otherBackground.setVisibility(View.GONE);
                }
            });
            otherDialog.setOnShowListener(new DialogInterface.OnShowListener() {

                @Override
                public void onShow(DialogInterface dialog) {
                    // Expand animation
                    final View v = otherLayout.findViewById(R.id.content);
                    // Slides the content in from its own width to the left of its final place,
                    // overshooting slightly before it settles.
                    ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(v, "translationX",
                            -v.getWidth(), 0).setDuration(1200);
                    objectAnimator.setInterpolator(new OvershootInterpolator(1.2f));
                    // This later call replaces the 1200 ms given above, so the slide lasts 1000
                    // ms.
                    objectAnimator.setDuration(1000);
                    // Play animation
                    AnimatorSet set = new AnimatorSet();
                    set.play(objectAnimator);
                    // Moved off-screen before the animator starts, so the content begins hidden.
                    v.setTranslationX(-v.getWidth());
                    set.start();
                }
            });
            Window window = otherDialog.getWindow();
            WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            int width = wm.getDefaultDisplay().getWidth();
            int height = wm.getDefaultDisplay().getHeight();
            // The dialog window is sized to the full display.
            window.setLayout(width, height);
            window.setWindowAnimations(R.style.dialog_anim);
            otherDialog.show();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The camera is released while the screen is hidden, so that other screens and apps can
        // open it. onRestart opens it again.
        if (camera != null) {
            camera.release();
            camera = null;
        }
    }

    @Override
    public void onBackPressed() {
        // Besides the default back handling, this releases the camera, finishes the activity and
        // ends the process.
        super.onBackPressed();
        if (camera != null) {
            camera.release();
        }
        camera = null;
        finish();
        System.exit(0);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 返回键显示好评对话框
        if (keyCode == KeyEvent.KEYCODE_BACK && RatePrompt.shouldShow(this)) {
            showRatingDialog();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    private void showRatingDialog() {
        // The prompt is marked as shown before the dialog is built, which feeds the next
        // shouldShow check.
        RatePrompt.onRatingDialogShown(this);
        Dialog d = new Dialog(this, R.style.dialog);
        View ratingLayout = LayoutInflater.from(this).inflate(R.layout.play_dialog_layout, null);
        ratingLayout.findViewById(R.id.dislike).setOnClickListener(this);
        ratingLayout.findViewById(R.id.rating).setOnClickListener(this);
        ratingLayout.findViewById(R.id.rating).setTag(d);
        ratingLayout.findViewById(R.id.head).setOnClickListener(this);
        d.setContentView(ratingLayout);
        // Scales from 0.8 to 1.2 around the view's top-left corner; with reverse repeat set below,
        // it grows and shrinks every second without end.
        final ScaleAnimation scaleAnimation = new ScaleAnimation(0.8f, 1.2f, 0.8f, 1.2f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f);
        scaleAnimation.setDuration(1000);
        scaleAnimation.setRepeatCount(Animation.INFINITE);
        scaleAnimation.setRepeatMode(Animation.REVERSE);
        ratingLayout.findViewById(R.id.head).startAnimation(scaleAnimation);
        // 返回键不关闭对话框
        d.setCancelable(false);
        // Only the rating button, which dismisses the dialog, and the dislike button, which exits,
        // close this dialog.
        d.setCanceledOnTouchOutside(false);
        d.setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
                // Stops the endless animation when the dialog is cancelled.
                scaleAnimation.cancel();
            }
        });
        Window window = d.getWindow();
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth();
        int height = wm.getDefaultDisplay().getHeight();
        window.setLayout(width, height);
        window.setWindowAnimations(R.style.dialog_anim);
        d.show();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDestroy() {
        // Tells the ad library first, then frees the sound, the camera and the pending runs.
        Plugins.onDestroy("MainAcitvity");
        super.onDestroy();
        if (soundPool != null) {
            soundPool.release();
            soundPool = null;
        }
        if (camera != null) {
            camera.release();
            camera = null;
        }
        // Clearing both queues keeps a queued blink or ad check from running after destroy.
        strobeHandler.removeCallbacks(strobeRunnable);
        adCheckHandler.removeMessages(1000);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Opens again the camera that onStop released.
        openCamera();
        if (onOffButton.isSelected()) {
            // When the switch is on, the torch is lit and scheduled 500 ms later by calling
            // turnOnTorch directly, bypassing setTorch, whose flashOn guard would skip it because
            // flashOn stays true across the stop.
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    turnOnTorch();
                    scheduleStrobe();
                }
            }, 500);
        }
    }

    @Override
    protected void onResume() {
        Plugins.onResume("MainAcitvity", getApplicationContext());
        super.onResume();
        // onPause stopped the strobe loop, and a pause without a stop does not reach onRestart.
        if (strobing) {
            scheduleStrobe();
        }
    }

    @Override
    protected void onPause() {
        Plugins.onPause("MainAcitvity", getApplicationContext());
        super.onPause();
        // Only the blink loop stops here; the torch itself stays as it is until onStop releases
        // the camera.
        strobeHandler.removeCallbacks(strobeRunnable);
    }

}
