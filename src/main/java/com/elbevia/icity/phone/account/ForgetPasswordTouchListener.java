/*
 * Gives the "forgot password" text link press feedback and, on release, passes a forgot-password
 * page event to the owning LoginView's callback. The text turns darker blue while pressed, and
 * ACTION_UP or ACTION_CANCEL restore the normal blue.
 */
package com.elbevia.icity.phone.account;

import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.elbevia.icity.phone.core.AppTheme;
import com.elbevia.icity.phone.core.PageEvent;
import com.elbevia.icity.phone.core.PageEventType;

class ForgetPasswordTouchListener implements View.OnTouchListener
{
	private final TextView textView;
	final LoginView owner;

	ForgetPasswordTouchListener(LoginView loginView, TextView forgetAction)
	{
		owner = loginView;
		textView = forgetAction;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event)
								{
									switch (event.getAction())
									{
										case MotionEvent.ACTION_DOWN:
										textView.setTextColor(AppTheme.COLOR_DARK_BLUE);
										break;
										case MotionEvent.ACTION_CANCEL:
										textView.setTextColor(AppTheme.COLOR_BLUE);
										break;
										case MotionEvent.ACTION_UP:
										textView.setTextColor(AppTheme.COLOR_BLUE);
										// The event is sent only when owner.acquire(800) returns
										// true and a callback is set, and the keyboard is hidden
										// before it goes out.
										if (owner.acquire(800))
										{
											if (owner.callback != null)
											{
												owner.hideKeyboard();
												PageEvent e = new PageEvent();
												e.type = (PageEventType.PF_USERLOGIN_FORGETPASSWORD);
												owner.callback.onPageEvent(e);
											}
										}
										break;
									}
									// Returning true for every action, including DOWN, keeps the
									// later UP and CANCEL events coming to this listener.
									return true;
								}
}
