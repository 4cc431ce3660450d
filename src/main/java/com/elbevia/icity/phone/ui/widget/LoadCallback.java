/*
 * A callback interface with start, success and failure notifications for a load.
 */
package com.elbevia.icity.phone.ui.widget;

public interface LoadCallback {
	void onStart();

	void onSuccess();

	void onFailure();
}
