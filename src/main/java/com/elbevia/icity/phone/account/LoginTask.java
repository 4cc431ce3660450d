/*
 * Performs the login request on a background thread and applies the outcome on the UI thread.
 * onPostExecute copies the response into LoginView.loginResult. On status id "0" it saves the
 * credentials, the profile and the username, then schedules LoginSuccessRunnable. Otherwise it
 * shows the server's status text, or a network message when there is no status.
 */
package com.elbevia.icity.phone.account;

import android.os.AsyncTask;

import com.elbevia.icity.phone.a.b.model.UserResult;
import com.elbevia.icity.phone.core.CachePaths;
import com.elbevia.icity.phone.core.ContentManager;
import com.elbevia.icity.phone.util.AppConfig;

class LoginTask extends AsyncTask<Void, Void, Integer>
{
	private final String username;
	private final String password;
	final LoginButtonTouchListener owner;
	private UserResult response;

	LoginTask(LoginButtonTouchListener loginButtonTouchListener, String username, String password)
	{
		owner = loginButtonTouchListener;
		this.username = username;
		this.password = password;
	}

	@Override
	protected Integer doInBackground(Void... args)
	{
		// The result is kept on this task and handed to LoginView on the UI thread, not through the
		// task's return value; the return value is always 0.
		response = ContentManager.getInstance().login(username, password);
		return 0;
	}

	@Override
	protected void onPostExecute(Integer result)
	{
		owner.owner.loginResult = response;
		if (owner.owner.loginResult != null && owner.owner.loginResult.status != null && owner.owner.loginResult.status.id.equals("0"))
		{
			CachePaths.saveEncryptedPref(owner.owner.activity, username, owner.owner.loginResult.user.hashPassword);
			CachePaths.saveUserProfile(owner.owner.activity, owner.owner.loginResult.user);
			// The username stored under "current.user.name" is what LoginView prefills the next
			// time it builds its fields.
			AppConfig.getInstance(owner.owner.activity).putValue("current.user.name", username, true);
			ContentManager.getInstance().setUserInfo(owner.owner.loginResult.user);
			owner.owner.activity.showMessage("登录成功", false);
			owner.owner.activity.hideMessageLater(500);
			// The success message hides after 500 ms, and the success event is sent 1500 ms after
			// posting.
			owner.owner.postDelayed(new LoginSuccessRunnable(this), 1500);
		} else
		{
			if (owner.owner.loginResult != null && owner.owner.loginResult.status != null)
			{
				// On a failed status, the status's url field is used as the message text.
				owner.owner.activity.showMessage(owner.owner.loginResult.status.url, false);
			} else
			{
				owner.owner.activity.showMessage("-_- 网络不是很给力", false);
			}
			owner.owner.activity.hideMessageLater(1000);
		}
	}
}
