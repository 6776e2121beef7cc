/*
 * Exercises SetPinActivitySample by tapping its digit keys. It then reads the default preferences,
 * the status and title texts, a PIN dot, and the last duration recorded by the vibrator shadow.
 * The Before step makes paused AsyncTasks run on the calling thread, so the keypad pause starts at
 * once. enter idles the main looper first, so the pause's posted end is handled before more digits
 * are tapped.
 */
package com.telsaLix.keypad_lockscreen_wallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class SetPinActivitySampleTest {
    /**
     * Indexed by digit, so KEYS['7' - '0'] is button7.
     */
    private static final int[] KEYS = {R.id.button0, R.id.button1, R.id.button2, R.id.button3, R.id.button4,
            R.id.button5, R.id.button6, R.id.button7, R.id.button8, R.id.button9};
    private final Context app = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);

    @Before
    public void runKeypadPauseInPlace() {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    private SetPinActivitySample open(Intent intent) {
        return Robolectric.buildActivity(SetPinActivitySample.class, intent).setup().get();
    }

    /** Lets the keypad pause of the last entry end, then taps the digits. */
    private void enter(Activity activity, String digits) {
        // Idling first lets the pause from the previous entry finish, so these taps are taken
        // rather than dropped.
        shadowOf(Looper.getMainLooper()).idle();
        for (char digit : digits.toCharArray()) {
            activity.findViewById(KEYS[digit - '0']).performClick();
        }
    }

    private String status(Activity activity) {
        return ((TextView) activity.findViewById(R.id.statusMessage)).getText().toString();
    }

    @Test
    public void samePinTwiceIsStoredAndCloses() {
        SetPinActivitySample activity = open(null);
        enter(activity, "1234");
        assertEquals(app.getString(R.string.re_enter_pin), ((TextView) activity.findViewById(R.id.titleBox)).getText().toString());
        enter(activity, "1234");
        assertEquals("1234", prefs.getString("p", null));
        // A PIN sets lock type 1, where a saved pattern sets 2.
        assertEquals(1, prefs.getInt("2", -1));
        assertTrue(activity.isFinishing());
        // The shadow keeps only the latest duration, so this shows the last vibration was a 20 ms
        // buzz.
        assertEquals(20, shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
    }

    @Test
    public void mismatchSaysSoAndChecksAgainstTheFirst() {
        SetPinActivitySample activity = open(null);
        enter(activity, "1234");
        enter(activity, "5678");
        activity.findViewById(R.id.button9).performClick(); // within the pause, so it is not taken
        assertEquals(app.getString(R.string.pin_not_match), status(activity));
        assertNull(prefs.getString("p", null));
        assertFalse(activity.isFinishing());
        // The mismatch stored nothing and kept the first PIN, so entering 1234 again saves it.
        enter(activity, "1234");
        assertEquals("1234", prefs.getString("p", null));
    }

    @Test
    public void deleteDropsTheLastDigit() {
        SetPinActivitySample activity = open(null);
        enter(activity, "19");
        // After 1, 9 and delete only the 1 remains, so 234 completes 1234; pinBox1 must be back on
        // empty_dot.
        activity.findViewById(R.id.buttonDeleteBack).performClick();
        ImageView dot = activity.findViewById(R.id.pinBox1);
        assertEquals(R.drawable.empty_dot, shadowOf(dot.getDrawable()).getCreatedFromResId());
        enter(activity, "234");
        enter(activity, "1234");
        assertEquals("1234", prefs.getString("p", null));
    }

    @Test
    public void tapsDoNotVibrateWithVibrationOff() {
        // With "vib" stored false, a tap records no vibration at all.
        prefs.edit().putBoolean("vib", false).commit();
        enter(open(null), "1");
        assertEquals(0, shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
    }

    @Test
    public void startedFromThemeOpensThemeScreen() {
        // The extra pin=pin makes the saved PIN go on to start PinthemeActivity.
        SetPinActivitySample activity = open(new Intent(app, SetPinActivitySample.class).putExtra("pin", "pin"));
        enter(activity, "4321");
        enter(activity, "4321");
        assertEquals(PinthemeActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
