/*
 * Builds a scrollable profile form with four rows (avatar, nickname, sex and introduction), a done
 * label in the top bar and a full-page input dialog that starts hidden. Each row reports taps to a
 * FieldSelectListener with its row index, and onSubmit writes submitted text into the row that
 * editField names. The avatar goes through a working file, tmp_user_image.png, in the app's user
 * folder: the constructor deletes it, loadUserInfo fills it from the cached or downloaded head
 * image, and setAvatar replaces it with a new picture. loadUserInfo must run after construction,
 * because it writes into views that onReady creates.
 */
package com.elbevia.icity.phone.account;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.text.InputFilter;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elbevia.icity.phone.a.b.model.UserInfo;
import com.elbevia.icity.phone.a.b.model.UserResult;
import com.elbevia.icity.phone.detail.BarStyle;
import com.elbevia.icity.phone.detail.BaseContentView;
import com.elbevia.icity.phone.detail.KeyboardHeightCallback;
import com.elbevia.icity.phone.channel.InputCallback;
import com.elbevia.icity.phone.channel.InputDialog;
import com.elbevia.icity.phone.core.AppTheme;
import com.elbevia.icity.phone.core.CachePaths;
import com.elbevia.icity.phone.core.ContentManager;
import com.elbevia.icity.phone.core.TouchListener;
import com.elbevia.icity.phone.ui.lib.image.CircleImageView;
import com.elbevia.icity.phone.ui.widget.LoadCallback;
import com.elbevia.icity.phone.ui.widget.touch.InterceptScrollView;
import com.elbevia.icity.phone.ui.widget.touch.PressableFrameLayout;
import com.elbevia.icity.phone.util.AsyncTaskRunner;
import com.elbevia.icity.phone.util.CommonUtils;
import com.elbevia.icity.phone.util.FileUtils;
import com.lovenc.phone.R;

import java.io.File;
import java.io.IOException;

/**
 * 修改资料，包括修改个人的头像
 *
 */
public class ProfileEditPage extends BaseContentView implements InputCallback, KeyboardHeightCallback, LoadCallback {
    /**
     * The marker color for an unselected sex option. onReady's local grayBorder holds the same
     * color for the row borders.
     */
    static final int GRAY_BORDER = Color.argb(255, 200, 200, 200);//灰色
    private InterceptScrollView scrollView;
    private LinearLayout itemContainer;
    CircleImageView avatarView;//头像
    private FrameLayout maleOption, femaleOption;
    TextView nickView;//昵称
    TextView introView;//简介
    UserResult profileData;
    InputDialog inputPanel;//输入框

    boolean ready = true;

    /**
     * The row being edited. onSubmit writes text for 1 (nickname) and 3 (introduction); -1 at
     * start, or any other value, makes onSubmit change no text.
     */
    int editField = -1;

    public ProfileEditPage(Context activity, int width, int height) {
        super(activity, BarStyle.TOPBAR_BLUE_RIGHT_BACK);
        this.width = width;
        this.height = height;

        // width and height must be set before this call because every row is sized from them.
        onReady();

        addTitle("修改资料");

        // Removes any working avatar file left from earlier use, so it cannot be taken for this
        // session's picture.
        deleteTempImage();
        setListener(this);
    }

    /**
     * Adds a full-width blank view of the given pixel height as a gap in the vertical list.
     */
    private void addSpacer(LinearLayout parent, int height) {
        View spacer = new View(getContext());
        LinearLayout.LayoutParams slp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, height);
        slp.gravity = Gravity.TOP;
        spacer.setLayoutParams(slp);
        parent.addView(spacer);
    }

    /**
     * Builds the same filesDir/user/tmp_user_image.png path that setAvatar and loadUserInfo write.
     * A missing file is left alone, and the result of the delete is not checked.
     */
    private void deleteTempImage() {
        String tmpFilePath = new StringBuilder(activity.getFilesDir().getPath())
                .append("/user").append("/").append("tmp_user_image.png")
                .toString();
        File temp = new File(tmpFilePath);
        if (temp.exists()) {
            temp.delete();
        }
    }

    @Override
    protected void onReady() {
        super.onReady();
        // gap and labelWidth are converted with the width scale and commonHeight with the height
        // scale; commonHeight is the height of every row.
        int gap = activity.dpToWidthPx(10);
        int commonHeight = activity.dpToHeightPx(50);
        int grayBorder = Color.argb(255, 200, 200, 200);//灰色
        int graySplit = Color.argb(255, 220, 220, 220);
        int normalText = Color.argb(255, 50, 50, 50);
        int placeholderText = Color.argb(255, 180, 180, 180);
        int labelWidth = activity.dpToWidthPx(60);

        scrollView = new InterceptScrollView(getContext());
        // The scroll view fills the area below the top bar and is offset by the bar height.
        FrameLayout.LayoutParams slp = new FrameLayout.LayoutParams(width, height - getBarHeight());
        slp.gravity = Gravity.TOP;
        slp.topMargin = getBarHeight();
        scrollView.setLayoutParams(slp);
        this.addView(scrollView);
        scrollView.setBackgroundColor(Color.argb(255, 0xE1, 0xE1, 0xE1));
        scrollView.setFadingEdgeLength(0);//取消滚动条边框的阴影

        itemContainer = new LinearLayout(getContext());
        itemContainer.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT);
        itemContainer.setLayoutParams(lp);
        scrollView.addView(itemContainer);

        addSpacer(itemContainer,
                activity.dpToHeightPx(15));//上下的列表之间的空隙
        int plusSize = activity.dpToPx(20);
        int arrowHeight = activity.dpToPx(20);
        int rightGap = (width - 4 * gap - plusSize) / 2;
        // Four rows, with index 0 to 3. The same index goes to FieldSelectListener and picks the
        // content built below, so the order of rows and their indexes must stay in step with
        // editField and onSubmit.
        for (int i = 0; i < 4; i++) {
            PressableFrameLayout rowView = new PressableFrameLayout(getContext());
            LinearLayout.LayoutParams rlp = new LinearLayout.LayoutParams(width, commonHeight);
            rlp.gravity = Gravity.TOP;
            rowView.setLayoutParams(rlp);
            itemContainer.addView(rowView);
            rowView.setTouchListener(scrollView);
            rowView.setColorBackground(Color.argb(255, 235, 235, 235), AppTheme.COLOR_GRAY_LIGHT);
            rowView.setActionListener(new FieldSelectListener(this, i));

            ImageView arrowImage = new ImageView(getContext());
            FrameLayout.LayoutParams rflp = new FrameLayout.LayoutParams(plusSize, arrowHeight);
            rflp.gravity = Gravity.RIGHT;
            rflp.rightMargin = gap;
            // Centers the arrow vertically. For example, a 150 px row and a 60 px arrow give a top
            // margin of (150 - 60) / 2 = 45 px.
            rflp.topMargin = (commonHeight - arrowHeight) / 2;
            arrowImage.setLayoutParams(rflp);
            rowView.addView(arrowImage);
            arrowImage.setBackgroundResource(R.drawable.right_pointer_gray);

            TextView headerLabel = new TextView(getContext());
            FrameLayout.LayoutParams lflp = new FrameLayout.LayoutParams(labelWidth - gap, commonHeight);
            lflp.gravity = Gravity.TOP;
            lflp.topMargin = 0;
            lflp.leftMargin = gap;
            headerLabel.setLayoutParams(lflp);
            headerLabel.setGravity(Gravity.CENTER);
            headerLabel.setTextColor(normalText);
            headerLabel.setTextSize(16f);
            headerLabel.setLines(1);
            rowView.addView(headerLabel);
            if (i == 0) {
                headerLabel.setText("头像");
                avatarView = new CircleImageView(getContext());
                // The avatar is two thirds of the row height, bottom-aligned with a sixth of the
                // height beneath it, so it sits centered. For a 150 px row it is 100 px, with 25
                // px below and 25 px above.
                FrameLayout.LayoutParams plp = new FrameLayout.LayoutParams(commonHeight * 2 / 3, commonHeight * 2 / 3);
                plp.gravity = Gravity.BOTTOM;
                plp.bottomMargin = commonHeight / 6;
                plp.leftMargin = gap * 2 + labelWidth;
                avatarView.setLayoutParams(plp);
                avatarView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                // A radius of half the width makes the image a full circle.
                avatarView.setRadius(plp.width / 2);

                avatarView.setImageResource(R.drawable.user_default_1);
                rowView.addView(avatarView);
            } else if (i == 1) {
                headerLabel.setText("昵称");
                nickView = new TextView(getContext());
                // The width leaves room for the label, two gaps and the arrow column, and the text
                // starts after the label plus two gaps.
                FrameLayout.LayoutParams dlp = new FrameLayout.LayoutParams(width - labelWidth - 2 * gap
                        - plusSize, commonHeight);
                dlp.gravity = Gravity.TOP;
                dlp.topMargin = 0;
                dlp.leftMargin = gap * 2 + labelWidth;
                nickView.setLayoutParams(dlp);
                nickView.setGravity(Gravity.CENTER_VERTICAL);
                // The text starts in placeholder gray; loadUserInfo sets the text but not its
                // color.
                nickView.setTextColor(placeholderText);
                nickView.setTextSize(14f);
                nickView.setLines(1);
                rowView.addView(nickView);
            } else if (i == 2) {
                headerLabel.setText("性别");
                //删除原始的那个箭头
                rowView.removeView(arrowImage);
                rowView.setColorBackground(AppTheme.COLOR_GRAY_LIGHT, AppTheme.COLOR_GRAY_LIGHT);
                maleOption = new FrameLayout(activity);
                FrameLayout.LayoutParams xlp = new FrameLayout.LayoutParams(commonHeight, commonHeight);
                xlp.gravity = Gravity.TOP;
                xlp.topMargin = 0;
                // The male option is a square the height of the row, one gap after the label. Its
                // marker square is a quarter of the row height, placed 3/8 of the height from the
                // top and left, which centers it.
                xlp.leftMargin = gap + labelWidth;
                maleOption.setLayoutParams(xlp);
                rowView.addView(maleOption);

                ImageView pointMale = new ImageView(getContext());
                FrameLayout.LayoutParams plp = new FrameLayout.LayoutParams(commonHeight / 4, commonHeight / 4);
                plp.gravity = Gravity.TOP;
                plp.leftMargin = commonHeight * 3 / 8;
                plp.topMargin = commonHeight * 3 / 8;
                pointMale.setLayoutParams(plp);
                pointMale.setBackgroundColor(AppTheme.COLOR_BLUE);
                maleOption.addView(pointMale);

                TextView maleLabel = new TextView(activity);
                FrameLayout.LayoutParams maleLabelLp = new FrameLayout.LayoutParams(activity.dpToPx(30), commonHeight);
                maleLabelLp.gravity = Gravity.TOP;
                maleLabelLp.topMargin = 0;
                // The label starts a quarter of the row height before the option square ends. For
                // example, with gap 30, labelWidth 180 and a 150 px row, the option spans 210 to
                // 360 and the label starts at 360 - 37 = 323.
                maleLabelLp.leftMargin = xlp.leftMargin + xlp.width - commonHeight / 4;
                maleLabel.setLayoutParams(maleLabelLp);
                maleLabel.setText("男");
                maleLabel.setTextColor(Color.argb(255, 50, 50, 50));
                maleLabel.setTextSize(14f);
                maleLabel.setGravity(Gravity.CENTER);
                rowView.addView(maleLabel);

                femaleOption = new FrameLayout(activity);
                FrameLayout.LayoutParams ylp = new FrameLayout.LayoutParams(commonHeight, commonHeight);
                ylp.gravity = Gravity.TOP;
                ylp.topMargin = 0;
                ylp.leftMargin = maleLabelLp.leftMargin + maleLabelLp.width - commonHeight / 4;
                femaleOption.setLayoutParams(ylp);
                rowView.addView(femaleOption);

                ImageView pointFemale = new ImageView(getContext());
                FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(commonHeight / 4, commonHeight / 4);
                flp.gravity = Gravity.TOP;
                flp.leftMargin = commonHeight * 3 / 8;
                flp.topMargin = commonHeight * 3 / 8;
                pointFemale.setLayoutParams(flp);
                // Female starts unselected, with a gray marker against the male's blue.
                pointFemale.setBackgroundColor(GRAY_BORDER);
                femaleOption.addView(pointFemale);

                TextView femaleLabel = new TextView(activity);
                FrameLayout.LayoutParams ylflp = new FrameLayout.LayoutParams(activity.dpToPx(30), commonHeight);
                ylflp.gravity = Gravity.TOP;
                ylflp.topMargin = 0;
                ylflp.leftMargin = ylp.leftMargin + ylp.width - commonHeight / 4;
                femaleLabel.setLayoutParams(ylflp);
                femaleLabel.setText("女");
                femaleLabel.setTextColor(Color.argb(255, 50, 50, 50));
                femaleLabel.setTextSize(14f);
                femaleLabel.setGravity(Gravity.CENTER);
                rowView.addView(femaleLabel);
                // The two listeners receive the same two markers in opposite order.
                maleOption.setOnClickListener(new SexSelectListener(this, pointMale, pointFemale));
                femaleOption.setOnClickListener(new SexDeselectListener(this, pointFemale, pointMale));
            } else if (i == 3) {
                headerLabel.setText("简介");
                introView = new TextView(getContext());
                FrameLayout.LayoutParams dlp = new FrameLayout.LayoutParams(width - labelWidth - 2 * gap
                        - plusSize, commonHeight);
                dlp.gravity = Gravity.TOP;
                dlp.topMargin = 0;
                dlp.leftMargin = gap * 2 + labelWidth;
                introView.setLayoutParams(dlp);
                introView.setGravity(Gravity.CENTER_VERTICAL);
                introView.setTextColor(placeholderText);
                introView.setTextSize(14f);
                // Two lines are allowed for the introduction, within a single row height.
                introView.setLines(2);
                rowView.addView(introView);
            }
            // Dividers: the first row gets a full-width top border, the middle rows an inset
            // divider one gap from each side, and the last row an inset divider plus a full-width
            // bottom border, so the border frames the group.
            if (i == 0) {
                ImageView rowSplit = new ImageView(activity);
                FrameLayout.LayoutParams fd = new FrameLayout.LayoutParams(width, 1);
                fd.gravity = Gravity.TOP;
                fd.leftMargin = 0;
                rowSplit.setBackgroundColor(grayBorder);
                rowSplit.setLayoutParams(fd);
                rowView.addView(rowSplit);
            } else {
                if (i == 3) {
                    ImageView rowSplit = new ImageView(activity);
                    FrameLayout.LayoutParams fd = new FrameLayout.LayoutParams(width - 2 * gap, 1);
                    fd.gravity = Gravity.TOP;
                    fd.leftMargin = gap;
                    rowSplit.setBackgroundColor(graySplit);
                    rowSplit.setLayoutParams(fd);
                    rowView.addView(rowSplit);

                    ImageView bottomSplit = new ImageView(activity);
                    FrameLayout.LayoutParams bd = new FrameLayout.LayoutParams(width, 1);
                    bd.gravity = Gravity.BOTTOM;
                    bd.leftMargin = 0;
                    bottomSplit.setBackgroundColor(grayBorder);
                    bottomSplit.setLayoutParams(bd);
                    rowView.addView(bottomSplit);
                } else {
                    ImageView rowSplit = new ImageView(activity);
                    FrameLayout.LayoutParams fd = new FrameLayout.LayoutParams(width - 2 * gap, 1);
                    fd.gravity = Gravity.TOP;
                    fd.leftMargin = gap;
                    rowSplit.setBackgroundColor(graySplit);
                    rowSplit.setLayoutParams(fd);
                    rowView.addView(rowSplit);
                }
            }
        }

        int saveHeight = activity.dpToPx(32);
        int saveWidth = activity.dpToPx(48);
        TextView saveLabel = new TextView(activity);
        FrameLayout.LayoutParams sflp = new FrameLayout.LayoutParams(saveWidth, saveHeight);
        sflp.gravity = Gravity.RIGHT;
        // Centers the done label vertically in the top bar, 5 dp from its right edge;
        // SaveTouchListener handles its touches.
        sflp.topMargin = (getBarHeight() - saveHeight) / 2;
        sflp.rightMargin = activity.dpToPx(5);
        saveLabel.setLayoutParams(sflp);
        saveLabel.setText("完成");
        saveLabel.setTextColor(Color.WHITE);
        saveLabel.setTextSize(16f);
        saveLabel.setGravity(Gravity.CENTER);
        topBar.addView(saveLabel);
        saveLabel.setOnTouchListener(new SaveTouchListener(this, saveLabel));

        // The input dialog covers the whole page and is added after the rows, so it draws above
        // them; it starts hidden.
        inputPanel = new InputDialog(activity, width, height);
        slp = new FrameLayout.LayoutParams(width, height);
        slp.gravity = Gravity.TOP;
        inputPanel.setLayoutParams(slp);
        addView(inputPanel);
        inputPanel.setListener(this);
        inputPanel.setVisibility(View.GONE);
        // setFilters replaces the field's whole filter array, so NewlineFilter becomes the only
        // input filter.
        inputPanel.getInputField().setFilters(new InputFilter[]{new NewlineFilter(this)});
    }

    @Override
    public void onKeyboardHeightChanged(int height) {
        // Keyboard height is applied only while the dialog is visible; changes that come while it
        // is hidden are dropped.
        if (inputPanel.getVisibility() == View.VISIBLE) {
            inputPanel.setBottomMargin(height);
        }
    }

    /**
     * Does nothing when no user is logged in. The old bitmap is not recycled: it may be the
     * default avatar, which other pages share.
     */
    public void setAvatar(Bitmap bp, String imagePath) {
        if (ContentManager.getInstance().getUserInfo() != null) {
            avatarView.setImageBitmap(bp);
            // 拿到图片，复制过来到user文件夹
            String tmpFilePath = new StringBuilder(activity.getFilesDir().getPath()).append("/user").append("/")
                    .append("tmp_user_image.png").toString();
            File temp = new File(tmpFilePath);
            // Creates the user folder if it is missing, so the save or copy below has a folder to
            // write into.
            if (!temp.getParentFile().exists()) {
                temp.getParentFile().mkdirs();
            }
            // A null path means only the bitmap is at hand, so the bitmap itself is written.
            // Otherwise the file is copied, and a missing source leaves the working file as it
            // was. Failures are only printed.
            if (imagePath == null) {
                try {
                    FileUtils.saveBitmap(bp, tmpFilePath);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else {
                File source = new File(imagePath);
                if (source.exists()) {
                    try {
                        FileUtils.copyFile(source, new File(tmpFilePath));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    public void startCrop(Uri uri) {
        // Requests a 1:1 crop scaled to 50 by 50 and returned as data. The result comes back to
        // the activity under request code 3025.
        Intent cropIntent = new Intent("com.android.camera.action.CROP");
        cropIntent.setDataAndType(uri, "image/*");
        cropIntent.putExtra("crop", "true");
        cropIntent.putExtra("aspectX", 1);
        cropIntent.putExtra("aspectY", 1);
        cropIntent.putExtra("outputX", 50);
        cropIntent.putExtra("outputY", 50);
        cropIntent.putExtra("return-data", true);
        cropIntent.putExtra("noFaceDetection", true);
        activity.startActivityForResult(cropIntent, 3025);
    }

    @Override
    public void setHelper(TouchListener helper) {
        super.setHelper(helper);
        // The null check lets setHelper run before onReady has built the scroll view.
        if (scrollView != null) {
            scrollView.setTouchListener(helper);
        }
    }

    public void loadUserInfo() {
        // Without a logged-in user, nothing is filled in.
        UserInfo userInfo = ContentManager.getInstance().getUserInfo();
        if (userInfo != null) {
            nickView.setText(userInfo.nick);
            introView.setText(userInfo.introduction);
            // The form starts at male; sex "1" is female.
            if ("1".equals(userInfo.sex)) {
                // performClick runs the female option's listener, so the markers change just as
                // they would on a tap.
                femaleOption.performClick();
            }
            // A missing or empty head leaves the default avatar.
            if (userInfo.head != null && userInfo.head.length() > 0) {
                // The cached head is at a per-user path built from the user name and the head
                // value after stripPathPrefix.
                String fullPath = CachePaths.getUserFilePath(activity,
                        userInfo.userName, CachePaths.stripPathPrefix(userInfo.head));
                File targetFile = new File(fullPath);

                // 拿到图片，复制过来到user文件夹
                String tmpFilePath = new StringBuilder(activity.getFilesDir().getPath()).append("/user").append("/")
                        .append("tmp_user_image.png").toString();

                // A cached regular file is copied into the working file and shown at once. When
                // nothing exists at the path, a DownloadTask is given both paths to fetch it in
                // the background. If the path exists but is not a regular file, neither happens.
                if (targetFile.isFile() && targetFile.exists()) {
                    // 复制过来到user文件夹
                    try {
                        FileUtils.copyFile(targetFile, new File(tmpFilePath));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    CommonUtils.setImageFromFile(avatarView, fullPath);
                } else if (!targetFile.exists()) {
                    AsyncTaskRunner.getInstance().execute(new DownloadTask(this, userInfo,
                            fullPath, tmpFilePath));
                }
            }
        }
    }

    public void onImagePicked(Uri path) {
        // A picked image goes straight to cropping.
        startCrop(path);
    }

    @Override
    public void onSubmit(String content) {
        // Hides the keyboard and the dialog first, then sets the text of the row that editField
        // names; rows 0 and 2 never take text.
        hideKeyboard();
        inputPanel.setVisibility(View.GONE);
        if (editField == 1) {
            nickView.setText(content);
        } else if (editField == 3) {
            introView.setText(content);
        }
    }

    @Override
    public void onStart() {
        removeListener();
    }

    @Override
    public void onSuccess() {
    }

    @Override
    public void onFailure() {
    }

    /**
     * 显示选择对话框
     */
    public void showImageSourceDialog() {
        // The order of the items matters: the listener gets the tapped index, 0 for a local image
        // and 1 for the camera.
        CharSequence[] items = {"本地图片", "拍照"};
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("选择图片类型").setItems(items, new ImageSourceListener(this));
        builder.create().show();
    }

    /**
     * 裁剪外部存储中的临时头像图片
     */
    public void takePhoto() {
        // No camera is started in this method; it hands the fixed file at the root of external
        // storage straight to startCrop.
        String path = Environment.getExternalStorageDirectory() + "/tmp_user_image.png";
        Uri uri = Uri.fromFile(new File(path));
        startCrop(uri);
    }

    @Override
    public void onClose() {
        // Closing the dialog leaves the row text unchanged, unlike onSubmit.
        hideKeyboard();
        inputPanel.setVisibility(View.GONE);
    }
}
