/*
 * Runnable that holds one view and, when run, calls its actionListener. That listener must be set
 * by then, because run makes no null check.
 */
package com.elbevia.icity.phone.ui.widget.touch;

/**
 * Delayed click of a PressableImageView; the action listener is passed itself as argument.
 */
class ImageClickTask implements Runnable {
	final PressableImageView view;

	ImageClickTask(PressableImageView view) {
		this.view = view;
	}

	@Override
	public void run() {
		view.actionListener.onAction(view.actionListener);
	}
}
