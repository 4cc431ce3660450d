/*
 * Target to which a TouchDispatchListener forwards move, up and cancel events.
 */
package com.elbevia.icity.phone.ui.widget.touch;

import android.view.MotionEvent;

public interface TouchReceiver {
	void receiveTouch(MotionEvent event);
}
