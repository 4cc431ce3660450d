/*
 * An ImageView in matrix scale mode that fits a bitmap into the view and lets the user zoom and
 * pan. Each matrix set on the view here is baseMatrix, which fits and centers the bitmap, followed
 * by suppMatrix, which holds the user's zoom and pan; getDisplayMatrix combines the two into one
 * reused matrix. setBitmap defers itself through a PendingImageTask until the view has a width,
 * and onLayout runs that task and refits the bitmap. Pinch, scroll and zoom change suppMatrix, and
 * limitTranslation then centers or clamps the image against the view edges.
 */
package com.elbevia.icity.phone.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ImageView;

public class ZoomImageView extends ImageView {
	protected Bitmap bitmap;
	protected Matrix baseMatrix = new Matrix();
	protected Matrix suppMatrix = new Matrix();
	private final Matrix displayMatrix = new Matrix();
	/**
	 * A scratch array reused by getMatrixValue. In Matrix's 3x3 row-major layout, index 0 is the X
	 * scale and index 2 is the X translation.
	 */
	private final float[] matrixValues = new float[9];
	int layoutWidth = -1;
	int layoutHeight = -1;
	/**
	 * -1 means there is no earlier pinch distance; resetDistance restores it so the next pinch
	 * starts without a jump.
	 */
	private float lastDistance = -1.0F;
	private GestureDetector gestureDetector;
	private float currentDistance;
	/**
	 * Multiplies the maximum zoom computed in getMaxScale.
	 */
	private float scaleFactor = 1.0F;
	private float lastScale = -1.0F;
	private float viewWidth;
	private float viewHeight;
	private boolean atEdge = true;
	protected Handler handler = new Handler();
	/**
	 * Cached by setBitmap and used by zoomAround as the upper bound.
	 */
	float maxScale;
	private Runnable pendingLayoutAction = null;
	SingleTapListener scaleListener;
	private boolean zoomEnabled;

	/**
	 * Uses the smaller of the two ratios so the whole bitmap fits, then centers it in the space
	 * left over. For a 1080x1920 view and a 540x540 bitmap, scale is min(2, 3.56) = 2, the image
	 * is 1080x1080 and the translation is (0, 420). This also updates viewWidth and viewHeight,
	 * which the centering and clamping code reads.
	 */
	private void fitBitmapToView(Bitmap bitmap, Matrix matrix) {
		viewWidth = this.getWidth();
		viewHeight = this.getHeight();
		float bitmapWidth = bitmap.getWidth();
		float bitmapHeight = bitmap.getHeight();
		matrix.reset();
		float scale = Math.min(viewWidth / bitmapWidth, viewHeight / bitmapHeight);
		matrix.postScale(scale, scale);
		float dw = viewWidth - bitmapWidth * scale;
		float dh = viewHeight - bitmapHeight * scale;
		matrix.postTranslate(dw / 2.0F, dh / 2.0F);
	}

	private void init() {
		this.setScaleType(ScaleType.MATRIX);
		gestureDetector = new GestureDetector(new GalleryGestureListener(this));
	}

	/**
	 * Reads only the X scale entry, which equals the zoom because every scale applied in this
	 * class is uniform.
	 */
	protected float getMatrixScale(Matrix matrix) {
		return this.getMatrixValue(matrix, 0);
	}

	protected float getMatrixValue(Matrix matrix, int whichValue) {
		matrix.getValues(matrixValues);
		return matrixValues[whichValue];
	}

	public void resetDistance() {
		lastDistance = -1.0F;
	}

	public void setScaleFactor(float scaleFactor) {
		this.scaleFactor = scaleFactor;
	}

	protected void postTranslate(float deltaX, float deltaY) {
		suppMatrix.postTranslate(deltaX, deltaY);
	}

	/**
	 * rate is the scale change per unit of duration; for example, going from 1.0 to 2.0 over 300
	 * gives 1/300. ZoomAnimator receives the start time, start scale, rate and focus point.
	 */
	protected void animateZoom(float scale, float focusX, float focusY, float duration) {
		float rate = (scale - getCurrentScale()) / duration;
		float originScale = getCurrentScale();
		long startTime = System.currentTimeMillis();
		handler.post(new ZoomAnimator(this, duration, startTime, originScale, rate, focusX, focusY));
	}

	protected void animateZoomToCenter(float scale, long duration) {
		if (zoomEnabled)
			animateZoom(scale, viewWidth / 2.0F, viewHeight / 2.0F, duration);
	}

	/**
	 * A width of 0 or less means the view is not laid out yet. Only the latest deferred call is
	 * kept, because a later call overwrites pendingLayoutAction.
	 */
	public void setBitmap(Bitmap bitmap, boolean reset, boolean zoomEnabled) {
		int width = this.getWidth();
		this.zoomEnabled = zoomEnabled;
		// delay the image set if the layout has not completed
		if (width <= 0){
			pendingLayoutAction = new PendingImageTask(this, bitmap, reset, zoomEnabled);
		}else {
			if (bitmap != null) {
				fitBitmapToView(bitmap, baseMatrix);
				this.setImageBitmap(bitmap);
			} else {
				baseMatrix.reset();
				this.setImageBitmap(null);
			}
			// Without reset, suppMatrix keeps the previous zoom and pan and applies them to the
			// new bitmap.
			if (reset) {
				suppMatrix.reset();
			}
			setImageMatrix(getDisplayMatrix());
			// getMaxScale reads the baseMatrix just computed by fitBitmapToView, so this must come
			// after it.
			maxScale = getMaxScale();
		}

	}

	/**
	 * The event must carry at least two pointers, because pointer index 1 is read.
	 */
	public void handlePinch(MotionEvent event) {
		float x1 = event.getX(1) - event.getX(0);
		float y1 = event.getY(1) - event.getY(0);
		switch (event.getAction()) {
		case MotionEvent.ACTION_MOVE:
			currentDistance = (float) Math.sqrt(x1 * x1 + y1 * y1);
			float distanceDelta = currentDistance - lastDistance;
			if (distanceDelta != 0.0F) {
				if (lastDistance != -1.0F) {
					float currentScale = getCurrentScale();
					// Each pixel of distance change adds 2/viewWidth to the scale. In a view 1000
					// wide, fingers spreading by 50 px raise 1.0 to 1.1.
					float factorDelta = 2.0F * distanceDelta / viewWidth;
					float fff = currentScale + factorDelta;
					// at or beyond the maximum scale the distance is not recorded
					if (fff >= getMaxScale()) {
						break;
					}
					// This lower bound lets the image shrink to half its fitted size.
					if (fff < 0.5F) {
						fff = 0.5F;
					}
					this.zoomToCenter(fff);
				}
				lastDistance = currentDistance;
			}
			break;
		}
	}

	/**
	 * Maps the bitmap bounds through the display matrix. Along each requested axis, a side smaller
	 * than the view is centered, and a larger one is moved so no gap shows at either edge. For
	 * example, with viewHeight 1000 and an image 1200 tall whose top is at 50, deltaY is -50.
	 */
	protected void limitTranslation(boolean horizontal, boolean vertical) {
		if (bitmap != null) {
			Matrix matrix = getDisplayMatrix();
			float deltaX = 0.0F;
			float deltaY = 0.0F;
			RectF rectF = new RectF(0.0F, 0.0F, bitmap.getWidth(), bitmap.getHeight());
			matrix.mapRect(rectF);
			float o_height = rectF.height();
			float o_width = rectF.width();
			if (vertical) {
				if (o_height < this.viewHeight) {
					// 小图
					deltaY = (this.viewHeight - o_height) / 2.0F - rectF.top;
				} else {
					if (rectF.top > 0.0F)
						deltaY = -rectF.top;
					else if (rectF.bottom < this.viewHeight)
						deltaY = this.viewHeight - rectF.bottom;
				}
			}
			if (horizontal) {
				if (o_width < this.viewWidth) {
					// 图宽度小于控件宽度
					deltaX = (this.viewWidth - o_width) / 2.0F - rectF.left;
				} else {
					if (rectF.left > 0.0F)
						deltaX = -rectF.left;
					else if (rectF.right < this.viewWidth)
						deltaX = this.viewWidth - rectF.right;
				}
			}
			this.postTranslate(deltaX, deltaY);
			this.setImageMatrix(getDisplayMatrix());
		}
	}

	/**
	 * scale is the target for suppMatrix, and the ratio to the current scale is applied around (x,
	 * y); for example, current 1.5 and target 3 give f = 2. Returns false when the target was
	 * clamped to maxScale.
	 */
	protected boolean zoomAround(float scale, float x, float y) {
		boolean isPartly = true;
		if (scale > maxScale) {
			scale = maxScale;
			isPartly = false;
		}
		float f = scale / this.getCurrentScale();
		suppMatrix.postScale(f, f, x, y);
		setImageMatrix(getDisplayMatrix());
		limitTranslation(true, true);
		return isPartly;
	}

	protected float getCurrentScale() {
		return getMatrixScale(suppMatrix);
	}

	protected void scrollBy(float distanceX, float distanceY) {
		postTranslate(distanceX, distanceY);
		limitTranslation(true, true);
	}

	/**
	 * Uses the display matrix as last computed by getDisplayMatrix and compares with exact float
	 * equality. It reports the left edge when the X translation is 0 and vx ≤ 0, and the right
	 * edge when the translation equals viewWidth minus the scaled bitmap width and vx ≥ 0. The
	 * result is also stored in atEdge.
	 */
	public boolean isScrollAtEdge(float vx) {
		if (displayMatrix != null) {
			float tx = getMatrixValue(displayMatrix, 2);
			float right = viewWidth - tx;
			if((right == viewWidth && vx <= 0) || (right == (bitmap.getWidth() * getMatrixValue(displayMatrix, 0)) && vx >= 0) ) {
				System.out.println("ScrollOver");
				atEdge = true;
				return true;
			}
		}
		atEdge = false;
		return false;
	}

	/**
	 * Returns the same shared instance each time and overwrites it on the next call, so callers
	 * must not keep it. suppMatrix is applied after baseMatrix, so its translations are in view
	 * pixels.
	 */
	protected Matrix getDisplayMatrix() {
		displayMatrix.set(baseMatrix);
		displayMatrix.postConcat(suppMatrix);
		return displayMatrix;
	}

	/**
	 * With zoom disabled, nothing changes and the method returns true.
	 */
	protected boolean zoomToCenter(float scale) {
		if (zoomEnabled)
			return zoomAround(scale, viewWidth / 2.0F, viewHeight / 2.0F);
		return true;
	}

	/**
	 * Allows zoom until the bitmap reaches scaleFactor × 2 times its natural pixel size, and never
	 * less than 1. With scaleFactor 1, a base scale of 2 gives exactly 1, and a base scale of 0.25
	 * gives 8.
	 */
	protected float getMaxScale() {
		float rt = 1.0F;
		if (bitmap != null) {
			float max = 1.0F;
			float scale = getMatrixScale(baseMatrix);
			max = scaleFactor * (1.0F / scale) * 2.0F;
			if (max < 1.0F) {
				rt = 1.0F;
			} else {
				rt = max;
			}
		}
		return rt;
	}

	public ZoomImageView(Context context) {
		super(context);
		this.init();
	}

	/**
	 * Any pending setBitmap runs first. The bitmap is then refitted to the new size while
	 * suppMatrix is kept, so zoom and pan survive size changes.
	 */
	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		layoutWidth = right - left;
		layoutHeight = bottom - top;
		Runnable r = pendingLayoutAction;
		if (r != null) {
			pendingLayoutAction = null;
			r.run();
		}
		if (bitmap != null) {
			fitBitmapToView(bitmap, baseMatrix);
			this.setImageMatrix(getDisplayMatrix());
		}
	}

	/**
	 * Also stores the bitmap in the field that getMaxScale, limitTranslation and onLayout read,
	 * and turns on dithering for the new drawable.
	 */
	@Override
	public void setImageBitmap(Bitmap bitmap) {
		super.setImageBitmap(bitmap);
		Drawable d = this.getDrawable();
		if (d != null)
			d.setDither(true);
		this.bitmap = bitmap;
	}
}
