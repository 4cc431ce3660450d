/*
 * Callbacks the input dialog fires from its close and confirm icons.
 */
package com.elbevia.icity.phone.channel;

public interface InputCallback {
    public void onClose();

    public void onSubmit(String text);
}
