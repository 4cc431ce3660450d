/*
 * Downloads the avatar of one comment's author to a local file off the main thread, then, in
 * onResult, shows that file in the row's avatar view with a 0-to-1 alpha fade whose end goes to
 * CommentAvatarFadeEndListener. The callback keeps the row view, the target path and the comment
 * it was started for.
 */
package com.elbevia.icity.phone.detail;

import com.elbevia.icity.phone.data.bean.response.Comment;
import com.elbevia.icity.phone.ui.ViewAnimations;
import com.elbevia.icity.phone.util.CommonUtils;
import com.elbevia.icity.phone.util.FileUtils;
import com.elbevia.icity.phone.util.Task;

class CommentAvatarDownloadCallback implements Task {
    CommentItemView itemView;
    private final String path;
    private final Comment comment;

    CommentAvatarDownloadCallback(CommentItemView view, String path, Comment comment) {
        this.itemView = view;
        this.path = path;
        this.comment = comment;
    }

    @Override
    public int compute() {
        // 下载
        String url = "http://mobilecontent.example/" + comment.head;
        FileUtils.downloadToFile(path, url);
        return 0;
    }

    @Override
    public void onResult(int result) {
        // Rows are reused, so by now the view may show another comment. The picture is shown only
        // while the row still holds a comment with this id, though compute has written the file
        // either way.
        if (comment.id.equals(itemView.comment.id)) {
            // 显示
            CommonUtils.setImageFromFile(itemView.avatarView, path);
            // 动画
            itemView.avatarView.startAnimation(ViewAnimations.createAlphaAnimation(0, 1,
                    itemView.avatarView, new CommentAvatarFadeEndListener(this)));
        }
    }
}
