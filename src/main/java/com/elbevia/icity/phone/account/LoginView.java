/*
 * Builds the login page and holds the state its helpers share. onReady lays out the page below the
 * top bar: username and password fields over white boxes, a login button, and "forgot password"
 * and "register" links, each with its own touch listener. The listeners read usernameInput and
 * passwordInput. LoginTask writes loginResult, and LoginSuccessRunnable reads it back. The
 * username field is prefilled from the "current.user.name" setting that a successful login stores.
 */
package com.elbevia.icity.phone.account;

import android.content.Context;
import android.graphics.Color;
import android.text.InputType;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.elbevia.icity.phone.a.b.model.UserResult;
import com.elbevia.icity.phone.detail.BaseContentView;
import com.elbevia.icity.phone.detail.BarStyle;
import com.elbevia.icity.phone.core.AppTheme;
import com.elbevia.icity.phone.ui.widget.LoadCallback;
import com.elbevia.icity.phone.util.AppConfig;
import com.lovenc.phone.R;

public class LoginView extends BaseContentView implements LoadCallback
{
	/**
	 * Light gray hint text shared by both input fields.
	 */
	private static final int hintColor = Color.argb(255, 180, 180, 180);
	EditText usernameInput;
	EditText passwordInput;
	/**
	 * Latest login response; null while a request is pending or before any has returned.
	 */
	UserResult loginResult;

	@Override
	protected void onReady()
	{
		super.onReady();

		FrameLayout mainContainer = new FrameLayout(activity);
		// The container starts below the top bar and fills the remaining height, so every offset
		// below is measured from the bar's bottom.
		final FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(width, height - getBarHeight());
		lp.gravity = Gravity.TOP;
		lp.topMargin = getBarHeight();
		mainContainer.setLayoutParams(lp);
		mainContainer.setBackgroundColor(AppTheme.COLOR_GRAY_LIGHT);
		addView(mainContainer);
		mainContainer.setBackgroundColor(Color.argb(255, 230, 230, 230));

		int pageRightMargin = activity.dpToPx(10);
		int textMargin = activity.dpToPx(10);
		int topMargin = activity.dpToPx(20);
		int textHeight = activity.dpToPx(40);
		// Positions in dp from the container top: username box at 17, username field at 20,
		// password box at 59, password field at 62, login button at 109 (40 + 59 + 10), and links
		// at 159 (109 + 40 + 10).
		int textWidth = width - 2 * pageRightMargin;

		FrameLayout container = new FrameLayout(activity);
		FrameLayout.LayoutParams containerLp = new FrameLayout.LayoutParams(textWidth, textHeight);
		containerLp.gravity = Gravity.TOP;
		// The white box sits 3 dp above its field so it frames the transparent EditText laid over
		// it.
		containerLp.topMargin = topMargin - activity.dpToPx(3);
		containerLp.leftMargin = pageRightMargin;
		container.setLayoutParams(containerLp);
		mainContainer.addView(container);
		container.setBackgroundResource(R.drawable.box_bg_white_r2);

		usernameInput = new EditText(activity);
		final FrameLayout.LayoutParams lp2 = new FrameLayout.LayoutParams(textWidth, textHeight);
		usernameInput.setSingleLine();
		lp2.gravity = Gravity.TOP;
		lp2.topMargin = topMargin;
		lp2.leftMargin = pageRightMargin;
		usernameInput.setLayoutParams(lp2);
		usernameInput.setHint("请输入用户名，如jack@example.com");
		usernameInput.setHintTextColor(hintColor);
		usernameInput.setBackgroundColor(Color.TRANSPARENT);
		usernameInput.setTextSize(16);

		mainContainer.addView(usernameInput);

		String name = AppConfig.getInstance(getContext()).getValue("current.user.name");
		if (name != null)
		{
			usernameInput.setText(name);
		}

		FrameLayout container2 = new FrameLayout(activity);
		FrameLayout.LayoutParams container2Lp = new FrameLayout.LayoutParams(textWidth, textHeight);
		container2Lp.gravity = Gravity.TOP;
		// The second box starts 1 dp before the first ends, so the two boxes overlap slightly.
		container2Lp.topMargin = topMargin + textHeight - activity.dpToPx(1);
		container2Lp.leftMargin = pageRightMargin;
		container2.setLayoutParams(container2Lp);
		mainContainer.addView(container2);
		container2.setBackgroundResource(R.drawable.box_bg_white_r2);

		passwordInput = new EditText(activity);
		final FrameLayout.LayoutParams lp3 = new FrameLayout.LayoutParams(textWidth, textHeight);
		passwordInput.setSingleLine();
		lp3.gravity = Gravity.TOP;
		lp3.topMargin = topMargin + textHeight + activity.dpToPx(2);
		lp3.leftMargin = pageRightMargin;
		passwordInput.setLayoutParams(lp3);
		passwordInput.setHint("请输入密码");
		passwordInput.setHintTextColor(hintColor);
		passwordInput.setBackgroundColor(Color.TRANSPARENT);
		passwordInput.setTextSize(16);
		// TYPE_CLASS_TEXT combined with the password variation masks the typed characters.
		passwordInput.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);

		mainContainer.addView(passwordInput);

		int loginButtonHeight = activity.dpToPx(40);
		int loginButtonWidth = width - 2 * pageRightMargin;
		final FrameLayout loginButton = new FrameLayout(activity);
		FrameLayout.LayoutParams loginButtonLp = new FrameLayout.LayoutParams(loginButtonWidth, loginButtonHeight);
		loginButtonLp.gravity = Gravity.TOP;
		loginButtonLp.topMargin = textHeight + container2Lp.topMargin + textMargin;
		loginButtonLp.leftMargin = pageRightMargin;
		loginButton.setLayoutParams(loginButtonLp);
		loginButton.setBackgroundColor(AppTheme.COLOR_BLUE);
		loginButton.setOnTouchListener(new LoginButtonTouchListener(this, loginButton));
		mainContainer.addView(loginButton);

		TextView loginButtonText = new TextView(getContext());
		final FrameLayout.LayoutParams loginTextLp = new FrameLayout.LayoutParams(loginButtonWidth, loginButtonWidth);
		loginTextLp.gravity = Gravity.CENTER;
		loginButtonText.setLayoutParams(loginTextLp);
		loginButtonText.setText("登录");
		loginButtonText.setGravity(Gravity.CENTER);
		loginButtonText.setTextColor(Color.WHITE);
		loginButtonText.setTextSize(14);
		loginButtonText.setLines(1);

		loginButton.addView(loginButtonText);

		// Each link takes a third of the inner width, and the register link is shifted two thirds
		// across. For example, width 720 px at 2 px per dp gives an inner width of 680 and 226 per
		// link, so register's left margin is 20 + 452 = 472 and it ends at 698.
		int lostPwdWidth = (width - 2 * pageRightMargin) / 3;
		TextView forgetAction = new TextView(getContext());
		final FrameLayout.LayoutParams lp5 = new FrameLayout.LayoutParams(lostPwdWidth, activity.dpToPx(30));
		lp5.gravity = Gravity.TOP;
		lp5.topMargin = loginButtonLp.topMargin + loginButtonHeight + textMargin;
		lp5.leftMargin = pageRightMargin;
		forgetAction.setLayoutParams(lp5);
		forgetAction.setText("忘记密码");
		forgetAction.setGravity(Gravity.LEFT);
		forgetAction.setTextColor(AppTheme.COLOR_BLUE);
		forgetAction.setTextSize(14);
		mainContainer.addView(forgetAction);
		forgetAction.setOnTouchListener(new ForgetPasswordTouchListener(this, forgetAction));

		TextView registerAction = new TextView(getContext());
		final FrameLayout.LayoutParams lp6 = new FrameLayout.LayoutParams(lostPwdWidth, activity.dpToPx(30));
		lp6.gravity = Gravity.TOP;
		lp6.topMargin = loginButtonLp.topMargin + loginButtonHeight + textMargin;
		lp6.leftMargin = pageRightMargin + lostPwdWidth * 2;
		registerAction.setLayoutParams(lp6);
		registerAction.setText("注册");
		registerAction.setGravity(Gravity.RIGHT);
		registerAction.setTextColor(AppTheme.COLOR_BLUE);
		registerAction.setTextSize(14);
		mainContainer.addView(registerAction);
		registerAction.setOnTouchListener(new RegisterClickListener(this, registerAction));
	}

	public LoginView(Context context, int argWidth, int argHeight)
	{
		super(context, BarStyle.TOPBAR_BLUE_RIGHT_BACK);
		// Width and height must be set before onReady, which sizes every child from them.
		width = argWidth;
		height = argHeight;
		onReady();
		// onReady adds mainContainer after the bar, so the bar is brought back on top of it.
		bringChildToFront(topBar);
		addTitle("用户登录");
	}

	/**
	 * Both inputs exist once the constructor returns because it calls onReady.
	 */
	public void fillCredentials(String username, String password)
	{
		usernameInput.setText(username);
		passwordInput.setText(password);
	}

	@Override
	public void onStart()
	{
		;
	}

	@Override
	public void onSuccess()
	{
		;
	}

	@Override
	public void onFailure()
	{
		// Only the failure callback does anything: it hides the keyboard.
		hideKeyboard();
	}
}
