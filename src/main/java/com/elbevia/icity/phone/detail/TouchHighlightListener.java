/*
 * Makes the bottom input strip behave like a button. Press shows the highlighted background.
 * Release restores it, opens the keyboard and shows the panel's input bar with its texts reset.
 * Cancel only restores the background.
 */
package com.elbevia.icity.phone.detail;

import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.lovenc.phone.R;

class TouchHighlightListener implements View.OnTouchListener {
    CommentPanel panel;

    TouchHighlightListener(CommentPanel panel, final TextView outputView) {
        this.panel = panel;
        this.textView = outputView;
    }

    private final TextView textView;

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            textView.setBackgroundResource(R.drawable.box_hover_h);
            break;
        case MotionEvent.ACTION_UP:
            textView.setBackgroundResource(R.drawable.box_hover);
            panel.toggleKeyboard();
            panel.inputBar.setVisibility(View.VISIBLE);
            panel.inputBar.setTexts("", "");
            break;
        case MotionEvent.ACTION_CANCEL:
            textView.setBackgroundResource(R.drawable.box_hover);
            break;
        }
        // Returning true consumes every event, so the strip's own click handling never runs.
        return true;
    }
}
