/*
 * The constructor makes the frame clickable, because a ripple only reacts to the pressed state,
 * which a non-clickable frame never gets. It then lays a light grey ripple over whatever children
 * the frame holds.
 */
package com.telsaLix.keypad_lockscreen_wallpaper.utill;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.RippleDrawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A key of the PIN pad that shows a circular ripple when pressed.
 */
public class CircleRippleLayout extends FrameLayout {

	public CircleRippleLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setClickable(true);
		// Without a mask the ripple is unbounded, so it is drawn as a circle around the touch.
		setForeground(new RippleDrawable(ColorStateList.valueOf(Color.LTGRAY), null, null));
	}
}
