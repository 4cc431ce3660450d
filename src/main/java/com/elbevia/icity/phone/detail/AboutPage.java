/*
 * Builds a static page under a blue top bar with a back button: a grey content area below the bar
 * holds a header picture pinned to its top and a footer picture pinned to its bottom, both scaled
 * to the screen width.
 */
package com.elbevia.icity.phone.detail;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.lovenc.phone.R;

/**
 * Description:	关于掌上南充应用程序的说明页面
 */
public class AboutPage extends BaseContentView {
	// 构造函数
	@SuppressWarnings("deprecation")
	public AboutPage(Context context, int width, int height) {
		super(context, BarStyle.TOPBAR_BLUE_RIGHT_BACK);
		// width and height must be set before onReady runs, because the container height is
		// computed from height.
		this.width = width;
		this.height = height;
		onReady();
		addTitle("关于掌上南充");
		// Keeps topBar above the content container, which onReady adds after it.
		bringChildToFront(topBar);
	}
	
	// 初始化视图
	@SuppressWarnings("deprecation")
	@Override
	protected void onReady() {
		super.onReady();
		FrameLayout container;
		View picture;
		FrameLayout.LayoutParams params;
		int pw;
		
		// 创建主要内容容器视图
		container = new FrameLayout(getContext());
		// Fills the space below the bar, e.g. height 1280 with a 100 px bar gives a 1180 px area
		// starting 100 px down.
		params = new FrameLayout.LayoutParams(activity.getScreenWidth(), height - getBarHeight());
		params.gravity = Gravity.TOP;
		params.topMargin = getBarHeight();
		container.setLayoutParams(params);
		container.setBackgroundColor(Color.argb(0xff, 0xf3, 0xf3, 0xf3));
		addView(container);
		
		// 主要内容视图上部图片
		pw = activity.getScreenWidth();
		picture = new View(getContext());
		// Height keeps a 640:420 ratio to the screen width, e.g. 720 wide gives 472 (472.5
		// truncated).
		params = new FrameLayout.LayoutParams(pw, (int) (pw * 420f / 640));
		params.gravity = Gravity.TOP;
		picture.setLayoutParams(params);
		picture.setBackgroundResource(R.drawable.about_1);
		container.addView(picture);
		
		// 主要内容视图底部页脚图片
		pw = activity.getScreenWidth();
		picture = new View(getContext());
		// Same width with a 640:280 ratio, e.g. 720 wide gives 315; BOTTOM gravity anchors it to
		// the container's lower edge.
		params = new FrameLayout.LayoutParams(pw, (int) (pw * 280f / 640));
		params.gravity = Gravity.BOTTOM;
		picture.setLayoutParams(params);
		picture.setBackgroundResource(R.drawable.about_2);
		container.addView(picture);
	}
}
