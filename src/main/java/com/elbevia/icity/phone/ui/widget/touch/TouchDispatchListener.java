/*
 * Pressable views add themselves on touch-down to get forwarded events until release.
 */
package com.elbevia.icity.phone.ui.widget.touch;

public abstract interface TouchDispatchListener {
    public abstract void addTouchReceiver(TouchReceiver receiver);
    public abstract void removeTouchReceiver(TouchReceiver receiver);
}
