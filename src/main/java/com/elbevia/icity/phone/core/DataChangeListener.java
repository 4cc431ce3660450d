/*
 * Callback run by AppTheme.notifyDataChanged with the kind of data that changed.
 */
package com.elbevia.icity.phone.core;

public interface DataChangeListener {

	public void onDataChanged(DataChange change);

}
