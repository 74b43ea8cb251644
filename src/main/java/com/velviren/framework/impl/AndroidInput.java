/*
 * Listener callbacks on the UI thread append to two lists, and the game thread swaps each list for
 * an empty one when it asks. Every method is synchronized on this object, so a swap never
 * interleaves with an append. Touches become TouchEvent objects, while key events are stored as
 * delivered.
 */
package com.velviren.framework.impl;

import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.velviren.framework.Input;

import java.util.ArrayList;
import java.util.List;

/**
 * Collects the view's touches and keys on the UI thread for the game thread to take.
 */
public class AndroidInput implements Input, View.OnTouchListener, View.OnKeyListener {
	List<TouchEvent> touchEventsBuffer = new ArrayList<TouchEvent>();
	List<KeyEvent> keyEventsBuffer = new ArrayList<KeyEvent>();

	public AndroidInput(View view) {
		view.setOnTouchListener(this);
		view.setOnKeyListener(this);
		// A view receives key events only when focused, so it is made focusable and asks for focus
		// straight away.
		view.setFocusableInTouchMode(true);
		view.requestFocus();
	}

	@Override
	public synchronized boolean onTouch(View v, MotionEvent event) {
		int action = event.getActionMasked();
		// Up, pointer up, cancel and any other action fall through as TOUCH_UP.
		int type = TouchEvent.TOUCH_UP;
		if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_POINTER_DOWN) {
			type = TouchEvent.TOUCH_DOWN;
		} else if (action == MotionEvent.ACTION_MOVE) {
			type = TouchEvent.TOUCH_DRAGGED;
		}
		// A move reports every finger; the other actions only the one that went down or up.
		for (int i = 0; i < event.getPointerCount(); i++) {
			if (type != TouchEvent.TOUCH_DRAGGED && i != event.getActionIndex()) {
				continue;
			}
			TouchEvent touchEvent = new TouchEvent();
			touchEvent.type = type;
			touchEvent.pointer = event.getPointerId(i);
			// The coordinates are truncated to whole pixels.
			touchEvent.x = (int) event.getX(i);
			touchEvent.y = (int) event.getY(i);
			touchEventsBuffer.add(touchEvent);
		}
		return true;
	}

	@Override
	public synchronized boolean onKey(View v, int keyCode, KeyEvent event) {
		keyEventsBuffer.add(event);
		// Not consumed, so the activity still sees the key.
		return false;
	}

	@Override
	public synchronized List<TouchEvent> getTouchEvents() {
		List<TouchEvent> touchEvents = touchEventsBuffer;
		// A new list is used rather than clear(), because the caller goes on reading the returned
		// list outside the lock.
		touchEventsBuffer = new ArrayList<TouchEvent>();
		return touchEvents;
	}

	@Override
	public synchronized List<KeyEvent> getKeyEvents() {
		List<KeyEvent> keyEvents = keyEventsBuffer;
		keyEventsBuffer = new ArrayList<KeyEvent>();
		return keyEvents;
	}
}
