/*
 * Builds a news article page: a white content area under the top bar holding a JavaScript-enabled
 * web view, share and favorite buttons in the top bar, a hidden comment bar, and a full-size
 * comment input panel laid over everything. Each bindFrom method copies an item's values into the
 * article fields and calls loadArticle. loadArticle settles the version, shows a spinner and sets
 * the favorite state. It then either loads the cached HTML file or starts a ContentLoadTask to
 * fetch it. The helper listeners and tasks reach back into package-visible fields such as
 * articleId, articleTitle, commentCountView and commentPanel, while the keyboard callback moves
 * the comment panel only while it is visible.
 */
package com.elbevia.icity.phone.detail;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elbevia.icity.phone.data.access.FavoriteDao;
import com.elbevia.icity.phone.data.bean.LabelRecord;
import com.elbevia.icity.phone.data.bean.ContactRecord;
import com.elbevia.icity.phone.data.bean.OrderInfo;
import com.elbevia.icity.phone.data.bean.ProductInfo;
import com.elbevia.icity.phone.data.bean.entity.UserProfile;
import com.elbevia.icity.phone.a.b.model.UserInfo;
import com.elbevia.icity.phone.channel.InputCallback;
import com.elbevia.icity.phone.channel.InputDialog;
import com.elbevia.icity.phone.core.AppTheme;
import com.elbevia.icity.phone.core.CachePaths;
import com.elbevia.icity.phone.core.ContentManager;
import com.elbevia.icity.phone.core.TouchListener;
import com.elbevia.icity.phone.ui.widget.touch.InterceptWebView;
import com.elbevia.icity.phone.ui.widget.HintView;
import com.elbevia.icity.phone.ui.widget.LoadCallback;
import com.elbevia.icity.phone.ui.widget.ProgressStyle;
import com.elbevia.icity.phone.ui.widget.ProgressView;
import com.lovenc.phone.R;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class NewsDetailView extends BaseContentView implements InputCallback,KeyboardHeightCallback,LoadCallback{
	/**
	 * The width and height stored here size every child view, since onReady reads these fields
	 * directly.
	 */
	public NewsDetailView(Context context,int width,int height) {
		super(context,BarStyle.TOPBAR_WHITE_RIGHT_BACK);
		this.width = width;
		this.height = height;
		// onReady must run before setListener, because the keyboard listener moves commentPanel,
		// which onReady creates.
		this.onReady();
		this.setListener(this);
	}
	
	/**
	 * Decodes percent-escapes as UTF-8, so "a%20b" becomes "a b". A malformed escape such as "%zz"
	 * throws IllegalArgumentException, which is caught, and the input is then returned unchanged.
	 */
	String decodeUrl(String url){
		String decodedUrl = null;
		
		try {
			decodedUrl = URLDecoder.decode(url,"UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		}
		return decodedUrl != null ? decodedUrl : url;
	}
	
	/**
	 * The bindFrom methods fill these article fields. articleId keys the favorite lookup, the
	 * cache paths and the share URL, and articleVersion picks which cached HTML file is used.
	 */
	String articleId = null;
	String articleTitle = null;
	String articleSource = null;
	String articleVersion = null;
	String articleTime = null;
	
	/**
	 * Needs articleId to be set, so it runs after a bindFrom method has filled the fields.
	 */
	final void loadArticle(){
		HintView.removeHintView(contentContainer);
		ProgressView.addProgressView(contentContainer,activity.dpToPx(25),ProgressStyle.Style_LightGray);
		updateFavoriteState();
		// Keeps the newer of the bound version and the latest cached index. A bound "3" with
		// cached 5 gives "5", and a bound "3" with cached 2 keeps "3". A missing or non-numeric
		// bound version falls back to the cached index.
		int iVersion = CachePaths.getLatestNewsIndex(activity,articleId);
		if (articleVersion == null) articleVersion = String.valueOf(iVersion);
		else{
			try{
				int i = Integer.parseInt(articleVersion);
				if (iVersion >= i) articleVersion = String.valueOf(iVersion);
			}catch(Exception e){
				articleVersion = String.valueOf(iVersion);
			}
		}
		
		// Resets the count in the bottom bar before the new article's count is requested.
		commentCountView.setText("0");
		
		final String htmlPath = CachePaths.getNewsHtmlPath(getContext(),articleId,articleVersion);
		final String localNewsId = articleId;
		// If the file is already on disk, it is shown at once and the comment count is fetched.
		// Otherwise ContentLoadTask gets the id and the path to write to.
		if (new File(htmlPath).exists()){
			webView.loadUrl("file://" + htmlPath);
			preloadPage();
		}else{
			ContentLoadTask loadTask = new ContentLoadTask(this,localNewsId,htmlPath);
			loadTask.execute();
		}
	}
	
	/**
	 * The article counts as favorited exactly when FavoriteDao returns a record for articleId, and
	 * the button image follows that flag.
	 */
	final void updateFavoriteState(){
		if (FavoriteDao.getFavorite(activity, articleId) != null) favorited = true;
		else favorited = false;
		if (favorited) favoriteButton.setBackgroundResource(R.drawable.button_addfav_black_saved);
		else favoriteButton.setBackgroundResource(R.drawable.button_addfav_black);
	}
	
	FrameLayout contentContainer = null;
	ImageView favoriteButton = null;
	@Override
	protected void onReady() {
		super.onReady();
		
		contentContainer = new FrameLayout(this.getContext());
		// The container starts below the top bar and takes the rest of the height. For example,
		// height 1280 with a 96 px bar gives a 1184 px container at top margin 96.
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width,height - this.getBarHeight());
		params.gravity = Gravity.TOP;
		params.topMargin = this.getBarHeight();
		contentContainer.setLayoutParams(params);
		contentContainer.setBackgroundColor(Color.WHITE);
		this.addView(contentContainer);
		
		//TopBar - 分享按钮
		int buttonSize = (int)(40.0 * activity.getHeightScale());
		ImageView shareButton = new ImageView(this.getContext());
		FrameLayout.LayoutParams buttonParams = new FrameLayout.LayoutParams(buttonSize,buttonSize);
		buttonParams.gravity = Gravity.RIGHT;
		// Centers the square button in the 44 dp bar: with an 88 px bar and an 80 px button, the
		// top margin is 4 px.
		buttonParams.topMargin = (activity.dpToHeightPx(44) - buttonSize) / 2;
		buttonParams.rightMargin = activity.dpToWidthPx(8);
		shareButton.setLayoutParams(buttonParams);
		shareButton.setBackgroundResource(R.drawable.button_share_black);
		topBar.addView(shareButton);
		shareButton.setOnTouchListener(new ShareTouchListener(this,shareButton));
		
		//TopBar - 收藏按钮
		favoriteButton = new ImageView(this.getContext());
		buttonParams = new FrameLayout.LayoutParams(buttonSize,buttonSize);
		buttonParams.gravity = Gravity.RIGHT;
		buttonParams.topMargin = (activity.dpToHeightPx(44) - buttonSize) / 2;
		// A right margin of 5 dp plus one button width plus 30 dp puts this button left of the
		// share button, whose own margin is 8 dp, leaving a 27 dp gap between them.
		buttonParams.rightMargin = activity.dpToWidthPx(5) + (buttonParams.width) + activity.dpToWidthPx(30);
		favoriteButton.setLayoutParams(buttonParams);
		favoriteButton.setBackgroundResource(R.drawable.button_addfav_black);
		topBar.addView(favoriteButton);
		favoriteButton.setOnTouchListener(new FavoriteTouchListener(this));
		
		//评论相关
		int padding = activity.dpToWidthPx(10);
		int paddingTop = activity.dpToHeightPx(8);
		bottomBar = new FrameLayout(this.getContext());
		FrameLayout.LayoutParams bottomParams = new FrameLayout.LayoutParams(width,this.getBarHeight());
		bottomParams.gravity = Gravity.BOTTOM;
		bottomBar.setLayoutParams(bottomParams);
		bottomBar.setBackgroundColor(AppTheme.COLOR_GRAY_BG);
		contentContainer.addView(bottomBar);
		ImageView line1 = new ImageView(activity);
		FrameLayout.LayoutParams lineParams = new FrameLayout.LayoutParams(width,1);
		lineParams.gravity = Gravity.TOP;
		lineParams.leftMargin = 0;
		line1.setBackgroundColor(Color.argb(255,200,200,200));
		line1.setLayoutParams(lineParams);
		bottomBar.addView(line1);
		
		LinearLayout inputPanel = new LinearLayout(this.getContext());
		FrameLayout.LayoutParams inputPanelParams = new FrameLayout.LayoutParams(activity.getScreenWidth(),this.getBarHeight());
		inputPanelParams.gravity = Gravity.TOP;
		inputPanel.setLayoutParams(inputPanelParams);
		inputPanel.setOrientation(LinearLayout.HORIZONTAL);
		inputPanel.setPadding(padding,paddingTop,padding,paddingTop);
		bottomBar.addView(inputPanel);
		// A TextView serves as the comment entry point; a touch goes to CommentButtonTouchListener
		// instead of taking typed input here.
		TextView editText = new TextView(this.getContext());
		LinearLayout.LayoutParams editParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
		editParams.weight = 1;
		editText.setLayoutParams(editParams);
		editText.setGravity(Gravity.CENTER_VERTICAL);
		editText.setTextColor(Color.argb(255,200,200,200));
		editText.setTextSize(14);
		editText.setLines(1);
		editText.setBackgroundResource(R.drawable.box_hover);
		inputPanel.addView(editText);
		editText.setText("  我来说两句...");
		editText.setOnTouchListener(new CommentButtonTouchListener(this,editText));
		
		// The count and the icon share one group, so a single touch listener handles taps on
		// either.
		LinearLayout commentList = new LinearLayout(this.getContext());
		LinearLayout.LayoutParams listParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.MATCH_PARENT);
		listParams.weight = 0;
		commentList.setLayoutParams(listParams);
		commentList.setOrientation(LinearLayout.HORIZONTAL);
		inputPanel.addView(commentList);
		commentCountView = new TextView(this.getContext());
		LinearLayout.LayoutParams commentParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.MATCH_PARENT);
		commentParams.weight = 0;
		commentCountView.setLayoutParams(commentParams);
		commentCountView.setGravity(Gravity.CENTER);
		commentCountView.setTextColor(AppTheme.COLOR_BLUE);
		commentCountView.setTextSize(18);
		commentCountView.setLines(1);
		commentCountView.setPadding(activity.dpToWidthPx(10),activity.dpToHeightPx(3),activity.dpToWidthPx(3),activity.dpToHeightPx(3));
		commentList.addView(commentCountView);
		commentList.setOnTouchListener(new CommentListTouchListener(this));
		
		FrameLayout commentContainer = new FrameLayout(this.getContext());
		LinearLayout.LayoutParams commentContainerParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.MATCH_PARENT);
		commentContainerParams.weight = 0;
		commentContainer.setLayoutParams(commentContainerParams);
		commentList.addView(commentContainer);
		ImageView commentIcon = new ImageView(this.getContext());
		FrameLayout.LayoutParams iconParams = new FrameLayout.LayoutParams(activity.dpToWidthPx(20),activity.dpToWidthPx(20));
		iconParams.gravity = Gravity.TOP;
		commentIcon.setLayoutParams(iconParams);
		commentContainer.addView(commentIcon);
		commentIcon.setBackgroundResource(R.drawable.button_comment_gray);
		
		
		// The bottom bar starts hidden, so the web view takes the full container height.
		bottomBar.setVisibility(View.GONE);
		webView = new InterceptWebView(this.getContext());
		FrameLayout.LayoutParams webParams = new FrameLayout.LayoutParams(width,height - this.getBarHeight() * 2);
		webParams.height = height - this.getBarHeight() ;
		webParams.gravity = Gravity.TOP;
		webParams.topMargin = 0;
		webView.setLayoutParams(webParams);
		webView.setBackgroundColor(Color.WHITE);
		contentContainer.addView(webView);
		
		webView.setWebViewClient(new ContentWebViewClient(this));
		webView.clearCache(true);
		// JavaScript must be on for page scripts to run and to reach the bridge added below.
		webView.getSettings().setJavaScriptEnabled(true);
		
		//js调用 android 方法
		webView.addJavascriptInterface(new ImageFileLoader(NewsDetailView.this), "ImageDownLoadObj");
		
		// contentContainer was added after the top bar and would cover it, so this keeps the bar
		// on top.
		this.bringChildToFront(topBar);
		
		// Added last, so the full-size panel covers the page when shown. It reports submit and
		// close back through this view's InputCallback methods.
		commentPanel = new InputDialog(this.activity,this.width,this.height);
		FrameLayout.LayoutParams panelParams = new FrameLayout.LayoutParams(this.width,this.height);
		panelParams.gravity = Gravity.TOP;
		commentPanel.setLayoutParams(panelParams);
		this.addView(commentPanel);
		commentPanel.setListener(this);
		commentPanel.setVisibility(View.GONE);
	}
	
	@Override
	public void onKeyboardHeightChanged(int height) {
		// Keyboard changes are ignored while the panel is hidden. While it is shown, the panel's
		// bottom margin equals the keyboard height, keeping the input above it.
		if (commentPanel.getVisibility() == View.VISIBLE){
			commentPanel.setBottomMargin(height);
		}
	}
	
	InterceptWebView webView = null;
	
	boolean favorited = false;
	
	TextView commentCountView = null;
	InputDialog commentPanel = null;
	
	/**
	 * Each bindFrom method does nothing on null. Otherwise it overwrites the article fields,
	 * unpacks the bundled resources and reloads the page.
	 */
	public void bindFromProfile(UserProfile info){
		if (info != null){
			articleId = info.getId();
			articleTitle = info.getName();
			articleVersion = info.getPhone();
			articleTime  = info.getGender();
			articleSource = info.getBirthday();
			CachePaths.extractResources(getContext());
			loadArticle();
		}
	}
	
	/**
	 * This one sets no version, so any articleVersion left from an earlier bind stays in use.
	 */
	public void bindFromRecord(LabelRecord record){
		if (record != null){
			articleId = record.name;
			articleTitle = record.type;
			articleTime = record.value;
			articleSource = record.code;
			CachePaths.extractResources(getContext());
			loadArticle();
		}
	}
	
	public void bindFromBean(ProductInfo bean){
		if (bean != null){
			articleId = bean.getId();
			articleTitle = bean.getTitle();
			articleVersion = bean.getOrigin();
			articleTime = bean.getStock();
			articleSource = bean.getUnit();
			CachePaths.extractResources(getContext());
			loadArticle();
		}
	}
	
	public void bindFromSummary(ContactRecord summary){
		if(summary != null){
			articleId = summary.getName();
			articleTitle = summary.getAddress();
			articleVersion = summary.getRemark();
			articleTime = summary.getPhone();
			articleSource = summary.getEmail();
			CachePaths.extractResources(getContext());
			loadArticle();
		}
	}
	
	public void bindFromInfo(OrderInfo info){
		if (info != null){
			articleId = info.getCode();
			articleTitle = info.getStatus();
			articleVersion = info.getTotal();
			articleTime = info.getCreateTime();
			articleSource = info.getLevel();
			CachePaths.extractResources(getContext());
			loadArticle();
		}
	}
	
	
	
	
	@Override
	public void setHelper(TouchListener helper) {
		super.setHelper(helper);
		webView.setTouchListener(helper);
	}

	final void prepareComment(){
		toggleKeyboard();
	}

	/**
	 * Clears the posted text and hides the keyboard before the panel is hidden.
	 */
	final void resetComment(){
		commentPanel.getInputField().setText("");
		hideKeyboard();
	}

	/**
	 * Only requests the comment count through CommentCountTask; loadArticle calls it after showing
	 * a cached page.
	 */
	public void preloadPage(){
		CommentCountTask task = new CommentCountTask(this);
		task.execute();
	}

	@Override
	public void onSubmit(String text) {
		// Shows a progress message, then trims the text and submits it with the current user from
		// ContentManager on a CommentSubmitTask.
		activity.showMessage("正在提交", true);
		UserInfo _user = ContentManager.getInstance().getUserInfo();
		String _content = text.trim();
		CommentSubmitTask task = new CommentSubmitTask(this,_user,_content);
		task.execute();
	}

	@Override
	public void onStart() {
		// Removes this view's listener when input starts.
		this.removeListener();
	}

	@Override
	public void onSuccess() {

	}

	@Override
	public void onFailure() {

	}

	@Override
	public void onClose() {
		// Hides the keyboard before hiding the panel, so no keyboard is left over a hidden input.
		hideKeyboard();
		commentPanel.setVisibility(View.GONE);
	}

}
