/*
 * Share composer page: a white editor under the top bar, an optional thumbnail of the pending
 * share image, a publish button and a remaining-characters counter. The editor is preloaded from
 * the activity's share content; LengthLimitWatcher then keeps the counter and the limit,
 * PublishButtonTouchListener starts the share, and the two keyboard runnables show or hide the
 * soft keyboard. hasAttachment must be set before onReady, because it decides the editor width and
 * whether the thumbnail is added.
 */
package com.elbevia.icity.phone.channel;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.elbevia.icity.phone.core.weibo.ShareChannel;
import com.elbevia.icity.phone.detail.BarStyle;
import com.elbevia.icity.phone.detail.BaseContentView;
import com.elbevia.icity.phone.ui.widget.LoadCallback;
import com.lovenc.phone.R;

public class PostComposer extends BaseContentView implements LoadCallback {

    /**
     * Compared by ShareRunnable to choose TENCENT_WEIBO or SINA_WEIBO publishing.
     */
    ShareChannel shareTarget;
    EditText contentEditor;
    TextView counterView;
    private boolean hasAttachment = false;
    /**
     * Limit shared by the counter and LengthLimitWatcher.
     */
    int maxLength = 140;

    public PostComposer(Context context, ShareChannel shareTarget) {
        super(context, BarStyle.TOPBAR_WHITE_BOTTOM_CLOSE);
        this.shareTarget = shareTarget;

        // Must run before onReady, which reads hasAttachment.
        checkAttachment();
        onReady();
        // onReady adds its layout after the top bar, so the bar is brought back to the front to
        // stay visible.
        bringChildToFront(topBar);
    }

    /**
     * True only when the share object has a pending image at construction time.
     */
    private void checkAttachment() {
        if (activity.getWeiboShare().getPendingImage() != null)
            hasAttachment = true;
        else
            hasAttachment = false;
    }

    @Override
    protected void onReady() {
        super.onReady();

        FrameLayout bottomLayout = new FrameLayout(getContext());
        {
            bottomLayout.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            bottomLayout.setBackgroundColor(Color.argb(255, 230, 230, 230));
            addView(bottomLayout);
        }

        int verticalPadding = activity.dpToPx(5);
        int horizontalPadding = activity.dpToPx(5);
        int editorHeight = activity.dpToPx(150);
        int editorWidth0 = activity.getScreenWidth();
        int imageWidth = activity.dpToPx(50);
        int imageHeight = activity.dpToPx(50);
        // With an image the editor narrows to leave room for it; e.g. screen 720, image 100,
        // padding 10 gives 720-100-20=600.
        int editorWidth = hasAttachment ? editorWidth0 - imageWidth - horizontalPadding * 2 : editorWidth0;

        FrameLayout editorlayout = new FrameLayout(getContext());
        {

            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(activity.getScreenWidth(), editorHeight);
            params.gravity = Gravity.TOP;
            // The editor block starts just below the top bar.
            params.topMargin = getBarHeight();
            editorlayout.setLayoutParams(params);
            editorlayout.setBackgroundColor(Color.WHITE);
            bottomLayout.addView(editorlayout);
        }

        {
            contentEditor = new EditText(activity);
            contentEditor.setBackgroundColor(Color.TRANSPARENT);

            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(editorWidth, editorHeight);
            params.gravity = Gravity.TOP;
            contentEditor.setLayoutParams(params);

            contentEditor.setGravity(Gravity.TOP);
            editorlayout.addView(contentEditor);
        }

        // The thumbnail sits at the right edge of the editor block, in the space the narrower
        // editor leaves.
        if (hasAttachment) {
            ImageView previewImageView = new ImageView(activity);
            previewImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(imageWidth, imageHeight);
            params.gravity = Gravity.RIGHT;
            params.topMargin = verticalPadding;
            params.rightMargin = horizontalPadding;
            previewImageView.setLayoutParams(params);

            // Only reached when checkAttachment saw a share image, so getPendingImage() is assumed
            // to still be non-null here.
            previewImageView.setImageBitmap(activity.getWeiboShare().getPendingImage().picture);
            editorlayout.addView(previewImageView);
        }

        int confirmHeight = activity.dpToPx(32);
        int confirmWidth = activity.dpToPx(48);
        {
            FrameLayout button = new FrameLayout(activity);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(confirmWidth, confirmHeight);
            params.gravity = Gravity.RIGHT;
            // Publish button and counter share one row below the editor: bar height plus editor
            // height plus padding.
            params.topMargin = getBarHeight() + editorHeight + verticalPadding;
            params.rightMargin = horizontalPadding;
            button.setLayoutParams(params);
            button.setBackgroundResource(R.drawable.button_box_white);
            bottomLayout.addView(button);

            // The listener gets the button too, so it can swap the pressed and normal backgrounds.
            button.setOnTouchListener(new PublishButtonTouchListener(this, button));

            TextView text = new TextView(activity);
            FrameLayout.LayoutParams textParam = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            textParam.gravity = Gravity.CENTER;
            text.setLayoutParams(textParam);
            text.setText("发布");
            text.setTextColor(Color.argb(255, 180, 180, 180));
            text.setTextSize(14);
            text.setGravity(Gravity.CENTER);

            button.addView(text);
        }

        {
            counterView = new TextView(activity);
            // Fixed 50 px wide, left-aligned opposite the button.
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(50, confirmHeight);
            params.gravity = Gravity.LEFT;
            params.topMargin = getBarHeight() + editorHeight + verticalPadding;
            params.leftMargin = horizontalPadding;
            counterView.setLayoutParams(params);
            // Placeholder; replaced below once the preloaded text length is known.
            counterView.setText("140");
            counterView.setTextColor(Color.BLACK);
            counterView.setTextSize(14);
            counterView.setGravity(Gravity.CENTER);
            bottomLayout.addView(counterView);
        }

        contentEditor.requestFocus();
        // The keyboard is requested 400 ms later by ShowKeyboardRunnable rather than at once.
        postDelayed(new ShowKeyboardRunnable(this), 400);
        contentEditor.setText(activity.getWeiboShare().getContent());

        // Attached after the preload, so setting the initial text does not run the length check.
        contentEditor.addTextChangedListener(new LengthLimitWatcher(this));
        // Counter set by hand because the watcher missed the preload; e.g. 20 preloaded characters
        // show "120".
        final int remaining = maxLength - contentEditor.getText().length();
        counterView.setText("" + remaining);
    }

    /**
     * Delegates to the inherited addLeftText; the editor's text is not changed.
     */
    public void setContent(String text) {
        addLeftText(text);
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onSuccess() {
    }

    /**
     * After a failed load the keyboard is hidden 100 ms later; onStart and onSuccess do nothing.
     */
    @Override
    public void onFailure() {
        postDelayed(new HideKeyboardRunnable(this), 100);
    }
}
