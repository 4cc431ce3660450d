/*
 * Turns touches on a share-account row's bind button into a pressed look and, on release, a logout
 * or an authorization for that row's channel. The action is picked from the button's current
 * label, which ShareAccountView.updateBindState writes. Row index 0 maps to SINA_WEIBO and 1 to
 * TENCENT_WEIBO, the same mapping ShareAccountAdapter uses.
 */
package com.elbevia.icity.phone.detail;

import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.elbevia.icity.phone.core.weibo.ShareChannel;
import com.lovenc.phone.R;

class BindButtonTouchListener implements View.OnTouchListener {

    final ShareAccountAdapter owner;
    private final FrameLayout buttonBox;
    private final TextView stateText;
    private final int accountIndex;
    private final TextView subText;

    BindButtonTouchListener(final ShareAccountAdapter adapter, final FrameLayout box, final TextView stateView, final int index, final TextView subTextView) {
        owner = adapter;
        buttonBox = box;
        stateText = stateView;
        accountIndex = index;
        subText = subTextView;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                buttonBox.setBackgroundResource(R.drawable.button_box_white_down);
                break;
            case MotionEvent.ACTION_UP:
                buttonBox.setBackgroundResource(R.drawable.button_box_white);
                // Nothing happens on release unless acquire(500) on the view returns true; the
                // background is restored either way.
                if (owner.owner.acquire(500)) {
                    if (stateText.getText().equals("注销")) {
                        if (accountIndex == 0) {
                            owner.owner.activity.getWeiboShare().logout(ShareChannel.SINA_WEIBO);
                        } else if (1 == accountIndex) {
                            owner.owner.activity.getWeiboShare().logout(ShareChannel.TENCENT_WEIBO);
                        }
                        // Re-reads the bound user name after logout so the labels flip; an index
                        // other than 0 or 1 logs nothing out but still refreshes.
                        owner.owner.updateBindState(accountIndex, subText, stateText);
                    } else if (stateText.getText().equals("绑定")) {
                        // The view is registered as listener before authorization starts so its
                        // callbacks hear the outcome.
                        owner.owner.activity.getWeiboShare().setListener(owner.owner);
                        if (accountIndex == 0) {
                            owner.owner.activity.getWeiboShare().initSinaAuth();
                        } else if (1 == accountIndex) {
                            owner.owner.activity.getWeiboShare().authorizeTencent();
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                buttonBox.setBackgroundResource(R.drawable.button_box_white);
                break;
            default:
                break;
        }
        // Android sends the rest of a gesture only when ACTION_DOWN is consumed, so returning true
        // lets ACTION_UP and ACTION_CANCEL arrive here.
        return true;
    }
}
