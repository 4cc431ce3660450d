/*
 * Builds the storage screen under a blue top bar, with a list whose adapter shows device capacity,
 * free space and the size of the app's files directory. A further row opens a confirmation dialog,
 * and confirming runs ClearCacheTask through clearData; when progress is shown, the task later
 * refreshes the cache size here. The three size TextViews are created by CacheListAdapter.bindRow,
 * so each update method needs its row to have been bound first.
 */
package com.elbevia.icity.phone.detail;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Environment;
import android.os.StatFs;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.elbevia.icity.phone.core.AppTheme;
import com.elbevia.icity.phone.core.TouchListener;
import com.elbevia.icity.phone.core.activity.AndroidActivity;
import com.elbevia.icity.phone.ui.widget.touch.InterceptListView;
import com.elbevia.icity.phone.util.FileUtils;

import java.io.File;

public class CacheManagerView extends BaseContentView {
	InterceptListView listView;
	TextView totalSizeView;
	TextView availableSizeView;
	TextView cacheSizeView;

	public CacheManagerView(Context context, int width, int height) {
		super(context, BarStyle.TOPBAR_BLUE_RIGHT_BACK);
		// Width and height must be set before onReady runs, since it sizes the list from them.
		this.width = width;
		this.height = height;
		onReady();
		addTitle("数据管理");
		// The list is added after the top bar in onReady, so the bar is raised again to keep it
		// on top.
		bringChildToFront(topBar);
	}

	/**
	 * The positive button starts clearing through ClearConfirmListener; the negative one only
	 * dismisses the dialog.
	 */
	final void showClearConfirmDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
		builder.setMessage("确认清除本地数据");
		builder.setTitle("提示");
		builder.setPositiveButton("确认",	new ClearConfirmListener(this));
		builder.setNegativeButton("取消", new CancelClickListener(this));
		AlertDialog dialog = builder.create();
		dialog.show();
	}

	@Override
	protected void onReady() {
		super.onReady();
		listView = new InterceptListView(activity);
		listView.setCacheColorHint(0);

		CacheListAdapter adapter = new CacheListAdapter(this);
		listView.setAdapter(adapter);
		listView.setDividerHeight(0);
		// The transparent selector and cache hint stop the gray
		// background from flashing on scroll.
		listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		listView.setSelector(new ColorDrawable(0));

		listView.setBackgroundColor(AppTheme.COLOR_GRAY_LIGHT);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width,
				height - getBarHeight());
		// The top margin places the list below the bar and fills the remaining
		// height.
		params.gravity = Gravity.TOP;
		params.topMargin = getBarHeight();
		listView.setLayoutParams(params);
		addView(listView);

		listView.setOnItemClickListener(new ItemClickListener(this));
	}

	/**
	 * With showResult a progress dialog opens here, and ClearCacheTask later changes its message
	 * and closes it; without showResult no progress is shown and the cache size is not refreshed
	 * afterwards.
	 */
	public void clearData(AndroidActivity activity, String userName,
			boolean showResult) {
		if (showResult) {
			activity.showProgress("", "正在清理数据...");
		}
		new ClearCacheTask(this, activity, userName, showResult).execute(new Void[0]);
	}

	@Override
	public void setHelper(TouchListener listener) {
		super.setHelper(listener);
		listView.setTouchListener(listener);
	}

	/**
	 * Capacity of external storage in GB: bytes are divided by 1024 three times, then rounded to
	 * hundredths by dividing by 0.01, rounding and multiplying by 0.01.
	 */
	public void updateTotalSize() {
		StatFs stat = new StatFs(Environment.getExternalStorageDirectory()
				.getPath());
		long blockSize = stat.getBlockSize();
		double totalSize = Math.round(blockSize * stat.getBlockCount() / 1024.0
				/ 1024.0 / 1024.0 / 0.01) * 0.01;
		String size = String.valueOf(totalSize);
		// Longer strings such as "7.630000000001", caused by double noise, are cut to two
		// decimals.
		if (size.length() > 5) {
			size = size.substring(0, Math.min(size.length(), size.indexOf('.') + 3));
		}
		totalSizeView.setText(new StringBuilder(String.valueOf(size)).append(
				"GB").toString());
	}

	/**
	 * Uses the same rounding and trimming as updateTotalSize, but counts only the available
	 * blocks.
	 */
	public void updateAvailableSize() {
		StatFs stat = new StatFs(Environment.getExternalStorageDirectory()
				.getPath());
		long blockSize = stat.getBlockSize();
		double availableSize = Math.round(blockSize
				* stat.getAvailableBlocks() / 1024.0 / 1024.0 / 1024.0 / 0.01) * 0.01;
		String size = String.valueOf(availableSize);
		if (size.length() > 5) {
			size = size.substring(0, Math.min(size.length(), size.indexOf('.') + 3));
		}
		availableSizeView.setText(new StringBuilder(String.valueOf(size))
				.append("GB").toString());
	}

	public void updateCacheSize() {
		long cacheSize = 0L;
		// Only the app's internal files directory is measured, which holds the platform and user
		// folders that ClearCacheTask empties.
		File file = getContext().getFilesDir();
		try {
			cacheSize = FileUtils.folderSize(file);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Bytes to MB, rounded to hundredths: 5,242,880 bytes gives 5.0 and shows as 5.0MB; if
		// folderSize fails, cacheSize stays 0 and the label shows 0.0MB.
		double cache = Math.round(cacheSize / 1048576.0 * 100.0) / 100.0;
		String size = String.valueOf(cache);
		// A value such as 5.0 is kept as it is; a longer one keeps two digits after the point, so
		// 123.456 would show as 123.45.
		if (size.length() > 5) {
			size = size.substring(0, Math.min(size.length(), size.indexOf('.') + 3));
		}
		cacheSizeView.setText(new StringBuilder(String.valueOf(size)).append(
				"MB").toString());
	}
}
