/*
 * Clips the ImageView's own drawing to a path rebuilt on each draw from the current shape mode and
 * the view's size. The setters store a size and a mode, then call invalidate. onDraw reads them
 * and builds the path in a reused Path. It then clips a saved canvas, draws the picture through
 * super.onDraw and restores the canvas.
 */
package com.elbevia.icity.phone.ui.lib.image;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.widget.ImageView;

/**
 * An ImageView whose picture is clipped to a shape: a circle of a given radius (setRadius), a
 * circle filling the view (setShapeMode(SHAPE_CIRCLE)), or a rectangle with rounded corners
 * (setCornerRadius in dp, or setDensityTier). With no shape set it draws as a plain ImageView.
 */
public class CircleImageView extends ImageView {

	public static final int SHAPE_NONE = 0;
	/** rounded corners of cornerRadius pixels */
	public static final int SHAPE_ROUND_CORNER = 1;
	/** a circle of radius pixels about the view's centre */
	public static final int SHAPE_RADIUS = 2;
	/** the largest circle that fits the view */
	public static final int SHAPE_CIRCLE = 3;

	private int shapeMode = SHAPE_NONE;
	/**
	 * Pixels; used only in SHAPE_RADIUS.
	 */
	private float radius;
	/**
	 * Pixels; used in SHAPE_ROUND_CORNER and in any mode value not otherwise named.
	 */
	private float cornerRadius;
	private final Path clipPath = new Path();
	private final RectF bounds = new RectF();

	public CircleImageView(Context context) {
		super(context);
	}

	/**
	 * Clips the picture to a circle of the given radius in pixels about the view's centre.
	 */
	public void setRadius(int radius) {
		this.radius = radius;
		this.shapeMode = SHAPE_RADIUS;
		invalidate();
	}

	/**
	 * Rounds the corners by the given radius in dp.
	 */
	public void setCornerRadius(int radius) {
		// Example: 8 dp at density 1.5 gives 12 px.
		this.cornerRadius = radius * getResources().getDisplayMetrics().density;
		this.shapeMode = SHAPE_ROUND_CORNER;
		invalidate();
	}

	/**
	 * Rounds the corners by the density tier (AppTheme.getDensityTier: 3 low, 4 medium, 5 high) in
	 * pixels, so the corners follow the screen density.
	 */
	public void setDensityTier(int tier) {
		this.cornerRadius = tier;
		this.shapeMode = SHAPE_ROUND_CORNER;
		invalidate();
	}

	/**
	 * One of SHAPE_NONE, SHAPE_ROUND_CORNER, SHAPE_RADIUS, SHAPE_CIRCLE.
	 */
	public void setShapeMode(int mode) {
		this.shapeMode = mode;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int w = getWidth();
		int h = getHeight();
		// A view not yet laid out draws without clipping.
		if (shapeMode == SHAPE_NONE || w == 0 || h == 0) {
			super.onDraw(canvas);
			return;
		}
		clipPath.reset();
		switch (shapeMode) {
		case SHAPE_RADIUS:
			clipPath.addCircle(w / 2f, h / 2f, radius, Path.Direction.CW);
			break;
		case SHAPE_CIRCLE:
			// Example: a 100 x 60 view gets a circle centred at (50, 30) with radius 30, which
			// trims the sides.
			clipPath.addCircle(w / 2f, h / 2f, Math.min(w, h) / 2f, Path.Direction.CW);
			break;
		// Covers SHAPE_ROUND_CORNER and any mode value not named above.
		default:
			bounds.set(0, 0, w, h);
			clipPath.addRoundRect(bounds, cornerRadius, cornerRadius, Path.Direction.CW);
			break;
		}
		int save = canvas.save();
		canvas.clipPath(clipPath);
		super.onDraw(canvas);
		// Restoring drops the clip, so anything drawn after onDraw is not cut to the shape.
		canvas.restoreToCount(save);
	}
}
