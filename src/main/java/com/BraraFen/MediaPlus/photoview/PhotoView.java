/*
 * Image view that drives its own image matrix: it fits the picture centered whenever the drawable
 * or size changes, scales around the fingers' focus on pinch, and on double tap animates to twice
 * or back to fitted size. scale tracks zoom relative to the fitted matrix so the double tap can
 * pick its target, and fit() resets it to 1.
 */
package com.BraraFen.MediaPlus.photoview;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * 可缩放的图片：双指缩放，双击在适应屏幕和两倍之间切换
 */
public class PhotoView extends ImageView {
	private final ScaleGestureDetector scaleDetector;
	private final GestureDetector tapDetector;
	/** 相对适应屏幕时的缩放 */
	private float scale = 1;

	public PhotoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setScaleType(ScaleType.MATRIX);
		scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				scaleBy(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
				return true;
			}
		});
		tapDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDoubleTap(MotionEvent e) {
				zoomTo(scale > 1 ? 1 : 2, e.getX(), e.getY());
				return true;
			}
		});
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		fit();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		fit();
	}

	private void fit() {
		Drawable drawable = getDrawable();
		if (drawable == null) {
			return;
		}
		Matrix matrix = new Matrix();
		// CENTER keeps the aspect ratio: a 40×30 image in a 400×600 view scales by 10 to 400×300
		// and moves down 150 to sit in the middle.
		matrix.setRectToRect(new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight()),
				new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
		scale = 1;
		setImageMatrix(matrix);
	}

	private void scaleBy(float factor, float x, float y) {
		Matrix matrix = new Matrix(getImageMatrix());
		// Scaling after the current matrix around the focus point keeps the spot under the fingers
		// in place and earlier zooms intact.
		matrix.postScale(factor, factor, x, y);
		scale *= factor;
		setImageMatrix(matrix);
	}

	/** 分十帧缩放到 target，每帧在下一次绘制时执行 */
	private void zoomTo(final float target, final float x, final float y) {
		// Ten equal ratio steps land exactly on the target: from 1 to 2 each step is 2^0.1, about
		// 1.072, and ten multiply to 2.
		final float step = (float) Math.pow(target / scale, 0.1);
		postFrame(new Runnable() {
			int frames = 10;

			@Override
			public void run() {
				scaleBy(step, x, y);
				if (--frames > 0) {
					postFrame(this);
				} else if (target == 1) {
					fit();
				}
			}
		});
	}

	private void postFrame(Runnable runnable) {
		// Animation-frame posting ties each step to drawing; older systems fall back to a 16 ms
		// delay, roughly one frame.
		if (Build.VERSION.SDK_INT >= 16) {
			SDK16.postOnAnimation(this, runnable);
		} else {
			postDelayed(runnable, 16);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Both detectors see every event, and returning true keeps the view receiving the rest of
		// each gesture after ACTION_DOWN.
		scaleDetector.onTouchEvent(event);
		tapDetector.onTouchEvent(event);
		return true;
	}
}
