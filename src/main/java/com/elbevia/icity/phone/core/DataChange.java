/*
 * Two kinds of data change, passed to DataChangeListener.onDataChanged.
 */
package com.elbevia.icity.phone.core;

public enum DataChange {
	UserDataChanage, TaskDataCHange
}
