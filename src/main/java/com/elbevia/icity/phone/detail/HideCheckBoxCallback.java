/*
 * Animation end callback used by exitEditMode: once a row's checkbox has faded out, it is set
 * INVISIBLE so it stays hidden until enterEditMode shows it again.
 */
package com.elbevia.icity.phone.detail;

import android.view.View;
import android.widget.CheckBox;

import com.elbevia.icity.phone.ui.FinishCallback;

final class HideCheckBoxCallback implements FinishCallback
{
	final FavoritePage page;
	private final CheckBox checkBox;
	
	HideCheckBoxCallback(FavoritePage page, CheckBox checkBox)
	{
		this.page = page;
		this.checkBox = checkBox;
	}
	
	@Override
	public void onFinished(View view) {
		checkBox.setVisibility(View.INVISIBLE);		
	}

}
