/*
 * Exercises MainActivity under Robolectric from launch through a full scan: each test starts it
 * with Start.launch, presses or releases the scanner with synthetic touches, moves the main looper
 * clock in 100 ms ticks, and then checks which drawable each image view was built from. Sound is
 * checked through the activity's private mediaPlayer field, ads through the log lines the ad
 * classes write, and dialogs, popups and started activities through Robolectric's shadows.
 */
package com.obvolia.check.blood.pressure.dr.health.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;

/** The app's jobs, each through MainActivity as the manifest's launcher starts it. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void registerScanSound() {
        // ShadowMediaPlayer rejects a data source it has no media info for; this provider reports
        // every source as 1500 ms long with no preparation delay, so the scan sound can be created
        // and started.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1500, 0));
    }

    static int image(Activity activity, int id) {
        // Gives the resource id that the view's current drawable was loaded from, for comparison
        // with R.drawable ids.
        return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    static boolean touch(Activity activity, int action) {
        // Sends a zero-time event at (50, 50) with the given action and returns whether the
        // scanner consumed it, which is false while the info popup is open.
        return activity.findViewById(R.id.scanner).dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 50, 50, 0));
    }

    /** Lets n ticks of 100 ms pass one at a time, so that frames and the thermometer follow each. */
    static void ticks(int n) {
        for (int i = 0; i < n; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    static MediaPlayer sound(Activity activity) {
        // Reads the private player by name; it is still null when no press has created one, which
        // the popup test relies on.
        return ReflectionHelpers.getField(activity, "mediaPlayer");
    }

    @Test
    public void startShowsScannerWithoutTitleLoadsAdsAndShowsRedBoxes() throws Exception {
        ActivityController<? extends Activity> main = Start.launch();
        Activity activity = main.get();

        assertTrue(activity instanceof MainActivity);
        assertTrue(activity.getWindow().hasFeature(Window.FEATURE_NO_TITLE));
        // The AdView used here logs one line per load, so exactly one banner load is expected, and
        // the interstitial's log line must carry the ad unit id from the string resources.
        assertEquals(1, ShadowLog.getLogsForTag("AdView").size());
        assertTrue(ShadowLog.getLogsForTag("InterstitialAd").get(0).msg.contains(activity.getString(R.string.interadMobId)));
        assertEquals(R.drawable.box_red, image(activity, R.id.scanner));
        assertEquals(R.drawable.box_red, image(activity, R.id.print_icon));

        // After teardown and 200 ms more, a next-task time of zero means nothing is left queued on
        // the main looper, so the activity must leave no pending callbacks behind.
        main.pause().stop().destroy();
        ticks(2);
        assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
    }

    @Test
    public void infoPopupShowsHowToUseAndBlocksScannerUntilDismissed() throws Exception {
        Activity activity = Start.launch().get();
        View info = activity.findViewById(R.id.info);

        info.performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        View content = popup.getContentView();
        assertEquals("How to Use", ((TextView) content.findViewById(R.id.pop_up_gun)).getText().toString());
        // The expected text is read from disk relative to the working directory, so the test must
        // run from the module root, as Maven runs it.
        assertEquals(new String(Files.readAllBytes(Paths.get("src/main/assets/info.txt")), "UTF-8"),
                ((TextView) content.findViewById(R.id.scroll_text)).getText().toString());
        // While the popup is open, the info button is disabled, the scanner rejects a press and no
        // player is created.
        assertFalse(info.isClickable());
        assertFalse(touch(activity, MotionEvent.ACTION_DOWN));
        assertNull(sound(activity));

        content.findViewById(R.id.dismiss).performClick();
        assertFalse(popup.isShowing());
        assertTrue(info.isClickable());
        assertTrue(touch(activity, MotionEvent.ACTION_DOWN));
        assertEquals(R.drawable.box_green, image(activity, R.id.scanner));
    }

    @Test
    public void pressTurnsBoxesGreenPlaysSoundAndStepsThermometer() throws Exception {
        // With the choreographer paused, frame callbacks run only as the looper clock moves, so
        // each tick advances the thermometer by one image.
        ShadowChoreographer.setPaused(true);
        Activity activity = Start.launch().get();

        touch(activity, MotionEvent.ACTION_DOWN);
        assertEquals(R.drawable.box_green, image(activity, R.id.scanner));
        assertEquals(R.drawable.green_thumb, image(activity, R.id.print_icon));
        assertTrue(sound(activity).isPlaying());
        ticks(1);
        assertTrue(activity.findViewById(R.id.seekbarImg1).isShown());
        assertEquals(R.drawable.ray_1, image(activity, R.id.seekbarImg1));
        ticks(1);
        assertEquals(R.drawable.ray_2, image(activity, R.id.seekbarImg1));
        // 1 + 1 + 14 = 16 ticks, or 1.6 s, reach ray_16: one thermometer image per 100 ms.
        ticks(14);
        assertEquals(R.drawable.ray_16, image(activity, R.id.seekbarImg1));
    }

    @Test
    public void earlyReleaseStopsScanWithoutResultAndNextPressStartsOver() throws Exception {
        ShadowChoreographer.setPaused(true);
        Activity activity = Start.launch().get();
        touch(activity, MotionEvent.ACTION_DOWN);
        MediaPlayer player = sound(activity);
        ticks(5);

        // A release after 5 ticks must stop the sound, hide the thermometer, turn both boxes red
        // and clear the scan line's animation.
        touch(activity, MotionEvent.ACTION_UP);
        assertFalse(player.isPlaying());
        assertFalse(activity.findViewById(R.id.seekbarImg1).isShown());
        assertEquals(R.drawable.box_red, image(activity, R.id.scanner));
        assertEquals(R.drawable.box_red, image(activity, R.id.print_icon));
        assertNull(activity.findViewById(R.id.scan_line).getAnimation());
        // Thirty more ticks leave the thermometer on ray_5 and bring no dialog or result screen,
        // so a release must cancel every pending step.
        ticks(30);
        assertEquals(R.drawable.ray_5, image(activity, R.id.seekbarImg1));
        assertNull(ShadowDialog.getLatestDialog());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        touch(activity, MotionEvent.ACTION_DOWN);
        ticks(1);
        // The new press counts from ray_1 again instead of going on at ray_6.
        assertEquals(R.drawable.ray_1, image(activity, R.id.seekbarImg1));
    }

    @Test
    public void completedScanVibratesChecksAndOpensResult() throws Exception {
        Activity activity = Start.launch().get();

        touch(activity, MotionEvent.ACTION_DOWN);
        // idle runs only the main-looper work already due, without moving the clock, and the test
        // expects that alone to reach the 100 ms vibration and the progress dialog.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(R.drawable.box_green, image(activity, R.id.scanner));
        assertEquals(100, shadowOf(activity.getSystemService(Vibrator.class)).getMilliseconds());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Checking Your Blood Pressure Please Wait... ", shadowOf((ProgressDialog) dialog).getMessage());
        // The wait runs in real time instead of advancing the looper clock: every 50 ms it runs
        // whatever has been posted to the main looper, and it gives up after 10 s so that the
        // assert below reports a dialog that never closed.
        long deadline = System.currentTimeMillis() + 10000;
        while (dialog.isShowing() && System.currentTimeMillis() < deadline) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertFalse(dialog.isShowing());
        assertEquals(SecondActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void resultShowsReadingAndBackReturnsToRedScanner() throws Exception {
        ShadowChoreographer.setPaused(true);
        ActivityController<? extends Activity> main = Start.launch();
        touch(main.get(), MotionEvent.ACTION_DOWN);
        // Pause and stop put MainActivity in the background as if the result screen covered it
        // mid-press; SecondActivity is then built on its own, not from the started intent.
        main.pause().stop();

        Activity result = Robolectric.buildActivity(SecondActivity.class).setup().get();
        // Splitting on slash or space turns "117/82 mmHg" into 117, 82 and mmHg.
        String[] reading = ((TextView) result.findViewById(R.id.reading)).getText().toString().split("[/ ]");
        int systolic = Integer.parseInt(reading[0]);
        int diastolic = Integer.parseInt(reading[1]);
        assertEquals("mmHg", reading[2]);
        assertTrue(systolic >= 100 && systolic < 140 && diastolic >= 60 && diastolic < 90);
        result.onBackPressed();
        assertTrue(result.isFinishing());
        // Coming back must show the red box again, even though the scanner was left pressed.
        main.restart().start().resume();
        assertEquals(R.drawable.box_red, image(main.get(), R.id.scanner));
    }
}
