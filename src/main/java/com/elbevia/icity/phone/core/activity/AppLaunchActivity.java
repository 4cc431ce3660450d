/*
 * Immediately starts AppPhoneActivity and finishes, so this entry activity does not remain on the
 * back stack.
 */
package com.elbevia.icity.phone.core.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Launch activity: starts the main activity, AppPhoneActivity, and finishes.
 */
public class AppLaunchActivity extends Activity {

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		startActivity(new Intent(this, AppPhoneActivity.class));
		finish();
	}
}
