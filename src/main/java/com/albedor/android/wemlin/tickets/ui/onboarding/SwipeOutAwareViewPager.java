/*
 * Extends ViewPager to report a right-to-left drag on its last page to a SwipeOutListener. Every
 * touch event still reaches the normal paging.
 */
package com.albedor.android.wemlin.tickets.ui.onboarding;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class SwipeOutAwareViewPager extends ViewPager {

	public SwipeOutListener swipeOutListener;

	public float swipeStartX;

	public interface SwipeOutListener {
		void onSwipeOut();
	}

	public SwipeOutAwareViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onTouchEvent(MotionEvent motionEvent) {
		boolean lastFragment = getCurrentItem() == getAdapter().getCount() - 1;

		if (lastFragment) { // track touch events on the last page
			int action = motionEvent.getAction();
			float x = motionEvent.getX();
			// Masking with 0xff removes the pointer index bits and leaves the action code.
			switch (action & 0xff) {
			case MotionEvent.ACTION_DOWN: {
				swipeStartX = x;

				break;
			}
			case MotionEvent.ACTION_UP: {
				// (!) user swiped from right to left
				if (x < swipeStartX) {
					if (swipeOutListener != null) {
						swipeOutListener.onSwipeOut();
					}
				} else {
					swipeStartX = 0;
				}

				break;
			}
			default:
				break;
			}
		} else {
			swipeStartX = 0;
		}

		return super.onTouchEvent(motionEvent);
	}

	public void setOnSwipeOutListener(SwipeOutListener swipeOutListener) {
		this.swipeOutListener = swipeOutListener;
	}

}
