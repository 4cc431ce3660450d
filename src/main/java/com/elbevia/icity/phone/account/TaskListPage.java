/*
 * Shows a scrolling list of tasks below the top bar, one row per entry in the map from the message
 * center's getItemsByKind. Each row shows the entry name, its reward points and a done or not-done
 * label. All rows are built once in onReady from the map present at that moment. The constructor
 * registers the page with the content notifier, and onStart removes it. setHelper passes the touch
 * helper to the scroll view, which every row uses as its touch listener.
 */
package com.elbevia.icity.phone.account;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elbevia.icity.phone.a.b.model.ChannelEntry;
import com.elbevia.icity.phone.core.AppTheme;
import com.elbevia.icity.phone.core.ContentManager;
import com.elbevia.icity.phone.core.DataChange;
import com.elbevia.icity.phone.core.DataChangeListener;
import com.elbevia.icity.phone.core.MessageCenter;
import com.elbevia.icity.phone.core.TouchListener;
import com.elbevia.icity.phone.detail.BarStyle;
import com.elbevia.icity.phone.detail.BaseContentView;
import com.elbevia.icity.phone.ui.widget.LoadCallback;
import com.elbevia.icity.phone.ui.widget.touch.InterceptScrollView;
import com.elbevia.icity.phone.ui.widget.touch.PressableFrameLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class TaskListPage extends BaseContentView implements DataChangeListener, LoadCallback {
    /**
     * Scroll view that holds taskContainer; each row gets it as its touch listener.
     */
    InterceptScrollView taskList;
    LinearLayout taskContainer;

    /**
     * width and height are set before onReady, which sizes the scroll view and rows from them.
     */
    public TaskListPage(Context context, int width, int height) {
        super(context, BarStyle.TOPBAR_BLUE_RIGHT_BACK);
        this.width = width;
        this.height = height;
        onReady();
        bringChildToFront(this.topBar);
        addTitle("任务列表");
        ContentManager.getInstance().getNotifier().addListener(this);
    }

    /**
     * Adds an empty full-width view of the given pixel height, used as a gap above the first row.
     */
    private void addDivider(LinearLayout paramLinearLayout, int paramInt) {
        View localView = new View(getContext());
        LinearLayout.LayoutParams localLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, paramInt);
        localLayoutParams.gravity = Gravity.TOP;
        localView.setLayoutParams(localLayoutParams);
        paramLinearLayout.addView(localView);
    }

    @Override
    protected void onReady() {
        super.onReady();
        // i is a 10 dp margin and k the 50 dp row height. m and i5 are the darker and lighter
        // separator greys, n the dark text colour, and i1 the light text colour.
        int i = this.activity.dpToWidthPx(10);
        this.activity.dpToHeightPx(10);
        int k = this.activity.dpToPx(50);
        int m = Color.argb(255, 200, 200, 200);
        int i5 = Color.argb(255, 220, 220, 220);
        int n = Color.argb(255, 50, 50, 50);
        int i1 = Color.argb(255, 180, 180, 180);
        this.taskList = new InterceptScrollView(getContext());
        // The scroll view fills the page below the bar: its top margin is the bar height and its
        // height is what remains.
        FrameLayout.LayoutParams localLayoutParams = new FrameLayout.LayoutParams(this.width, this.height - getBarHeight());
        localLayoutParams.gravity = Gravity.TOP;
        localLayoutParams.topMargin = getBarHeight();
        this.taskList.setLayoutParams(localLayoutParams);
        addView(this.taskList);
        this.taskList.setBackgroundColor(Color.argb(255, 230, 230, 230));
        // A fading edge length of 0 removes the fade at the top and bottom of the scroll area.
        this.taskList.setFadingEdgeLength(0);
        this.taskContainer = new LinearLayout(getContext());
        this.taskContainer.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams localLayoutParams1 = new LinearLayout.LayoutParams(this.width, ViewGroup.LayoutParams.WRAP_CONTENT);
        this.taskContainer.setLayoutParams(localLayoutParams1);
        this.taskList.addView(this.taskContainer);
        Object localObject = ContentManager.getInstance().getMessageCenter().getItemsByKind();
        // A null map leaves the container with no rows; otherwise its keys are Strings and its
        // values ChannelEntry objects.
        if (localObject != null) {
            ArrayList localArrayList = new ArrayList();
            Iterator localIterator = ((HashMap) localObject).keySet().iterator();
            while (localIterator.hasNext()) {
                String str = (String) localIterator.next();
                // Inserting each key at index 0 reverses the map's iteration order; HashMap
                // defines no order, so row order follows its hashing.
                localArrayList.add(0, str);
            }
            addDivider(this.taskContainer, this.activity.dpToHeightPx(15));
            // Each row is split into three equal columns with four margins around them. For
            // example, a 360 px width with 10 px margins gives (360 − 40) / 3 = 106 px per column,
            // with integer division dropping the remainder.
            int i4 = (this.width - 4 * i - 0) / 3;
            int i2 = localArrayList.size();
            for (int i3 = 0; i3 < i2; i3++) {
                // The entry's name and status are used without null checks, so every key must map
                // to an entry with a non-null status.
                ChannelEntry entry = (ChannelEntry) ((HashMap) localObject).get(localArrayList.get(i3));
                PressableFrameLayout localPressableFrameLayout = new PressableFrameLayout(getContext());
                localLayoutParams1 = new LinearLayout.LayoutParams(this.width, k);
                localLayoutParams1.gravity = Gravity.TOP;
                localPressableFrameLayout.setLayoutParams(localLayoutParams1);
                this.taskContainer.addView(localPressableFrameLayout);
                // Rows take the scroll view as their touch listener, so pressing a row and
                // scrolling the list go through the same view.
                localPressableFrameLayout.setTouchListener(this.taskList);
                localPressableFrameLayout.setColorBackground(Color.argb(255, 235, 235, 235), AppTheme.COLOR_GRAY_LIGHT);
                TextView localTextView = new TextView(getContext());
                localLayoutParams = new FrameLayout.LayoutParams(i4, k);
                localLayoutParams.gravity = Gravity.TOP;
                localLayoutParams.topMargin = 0;
                // The name column starts at i, the reward column at 2i + column width, and the
                // status column at 3i + 2 column widths; with the numbers above that is 10, 126
                // and 242 px.
                localLayoutParams.leftMargin = i;
                localTextView.setLayoutParams(localLayoutParams);
                localTextView.setGravity(Gravity.CENTER_VERTICAL);
                localTextView.setTextColor(n);
                localTextView.setTextSize(16.0F);
                localTextView.setLines(1);
                localPressableFrameLayout.addView(localTextView);
                TextView localTextView1 = new TextView(getContext());
                FrameLayout.LayoutParams localLayoutParams2 = new FrameLayout.LayoutParams(i4, k);
                localLayoutParams2.gravity = Gravity.TOP;
                localLayoutParams2.topMargin = 0;
                localLayoutParams2.leftMargin = (i * 2 + i4);
                localTextView1.setLayoutParams(localLayoutParams2);
                localTextView1.setGravity(Gravity.CENTER);
                localTextView1.setTextColor(i1);
                localTextView1.setTextSize(14.0F);
                localTextView1.setLines(1);
                localPressableFrameLayout.addView(localTextView1);
                TextView localTextView2 = new TextView(getContext());
                FrameLayout.LayoutParams localLayoutParams3 = new FrameLayout.LayoutParams(i4, k);
                localLayoutParams3.gravity = Gravity.TOP;
                localLayoutParams3.topMargin = 0;
                localLayoutParams3.leftMargin = (i * 3 + i4 * 2);
                localTextView2.setLayoutParams(localLayoutParams3);
                localTextView2.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
                localTextView2.setTextColor(i1);
                localTextView2.setTextSize(14.0F);
                localTextView2.setLines(1);
                localPressableFrameLayout.addView(localTextView2);
                localTextView.setText(entry.name);
                // Only a status equal to MessageCenter.skipCode shows as done in the light colour;
                // any other status shows as not done in the dark colour.
                if (entry.status.equals(MessageCenter.skipCode)) {
                    localTextView2.setText("已完成");
                    localTextView2.setTextColor(i1);
                } else {
                    localTextView2.setText("未完成");
                    localTextView2.setTextColor(n);
                }
                // The reward value is shown after a points label and a plus sign.
                localTextView1.setText("积分+" + entry.reward);
                // The first row gets a full-width dark line at its top. The last row gets an inset
                // light line at its top and a full-width dark line at its bottom. Other rows get
                // only the inset top line. With a single entry only the first branch runs, so no
                // bottom line is drawn.
                if (i3 == 0) {
                    ImageView localImageView1 = new ImageView(this.activity);
                    FrameLayout.LayoutParams localLayoutParams4 = new FrameLayout.LayoutParams(
                            this.width, 1);
                    localLayoutParams4.gravity = Gravity.TOP;
                    localLayoutParams4.leftMargin = 0;
                    localImageView1.setBackgroundColor(m);
                    localImageView1.setLayoutParams(localLayoutParams4);
                    localPressableFrameLayout.addView(localImageView1);
                } else if (i3 == i2 - 1) {
                    ImageView localImageView2 = new ImageView(this.activity);
                    // The inset line is the width less both margins and starts one margin in.
                    FrameLayout.LayoutParams localLayoutParams5 = new FrameLayout.LayoutParams(
                            -i * 2 + this.width, 1);
                    localLayoutParams5.gravity = Gravity.TOP;
                    localLayoutParams5.leftMargin = i;
                    localImageView2.setBackgroundColor(i5);
                    localImageView2.setLayoutParams(localLayoutParams5);
                    localPressableFrameLayout.addView(localImageView2);
                    localImageView2 = new ImageView(this.activity);
                    localLayoutParams2 = new FrameLayout.LayoutParams(this.width, 1);
                    localLayoutParams2.gravity = Gravity.BOTTOM;
                    localLayoutParams2.leftMargin = 0;
                    localImageView2.setBackgroundColor(m);
                    localImageView2.setLayoutParams(localLayoutParams2);
                    localPressableFrameLayout.addView(localImageView2);
                } else {
                    ImageView localImageView3 = new ImageView(this.activity);
                    localLayoutParams3 = new FrameLayout.LayoutParams(-i * 2 + this.width, 1);
                    localLayoutParams3.gravity = Gravity.TOP;
                    localLayoutParams3.leftMargin = i;
                    localImageView3.setBackgroundColor(i5);
                    localImageView3.setLayoutParams(localLayoutParams3);
                    localPressableFrameLayout.addView(localImageView3);
                }
            }
        }
    }

    @Override
    public void setHelper(TouchListener helper) {
        super.setHelper(helper);
        // The check covers calls made before onReady has created the scroll view.
        if (this.taskList != null) {
            this.taskList.setTouchListener(helper);
        }
    }

    @Override
    public void onDataChanged(DataChange paramDataChange) {
        DataChange localDataChange = DataChange.TaskDataCHange;
    }

    @Override
    public void onStart() {
        ContentManager.getInstance().getNotifier().removeListener(this);
    }

    @Override
    public void onSuccess() {

    }

    @Override
    public void onFailure() {
    }
}
