/*
 * Fits a square into the padded area, centers it, and draws the rim, the bar and the text in it,
 * with stroke width and text size taken from the square's side so the drawing scales with any view
 * size. Setters change a paint or a field and request a redraw. setBarLength is the exception: a
 * new length shows only on the next redraw, which updateProgress can request from any thread.
 */
package com.alnedor.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring (the rim) with an arc over it (the bar, barLength degrees from the top, clockwise) and a text in the middle.
 */
public class ProgressWheel extends View {
	public boolean spinning;
	private int barLength;
	private String text = "";
	private final Paint rimPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF bounds = new RectF();

	public ProgressWheel(Context context, AttributeSet attrs) {
		super(context, attrs);
		rimPaint.setStyle(Paint.Style.STROKE);
		rimPaint.setColor(Color.LTGRAY);
		barPaint.setStyle(Paint.Style.STROKE);
		barPaint.setColor(Color.BLACK);
		textPaint.setColor(Color.BLACK);
		textPaint.setTextAlign(Paint.Align.CENTER);
	}

	public void setBarColor(int color) {
		barPaint.setColor(color);
		// The text shares the bar's color.
		textPaint.setColor(color);
		invalidate();
	}

	public void setRimColor(int color) {
		rimPaint.setColor(color);
		invalidate();
	}

	public void setBarLength(int degrees) {
		barLength = degrees;
	}

	public void setText(String text) {
		this.text = text;
		invalidate();
	}

	/** Empties the bar. */
	public void resetProgress() {
		barLength = 0;
		invalidate();
	}

	/** Redraws the bar at its current length. */
	public void updateProgress() {
		// postInvalidate, unlike invalidate, may be called off the UI thread.
		postInvalidate();
	}

	public void stopSpinning() {
		spinning = false;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Example: a 200 x 100 view without padding gives size 100, stroke 10, left 55, top 5, so
		// bounds run from (55, 5) to (145, 95).
		float size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
				getHeight() - getPaddingTop() - getPaddingBottom());
		float stroke = size / 10;
		// Moving in by half a stroke keeps the stroke, which is drawn centered on the oval, inside
		// the square.
		float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - size) / 2 + stroke / 2;
		float top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - size) / 2 + stroke / 2;
		bounds.set(left, top, left + size - stroke, top + size - stroke);
		rimPaint.setStrokeWidth(stroke);
		barPaint.setStrokeWidth(stroke);
		textPaint.setTextSize(size / 4);
		// A 360 degree sweep draws the full ring; starting at 360 is the same as starting at 0.
		canvas.drawArc(bounds, 360, 360, false, rimPaint);
		// Angle -90 is the top and positive sweeps run clockwise, so a barLength of 90 fills the
		// top-right quarter.
		canvas.drawArc(bounds, -90, barLength, false, barPaint);
		// Ascent is negative, so subtracting half of descent plus ascent lowers the baseline until
		// the glyphs sit centered on the ring's middle.
		canvas.drawText(text, bounds.centerX(), bounds.centerY() - (textPaint.descent() + textPaint.ascent()) / 2,
				textPaint);
	}
}
