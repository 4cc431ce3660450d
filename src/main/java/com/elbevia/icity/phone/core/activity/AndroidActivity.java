/*
 * Base activity that, in onCreate, records the screen size, density, device model and OS version
 * and creates a Handler, then records each lifecycle callback in a numeric state field. Subclasses
 * get helpers for an indeterminate progress dialog, a one-button alert and a two-button confirm
 * dialog. Changes to the progress text are posted through the handler rather than applied
 * directly. The back key opens the confirm dialog only when exitConfirmEnabled is set.
 */
package com.elbevia.icity.phone.core.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.KeyEvent;
import android.view.WindowManager;

public class AndroidActivity extends Activity {
	protected String deviceModel;
	protected String osVersion;
	protected String sdkVersion;
	protected float density;
	/**
	 * When false, onKeyDown passes every key to the platform handler; when true, a first back
	 * press opens the confirm dialog instead.
	 */
	protected boolean exitConfirmEnabled = false;
	protected int screenWidth, screenHeight;
	protected String platform = "Android";
	protected ProgressDialog progressDialog;
	/**
	 * Set by each lifecycle callback: 0 created, 1 started, 2 restarted, 3 resumed, 4 paused, 5
	 * stopped, 6 destroyed.
	 */
	protected int lifecycleState;
	public Handler handler;

	public int getScreenWidth() {
		return this.screenWidth;
	}

	public void setProgressMessage(String messageInfo) {
		// A message update is only queued while a progress dialog exists; the change itself
		// happens later, when the handler runs it.
		if (this.progressDialog != null) {
			this.handler.post(new ProgressMessageUpdater(this, messageInfo));
		}

	}

	public void showProgress(String title, String message) {
		// The returned dialog is kept so setProgressMessage and dismissProgress can reach it.
		this.progressDialog = ProgressDialog.show(this, title, message, true);
	}

	public void showAlert(String title, String message, boolean doFinish) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(message);
        builder.setTitle(title);
        builder.setPositiveButton("确认", new ConfirmClickListener(this, doFinish));
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

	public int getScreenHeight() {
		return this.screenHeight;
	}

	protected void showConfirmDialog(String title, String message) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(message);
		builder.setTitle(title);
		builder.setPositiveButton("确认",
				new FinishClickListener(this));
		builder.setNegativeButton("取消",
				new DismissClickListener(this));

		AlertDialog alertDialog = builder.create();
		alertDialog.show();
	}

	public float getDensity() {
		return this.density;
	}

	public void dismissProgress() {
		if (this.progressDialog != null) {
			this.progressDialog.dismiss();
		}

		// The field is cleared even when no dialog was showing, so a repeated call does nothing.
		this.progressDialog = null;
	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.lifecycleState = 0;
		Display display = ((WindowManager) this.getSystemService("window"))
				.getDefaultDisplay();
		this.screenWidth = display.getWidth();
		this.screenHeight = display.getHeight();
		this.deviceModel = Build.MODEL;
		this.sdkVersion = Build.VERSION.SDK;
		this.osVersion = Build.VERSION.RELEASE;
		DisplayMetrics dm = new DisplayMetrics();
		// Density is the factor dpToPx multiplies by, for example 1.5 or 2.0.
		this.getWindowManager().getDefaultDisplay().getMetrics(dm);
		this.density = dm.density;
		// Helpers that post work, setProgressMessage here and hideMessageLater in
		// AppPhoneActivity, need this handler, so they may only be used after onCreate.
		this.handler = new Handler();
	}

	protected void onDestroy() {
		super.onDestroy();
		this.lifecycleState = 6;
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = false;
		// With confirmation on, only a first, non-repeated back press is consumed; any other key
		// returns false without reaching the platform handler.
		if (!this.exitConfirmEnabled) {
			ret = super.onKeyDown(keyCode, event);
		} else if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			this.showConfirmDialog("提示", "确定");
			ret = true;
		}

		return ret;
	}

	protected void onPause() {
		super.onPause();
		this.lifecycleState = 4;
	}

	protected void onRestart() {
		super.onRestart();
		this.lifecycleState = 2;
	}

	protected void onResume() {
		super.onResume();
		this.lifecycleState = 3;
	}

	protected void onStart() {
		super.onStart();
		this.lifecycleState = 1;
	}

	protected void onStop() {
		super.onStop();
		this.lifecycleState = 5;
	}
}
