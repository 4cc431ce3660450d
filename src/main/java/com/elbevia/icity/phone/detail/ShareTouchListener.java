/*
 * Handles touches on NewsDetailView's top-bar share button. The image turns gray while pressed and
 * back to black on release or cancel. On release, if the owner has a callback, it sets the shared
 * text from the article title plus its share URL, clears any pending image, and reports a
 * share-button page event. Returning true consumes the whole gesture, so the release event reaches
 * this listener.
 */
package com.elbevia.icity.phone.detail;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.elbevia.icity.phone.core.CachePaths;
import com.elbevia.icity.phone.core.PageEvent;
import com.elbevia.icity.phone.core.PageEventType;
import com.elbevia.icity.phone.core.weibo.ShareImage;
import com.lovenc.phone.R;

class ShareTouchListener implements View.OnTouchListener{

	final NewsDetailView owner;
	private final ImageView shareButton;
	ShareTouchListener(NewsDetailView owner,final ImageView shareButton){
		this.owner = owner;
		this.shareButton = shareButton;
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
        	shareButton.setBackgroundResource(R.drawable.button_share_gray);
     		break;
        case MotionEvent.ACTION_MOVE:
     		break;
        case MotionEvent.ACTION_CANCEL:
        	shareButton.setBackgroundResource(R.drawable.button_share_black);
     		break;
        case MotionEvent.ACTION_UP:
        	shareButton.setBackgroundResource(R.drawable.button_share_black);
        	// With no callback nothing is shared, though the image is still reset.
        	if (owner.callback != null){
 				owner.activity.getWeiboShare().setContent(CachePaths.getShareText(owner.articleTitle + CachePaths.getShareUrl(owner.articleId)));
				owner.activity.getWeiboShare().setPendingImage((ShareImage)null);
				PageEvent pageEvent = new PageEvent();	
				pageEvent.type = PageEventType.PF_CONTENT_NEWSHTML_SHAREBUTTON;
				owner.callback.onPageEvent(pageEvent);
 			}
     		break;
        }
		return true;
	}

}
