/*
 * Robolectric tests of the main screen, each starting from a freshly set-up MainActivity on a
 * device that reports a camera flash and a system brightness of 100. Tests drive the screen
 * through clicks, key events, controller lifecycle calls and advances of the main looper's clock.
 * They read the private camera and soundPool fields by reflection. HeldCamera makes Camera.open
 * throw, and ExitTrap turns System.exit into a SecurityException, so the busy-camera and exit
 * paths can be checked inside one JVM. Drawables are compared by the centre pixel of their
 * bitmaps.
 */
package com.jaltezo.flashlight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.hardware.Camera;
import android.media.SoundPool;
import android.os.Looper;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.cyromex.sos.flashlight.R;

import java.security.Permission;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * What the main screen does, each from MainActivity's launch on a device with a camera flash.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /** A camera that another app holds: open always fails. */
    @Implements(Camera.class)
    public static class HeldCamera extends ShadowCamera {
        @Implementation
        protected static Camera open() {
            throw new RuntimeException("Fail to connect to camera service");
        }
    }

    /** Turns System.exit into an exception, so that the test JVM lives on. */
    static class ExitTrap extends SecurityManager {
        /**
         * Allows every other permission check, so installing this manager does not block the
         * test's own work.
         */
        @Override
        public void checkPermission(Permission perm) {
        }

        @Override
        public void checkExit(int status) {
            // The message carries the status so that expectExit can check it was 0.
            throw new SecurityException("exit " + status);
        }
    }

    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void setUp() {
        // Must run before the activity is built, so that launch sees a flash and a brightness of
        // 100, which the seek bar is expected to show.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, true);
        Settings.System.putInt(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.System.SCREEN_BRIGHTNESS, 100);
        // setup() runs create, start, post-create, resume and visible, so each test begins with
        // the screen shown.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
    }

    private void idle(long millis) {
        // Advances the main looper's clock and runs every task that falls due within it, so
        // delayed posts run without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private Camera camera() {
        // Null when the camera could not be opened, as in the HeldCamera tests.
        return ReflectionHelpers.getField(activity, "camera");
    }

    private String flashMode() {
        return camera().getParameters().getFlashMode();
    }

    private View view(int id) {
        return activity.findViewById(id);
    }

    /** The colour in the middle of a bitmap drawable: each placeholder has one colour. */
    static int color(Drawable drawable) {
        Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
        // The cast fails for any drawable that is not a BitmapDrawable.
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    static int resourceColor(Context context, int id) {
        return color(context.getResources().getDrawable(id, null));
    }

    private void assertLight(boolean on) {
        // Checks all three signs of the light together: the flash mode, the light icon and the SOS
        // button background.
        assertEquals(on ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF, flashMode());
        assertEquals(resourceColor(activity, on ? R.drawable.light_icon_on : R.drawable.light_icon_off),
                color(((ImageView) view(R.id.light_icon)).getDrawable()));
        assertEquals(resourceColor(activity, on ? R.drawable.sos_btn_press_bg : R.drawable.sos_btn_normal_bg),
                color(view(R.id.sos_btn).getBackground()));
    }

    private void pressBack() {
        // Sends both down and up, because an Activity acts on back at key-up.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    private void expectExit(Runnable action) {
        // The saved manager is restored in finally, so later tests run without the trap even if
        // the assertion fails.
        SecurityManager saved = System.getSecurityManager();
        System.setSecurityManager(new ExitTrap());
        try {
            action.run();
            // Reached only when the action returns without calling System.exit.
            fail("the app did not exit");
        } catch (SecurityException e) {
            assertEquals("exit 0", e.getMessage());
        } finally {
            System.setSecurityManager(saved);
        }
    }

    @Test
    public void launchLightsTheTorchAndShowsTheAdsOnce() {
        // At launch the switch is selected, the torch is lit, the click sound has played, and the
        // seek bar spans 0..255 at the system brightness of 100.
        assertTrue(view(R.id.on_off).isSelected());
        assertLight(true);
        SoundPool soundPool = ReflectionHelpers.getField(activity, "soundPool");
        assertTrue(((ShadowSoundPool) shadowOf(soundPool)).wasResourcePlayed(R.raw.btnclick));
        SeekBar seekBar = (SeekBar) view(R.id.seekbar);
        assertEquals(255, seekBar.getMax());
        assertEquals(100, seekBar.getProgress());

        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        // The child count is taken before the delay, so the banner container added later is found
        // as the new last child.
        int children = decor.getChildCount();
        idle(1000);
        assertEquals(children + 1, decor.getChildCount());
        View banner = ((RelativeLayout) decor.getChildAt(children)).getChildAt(0);
        assertTrue(((RelativeLayout.LayoutParams) banner.getLayoutParams()).getRule(RelativeLayout.ALIGN_PARENT_BOTTOM) != 0);
        idle(3000);
        // Four seconds after launch exactly one "Plugins" line is expected, the one Plugins.adNgs
        // writes when an interstitial is shown; a repeat would fail this.
        assertEquals(1, ShadowLog.getLogsForTag("Plugins").size());
    }

    @Test
    public void onOffSwitchesTorchIconSosAndBackground() {
        // Off also swaps main_bg from bg to bg2, and on restores bg.
        view(R.id.on_off).performClick();
        assertFalse(view(R.id.on_off).isSelected());
        assertLight(false);
        assertEquals(resourceColor(activity, R.drawable.bg2), color(view(R.id.main_bg).getBackground()));

        view(R.id.on_off).performClick();
        assertLight(true);
        assertEquals(resourceColor(activity, R.drawable.bg), color(view(R.id.main_bg).getBackground()));
    }

    @Test
    @Config(shadows = HeldCamera.class)
    public void withoutTheCameraTheScreenGivesTheLight() {
        // With the camera busy, the field stays null and screen_flash gives the light instead,
        // visible while the switch is on.
        assertNull(camera());
        assertEquals(View.VISIBLE, view(R.id.screen_flash).getVisibility());
        view(R.id.on_off).performClick();
        assertEquals(View.GONE, view(R.id.screen_flash).getVisibility());
        view(R.id.on_off).performClick();
        assertEquals(View.VISIBLE, view(R.id.screen_flash).getVisibility());
    }

    @Test
    @Config(shadows = HeldCamera.class)
    public void cameraErrorDialogShowsOnce() {
        // Launch and two toggles all meet the busy camera, yet exactly one dialog, with the
        // camera-in-use text, is expected.
        view(R.id.on_off).performClick();
        view(R.id.on_off).performClick();
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.camera_useing), shadowOf(dialog).getMessage().toString());
    }

    @Test
    public void sosFollowsItsPatternUntilPressedAgain() {
        view(R.id.sos_btn).performClick();
        // Phases: on 500 / off 500 three times, then on 1000 / off 1000; checked mid-phase.
        idle(1250);
        assertLight(false);
        idle(500);
        assertEquals(Camera.Parameters.FLASH_MODE_TORCH, flashMode());
        idle(2000);
        assertEquals(Camera.Parameters.FLASH_MODE_TORCH, flashMode());
        // Two torch readings 500 ms apart, with on and off short phases each lasting 500 ms, can
        // only both pass inside the one-second on phase, which tells the long signal from the
        // short ones.
        idle(500);
        assertEquals(Camera.Parameters.FLASH_MODE_TORCH, flashMode());
        idle(1000);
        assertEquals(Camera.Parameters.FLASH_MODE_OFF, flashMode());

        // A second press ends SOS, and the steady light, icon and button are expected back however
        // long it waits.
        view(R.id.sos_btn).performClick();
        idle(5000);
        assertLight(true);
    }

    @Test
    public void soundButtonTurnsTheClickOffAndOn() {
        SoundPool soundPool = ReflectionHelpers.getField(activity, "soundPool");
        ShadowSoundPool sounds = shadowOf(soundPool);
        view(R.id.sound).performClick();
        assertFalse(view(R.id.sound).isSelected());
        // Played sounds are cleared before each click, so only that click's sound is checked.
        sounds.clearPlayed();
        view(R.id.on_off).performClick();
        assertFalse(sounds.wasResourcePlayed(R.raw.btnclick));

        view(R.id.sound).performClick();
        sounds.clearPlayed();
        view(R.id.on_off).performClick();
        assertTrue(sounds.wasResourcePlayed(R.raw.btnclick));
    }

    @Test
    public void sliderSetsTheWindowBrightness() {
        ((SeekBar) view(R.id.seekbar)).setProgress(51);
        // A progress of 51 with a maximum of 255 is expected to give 51 / 255 = 0.2 as the window
        // brightness.
        assertEquals(0.2f, activity.getWindow().getAttributes().screenBrightness, 0.001f);
    }

    @Test
    public void otherDialogShowsItsBackgroundEachTimeAndOpensTheScreens() {
        view(R.id.other).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(View.VISIBLE, view(R.id.other_bg).getVisibility());
        dialog.cancel();
        // Dialog cancel and dismiss callbacks arrive as messages on the main looper, so idle(0)
        // runs them before other_bg is checked.
        idle(0);
        assertEquals(View.GONE, view(R.id.other_bg).getVisibility());
        view(R.id.other).performClick();
        // The old reference is showing again, so the activity is expected to reuse one dialog
        // instance.
        assertTrue(dialog.isShowing());
        assertEquals(View.VISIBLE, view(R.id.other_bg).getVisibility());

        // The alarm entry turns the light off and starts AlarmActivity with style 1.
        dialog.findViewById(R.id.alarm).performClick();
        assertLight(false);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(AlarmActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(1, started.getIntExtra("style", 0));
    }

    @Test
    public void backShowsTheRatingDialogOnceThenCloses() {
        pressBack();
        Dialog rating = ShadowDialog.getLatestDialog();
        assertTrue(rating.isShowing());
        Animation pulse = rating.findViewById(R.id.head).getAnimation();
        assertNotNull(pulse);
        assertEquals(Animation.INFINITE, pulse.getRepeatCount());
        rating.findViewById(R.id.head).performClick();
        // EventTracker logs category/action/label, so the line ending with "head click!" is the
        // head tap's event.
        assertTrue(ShadowLog.getLogsForTag("EventTracker").stream().anyMatch(l -> l.msg.endsWith("head click!")));

        // The rating button closes the dialog and opens the store page for the app's package.
        rating.findViewById(R.id.rating).performClick();
        assertFalse(rating.isShowing());
        Intent market = shadowOf(activity).getNextStartedActivity();
        assertEquals("market://details?id=com.cyromex.sos.flashlight", market.getDataString());

        // Kept before the exit, so that its release can still be checked afterwards.
        Camera camera = camera();
        // With the rating dialog already shown once, the second back press is expected to exit
        // with status 0 and release the camera.
        expectExit(this::pressBack);
        assertTrue(activity.isFinishing());
        assertTrue(((ShadowCamera) shadowOf(camera)).isReleased());
    }

    @Test
    public void ratingWithoutAStoreToastsAndDislikeCloses() {
        // checkActivities(true) makes startActivity throw when nothing resolves the intent, as on
        // a device with no store, so the not-found toast path runs.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        pressBack();
        Dialog rating = ShadowDialog.getLatestDialog();
        rating.findViewById(R.id.rating).performClick();
        assertEquals(activity.getString(R.string.not_found_play), ShadowToast.getTextOfLatestToast());

        // Dislike also exits with status 0 and finishes the activity.
        expectExit(() -> rating.findViewById(R.id.dislike).performClick());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void leavingBeforeTheAdIsShownShowsNoAdAfterwards() {
        // Destroyed before the ad delay passes; the interstitial must then never be shown.
        controller.pause().stop().destroy();
        idle(3000);
        assertTrue(ShadowLog.getLogsForTag("Plugins").isEmpty());
    }

    @Test
    public void pauseStopsTheStrobeStopReleasesRestartRelightsDestroyReleases() {
        view(R.id.sos_btn).performClick();
        idle(1000);
        assertEquals(Camera.Parameters.FLASH_MODE_OFF, flashMode());
        // Pausing while the SOS light is off must hold it off for the next three seconds, so the
        // strobe stops with the pause.
        controller.pause();
        idle(3000);
        assertEquals(Camera.Parameters.FLASH_MODE_OFF, flashMode());

        Camera held = camera();
        controller.stop();
        // Stop releases the camera, and restarting lights the torch again within 500 ms.
        assertTrue(((ShadowCamera) shadowOf(held)).isReleased());
        controller.restart().start().resume();
        idle(500);
        assertEquals(Camera.Parameters.FLASH_MODE_TORCH, flashMode());

        Camera camera = camera();
        controller.pause().stop().destroy();
        // Destroy is expected to clear the sound pool and release the newly opened camera.
        assertNull(ReflectionHelpers.getField(activity, "soundPool"));
        assertTrue(((ShadowCamera) shadowOf(camera)).isReleased());
    }
}
