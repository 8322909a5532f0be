/*
 * Robolectric tests for the five screens launched from the main screen's other-functions dialog:
 * LED text, alarm and first aid, help, ballroom lights and the heart. Each test goes through open,
 * which builds a MainActivity, taps the entry, checks the target class of the captured intent and
 * builds the screen from that same intent, so extras such as the alarm style arrive as in the app.
 * Images are compared by centre colour with MainActivityTest's helpers.
 */
package com.jaltezo.flashlight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.jaltezo.flashlight.MainActivityTest.color;
import static com.jaltezo.flashlight.MainActivityTest.resourceColor;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyromex.sos.flashlight.R;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.ShadowMediaPlayer.State;
import org.robolectric.shadows.util.DataSource;

/**
 * The five screens, each opened from its entry in the main screen's other-functions dialog.
 */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    /** Taps the entry in the other-functions dialog and starts the screen that it asks for. */
    private <T extends Activity> ActivityController<T> open(int entry, Class<T> screen) {
        // A fresh MainActivity on each call, so checkAlarm can run twice in one test.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.other).performClick();
        ShadowDialog.getLatestDialog().findViewById(entry).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // Building from the captured intent passes its extras, such as style, into the new
        // activity.
        return Robolectric.buildActivity(screen, intent).setup();
    }

    @Test
    public void ledScrollsSosAndResizesWithinBounds() {
        LedActivity led = open(R.id.led2, LedActivity.class).get();
        TextView text = (TextView) led.findViewById(R.id.text);
        assertTrue(text.getText().toString().contains("SOS"));
        // A marquee scrolls only while its view is selected, so both the ellipsize mode and the
        // selection are checked.
        assertEquals(TextUtils.TruncateAt.MARQUEE, text.getEllipsize());
        assertTrue(text.isSelected());

        // getTextSize returns pixels, so the bounds are later compared as sp times scaledDensity.
        float start = text.getTextSize();
        led.findViewById(R.id.text_add_btn).performClick();
        assertTrue(text.getTextSize() > start);
        // Twenty more taps of 20 sp would add 400 sp, far past the 240 sp cap, so the size must
        // sit at the cap. The twenty cuts likewise must reach the 60 sp floor.
        for (int i = 0; i < 20; i++) {
            led.findViewById(R.id.text_add_btn).performClick();
        }
        float largest = text.getTextSize();
        for (int i = 0; i < 20; i++) {
            led.findViewById(R.id.text_cut_btn).performClick();
        }
        float smallest = text.getTextSize();
        float sp = led.getResources().getDisplayMetrics().scaledDensity;
        assertEquals(240 * sp, largest, 0.5f);
        assertEquals(60 * sp, smallest, 0.5f);
    }

    /** Opens the alarm screen from an entry and checks its icon and looping sound until it is left. */
    private void checkAlarm(int entry, int icon, int sound) {
        // Every source reports a 500 ms duration and no preparation delay, so the shadow accepts
        // the raw resources that MediaPlayer.create opens.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new MediaInfo(500, 0));
        List<MediaPlayer> players = new ArrayList<>();
        // Collects every player created, because the activity's player is private; the last one
        // belongs to the screen just opened.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        ActivityController<AlarmActivity> alarm = open(entry, AlarmActivity.class);
        ImageView top = (ImageView) alarm.get().findViewById(R.id.top_view);
        assertEquals(resourceColor(alarm.get(), icon), color(top.getDrawable()));
        MediaPlayer player = players.get(players.size() - 1);
        // The shadow names a raw-resource player's source by package and resource id, so this
        // checks which sound was chosen.
        assertEquals(DataSource.toDataSource("android.resource://com.cyromex.sos.flashlight/" + sound),
                shadowOf(player).getDataSource());
        assertEquals(State.STARTED, shadowOf(player).getState());
        assertTrue(player.isLooping());

        alarm.pause();
        // onPause stops and releases the player, which the shadow reports as END.
        assertEquals(State.END, shadowOf(player).getState());
    }

    @Test
    public void alarmAndFirstAidLoopTheirSoundUntilLeft() {
        checkAlarm(R.id.alarm, R.drawable.alarm_icon, R.raw.alarm);
        checkAlarm(R.id.aid, R.drawable.aid_icon, R.raw.aid);
    }

    @Test
    public void helpShowsTheHelpImage() {
        HelpActivity help = open(R.id.help, HelpActivity.class).get();
        // The help layout's root is expected to be the image itself, the first child of the
        // content frame.
        ImageView image = (ImageView) ((ViewGroup) help.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(resourceColor(help, R.drawable.help), color(image.getDrawable()));
    }

    @Test
    public void ballroomStepsThroughSixColoursWhileShown() {
        ActivityController<BallroomActivity> ballroom = open(R.id.ballroom, BallroomActivity.class);
        BallroomActivity activity = ballroom.get();
        List<Integer> colours = new ArrayList<>();
        // Seven samples 300 ms apart cover one full cycle plus one step: the first six must all
        // differ, and the seventh must equal the first, so exactly six backgrounds repeat in
        // order.
        for (int i = 0; i <= 6; i++) {
            colours.add(color(activity.findViewById(R.id.view).getBackground()));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        }
        assertEquals(6, new HashSet<>(colours.subList(0, 6)).size());
        assertEquals(colours.get(0), colours.get(6));

        ballroom.pause();
        int paused = color(activity.findViewById(R.id.view).getBackground());
        // Two seconds spans six steps that would have run, yet the background must stay the same
        // after pause.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(paused, color(activity.findViewById(R.id.view).getBackground()));
    }

    @Test
    public void lovePulsesTheHeart() {
        LoveActivity love = open(R.id.love, LoveActivity.class).get();
        ImageView heart = (ImageView) love.findViewById(R.id.love_view);
        assertEquals(resourceColor(love, R.drawable.love_img), color(heart.getDrawable()));
        // The heart shows love_img and carries an endlessly repeating scale animation.
        Animation pulse = heart.getAnimation();
        assertTrue(pulse instanceof ScaleAnimation);
        assertEquals(Animation.INFINITE, pulse.getRepeatCount());
    }
}
