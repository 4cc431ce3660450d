/*
 * Builds the registration screen: five labelled rows for email, nickname, gender, password and
 * password confirmation below the top bar, plus a submit label inside the bar. The gender
 * listeners write isMale. SubmitTouchListener reads isMale and the four edit fields to validate
 * and launch registration. result carries the server reply from RegisterTask to
 * RegisterSuccessRunnable. The constructor sets width and height before calling onReady, because
 * all layout is sized from them.
 */
package com.elbevia.icity.phone.account;

import android.content.Context;
import android.graphics.Color;
import android.text.InputFilter;
import android.text.InputType;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.elbevia.icity.phone.a.b.model.UserResult;
import com.elbevia.icity.phone.core.AppTheme;
import com.elbevia.icity.phone.detail.BarStyle;
import com.elbevia.icity.phone.detail.BaseContentView;
import com.elbevia.icity.phone.ui.widget.LoadCallback;

public class RegisterPage extends BaseContentView implements LoadCallback {
    /**
     * Cleared before each submission, filled by RegisterTask's background step, and read by its
     * result display and the success event.
     */
    UserResult result;
    EditText emailInput;
    EditText nicknameInput;
    EditText passwordInput;
    EditText confirmPasswordInput;
    private FrameLayout femaleButton;
    /**
     * Starts true to match the initial colours (male icon blue, female grey); only the gender
     * click listeners change it, and they recolour both icons at the same time.
     */
    boolean isMale = true;
    private FrameLayout maleButton;
    /**
     * hintColor greys edit field hints and the pressed submit label; lineColor greys the
     * unselected gender icon.
     */
    static final int hintColor = Color.argb(255, 180, 180, 180);
    static final int lineColor = Color.argb(255, 200, 200, 200);

    /**
     * width and height are the page size in pixels; the content area gets the height minus the bar
     * height.
     */
    public RegisterPage(Context context, int width, int height) {
        super(context, BarStyle.TOPBAR_BLUE_RIGHT_BACK);
        this.width = width;
        this.height = height;
        // The top bar is brought to the front after onReady so the content frame added there does
        // not cover it.
        onReady();
        bringChildToFront(this.topBar);
        addTitle("用户注册");
    }

    @Override
    protected void onReady() {
        super.onReady();
        FrameLayout localFrameLayout = new FrameLayout(this.activity);
        // The grey content frame sits exactly below the bar: its top margin is the bar height and
        // its height is what remains.
        FrameLayout.LayoutParams localLayoutParams = new FrameLayout.LayoutParams(this.width, this.height - getBarHeight());
        localLayoutParams.gravity = Gravity.TOP;
        localLayoutParams.topMargin = getBarHeight();
        localFrameLayout.setLayoutParams(localLayoutParams);
        addView(localFrameLayout);
        localFrameLayout.setBackgroundColor(Color.argb(255, 230, 230, 230));
        // i is the 10 dp side margin, k the 20 dp offset of the first row, l the 40 dp row height,
        // i1 the row background width inside both margins, and i2 the 80 dp label column.
        int i = this.activity.dpToWidthPx(10);
        this.activity.dpToHeightPx(10);
        int k = this.activity.dpToHeightPx(20);
        int l = this.activity.dpToPx(40);
        int i1 = this.width - 2 * i;
        int i2 = this.activity.dpToWidthPx(80);
        for (int i3 = 0; i3 < 5; i3++) {
            // Row tops are k + i3 × (l + 2 dp); for example, with k = 20, l = 40 and 2 dp = 2 px,
            // the rows start at 20, 62, 104, 146 and 188 px. The white background and the label
            // sit 3 dp above the edit field.
            int i4 = k + i3 * (l + this.activity.dpToPx(2));
            localLayoutParams = new FrameLayout.LayoutParams(i1, l);
            localLayoutParams.gravity = Gravity.TOP;
            localLayoutParams.topMargin = (i4 - this.activity.dpToPx(3));
            localLayoutParams.leftMargin = i;
            FrameLayout localFrameLayout1 = new FrameLayout(this.activity);
            localFrameLayout1.setLayoutParams(localLayoutParams);
            localFrameLayout.addView(localFrameLayout1);
            localFrameLayout1.setBackgroundColor(-1);
            TextView localTextView = new TextView(getContext());
            // The label runs from the side margin to the end of the 80 dp column and is
            // right-aligned, so its text ends next to the edit field.
            localLayoutParams = new FrameLayout.LayoutParams(i2 - i, l);
            localLayoutParams.gravity = Gravity.TOP;
            localLayoutParams.topMargin = (i4 - this.activity.dpToPx(3));
            localLayoutParams.leftMargin = i;
            localTextView.setLayoutParams(localLayoutParams);
            localTextView.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
            localTextView.setTextColor(Color.argb(255, 50, 50, 50));
            localTextView.setTextSize(12.0F);
            localFrameLayout.addView(localTextView);
            // The filter trims surrounding whitespace from any text set on the label.
            localTextView.setFilters(new InputFilter[]{new TrimInputFilter(this)});
            final EditText localEditText = new EditText(this.activity);
            // The edit field starts half a margin past the label column and has a transparent
            // background, so the white row shows through.
            localLayoutParams = new FrameLayout.LayoutParams(this.width - i2 - i, l);
            localEditText.setSingleLine();
            localLayoutParams.gravity = Gravity.TOP;
            localLayoutParams.topMargin = i4;
            localLayoutParams.leftMargin = (i2 + i / 2);
            localEditText.setLayoutParams(localLayoutParams);
            localEditText.setHintTextColor(hintColor);
            localEditText.setBackgroundColor(0);
            localEditText.setTextSize(14.0F);
            localFrameLayout.addView(localEditText);
            // The email field doubles as the user name that is sent on submit.
            if (i3 == 0) {
                localTextView.setText("用户名：");
                localEditText.setHint("邮箱，如,jack@example.com");
                this.emailInput = localEditText;
            } else if (i3 == 1) {
                localTextView.setText("昵称：");
                localEditText.setHint("如,jack");
                this.nicknameInput = localEditText;
            } else if (i3 == 2) {
                localTextView.setText("性别：");
                // The gender row drops its edit field and places two square l × l buttons instead.
                // Each button holds a quarter-size icon, centred by a 3/8 · l offset, and is
                // followed by a 30 dp text label.
                localFrameLayout.removeView(localEditText);
                this.maleButton = new FrameLayout(this.activity);
                FrameLayout.LayoutParams localButtonParams = new FrameLayout.LayoutParams(l, l);
                localButtonParams.gravity = Gravity.TOP;
                localButtonParams.topMargin = i4;
                localButtonParams.leftMargin = i2;
                this.maleButton.setLayoutParams(localButtonParams);
                localFrameLayout.addView(this.maleButton);
                ImageView localMaleIcon = new ImageView(getContext());
                FrameLayout.LayoutParams localLayoutParams1 = new FrameLayout.LayoutParams(l / 4, l / 4);
                localLayoutParams1.gravity = Gravity.TOP;
                localLayoutParams1.leftMargin = (l * 3 / 8);
                localLayoutParams1.topMargin = (l * 3 / 8);
                localMaleIcon.setLayoutParams(localLayoutParams1);
                // Male is selected at first, matching isMale's initial value.
                localMaleIcon.setBackgroundColor(AppTheme.COLOR_BLUE);
                this.maleButton.addView(localMaleIcon);
                TextView localTextView1 = new TextView(this.activity);
                FrameLayout.LayoutParams localLabelParams = new FrameLayout.LayoutParams(this.activity.dpToPx(30), l);
                localLabelParams.gravity = Gravity.TOP;
                localLabelParams.topMargin = i4;
                // Each label and the next button overlap their neighbour by l/4. For example, with
                // l = 40 and 30 dp = 30 px, the male label starts at i2 + 30, the female button at
                // i2 + 50 and the female label at i2 + 80.
                localLabelParams.leftMargin = (-l / 4 + (localButtonParams.leftMargin + localButtonParams.width));
                localTextView1.setLayoutParams(localLabelParams);
                localTextView1.setText("男");
                localTextView1.setTextColor(Color.argb(255, 50, 50, 50));
                localTextView1.setTextSize(14.0F);
                localTextView1.setGravity(Gravity.CENTER);
                localFrameLayout.addView(localTextView1);
                this.femaleButton = new FrameLayout(this.activity);
                localButtonParams = new FrameLayout.LayoutParams(l, l);
                localButtonParams.gravity = Gravity.TOP;
                localButtonParams.topMargin = i4;
                localButtonParams.leftMargin = (-l / 4 + (localLabelParams.leftMargin + localLabelParams.width));
                this.femaleButton.setLayoutParams(localButtonParams);
                localFrameLayout.addView(this.femaleButton);
                ImageView localFemaleIcon = new ImageView(getContext());
                localLayoutParams1 = new FrameLayout.LayoutParams(l / 4, l / 4);
                localLayoutParams1.gravity = Gravity.TOP;
                localLayoutParams1.leftMargin = (l * 3 / 8);
                localLayoutParams1.topMargin = (l * 3 / 8);
                localFemaleIcon.setLayoutParams(localLayoutParams1);
                localFemaleIcon.setBackgroundColor(lineColor);
                this.femaleButton.addView(localFemaleIcon);
                localTextView1 = new TextView(this.activity);
                localLabelParams = new FrameLayout.LayoutParams(this.activity.dpToPx(30), l);
                localLabelParams.gravity = Gravity.TOP;
                localLabelParams.topMargin = i4;
                localLabelParams.leftMargin = (-l / 4 + (localButtonParams.leftMargin + localButtonParams.width));
                localTextView1.setLayoutParams(localLabelParams);
                localTextView1.setText("女");
                localTextView1.setTextColor(Color.argb(255, 50, 50, 50));
                localTextView1.setTextSize(14.0F);
                localTextView1.setGravity(Gravity.CENTER);
                localFrameLayout.addView(localTextView1);
                // Each listener receives both icons so one click can recolour the pair.
                this.maleButton.setOnClickListener(new MaleClickListener(this, localMaleIcon, localFemaleIcon));
                this.femaleButton.setOnClickListener(new FemaleClickListener(this, localFemaleIcon, localMaleIcon));
            } else if (i3 == 3) {
                localTextView.setText("设置密码：");
                localEditText.setHint("密码长度为6-20个字符");
                this.passwordInput = localEditText;
                // A password field, so the typed characters
                // are masked.
                localEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            } else {
                localTextView.setText("确认密码：");
                localEditText.setHint("请再次输入密码");
                // Submit compares this field's trimmed text with the password field's.
                this.confirmPasswordInput = localEditText;
                localEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            }
        }
        // The submit label is 48 × 32 dp, right-aligned 5 dp from the bar edge, and centred
        // vertically by half the bar height left over.
        int i5 = this.activity.dpToPx(32);
        int i6 = this.activity.dpToPx(48);
        TextView localSubmitView = new TextView(this.activity);
        FrameLayout.LayoutParams localLayoutParams2 = new FrameLayout.LayoutParams(i6, i5);
        localLayoutParams2.gravity = Gravity.RIGHT;
        localLayoutParams2.topMargin = ((getBarHeight() - i5) / 2);
        localLayoutParams2.rightMargin = this.activity.dpToPx(5);
        localSubmitView.setLayoutParams(localLayoutParams2);
        localSubmitView.setText("提交");
        localSubmitView.setTextColor(-1);
        localSubmitView.setTextSize(16.0F);
        localSubmitView.setGravity(Gravity.CENTER);
        this.topBar.addView(localSubmitView);
        // Its touch listener handles the pressed colour, validation and the start of registration.
        localSubmitView.setOnTouchListener(new SubmitTouchListener(this, localSubmitView));
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onSuccess() {

    }

    /**
     * A failed load hides the soft keyboard; onStart and onSuccess do nothing.
     */
    @Override
    public void onFailure() {
        hideKeyboard();
    }
}
