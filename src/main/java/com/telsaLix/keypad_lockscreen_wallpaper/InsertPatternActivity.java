/*
 * Collects a lock pattern from the PatternView, which calls check once each time the finger lifts.
 * The first stroke that is long enough is held in the pattern field, and the title changes to the
 * redraw prompt. A later stroke that matches it writes the pattern under "pass", sets "2" to 2,
 * and closes with a slide animation. All progress lives in that one field, which onCreate never
 * restores, so a recreated activity starts again from the first draw.
 */
package com.telsaLix.keypad_lockscreen_wallpaper;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.telsaLix.keypad_lockscreen_wallpaper.utill.PatternView;

/**
 * Two-pass pattern setup, the twin of SetPinActivitySample: the first pattern is kept, the second
 * must match it, and only a match is saved to preferences.
 */
public class InsertPatternActivity extends AppCompatActivity {
	private String pattern = "";
	private TextView statusView;
	private TextView titleBox;
	private SharedPreferences.Editor editor;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.insertpattern);

		// One editor is opened here and reused; nothing reaches the preferences until the matching
		// stroke commits.
		editor = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit();
		statusView = findViewById(R.id.statusMessage);
		statusView.setTextColor(Color.RED);
		titleBox = findViewById(R.id.titleBox);
		titleBox.setText(R.string.draw_pattern);

		PatternView patternView = findViewById(R.id.patternView);
		patternView.setOnPatternListener(new PatternView.OnPatternListener() {

			@Override
			public void onPattern(String entered) {
				check(entered);
			}
		});
	}

	void check(String entered) {
		// Fewer than four dots are refused: a single dot "1" would equal the default of "pass".
		if (entered.length() < 4) {
			statusView.setText(R.string.pattern_too_short);
		} else if (pattern.length() == 0) {
			pattern = entered;
			statusView.setText("");
			titleBox.setText(R.string.redraw_pattern);
		} else if (entered.equals(pattern)) {
			// The "2" key records the lock type: the tests show that a saved PIN sets it to 1 and
			// a saved pattern to 2.
			editor.putInt("2", 2);
			editor.putString("pass", pattern);
			editor.commit();
			finish();
			overridePendingTransition(R.anim.aright_in, R.anim.aleft_out);
		} else {
			// pattern is kept, so the next one is checked against the same first pattern.
			statusView.setText(R.string.pattern_not_match);
		}
	}

	@Override
	public void onBackPressed() {
		finish();
		overridePendingTransition(R.anim.aright_in, R.anim.aleft_out);
		super.onBackPressed();
	}
}
