/*
 * A ViewGroup that places each visible child at a fixed offset from the padded top-left corner,
 * taken from its PageLayoutParams, with no stacking or wrapping. Measuring finds the farthest
 * right and bottom edges of the visible children and adds padding. Layout then places each child
 * at padding plus offset with its measured size. Child params of any other type are converted
 * through generateLayoutParams, so the casts in onMeasure and onLayout hold.
 */
package com.elbevia.icity.phone.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class PageLayout extends ViewGroup {

	public PageLayout(Context context) {
		super(context);
	}

	@Override
	protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
		return p instanceof PageLayoutParams;
	}

	@Override
	protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
		return new PageLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, 0, 0);
	}

	@Override
	public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
		return new PageLayoutParams(getContext(), attrs);
	}

	@Override
	protected ViewGroup.LayoutParams generateLayoutParams(LayoutParams p) {
		// Only the width and height are copied, so converted children keep offsets of 0 and sit at
		// the top-left.
		return new PageLayoutParams(p);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) 
	{
		int count = getChildCount();
		for (int i = 0; i < count; ++i) 
		{
			View child = getChildAt(i);
			if(child.getVisibility()!=View.GONE)
			{
				PageLayoutParams lp = (PageLayoutParams) child.getLayoutParams();
				final int childLeft = getPaddingLeft() + lp.offsetX;
				final int childTop = getPaddingTop() + lp.offsetY;
				child.layout(childLeft, childTop, childLeft
						+ child.getMeasuredWidth(), childTop + child.getMeasuredHeight());
			}

		}
	}
	
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
        int count = getChildCount();

        measureChildren(widthMeasureSpec, heightMeasureSpec);

        int maxWidth = 0;
        int maxHeight = 0;

        for (int i = 0; i < count; i++) {
            final View child = getChildAt(i);
            if ( child.getVisibility() != GONE) 
            {
            	PageLayoutParams lp = (PageLayoutParams) child.getLayoutParams();
                // A child's extent is its offset plus its measured size; for example, a 100 px
                // wide child at offsetX 50 needs 150.
                maxWidth = Math.max(maxWidth, child.getMeasuredWidth() + lp.offsetX );
                maxHeight = Math.max(maxHeight, child.getMeasuredHeight() + lp.offsetY);
            }
        }
        
        maxWidth += getPaddingLeft() + getPaddingRight();
        maxHeight += getPaddingTop() + getPaddingBottom();

        // Check against our minimum height and width
        maxHeight = Math.max(maxHeight, getSuggestedMinimumHeight());
        maxWidth = Math.max(maxWidth, getSuggestedMinimumWidth());


        // resolveSize lets an EXACTLY spec override the content size and caps the content size
        // under AT_MOST.
        setMeasuredDimension(resolveSize(maxWidth, widthMeasureSpec),
                resolveSize(maxHeight, heightMeasureSpec));

	}
}
