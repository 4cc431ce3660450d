/*
 * Background task that downloads one list thumbnail into a cache file and, on completion, shows it
 * in a FocusListItem. ItemListAdapter creates it only when the cache file is missing. compute runs
 * the download, and onResult decodes the file and binds it only while the holder still shows the
 * same product.
 */
package com.elbevia.icity.phone.channel;

import android.graphics.Bitmap;

import com.elbevia.icity.phone.data.bean.ProductInfo;
import com.elbevia.icity.phone.util.CommonUtils;
import com.elbevia.icity.phone.util.FileUtils;
import com.elbevia.icity.phone.util.Task;

import java.io.File;

class ItemImageLoader implements Task{

	private final ProductInfo item;
	private final String imagePath;
	private final FocusListItem holder;
	final ItemListAdapter owner;

	ItemImageLoader(ItemListAdapter owner, ProductInfo item, String imagePath, FocusListItem holder){
		this.owner=owner;
		this.item = item;
		this.imagePath = imagePath;
		this.holder = holder;
	}
	@Override
	public int compute() {
		// The download URL is a fixed prefix with item.getSize() appended; the file lands at the
		// cache path chosen by the adapter.
		final String path = "http://images.example/" + item.getSize();
		FileUtils.downloadToFile(imagePath, path);
		// The return code is not inspected by onResult; success is judged by whether the file
		// exists afterwards.
		return 0;
	}

	@Override
	public void onResult(int code) {
		// holder.text holds the id of the product the view is currently bound to; a recycled view
		// showing another product is left untouched.
		if (item.getId().equals(holder.text)){
			File file = new File(imagePath);
			if (file != null && file.exists()){
				Bitmap bitmap = CommonUtils.decodeSampledBitmap(imagePath);
				if (bitmap != null){
					if (item.getId().equals(holder.text)){
						holder.thumbView.setImageBitmap(bitmap);
					}
				}
			}
		}
	}

}
