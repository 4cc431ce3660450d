/*
 * Logs the user out when the logout bar fires its action. It deletes the cached profile and the
 * preferences stored under the current user name and clears the user held by ContentManager. Only
 * after that cleanup does it send PF_USERINFO_LOGOUT.
 */
package com.elbevia.icity.phone.account;

import com.elbevia.icity.phone.a.b.model.UserInfo;
import com.elbevia.icity.phone.core.CachePaths;
import com.elbevia.icity.phone.core.ContentManager;
import com.elbevia.icity.phone.core.PageEvent;
import com.elbevia.icity.phone.core.PageEventType;
import com.elbevia.icity.phone.ui.widget.touch.ActionListener;

class LogoutListener implements ActionListener {

    final UserInfoView owner;

    LogoutListener(UserInfoView owner) {
        this.owner = owner;
    }

    @Override
    public void onAction(ActionListener actionEvent) {
        // Nothing happens while no callback is set, and that includes the cleanup.
        if (owner.callback != null) {
            CachePaths.deleteUserProfile(owner.activity, owner.userInfo.userName);
            CachePaths.removePref(owner.activity, owner.userInfo.userName);
            ContentManager.getInstance().setUserInfo((UserInfo) null);
            PageEvent e = new PageEvent();
            e.type = PageEventType.PF_USERINFO_LOGOUT;
            owner.callback.onPageEvent(e);
        }
    }
}
