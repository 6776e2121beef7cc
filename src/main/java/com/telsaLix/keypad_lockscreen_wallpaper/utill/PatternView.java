/*
 * Turns touches into a dot sequence. Every event, whether down, move or up, tests all nine centres
 * and adds any unjoined dot closer than a tenth of the width, which is twice the drawn radius,
 * then redraws. Only the up event reports the sequence. Dots are held as 0 to 8 and written as 1
 * to 9.
 */
package com.telsaLix.keypad_lockscreen_wallpaper.utill;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A 3x3 grid of dots, numbered 1 to 9, that the finger joins by dragging across them. Each dot
 * joins once; lifting the finger hands the joined dots' numbers to the listener as a string.
 */
public class PatternView extends View {

	public interface OnPatternListener {
		void onPattern(String pattern);
	}

	private final List<Integer> joined = new ArrayList<>();
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private OnPatternListener listener;

	public PatternView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setStrokeWidth(12);
	}

	public void setOnPatternListener(OnPatternListener listener) {
		this.listener = listener;
	}

	private float centerX(int dot) {
		// The column is dot % 3, so centres fall at one, three and five sixths of the width; dot 5
		// on a 600-pixel view gives 600 * 5 / 6 = 500.
		return getWidth() * (dot % 3 * 2 + 1) / 6f;
	}

	private float centerY(int dot) {
		return getHeight() * (dot / 3 * 2 + 1) / 6f;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Only a new touch clears the list, so the last pattern stays drawn until the next finger
		// goes down.
		if (event.getAction() == MotionEvent.ACTION_DOWN) joined.clear();
		for (int dot = 0; dot < 9; dot++) {
			if (!joined.contains(dot) && Math.hypot(event.getX() - centerX(dot), event.getY() - centerY(dot)) < getWidth() / 10f) {
				joined.add(dot);
			}
		}
		if (event.getAction() == MotionEvent.ACTION_UP && !joined.isEmpty() && listener != null) {
			StringBuilder pattern = new StringBuilder();
			for (int dot : joined) pattern.append(dot + 1);
			listener.onPattern(pattern.toString());
		}
		invalidate();
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		paint.setColor(Color.rgb(33, 150, 243));
		for (int i = 1; i < joined.size(); i++) {
			canvas.drawLine(centerX(joined.get(i - 1)), centerY(joined.get(i - 1)), centerX(joined.get(i)), centerY(joined.get(i)), paint);
		}
		for (int dot = 0; dot < 9; dot++) {
			paint.setColor(joined.contains(dot) ? Color.rgb(33, 150, 243) : Color.rgb(189, 189, 189));
			canvas.drawCircle(centerX(dot), centerY(dot), getWidth() / 20f, paint);
		}
	}
}
