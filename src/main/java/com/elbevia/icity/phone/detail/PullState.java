/*
 * NewsHotPullToRefreshListView checks Refreshing so that a new touch does not reset the circle or
 * the loading bar.
 */
package com.elbevia.icity.phone.detail;

/**
 * State of a pull-to-refresh header: ready to be pulled, or refreshing.
 */
enum PullState {
	Pull_Ready, Refreshing
}
