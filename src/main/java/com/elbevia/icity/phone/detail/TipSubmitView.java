/*
 * Builds a form page inside a scroll view under the top bar. It holds a single-line phone and name
 * input, a multi-line content input, three image slots and a submit button, all placed by top and
 * left margins in one fixed-height frame. Touching a slot goes to TabTouchListener with that
 * slot's index, and touching the submit area goes to SubmitTouchListener. setPickedImage shows a
 * bitmap in the slot named by selectedIndex and caches it as index.png. The constructor first
 * empties that cache directory, so files left from before are gone.
 */
package com.elbevia.icity.phone.detail;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elbevia.icity.phone.core.AppTheme;
import com.elbevia.icity.phone.core.CachePaths;
import com.elbevia.icity.phone.ui.widget.LoadCallback;
import com.elbevia.icity.phone.ui.widget.touch.InterceptScrollView;
import com.elbevia.icity.phone.util.CommonUtils;
import com.elbevia.icity.phone.util.FileUtils;
import com.lovenc.phone.R;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

/**
 * "我要爆料" 页面：电话和称呼、爆料内容以及最多三张图片的输入与提交。
 */
public class TipSubmitView extends BaseContentView implements LoadCallback {
	private static final int HINT_COLOR = Color.argb(255, 180, 180, 180);

	@Override
	public void onStart() {
	}

	@Override
	public void onSuccess() {
	}

	@Override
	public void onFailure() {
		hideKeyboard();
	}

	/**
	 * Holds the slot ImageViews in slot order, so slot index i maps straight to get(i); the list
	 * is raw, so entries are cast back to ImageView on read.
	 */
	private ArrayList imageViews = new ArrayList();

	EditText phoneInput;
	EditText contentInput;

	public TipSubmitView(Context context, int width, int height) {
		// width and height must be set before onReady, which sizes every child from them.
		super(context, BarStyle.TOPBAR_BLUE_RIGHT_BACK);

		this.width = width;
		this.height = height;

		onReady();
		// Moves topBar to the end of the child order, drawing it above the frame that onReady
		// added after it.
		bringChildToFront(topBar);
		addTitle("\u6211\u8981\u7206\u6599");

		// 清除缓存目录下所有文件
		clearCacheDir();
	}

	/**
	 * 清除缓存目录下所有文件
	 */
	private void clearCacheDir() {
		File root = new File(CachePaths.getExplodeRoot(activity));
		// 不存在缓存目录
		if (!root.exists() || !root.isDirectory()) return;

		// listFiles returns null for an I/O error, so null and empty both end here; each direct
		// child is then deleted recursively, while the root directory itself stays.
		File[] cacheFiles = root.listFiles();
		if (cacheFiles == null || cacheFiles.length <= 0) return;

		// 删除所有子文件
		for (int i = 0; i < cacheFiles.length; i++) {
			FileUtils.deleteRecursively(cacheFiles[i].getAbsolutePath());
		}
	}

	@Override
	protected void onReady() {
		super.onReady();
		FrameLayout frameView = new FrameLayout(activity);
		// The frame fills the page below the bar: its height is the page height minus the bar
		// height, and a top margin of the bar height starts it just under the bar, e.g. height 800
		// and bar 60 give a 740-pixel frame at y 60.
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height - getBarHeight());
		params.gravity = Gravity.TOP;
		params.topMargin = getBarHeight();
		frameView.setLayoutParams(params);
		frameView.setBackgroundColor(AppTheme.COLOR_GRAY_LIGHT);
		// 添加到当前页面
		addView(frameView);

		frameView.setBackgroundColor(Color.argb(255, 230, 230, 230));
		InterceptScrollView sv = new InterceptScrollView(getContext());
		FrameLayout.LayoutParams svParams = new FrameLayout.LayoutParams(width, height - getBarHeight());
		svParams.gravity = Gravity.TOP;
		sv.setLayoutParams(svParams);
		frameView.addView(sv);

		// 滚动条下的layoutview
		LinearLayout scrollLayout = new LinearLayout(getContext());
		scrollLayout.setOrientation(LinearLayout.VERTICAL);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT);
		scrollLayout.setLayoutParams(layoutParams);
		sv.addView(scrollLayout);

		/* 头部偏移间隔 */
		int topMargin = activity.dpToPx(10);

		/* 水平偏移间隔 */
		int leftMargin = activity.dpToPx(10);

		/* 手机输入框高度 */
		int phoneInputHeight = activity.dpToPx(40);
		/* 手机输入框宽度 */
		int phoneInputWidth = width - leftMargin * 2;

		/* 爆料输入框高度 */
		int contentInputHeight = activity.dpToPx(200);
		/* 爆料输入框宽度 */
		int contentInputWidth = width - leftMargin * 2;

		/* 图片输入框宽度 */
		int imageInputWidth = (width - leftMargin * 2 - leftMargin * 2) / 3;
		/* 图片输入框高度 */
		int imageInputHeinght = activity.dpToPx(120);

		/* 按钮高度 */
		int submitBtnHeight = activity.dpToPx(40);
		/* 按钮宽度 */
		int submitBtnWidth = activity.dpToPx(100);

		FrameLayout fl = new FrameLayout(activity);
		// The height covers the four parts plus five gaps: the gaps above the phone, content, slot
		// and button rows, and one below the button; at density 1 that is 40+200+120+40+5*10 = 450
		// pixels.
		FrameLayout.LayoutParams flParams = new FrameLayout.LayoutParams(width, phoneInputHeight
				+ contentInputHeight + imageInputHeinght + submitBtnHeight + topMargin * 5);
		flParams.gravity = Gravity.TOP;
		fl.setLayoutParams(flParams);
		scrollLayout.addView(fl);

		// 电话背景框
		FrameLayout phoneLayout = new FrameLayout(activity);
		FrameLayout.LayoutParams phoneParams = new FrameLayout.LayoutParams(phoneInputWidth, phoneInputHeight);
		phoneParams.gravity = Gravity.TOP;
		// Each white box starts 3 dp above its EditText and shares the input's size and left
		// margin, so the text sits a little below the box's top edge.
		phoneParams.topMargin = topMargin - activity.dpToPx(3);
		phoneParams.leftMargin = leftMargin;
		phoneLayout.setLayoutParams(phoneParams);
		fl.addView(phoneLayout);
		phoneLayout.setBackgroundResource(R.drawable.box_bg_white_r2);

		// 电话
		phoneInput = new EditText(activity);
		FrameLayout.LayoutParams phoneInputParams = new FrameLayout.LayoutParams(phoneInputWidth, phoneInputHeight);
		phoneInput.setSingleLine();
		phoneInputParams.gravity = Gravity.TOP;
		phoneInputParams.topMargin = topMargin;
		phoneInputParams.leftMargin = leftMargin;
		phoneInput.setLayoutParams(phoneInputParams);
		phoneInput.setHint("\u8bf7\u8f93\u5165\u60a8\u7684\u624b\u673a\u53f7\u7801\u548c\u79f0\u547c");
		phoneInput.setHintTextColor(HINT_COLOR);
		phoneInput.setBackgroundColor(0);
		phoneInput.setTextSize(16);
		fl.addView(phoneInput);

		// 爆料背景框
		FrameLayout contentLayout = new FrameLayout(activity);
		FrameLayout.LayoutParams contentParams = new FrameLayout.LayoutParams(contentInputWidth, contentInputHeight);
		contentParams.gravity = Gravity.TOP;
		contentParams.topMargin = topMargin * 2 + phoneInputHeight - activity.dpToPx(3);
		contentParams.leftMargin = leftMargin;
		contentLayout.setLayoutParams(contentParams);
		fl.addView(contentLayout);
		contentLayout.setBackgroundResource(R.drawable.box_bg_white_r2);

		// 爆料
		contentInput = new EditText(activity);
		FrameLayout.LayoutParams contentInputParams = new FrameLayout.LayoutParams(contentInputWidth,
				contentInputHeight);
		contentInputParams.gravity = Gravity.TOP;
		contentInputParams.topMargin = topMargin * 2 + phoneInputHeight;
		contentInputParams.leftMargin = leftMargin;
		contentInput.setLayoutParams(contentInputParams);
		contentInput.setHint("\u8bf7\u8f93\u5165\u7206\u6599\u5185\u5bb9");
		contentInput.setHintTextColor(HINT_COLOR);
		contentInput.setBackgroundColor(0);
		contentInput.setGravity(Gravity.TOP);
		contentInput.setTextSize(16);
		fl.addView(contentInput);

		// 图片
		for (int i = 0; i < 3; i++) {
			FrameLayout imageLayout = new FrameLayout(activity);
			FrameLayout.LayoutParams imageLayoutParams = new FrameLayout.LayoutParams(imageInputWidth,
					imageInputHeinght);
			imageLayoutParams.gravity = Gravity.TOP;
			imageLayoutParams.topMargin = topMargin * 3 + phoneInputHeight + contentInputHeight;
			// Slot width is the page width minus four gaps, divided by three, and slot i starts
			// after i+1 gaps and i slots; with width 480 and gap 10 that is (480-40)/3 = 146,
			// giving x = 10, 166 and 322.
			imageLayoutParams.leftMargin = leftMargin * (i + 1) + imageInputWidth * i;
			imageLayout.setLayoutParams(imageLayoutParams);
			fl.addView(imageLayout);
			imageLayout.setBackgroundResource(R.drawable.box_bg_white_r2);

			TextView textView = new TextView(getContext());
			FrameLayout.LayoutParams textParams = new FrameLayout.LayoutParams(imageInputWidth, imageInputHeinght);
			textParams.gravity = Gravity.CENTER;
			textView.setLayoutParams(textParams);
			textView.setText("\u56fe\u7247\u6dfb\u52a0");
			textView.setGravity(Gravity.CENTER);
			textView.setTextColor(HINT_COLOR);
			textView.setTextSize(14);
			textView.setLines(1);
			imageLayout.addView(textView);

			ImageView imageV = new ImageView(activity);
			// The ImageView is 6 dp smaller than its slot and centered, leaving a 3 dp white rim;
			// it is drawn over the placeholder text, which stays visible until a bitmap is set.
			FrameLayout.LayoutParams imageVParams = new FrameLayout.LayoutParams(imageInputWidth - activity.dpToPx(6),
					imageInputHeinght - activity.dpToPx(6));
			imageV.setScaleType(ImageView.ScaleType.CENTER_CROP);
			imageVParams.gravity = Gravity.CENTER;
			imageV.setLayoutParams(imageVParams);
			imageLayout.addView(imageV);
			// The listener gets index i, and the ImageView is appended in the same loop pass, so
			// slot i's listener and imageViews.get(i) refer to the same slot.
			imageLayout.setOnTouchListener(new TabTouchListener(TipSubmitView.this, i));
			imageViews.add(imageV);
		}

		// 提交按钮背景
		FrameLayout submitLayout = new FrameLayout(activity);
		FrameLayout.LayoutParams submitLayoutParams = new FrameLayout.LayoutParams(submitBtnWidth, submitBtnHeight);

		submitLayoutParams.gravity = Gravity.TOP;
		submitLayoutParams.topMargin = topMargin * 4 + phoneInputHeight + contentInputHeight + imageInputHeinght;
		submitLayoutParams.leftMargin = (width - submitBtnWidth) / 2;
		submitLayout.setLayoutParams(submitLayoutParams);
		submitLayout.setBackgroundColor(AppTheme.COLOR_BLUE);
		submitLayout.setOnTouchListener(new SubmitTouchListener(TipSubmitView.this, submitLayout));
		fl.addView(submitLayout);

		// 提交
		TextView submitV = new TextView(getContext());
		FrameLayout.LayoutParams submitVParams = new FrameLayout.LayoutParams(submitBtnWidth, submitBtnWidth);
		submitVParams.gravity = Gravity.CENTER;
		submitV.setLayoutParams(submitVParams);
		submitV.setText("\u63d0\u4ea4");
		submitV.setGravity(Gravity.CENTER);
		submitV.setTextColor(Color.WHITE);
		submitV.setTextSize(14);
		submitV.setLines(1);
		submitLayout.addView(submitV);
	}

	/**
	 * -1 means no slot is chosen; setPickedImage and onCameraImageReady do nothing until it is a
	 * valid index into imageViews, 0 to 2.
	 */
	int selectedIndex = -1;

	public void setPickedImage(Bitmap bmp, String path) {

		if (0 <= selectedIndex && selectedIndex < imageViews.size()) {

			// 将选择的图片显示设置到界面上
			ImageView imageView = (ImageView)imageViews.get(selectedIndex);
			// The slot's previous bitmap is recycled before the new one is set, which frees it at
			// once; no other view may still be drawing that bitmap.
			Drawable temp = imageView.getDrawable();
			if (temp != null && temp instanceof BitmapDrawable) {
				((BitmapDrawable)temp).getBitmap().recycle();
			}
			imageView.setImageBitmap(bmp);

			// 将图片缓存
			String savePath= CachePaths.getExplodeDirPath(activity, selectedIndex + ".png");
			File saveImg = new File(savePath);
			if(!saveImg.getParentFile().exists()) saveImg.getParentFile().mkdirs();
			
			// 没有图片路径的话，直接保存应用内存中的Bitmap对象
			if (path == null) {
				try {
					FileUtils.saveBitmap(bmp, savePath);
				} catch (IOException e) {
					e.printStackTrace();
				}
			} else {// 将本地或拍照图片直接进行复制操作
				File src = new File(path);
				if (src.exists()) {
					try {
						FileUtils.copyFile(src, new File(savePath));
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
	}

	/**
	 * 处理摄像头拍照的图片，并显示到layout的指定界面上
	 */
	public void onCameraImageReady() {
		if (0 <= selectedIndex && selectedIndex < imageViews.size()) {
			// The camera photo is expected at temp_image.png in the external storage root; if
			// decoding gives null, nothing changes and the file is kept.
			String filePath = Environment.getExternalStorageDirectory() + "/temp_image.png";
			Bitmap bmp = CommonUtils.decodeSampledBitmap(filePath);
			if (bmp != null) {
				setPickedImage(bmp, filePath);
				// The temp file is deleted only after setPickedImage has copied it into the slot's
				// cache file, because that copy reads from this path.
				File tempFile = new File(filePath);
				tempFile.delete();
			}
		}
	}

	/**
	 * 拍摄照片还是本地图片
	 */
	public void showImageSourceDialog() {
		/* 拍照或者图文对话框 */
		CharSequence[] pickItems = { "\u672c\u5730\u56fe\u7247", "\u62cd\u7167" };
		// setItems reports the tapped entry's index, 0 or 1 here, to ImageSourceClickListener,
		// which also holds this view.
		DialogInterface.OnClickListener clickListener = new ImageSourceClickListener(this);

		AlertDialog.Builder eb = new AlertDialog.Builder(activity);
		eb.setTitle("\u9009\u62e9\u56fe\u7247\u7c7b\u578b");
		eb.setItems(pickItems, clickListener);
		AlertDialog dialog = eb.create();
		// 显示dialog
		dialog.show();
	}
}
