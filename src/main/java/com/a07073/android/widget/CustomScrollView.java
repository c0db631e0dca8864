/*
 * A ScrollView that takes over a touch gesture only while the drag stays mostly vertical. Once a
 * drag moves more sideways than up or down, it stops claiming the gesture until the finger lifts.
 */
package com.a07073.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

public class CustomScrollView extends ScrollView {
	private GestureDetector mGestureDetector;
	View.OnTouchListener mGestureListener;
	private boolean canScroll=true;

	public CustomScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mGestureDetector = new GestureDetector(new YScrollDetector());
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if(ev.getAction() == MotionEvent.ACTION_UP){//抬起时复位
			canScroll = true;
		}
		// Intercepts only when both the ScrollView and the detector agree; for a drag, the
		// detector's answer is the onScroll result below.
		return super.onInterceptTouchEvent(ev) && mGestureDetector.onTouchEvent(ev);
	}

	// Return false if we're scrolling in the x direction
	class YScrollDetector extends GestureDetector.SimpleOnGestureListener {
		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {

		// This latches: after one sideways step (distanceX 5 against distanceY 2), canScroll stays
		// false until ACTION_UP resets it.
		if (canScroll) {
			if(Math.abs(distanceY) >= Math.abs(distanceX)){
				canScroll = true;
			}else{
				canScroll = false;
			}
		}
			return canScroll;
			
		}
	}
}
