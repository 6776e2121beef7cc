/*
 * Drives InsertPatternActivity with real touch events on its PatternView, then reads the outcome
 * from the default preferences and from the status and title views. Each test reaches the screen
 * through LockSettings, so the intent under test is the one that screen builds. The cases are a
 * matching pair, a mismatch followed by a retry against the first pattern, and a stroke too short
 * to be taken.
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
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class InsertPatternActivityTest {
    private final Context app = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);

    /** Opens the pattern screen as LockSettings' Set pattern button does. */
    private InsertPatternActivity open() {
        // setup runs LockSettings through create, start and resume, so its click listeners are
        // bound before the button is pressed.
        LockSettings settings = Robolectric.buildActivity(LockSettings.class).setup().get();
        settings.findViewById(R.id.setpattern).performClick();
        Intent intent = shadowOf(settings).getNextStartedActivity();
        return Robolectric.buildActivity(InsertPatternActivity.class, intent).setup().get();
    }

    /** Drags across the dots, numbered 1 to 9 row by row, then lifts the finger. */
    private void draw(Activity activity, String dots) {
        View grid = activity.findViewById(R.id.patternView);
        float x = 0, y = 0;
        for (int i = 0; i < dots.length(); i++) {
            // Dots are numbered 1 to 9 here and 0 to 8 in PatternView, so '5' maps to index 4, the
            // middle of the grid.
            int dot = dots.charAt(i) - '1';
            // These are PatternView's own centre formulas, so every event lands right on a dot;
            // "14789" goes down the left column and then along the bottom row.
            x = grid.getWidth() * (dot % 3 * 2 + 1) / 6f;
            y = grid.getHeight() * (dot / 3 * 2 + 1) / 6f;
            grid.dispatchTouchEvent(MotionEvent.obtain(0, 0, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, x, y, 0));
        }
        // The up event is sent at the last dot, which is already joined, so it adds nothing and
        // only reports the pattern.
        grid.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
    }

    private String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void samePatternTwiceIsStoredAndCloses() {
        InsertPatternActivity activity = open();
        draw(activity, "14789");
        assertEquals(app.getString(R.string.redraw_pattern), text(activity, R.id.titleBox));
        draw(activity, "14789");
        assertEquals("14789", prefs.getString("pass", null));
        assertEquals(2, prefs.getInt("2", -1));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void differentPatternsAreNotStored() {
        InsertPatternActivity activity = open();
        draw(activity, "1235");
        draw(activity, "1236");
        assertEquals(app.getString(R.string.pattern_not_match), text(activity, R.id.statusMessage));
        // A mismatch writes nothing, so the key is still absent.
        assertNull(prefs.getString("pass", null));
        draw(activity, "1235");
        assertEquals("1235", prefs.getString("pass", null));
    }

    @Test
    public void shortPatternIsRefused() {
        InsertPatternActivity activity = open();
        draw(activity, "123");
        assertEquals(app.getString(R.string.pattern_too_short), text(activity, R.id.statusMessage));
        assertEquals(app.getString(R.string.draw_pattern), text(activity, R.id.titleBox));
        assertFalse(activity.isFinishing());
    }
}
