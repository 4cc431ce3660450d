/*
 * Handles the login button, darkening its background while pressed. On release it checks the
 * trimmed username and password and starts a LoginTask. If either field is empty it shows a
 * message that hides after 1000 ms, and no request is sent.
 */
package com.elbevia.icity.phone.account;

import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.elbevia.icity.phone.core.AppTheme;

class LoginButtonTouchListener implements View.OnTouchListener
{
	private final FrameLayout layout;
	final LoginView owner;

	LoginButtonTouchListener(LoginView loginView, FrameLayout loginButton)
	{
		owner = loginView;
		layout = loginButton;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event)
	{
		switch (event.getAction())
		{
			case MotionEvent.ACTION_DOWN:
				layout.setBackgroundColor(AppTheme.COLOR_DARK_BLUE);
				break;
			case MotionEvent.ACTION_CANCEL:
				layout.setBackgroundColor(AppTheme.COLOR_BLUE);
				break;
			case MotionEvent.ACTION_UP:
				layout.setBackgroundColor(AppTheme.COLOR_BLUE);
				// Nothing happens on release unless owner.acquire(800) returns true.
				if (owner.acquire(800))
				{
					String name = owner.usernameInput.getText().toString().trim();
					if (name == null || name.length() < 1)
					{
						owner.activity.showMessage("用户名不能为空", false);
						owner.activity.hideMessageLater(1000);
						return true;
					}
					String pwd = owner.passwordInput.getText().toString().trim();
					if (pwd == null || pwd.length() < 1)
					{
						owner.activity.showMessage("密码不能为空", false);
						owner.activity.hideMessageLater(1000);
						return true;
					}
					{
						owner.activity.showMessage("正在提交", true);
						// loginResult is cleared before the task starts so an earlier attempt's
						// result is not reused; LoginTask fills it when it completes.
						owner.loginResult = null;
						new LoginTask(this, name, pwd).execute();
					}
				}
				break;
		}
		return true;
	}
}
