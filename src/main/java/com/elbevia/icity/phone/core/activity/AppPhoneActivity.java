/*
 * Main activity that makes a NavigationView its whole content, wires it into the ContentManager
 * singleton and runs startup work: content activation when needed, resource clearing after an
 * upgrade, a one-time shortcut and the push service. Layout scales and the status bar height are
 * filled in later by InitLayoutRunnable, which is posted to the view, and a Timer runs
 * UpdateCheckTask six seconds after creation. While running, it shows a centered message overlay
 * above the navigation view. It hands image results to the page on top of the page stack and maps
 * the back key to closing a popup, popping a page or asking to exit.
 */
package com.elbevia.icity.phone.core.activity;

import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.baidu.android.pushservice.PushConstants;
import com.baidu.android.pushservice.PushManager;
import com.baidu.mapapi.BMapManager;
import com.elbevia.icity.phone.account.ProfileEditPage;
import com.elbevia.icity.phone.core.AppDatabaseHelper;
import com.elbevia.icity.phone.core.CachePaths;
import com.elbevia.icity.phone.core.ContentManager;
import com.elbevia.icity.phone.core.PageEvent;
import com.elbevia.icity.phone.core.PageEventType;
import com.elbevia.icity.phone.core.share.ShareCore;
import com.elbevia.icity.phone.core.weibo.WeiboManager;
import com.elbevia.icity.phone.data.access.LocationHelper;
import com.elbevia.icity.phone.detail.TipSubmitView;
import com.elbevia.icity.phone.push.MetaDataReader;
import com.elbevia.icity.phone.ui.NavigationView;
import com.elbevia.icity.phone.util.AppConfig;
import com.elbevia.icity.phone.util.AsyncTaskRunner;
import com.lovenc.phone.R;

import java.io.IOException;
import java.util.Timer;

import org.json.JSONException;
import org.json.JSONObject;

public class AppPhoneActivity extends AndroidActivity {
	/**
	 * Package-visible so InitLayoutRunnable can call onReady and send the notification page event.
	 */
	NavigationView mainLayout;
	private WeiboManager weiboShare;
	/**
	 * Created lazily by getMapManager and destroyed in onDestroy only if it was created.
	 */
	private BMapManager mapManager;
	/**
	 * Screen pixels per unit of a 320-unit-wide layout; it stays 0 until InitLayoutRunnable runs,
	 * so dpToWidthPx returns its minimum of 2 before then.
	 */
	float widthScale;
	/**
	 * Same idea for height: pixels per unit of 460 units of the height below the status bar.
	 */
	float heightScale;
	/**
	 * Top of the visible window frame, measured by InitLayoutRunnable; getIconSize substitutes 25
	 * dp when it is not positive.
	 */
	int statusBarHeight;
	private LocationHelper cacheHelper;
	private ShareCore shareCore;

	public AppPhoneActivity() {
	}

	public void onCreate(Bundle myBundle) {
		// -1 means the activity was not opened from a notification, so InitLayoutRunnable skips
		// the news push page.
		int notificationID = -1;
		super.onCreate(myBundle);
		// Must come before setContentView below, because the platform rejects window features
		// requested after content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		new AppDatabaseHelper(this).getWritableDatabase().close();
		this.weiboShare = new WeiboManager(this);
		this.shareCore = new ShareCore(this);
		this.cacheHelper = new LocationHelper(this);
		mainLayout = new NavigationView(this);
        // Width is fixed to the screen width captured by the base onCreate; height matches the
        // parent.
        LinearLayout.LayoutParams contentParams 
                = new LinearLayout.LayoutParams(getScreenWidth(), android.view.ViewGroup.LayoutParams.MATCH_PARENT);
        mainLayout.setLayoutParams(contentParams);
		this.setContentView(mainLayout);
		// The singleton gets this activity as its context before its message center is bound to
		// the layout and the current user is loaded.
		ContentManager.getInstance().setContext(this);
		ContentManager.getInstance().getMessageCenter().setContainer(mainLayout);
		ContentManager.getInstance().loadCurrentUser();
		initStartup();
        if(getIntent() != null && getIntent().getAction() != null && getIntent().getAction().equals("ic.action.notification.click")){
        	// Without the extra the id stays -1, so even a notification-click launch then opens no
        	// page.
        	notificationID = getIntent().getIntExtra("ic.notification.id", -1);
		}
        // Posted to the view so the scales are computed from the window frame after onCreate
        // returns, not inside it.
        mainLayout.post(new InitLayoutRunnable(this, notificationID));
        scheduleUpdateCheck();
	}
	
	protected void onNewIntent(Intent intent) {
        setIntent(intent);
        handleIntent(intent);
    }

    /**
     * Handles only intents delivered through onNewIntent; the launch intent is read in onCreate
     * instead.
     */
    private void handleIntent(Intent intent) {
        if ("bccsclient.action.RESPONSE".equals(intent.getAction())) {

            String method = intent
                    .getStringExtra("method");
            if ("method_bind".equals(method)) {
                // A missing errcode extra reads as 0 and takes the success path.
                int errorCode = intent.getIntExtra("errcode", 0);
                if (errorCode == 0) {
                    String content = intent
                            .getStringExtra("content");
                    String appid = "";
                    String userId = "";
                    String channelId = "";
                    // If parsing stops partway, the values read so far and empty strings for the
                    // rest are still stored below.
                    try {
                        JSONObject jsonContent = new JSONObject(content);
                        JSONObject params = jsonContent
                                .getJSONObject("response_params");
                        appid = params.getString("appid");
                        channelId = params.getString("channel_id");
                        userId = params.getString("user_id");
                    } catch (JSONException e) {
                        Log.e("PushDemoActivity", "Parse bind json infos error: " + e);
                    }

                    // Saved in the default shared preferences under appid, channel_id and user_id;
                    // commit writes synchronously.
                    SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(AppPhoneActivity.this);
                    SharedPreferences.Editor editor = sp.edit();
                    editor.putString("appid", appid);
                    editor.putString("channel_id", channelId);
                    editor.putString("user_id", userId);
                    editor.commit();

                    Log.v("PushDemoActivity", "Bind success");
                } else if (errorCode == 30607) {
                    // Code 30607 is only logged; nothing is stored.
                    Log.d("Bind Fail", "update channel token-----!");
                }
            }

        } else if(intent.getAction() != null && intent.getAction().equals("ic.action.notification.click")){
        	// Same page event InitLayoutRunnable sends for a notification launch, here for a
        	// notification intent delivered to the running activity.
        	PageEvent event = new PageEvent();
    		event.type = PageEventType.PF_MAINLEFT_MESSAGE_NEWSPUSH_NORMAL;
    		mainLayout.onPageEvent(event);
        } else {
            Log.i("PushDemoActivity", "Activity normally start!");
        }
    }

	/**
	 * The positive button finishes the activity and resets shared state through ExitClickListener;
	 * the negative button only closes the dialog.
	 */
	private void showExitDialog(String title, String message) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(message);
        builder.setTitle(title);
        builder.setPositiveButton("先走了", new ExitClickListener(this));
        builder.setNegativeButton("再看看", new DismissDialogListener(this));
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }
	
	private void createShortcutIfNeeded() {
		String createFlag = AppConfig.getInstance(this).getValue("is.create.shortcut");
		// A shortcut is added only when the stored flag is not "true" and none exists yet; if one
		// already exists the flag stays unset, so this check repeats on later starts.
		if((createFlag == null || !createFlag.equals("true")) && !ContentManager.getInstance().hasShortcut()) {
			ContentManager.getInstance().addShortcut();
			AppConfig.getInstance(this).putValue("is.create.shortcut", "true", true);
		}
	}
	
	private void initStartup() {
		// This result decides both whether activation is scheduled and whether cached resources
		// are cleared.
		boolean initiated = ContentManager.getInstance().checkVersionUpgrade();
	    // Activation is handed to AsyncTaskRunner through ActivityCallback when no active id loads
	    // or the version changed.
	    if(!ContentManager.getInstance().loadActiveId() || initiated) {
	    	AsyncTaskRunner.getInstance().execute(new ActivityCallback(this));
		}
	    if(initiated) {
	    	CachePaths.clearResources(this);
	    }
	    createShortcutIfNeeded();
	    String newsPush = AppConfig.getInstance(this).getValue("is.on.newspush");
	    boolean isOn = true;
	    // A missing setting is saved as "on" and push starts; any stored value other than "on"
	    // leaves push off.
	    if(newsPush == null) {
	    	AppConfig.getInstance(this).putValue("is.on.newspush", "on", true);
	    } else if(!newsPush.equals("on")) {
	    	isOn = false;
	    }
	    if(isOn) {
	    	startPush();
	    }
	}
	
	private void scheduleUpdateCheck() {
			// Fires once after 6000 ms on the Timer's own background thread, not on the UI thread.
			new Timer().schedule(new UpdateCheckTask(this), 6000);
	}
	
	/**
	 * Rounds toward zero: at density 1.5, 25 dp gives 37 px.
	 */
	public int dpToPx(int dp) {
		return (int)(dp * this.density);
	}
	
	/**
	 * Scales by widthScale with a floor of 2 px: a 720 px screen gives a scale of 2.25, so 10
	 * becomes 22, while 0 or any result below 2 becomes 2.
	 */
	public int dpToWidthPx(int dp) {
		int result = (int)(dp * this.widthScale);
		return result > 2 ? (int)(dp * this.widthScale) : 2;
	}
	
	/**
	 * Same rule with heightScale, so very small sizes, and every size before layout, come out as 2
	 * px.
	 */
	public int dpToHeightPx(int dp) {
		int result = (int)(dp * this.heightScale);
		return result > 2 ? (int)(dp * this.heightScale) : 2;
	}
	
	public WeiboManager getWeiboShare() {
		return weiboShare;
	}
	
	public ShareCore getShareCore() {
		return shareCore;
	}
	
	/**
	 * On first call creates the map manager on the application context and initialises it with a
	 * fixed key and no listener; later calls return the same instance.
	 */
	public BMapManager getMapManager() {
		if(this.mapManager == null) {
			this.mapManager = new BMapManager(getApplication());
			mapManager.init("YOUR_BAIDU_MAP_KEY", null);
		}
		return mapManager;
	}
	
	/**
	 * Starts push work in API-key login mode, with the key read from the "api_key" meta-data
	 * entry.
	 */
	public void startPush() {
		// 以apikey的方式登录
		PushManager.startWork(AppPhoneActivity.this,
						PushConstants.LOGIN_TYPE_API_KEY,
						MetaDataReader.getMetaData(AppPhoneActivity.this,
								"api_key"));
	}
	
	/**
	 * Stops push only when the push manager reports it enabled.
	 */
	public void stopPush() {
		if(PushManager.isPushEnabled(this)) {
			PushManager.stopWork(AppPhoneActivity.this);
		}
	}
	
	/**
	 * Only one overlay exists at a time: if one tagged "tag.message.view" is already present, the
	 * call is routed to updateMessage instead of building another.
	 */
	public void showMessage(String message, boolean showProgress) {
		View messageView = mainLayout.findViewWithTag("tag.message.view");
		if(messageView != null) {
			updateMessage(message, showProgress);
			return;
		}
		messageView = new FrameLayout(this);
		// Sized from the navigation view's current width and height, which are 0 if it has not
		// been laid out yet.
		FrameLayout.LayoutParams paramsMessage
				= new FrameLayout.LayoutParams(this.mainLayout.getWidth(), this.mainLayout.getHeight());
		paramsMessage.gravity = Gravity.TOP;
		messageView.setLayoutParams(paramsMessage);
		messageView.setTag("tag.message.view");
		mainLayout.addView(messageView);
		// Swallows touches so nothing beneath the overlay reacts while a message is shown.
		messageView.setOnTouchListener(new NoTouchListener(this));
		
		// Create message content.
		int width = dpToPx(200);
		int height = dpToPx(40);
		FrameLayout messageContent = new FrameLayout(this);
		FrameLayout.LayoutParams paramsMessageContent
				= new FrameLayout.LayoutParams(width, height);
		paramsMessageContent.gravity = Gravity.CENTER;
		messageContent.setLayoutParams(paramsMessageContent);
		messageContent.setBackgroundResource(R.layout.corner_bg_black);
		((FrameLayout) messageView).addView(messageContent);
		
		// Add progress if needed.
		if(showProgress) {
			ProgressBar progress = new ProgressBar(this);
			FrameLayout.LayoutParams paramsProgress
					= new FrameLayout.LayoutParams(dpToPx(25), dpToPx(25));
			paramsProgress.gravity = Gravity.LEFT;
			paramsProgress.leftMargin = dpToPx(5);
			// Centers the 25 dp spinner vertically in the 40 dp box: at density 2 that is (80 -
			// 50) / 2 = 15 px.
			paramsProgress.topMargin = (height - paramsProgress.height) / 2;
			progress.setLayoutParams(paramsProgress);
			progress.setTag("tag.message.process.view");
			progress.setIndeterminateDrawable(this.getResources().getDrawable(R.drawable.progress_color_white));
			
			messageContent.addView(progress);
		}
		
		// Add text.
		TextView messageText = new TextView(this);
        FrameLayout.LayoutParams paramsTitle
                = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, height);
        paramsTitle.gravity = Gravity.CENTER;
        messageText.setLayoutParams(paramsTitle);
        messageText.setGravity(Gravity.CENTER);
        messageText.setTextColor(Color.argb(255, 255, 255, 255));
        messageText.setTextSize(15);
        messageText.setText(message);
        // The tags let updateMessage find the text and spinner later without keeping references to
        // them.
        messageText.setTag("tag.message.text.view");
        messageContent.addView(messageText);
	}
	
	/**
	 * Changes the text and spinner of an existing overlay in place and does nothing when there is
	 * none. The spinner can only be shown or hidden if the overlay was first built with one;
	 * otherwise showProgress has no effect.
	 */
	public void updateMessage(String message, boolean showProgress) {
		View messageView = mainLayout.findViewWithTag("tag.message.view");
		View messageContent = null;
		if(messageView != null && messageView instanceof FrameLayout) {
			if(((FrameLayout)messageView).getChildCount() > 0) {
				messageContent = ((FrameLayout) messageView).getChildAt(0);
			}
		}
		if(messageContent != null && messageContent instanceof FrameLayout) {
			FrameLayout tempLayout = (FrameLayout) messageView;
			View messageText = tempLayout.getChildAt(0)
					.findViewWithTag("tag.message.text.view");
			if(messageText != null && messageText instanceof TextView) {
				((TextView) messageText).setText(message);
			}
			View messageProgress = tempLayout.findViewWithTag("tag.message.process.view");
			if(messageProgress != null && messageProgress instanceof ProgressBar) {
				if(showProgress) {
					messageProgress.setVisibility(View.VISIBLE);
				} else {
					messageProgress.setVisibility(View.GONE);
				}
			}
		}
	}
	
	public void hideMessage() {
		View messageView = mainLayout.findViewWithTag("tag.message.view");
		if(messageView != null) {
			mainLayout.removeView(messageView);
		}
	}
	
	/**
	 * After delay ms on the handler, removes whatever overlay is present at that moment, including
	 * one shown after this call.
	 */
	public void hideMessageLater(long delay) {
		handler.postDelayed(new HideMessageRunnable(this), delay);
	}
	
	/**
	 * Returns the measured status bar height or, when that is 0 or less, stores and returns 25 dp
	 * rounded down, for example 37 at density 1.5.
	 */
	public int getIconSize() {
		if(this.statusBarHeight <= 0) {
			this.statusBarHeight = (int)(25 * this.density);
		}
		return this.statusBarHeight;
	}
	
	public float getWidthScale() {
		return this.widthScale;
	}
	
	public float getHeightScale() {
		return this.heightScale;
	}
	
	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 32973 goes to the weibo manager's auth object, if one exists; every other
		// code is routed by the type of the page on top of the stack.
		if (requestCode == 32973) {
			// SSO Authorization callback.
			if (this.weiboShare.getSinaAuth() != null) {
				this.weiboShare.getSinaAuth().a(requestCode, resultCode, data);
			}
		} else {
			ContentResolver resolver = getContentResolver();
			try {
				// The top page is the last child of the page stack container; with no children
				// getChildAt(-1) returns null and nothing is delivered.
				int pageCount = mainLayout.getPageStack().getContainer().getChildCount();
				View pageTop = mainLayout.getPageStack().getContainer().getChildAt(pageCount - 1);
				if(pageTop != null && pageTop instanceof TipSubmitView) {
					// For the tip page, 3021 decodes the returned Uri to a bitmap, and 3023 only
					// tells the page its camera image is ready.
					if(requestCode == 3021) {
						if(data != null) {
							// 读取所选图片
							Bitmap bm = MediaStore.Images.Media.getBitmap(resolver, data.getData());
							if(bm != null) {
								((TipSubmitView) pageTop).setPickedImage(bm, null);
							}
						}
					} else if(requestCode == 3023) {
						((TipSubmitView) pageTop).onCameraImageReady();
					}
				} else if(pageTop != null && pageTop instanceof ProfileEditPage) {
					// For the profile page, 3021 passes on the Uri, 3023 calls takePhoto, and 3025
					// reads a bitmap from the "data" extra and sets it as the avatar.
					if(requestCode == 3021) {
						if(data != null) {
							((ProfileEditPage) pageTop).onImagePicked(data.getData());
						}
					} else if(requestCode == 3023) {
						((ProfileEditPage) pageTop).takePhoto();
						
					} else if(requestCode == 3025) {	                 
		                 if(data != null) {
		                	 Bundle extras = data.getExtras(); 	                        	 
		                	 if (extras != null) {	                        		 
		                		 Bitmap bm = extras.getParcelable("data");  
	                        		  	                              		                        		 	
		                		 if(bm != null) {	                            	                    		 
		                			 ((ProfileEditPage) pageTop).setAvatar(bm, null);
		                		 }
		                	 }	                        	
		                 }
					}
				}
			} catch (IOException e) {
				// Only getBitmap throws IOException here; the failure is logged with an empty tag
				// and the result is dropped.
				Log.e("", e.toString());
			}

		}
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		// Refreshes the message center each time the activity becomes visible.
		ContentManager.getInstance().getMessageCenter().refresh();
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}
	
	/**
	 * Overrides the base handler without calling it, so exitConfirmEnabled has no effect here. A
	 * first back press always hides the message overlay, then closes the share popup, else pops a
	 * page, else shows the exit dialog and returns false; other keys and repeats return false.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			hideMessage();
			if(mainLayout.getSharePopup() != null) {
				mainLayout.dismissSharePopup();
			} else if(mainLayout.hasPages()){
				mainLayout.popPage();
			} else {
				showExitDialog("提示", "亲，你要走了吗？");
				return false;
			}
			return true;
		}
		return false;
	}

	protected void onDestroy() {
		super.onDestroy();
		// Only a map manager that getMapManager actually created is destroyed.
		if (this.mapManager != null)
			this.mapManager.destroy();
	}
}
