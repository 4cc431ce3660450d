/*
 * Sends a login-success page event carrying the LoginView's loginResult to its callback, reaching
 * the view through LoginTask, then LoginButtonTouchListener, then LoginView.
 */
package com.elbevia.icity.phone.account;

import com.elbevia.icity.phone.core.PageEvent;
import com.elbevia.icity.phone.core.PageEventType;

class LoginSuccessRunnable implements Runnable
{
	final LoginTask owner;
	LoginSuccessRunnable(LoginTask argLoginTask)
	{
		owner = argLoginTask;
	}
	
	@Override
	public void run()
	{
		if (owner.owner.owner.callback != null)
			{
				PageEvent e = new PageEvent();
				e.type = PageEventType.PF_USERREGISTER_LOGINSUCCESS;
				e.data = owner.owner.owner.loginResult;
				
				owner.owner.owner.callback.onPageEvent(e);
			}
	}
	
}
