/*
 * Draws a gray ring, a cyan arc for progress out of 100 starting at the top, and centered text;
 * the setters only store values and post a redraw, so any thread may call them.
 */
package com.BraraFen.MediaPlus.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 圆形进度条：圆环、0 到 100 的进度弧和一行文字（给定的提示，否则 "N%"）
 */
public class CircleProgressBar extends View {
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private int progress = 0;
	private String info = null;

	public CircleProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public String getText() {
		return info != null ? info : progress + "%";
	}

	public void setShowInfo(String info) {
		this.info = info;
		postInvalidate();
	}

	public void setProgressNotInUiThread(int progress) {
		this.progress = progress;
		// A new progress value clears any info text so the percentage shows again.
		info = null;
		postInvalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Subtracting the 6 stroke width keeps the ring inside the view's bounds.
		float x = getWidth() / 2f, y = getHeight() / 2f, r = Math.min(x, y) - 6;
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(6);
		paint.setColor(Color.GRAY);
		canvas.drawCircle(x, y, r, paint);
		paint.setColor(Color.CYAN);
		// -90 starts the arc at the top and the sweep runs clockwise: progress 25 gives 90
		// degrees.
		canvas.drawArc(new RectF(x - r, y - r, x + r, y + r), -90, 360 * progress / 100f, false, paint);
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(Color.WHITE);
		paint.setTextSize(r / 3);
		paint.setTextAlign(Paint.Align.CENTER);
		// Adding r/9 to the baseline lowers the r/3 sized text to sit near the vertical center.
		canvas.drawText(getText(), x, y + r / 9, paint);
	}
}
