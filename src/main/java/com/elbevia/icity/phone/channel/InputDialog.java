/*
 * Builds a full-size overlay with a dimmed backdrop and a bottom-anchored panel holding a
 * multi-line text field, a close icon, a confirm icon and a centred title. The touch listeners on
 * the icons read inputField and listener straight from this dialog, so setListener must be called
 * for close or submit to have any effect. setTexts fills title and text, and setBottomMargin lifts
 * the panel from the bottom edge.
 */
package com.elbevia.icity.phone.channel;

import android.content.Context;
import android.graphics.Color;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.elbevia.icity.phone.core.AppTheme;
import com.elbevia.icity.phone.ui.widget.BaseActivityLayout;
import com.elbevia.icity.phone.util.CommonUtils;
import com.lovenc.phone.R;

public class InputDialog extends BaseActivityLayout {
    private View background;
    private FrameLayout panel;
    /**
     * Overlay size in pixels given by the caller; onReady sizes the root layout, backdrop, panel
     * and title from them.
     */
    private int width;
    private int height;
    /**
     * Package-visible so ConfirmButtonTouchListener can read its text.
     */
    EditText inputField;
    private TextView titleView;
    /**
     * May stay null; both icon listeners check for null before calling it.
     */
    InputCallback listener;

    public InputDialog(Context context, int w, int h) {
        super(context);
        width = w;
        height = h;
        // onReady reads width and height, so it runs only after both are assigned.
        onReady();
    }

    @Override
    protected void onReady() {
        int topBarHeight = activity.dpToHeightPx(44);
        int inputHeight = activity.dpToWidthPx(80);
        int inputSideMargin = activity.dpToWidthPx(30);

        {
            FrameLayout layout = new FrameLayout(activity);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height);
            params.gravity = Gravity.TOP;
            params.topMargin = 0;
            layout.setLayoutParams(params);
            addView(layout);

            // The listener consumes every touch on the full-size layout, so taps on the dimmed
            // area do not reach views underneath.
            layout.setOnTouchListener(new SwallowTouchListener(this));

            background = new View(activity);
            FrameLayout.LayoutParams bp = new FrameLayout.LayoutParams(width, height);
            bp.gravity = Gravity.TOP;
            bp.topMargin = 0;
            background.setBackgroundColor(Color.argb(100, 0, 0, 0));
            layout.addView(background);

            panel = new FrameLayout(activity);
            // Panel height is one and a half top bars plus the input; e.g. topBarHeight 88 and
            // inputHeight 160 give 132+160=292 px.
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(width, topBarHeight * 3 / 2 + inputHeight);
            // Bottom gravity anchors the panel to the lower edge, which is what setBottomMargin
            // shifts.
            layoutParams.gravity = Gravity.BOTTOM;
            layoutParams.bottomMargin = 0;
            panel.setLayoutParams(layoutParams);
            panel.setBackgroundColor(AppTheme.COLOR_GRAY_LIGHT);
            layout.addView(panel);
        }

        {
            inputField = new EditText(getContext());
            // Width comes from the screen width rather than the dialog width, minus a margin on
            // each side.
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(activity.getScreenWidth() - inputSideMargin * 2, inputHeight);
            inputField.setInputType(InputType.TYPE_TEXT_FLAG_MULTI_LINE);
            params.gravity = Gravity.TOP;
            // Placed directly below the top bar, which holds the icons and title.
            params.topMargin = topBarHeight;
            params.leftMargin = inputSideMargin;
            inputField.setLayoutParams(params);
            inputField.setGravity(Gravity.TOP);
            inputField.setBackgroundColor(Color.WHITE);
            inputField.setTextSize(14);
            inputField.setSingleLine(false);
            inputField.setHorizontallyScrolling(false);
            panel.addView(inputField);
        }

        int topBarIconSide = activity.dpToHeightPx(44);
        {
            ImageView view = new ImageView(getContext());
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(topBarIconSide, topBarIconSide);
            params.gravity = Gravity.TOP;
            params.topMargin = 0;
            view.setLayoutParams(params);
            panel.addView(view);

            view.setBackgroundResource(R.drawable.button_close_gray);
            view.setOnTouchListener(new CloseButtonTouchListener(this, view));
        }

        {
            ImageView view = new ImageView(getContext());
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(topBarIconSide, topBarIconSide);
            // Right gravity puts confirm in the top-right corner, opposite the close icon at
            // top-left.
            params.gravity = Gravity.RIGHT;
            params.topMargin = 0;
            view.setLayoutParams(params);
            panel.addView(view);

            view.setBackgroundResource(R.drawable.button_confirm_gray);
            view.setOnTouchListener(new ConfirmButtonTouchListener(this, view));
        }

        {
            titleView = new TextView(getContext());
            // Width leaves room for one icon on each side and the left margin skips the close
            // icon, so the title is centred between them.
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width - topBarIconSide * 2, topBarHeight);
            params.gravity = Gravity.TOP;
            params.topMargin = 0;
            params.leftMargin = topBarIconSide;
            titleView.setLayoutParams(params);
            titleView.setGravity(Gravity.CENTER);
            titleView.setTextColor(Color.argb(255, 50, 50, 50));
            // Text size is half the bar height converted from pixels to sp.
            titleView.setTextSize(CommonUtils.pxToSp(activity, topBarHeight / 2));
            titleView.setLines(1);
            panel.addView(titleView);
        }

    }

    /**
     * Moves the bottom-anchored panel up by margin pixels from the lower edge.
     */
    public void setBottomMargin(int margin) {
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) panel.getLayoutParams();
        layoutParams.bottomMargin = margin;
        panel.setLayoutParams(layoutParams);
    }

    public void setListener(InputCallback callback) {
        listener = callback;
    }

    /**
     * Also focuses the input so typing goes there at once.
     */
    public void setTexts(String title, String text) {
        titleView.setText(title);
        inputField.setText(text);
        inputField.requestFocus();
    }

    public EditText getInputField() {
        return inputField;
    }
}
