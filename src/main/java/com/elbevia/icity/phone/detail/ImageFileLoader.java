/*
 * Starts one task per image path: cached images go straight to LocalFileLoadTask and missing ones
 * to FileDownloadTask; both end by calling show() in the page and localizing the cached article
 * HTML.
 */
package com.elbevia.icity.phone.detail;

import com.elbevia.icity.phone.core.CachePaths;

import java.io.File;

/**
 * Description:	加载文件
 */
class ImageFileLoader {
	// 外部类引用
	final NewsDetailView page;
	
	// 构造函数
	ImageFileLoader(NewsDetailView page) {
		this.page = page;
	}
	
	// 设置下载文件列表
	public void setLoadFiles(String pathStr) {
		if (pathStr == null || pathStr.equals("")) {
			return;
		}
		
		// Paths are colon-separated, e.g. "a.jpg::b.jpg" yields a.jpg, an empty piece that is
		// skipped, and b.jpg.
		String[] paths = pathStr.split(":");
		
		for (int i = 0; i < paths.length; i++) {
			if (paths[i].equals("")) {
				continue;
			}
			
			String localPath = page.decodeUrl(CachePaths.getNewsImagePath(page.activity, page.articleId,
		    		CachePaths.stripPathPrefix(paths[i])));
			String url = "http://media.example/" + paths[i];
			// The JavaScript call passes both the raw path and its stripped form.
			String cmd = "javascript:show('" + paths[i] + "','" + CachePaths.stripPathPrefix(paths[i]) + "')";
			String cachePath = CachePaths.getNewsHtmlPath(page.activity, page.articleId, page.articleVersion);
			
			if ((new File(localPath)).exists()) {
				(new LocalFileLoadTask(this, cmd, cachePath, paths[i])).execute();
			} else {
				(new FileDownloadTask(this, localPath, url, cmd, cachePath, paths[i])).execute();
			}
		}
	}
}
