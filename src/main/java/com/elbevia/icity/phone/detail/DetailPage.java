/*
 * Builds and fills a scrolling detail page for one item. onReady lays out the header (cover image,
 * round thumbnail, title, call and location buttons), puts share and favorite buttons on the top
 * bar, and leaves an empty info list below. Each bind method copies an id, a version and a title
 * from its source record and calls loadDetail. loadDetail picks a cached JSON file by version and
 * parses it into an ItemDetail; when parsing succeeds it runs bindSections, and when the file is
 * missing it starts ShopLoadTask instead. bindSections appends the sections to infoLayout, and
 * every image uses one pattern: compute a CachePaths file, show it if present, otherwise hand it
 * to a background download task with the target view. itemId, version and detail are shared state,
 * so a bind call sets the keys before loadDetail, and detail must be set before any section method
 * runs.
 */
package com.elbevia.icity.phone.detail;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elbevia.icity.phone.data.bean.ContactRecord;
import com.elbevia.icity.phone.data.bean.LabelRecord;
import com.elbevia.icity.phone.data.bean.OrderInfo;
import com.elbevia.icity.phone.data.bean.ProductInfo;
import com.elbevia.icity.phone.data.bean.entity.GroupInfo;
import com.elbevia.icity.phone.app.data.entity.ItemDetail;
import com.elbevia.icity.phone.data.bean.entity.KeyValuePair;
import com.elbevia.icity.phone.data.bean.entity.UserProfile;
import com.elbevia.icity.phone.parser.ApiResponseParser;
import com.elbevia.icity.phone.data.access.FavoriteDao;
import com.elbevia.icity.phone.core.CachePaths;
import com.elbevia.icity.phone.core.TouchListener;
import com.elbevia.icity.phone.ui.lib.image.CircleImageView;
import com.elbevia.icity.phone.ui.widget.LoadingOverlay;
import com.elbevia.icity.phone.ui.widget.touch.PressableFrameLayout;
import com.elbevia.icity.phone.util.AsyncTaskRunner;
import com.elbevia.icity.phone.util.CommonUtils;
import com.elbevia.icity.phone.util.FileUtils;
import com.lovenc.phone.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 详情页面
 */
public class DetailPage extends BaseContentView {

    private final int bgColor = Color.argb(255, 240, 240, 240);// 背景色

    private final int textColor = Color.argb(255, 100, 100, 100); // 文字颜色

    /**
     * Vertical list below the header that every section is appended to. It sits inside
     * contentLayout, so the scroll view moves the header and the sections together.
     */
    private LinearLayout infoLayout;

    /**
     * Full-width cover picture, imageHeight tall. loadImages fills it from the same file as
     * thumbImage.
     */
    ImageView coverImage;

    /**
     * Covers the area below the header while a detail loads. Each bind method makes it visible,
     * and loadDetail fades it out when a cached file is found.
     */
    LoadingOverlay loadingView;

    /**
     * Besides scrolling the content, it is passed as touch listener to every pressable album cell
     * and related row, and it receives the helper in setHelper.
     */
    private ElasticScrollLayout scrollView;

    /**
     * Key for the cache paths of the detail file and its images, and for the favorite lookup. Set
     * by the bind methods.
     */
    String itemId;
    String itemType;
    String itemTitle;
    String itemKind;
    /**
     * Requested detail version as a string. loadDetail replaces it with the local index when it is
     * null, not a number, or not newer than that index.
     */
    String version;

    TextView titleView; // 标题

    /**
     * Starting size in sp for fitTitle, which can shrink the title from here down to four sp
     * smaller.
     */
    int titleSize; // 标题的字号

    CircleImageView thumbImage; // 缩略图

    /**
     * True when FavoriteDao returns a record for itemId. Refreshed only by updateFavoriteButton.
     */
    boolean isFavorite = false;
    ImageView favButton; // 收藏按钮

    /**
     * Scaled by screen width in onReady. Most margins, insets and widths on the page are multiples
     * of it.
     */
    int padding; // 内边距

    int gap; // 间隔

    /**
     * Set to 150dp in onReady. It is the cover height and also part of the loading overlay's top
     * offset.
     */
    int imageHeight; // 图片高度

    private LinearLayout contentLayout;

    /**
     * Parsed detail that the section methods read without null checks. loadDetail calls
     * bindSections only after this is non-null.
     */
    ItemDetail detail;

    /**
     * width and height are stored before onReady because onReady sizes every view from them. The
     * top bar is brought to front last, so the scroll view and loading overlay added in onReady
     * never draw over it.
     */
    public DetailPage(Context context, int width, int height) {
        super(context, BarStyle.TOPBAR_WHITE_RIGHT_BACK);
        this.width = width;
        this.height = height;
        onReady();
        this.bringChildToFront(topBar);
    }

    /**
     * Returns the tight pixel width of the glyphs in the view's current text at the paint's
     * current size. The caller must set text and size first, because the view has no layout yet.
     * The value can be smaller than the advance width the TextView lays out.
     */
    private int measureTextWidth(TextView titleView) {
        String text = titleView.getText().toString();
        Rect bounds = new Rect();
        Paint paint = titleView.getPaint();
        paint.getTextBounds(text, 0, text.length(), bounds);
        return bounds.width();
    }

    /**
     * The height passes through activity.dpToPx again, and callers already pass scaled values such
     * as activity.dpToPx(5).
     */
    private void addSpacer(int i, LinearLayout scroolLayout) {
        View spacer = new View(this.getContext());
        LinearLayout.LayoutParams spacerLayout = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, activity.dpToPx(i));
        spacer.setLayoutParams(spacerLayout);
        scroolLayout.addView(spacer);
    }

    /**
     * Shows one album's photo count in textView and its first photo in image. The first pair's key
     * is the image path; CachePaths strips its prefix and places it under itemId. Example: three
     * pairs give the text 3张 and the first pair's picture.
     */
    private void bindPhotoGroup(GroupInfo s, final ImageView image,
            TextView textView) {
        List<KeyValuePair> logoList = s.getItems();
        // A null or empty list shows 0张 and leaves the image blank.
        if (logoList == null || logoList.size() < 1) {
            textView.setText("0张");
            return;
        } else {
            String num = String.valueOf(logoList.size()) + "张";
            textView.setText(num);
            String logo = logoList.get(0).getKey();
            final String logoFileName = CachePaths.getShopImagePath(activity, this.itemId,
                    CachePaths.stripPathPrefix(logo));
            File logoFile = new File(logoFileName);
            // When the file is missing, the download task gets the pair, the target path and the
            // view, and fills the view itself. A path that exists but is a directory is left
            // alone, so nothing is shown.
            if (!logoFile.exists()) {
                AsyncTaskRunner runner = AsyncTaskRunner.getInstance();
                runner.execute(new ThumbnailDownloadCallback(this, logoList
                        .get(0), logoFileName, image));
            } else if (logoFile.isFile()) {
                CommonUtils.setImageFromFile(image, logoFileName);
            }
        }
    }

    /**
     * Loads an avatar into a related row's round icon. It uses the same cached-or-download pattern
     * as bindPhotoGroup, but the path is keyed by the entity's own id instead of itemId.
     */
    private void loadCover(UserProfile entity, final ImageView coverIcon) {
        if (entity == null) {
            return;
        }
        String icon;
        String birthday = entity.getBirthday();
        // A birthday value of exactly "40" or "41" selects the news image path. Any other value,
        // including null, selects the shop image path.
        if ("40".equals(birthday) || "41".equals(birthday)) {
            icon = CachePaths.getNewsImagePath(activity, entity.getId(),
                    CachePaths.stripPathPrefix(entity.getAvatar()));
        } else {
            icon = CachePaths.getShopImagePath(activity, entity.getId(),
                    CachePaths.stripPathPrefix(entity.getAvatar()));
        }
        File iconFile = new File(icon);
        if (!iconFile.exists()) {
            AsyncTaskRunner runner = AsyncTaskRunner.getInstance();
            runner.execute(new ImageDownloadTask(this, entity,
                    icon, coverIcon));
        } else if (iconFile.isFile()) {
            CommonUtils.setImageFromFile(coverIcon, icon);
        }
    }

    /**
     * Shrinks the title one sp per step until it fits the width stored in the title's layout
     * params, so onReady must have run first. Example: with titleSize 16 the minimum is 12, and a
     * long title goes 15, 14, 13, then reaching 12 ends the loop.
     */
    void fitTitle(String title) {
        int titleMaxSize = this.titleView.getLayoutParams().width;
        float textSize = titleSize;
        float minTextSize = titleSize - 4.0f;
        // Shrink the text size step by step until the title fits, but not below the minimum
        while (this.titleView.getPaint().measureText(title) > titleMaxSize) {
            textSize -= 1.0f;
            if (textSize <= minTextSize) {
                break;
            }
            // The paint works in pixels, so each trial size is multiplied by density. The size
            // that reaches the minimum ends the loop before it is applied to the paint.
            this.titleView.getPaint().setTextSize(
                    activity.getDensity() * textSize);
        }
        // setTextSize takes sp, so the unscaled value is applied here. A title that already fits
        // keeps titleSize; one that hit the floor gets 12 when titleSize is 16.
        this.titleView.setTextSize(textSize);
        this.titleView.setText(title);
    }

    /**
     * Adds a 20dp section header: a grey label on the left, then a 1px-high light line that fills
     * the rest of the screen width.
     */
    private void addLabeledRow(String title, LinearLayout scroolLayout) {
        int titleHeight = this.activity.dpToPx(20);
        int labelWidth = 0;

        FrameLayout titleLayout = new FrameLayout(this.getContext());
        LinearLayout.LayoutParams titleLayoutParams = new LinearLayout.LayoutParams(
                this.width, this.activity.dpToPx(20));
        titleLayout.setLayoutParams(titleLayoutParams);
        scroolLayout.addView(titleLayout);

        // label
        TextView journeyTitle = new TextView(this.getContext());
        journeyTitle.setText(title);
        journeyTitle.setGravity(android.view.Gravity.CENTER_VERTICAL);
        journeyTitle.setTextColor(Color.argb(255, 150, 150, 150));
        journeyTitle.setTextSize(14.0f);
        titleLayout.addView(journeyTitle);

        // The text size is set above before measuring, because measureTextWidth reads the paint
        // directly.
        labelWidth = measureTextWidth(journeyTitle);
        FrameLayout.LayoutParams jtl = new FrameLayout.LayoutParams(labelWidth
                + activity.dpToPx(5), titleLayoutParams.height);
        jtl.gravity = android.view.Gravity.LEFT;
        jtl.leftMargin = this.padding;
        journeyTitle.setLayoutParams(jtl);

        // line image
        ImageView titleLineImage = new ImageView(this.getContext());
        // Line width is screen width minus both paddings minus the label frame, e.g. 720 - 40 -
        // 100 = 580 pixels for a 100-pixel label frame. The line starts where the label frame
        // ends.
        FrameLayout.LayoutParams tlill = new FrameLayout.LayoutParams(this.activity.getScreenWidth() - padding * 2 - jtl.width,
                 this.activity.dpToHeightPx(1));
        tlill.gravity = android.view.Gravity.TOP;
        // Centers the line vertically in the 20dp row. With a 40-pixel row and a 1-pixel line the
        // margin is (40 - 1) / 2 = 19.
        tlill.topMargin = (titleHeight - tlill.height) / 2;
        tlill.leftMargin = padding + jtl.width;
        titleLineImage.setLayoutParams(tlill);
        titleLineImage.setBackgroundColor(Color.argb(255, 230, 230, 230));
        titleLayout.addView(titleLineImage);
    }

    // 添加一行: 标签和内容
    private void addDetailRow(String title, String value,
            LinearLayout scroolLayout) {
        // This local padding shadows the field. Row width subtracts twice the field padding and
        // twice this one, e.g. 720 - 40 - 40 = 640 pixels.
        int padding = activity.dpToWidthPx(10);
        int w = this.width - this.padding * 2 - padding * 2;

        LinearLayout addressRow = new LinearLayout(activity);
        LinearLayout.LayoutParams addressRowLayoutParams = new LinearLayout.LayoutParams(
                w, LinearLayout.LayoutParams.WRAP_CONTENT);
        addressRowLayoutParams.gravity = android.view.Gravity.LEFT;
        addressRowLayoutParams.leftMargin = padding;
        addressRow.setLayoutParams(addressRowLayoutParams);
        scroolLayout.addView(addressRow);

        TextView addressTitle = new TextView(this.getContext());
        addressTitle.setText(title);
        addressTitle.setGravity(android.view.Gravity.RIGHT);
        addressTitle.setTextColor(Color.argb(255, 100, 100, 100));
        addressTitle.setTextSize(15);
        addressTitle.setLines(1);
        addressRow.addView(addressTitle);

        // The label column is a fifth of the row. These params replace the row's variable, and the
        // value column below reads their width, so this assignment must come first.
        addressRowLayoutParams = new LinearLayout.LayoutParams(w / 5,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        addressRowLayoutParams.gravity = android.view.Gravity.LEFT;
        addressTitle.setLayoutParams(addressRowLayoutParams);

        TextView addressText = new TextView(this.getContext());
        addressText.setText(value);
        addressText.setGravity(android.view.Gravity.LEFT);
        addressText.setTextColor(textColor);
        addressText.setTextSize(15);
        addressRow.addView(addressText);

        // The value column takes what is left after the label and a 10dp gap, e.g. 640 - 128 - 20
        // = 492 pixels.
        addressRowLayoutParams = new LinearLayout.LayoutParams(w
                - addressRowLayoutParams.width - activity.dpToPx(10),
                LinearLayout.LayoutParams.WRAP_CONTENT);
        addressRowLayoutParams.gravity = android.view.Gravity.LEFT;
        addressRowLayoutParams.leftMargin = activity.dpToPx(10);
        addressText.setLayoutParams(addressRowLayoutParams);
    }

    // 加载基本信息
    private void loadDetail() {
        // refresh favorite state
        updateFavoriteButton();

        // if version is null, unparsable or not newer than the local one,
        // use the local version
        int time = CachePaths.getLatestShopIndex(activity, itemId);
        // Both branches and the catch must leave version as a string, because getShopFilePath
        // builds the file name from it.
        if (version == null) {
            version = String.valueOf(time);
        } else {
            try {
                // Examples with a local index of 5: version "3" or "5" becomes "5", "7" stays "7",
                // and "abc" fails to parse and becomes "5".
                int i = Integer.parseInt(version);
                if (time >= i) {
                    version = String.valueOf(time);
                }
            } catch (Exception e) {
                version = String.valueOf(time);
            }
        }

        // The file name comes from itemId and the resolved version. A cached file is read and
        // parsed synchronously here; a missing one is handed to ShopLoadTask with its File.
        String fileName = CachePaths.getShopFilePath(activity, itemId, version);
        File jsonFile = new File(fileName);
        if (jsonFile.exists()) {
            // hide the loading overlay
            loadingView.fadeOut();
            // The whole file is read as text and parsed into an ItemDetail. A null result leaves
            // the page with only the header and the overlay faded out.
            String json = FileUtils.readFileText(jsonFile).toString();
            detail = ApiResponseParser.parseItemDetail(json);
            // The status text becomes the title only when no bind call has set one, as with
            // bindLite, which sets no title.
            if (detail != null
                    && (this.titleView.getText() == null || this.titleView
                            .getText().toString().trim().length() < 1)) {
                fitTitle(detail.getStatus());
            }
            // bindSections dereferences detail without a null check, so it is only reached here
            // when parseItemDetail returns a detail.
            if (detail != null) {
                bindSections();
            }
        } else {
            // In this branch the overlay stays visible and bindSections is not called.
            new ShopLoadTask(this, jsonFile).execute();
        }
    }

    /**
     * Adds a wrapping text view as wide as a detail row, e.g. 640 pixels on a 720-pixel page with
     * 20-pixel paddings, so long text wraps inside the card.
     */
    private void addTextBlock(String text, LinearLayout scroolLayout) {
        int padding = activity.dpToWidthPx(10);
        int w = this.width - this.padding * 2 - padding * 2;
        TextView desciption = new TextView(this.getContext());
        LinearLayout.LayoutParams descriptionLayout = new LinearLayout.LayoutParams(
                w, LinearLayout.LayoutParams.WRAP_CONTENT);
        descriptionLayout.gravity = android.view.Gravity.LEFT;
        descriptionLayout.leftMargin = padding;
        desciption.setLayoutParams(descriptionLayout);
        desciption.setText(text);
        desciption.setGravity(android.view.Gravity.CENTER_VERTICAL);
        desciption.setTextColor(textColor);
        desciption.setTextSize(15);
        scroolLayout.addView(desciption);
    }

    /**
     * Each call only appends to infoLayout and nothing here clears it. Sections therefore appear
     * in call order: basic, extra, album, related, then description. loadImages runs first and
     * also reads detail, for the header image path.
     */
    final void bindSections() {
        loadImages();
        // 地址
        addAddressSection();
        // 附加信息
        addExtraSection();
        // 图册
        addPhotoSection();
        // 相关
        addRelatedSection();

        // 详情
        addDescriptionSection();
    }

    /**
     * 地址和基本信息
     */
    private void addAddressSection() {
        // Unlike the other sections there is no early return, so the basic card is always added,
        // even when no row ends up inside it.
        int sp = activity.dpToPx(5);
        addSpacer(sp, this.infoLayout); // spacer

        addLabeledRow("基本信息", infoLayout);

        // spacer
        addSpacer(activity.dpToPx(5), this.infoLayout);

        // The outer frame spans the page. The inner vertical card is inset by padding on the left,
        // narrowed by two paddings, and carries the rounded shadow background.
        FrameLayout jl = new FrameLayout(this.getContext());
        jl.setLayoutParams(new LinearLayout.LayoutParams(this.width,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        this.infoLayout.addView(jl);

        LinearLayout addressLayout = new LinearLayout(this.getContext());
        addressLayout.setOrientation(LinearLayout.VERTICAL);
        FrameLayout.LayoutParams addressLayoutParams = new FrameLayout.LayoutParams(
                this.width - this.padding * 2,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        addressLayoutParams.gravity = android.view.Gravity.LEFT;
        addressLayoutParams.leftMargin = this.padding;
        addressLayout.setLayoutParams(addressLayoutParams);
        jl.addView(addressLayout);

        addressLayout
                .setBackgroundResource(R.drawable.white_round_shadow_bg);

        // add upper spacer
        addSpacer(activity.dpToPx(5), addressLayout);

        // add address
        String address = "";
        // The four header parts (city, district, street, building) are concatenated with no
        // separator. The row is added only when the result is non-blank after trimming.
        if (detail.getHeader() != null) {
            // Example: parts "A", "B", "C", "D" give "ABCD". StringBuilder appends the text null
            // for a null part, so such a result still passes the blank check below.
            address = new StringBuilder()
                    .append(detail.getHeader().getName())
                    .append(detail.getHeader().getPhone())
                    .append(detail.getHeader().getEmail())
                    .append(detail.getHeader().getAddress())
                    .toString();
        }
        if (address != null && address.trim().length() > 0) {
            addDetailRow("地址", address, addressLayout);
        }
        // 电话
        if (detail.getUrl() != null && !detail.getUrl().equals("")) {
            addDetailRow("电话", detail.getUrl(), addressLayout);
        }
        // 邮箱
        if (detail.getImageUrl() != null && !detail.getImageUrl().equals("")) {
            addDetailRow("邮箱", detail.getImageUrl(), addressLayout);
        }
        // add lower spacer
        addSpacer(activity.dpToPx(5), addressLayout);
        activity.dpToPx(5);
    }
    
    /**
     * 附加信息
     */
    private void addExtraSection() {
        // A null or empty total skips the whole section, header included.
        if (detail.getTotal() == null || detail.getTotal().equals("")) {
            return;
        }
        int sp = activity.dpToPx(5);
        addSpacer(sp, this.infoLayout); // spacer

        addLabeledRow("辅助信息", infoLayout);

        // spacer
        addSpacer(activity.dpToPx(5), this.infoLayout);

        FrameLayout jl = new FrameLayout(this.getContext());
        jl.setLayoutParams(new LinearLayout.LayoutParams(this.width,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        this.infoLayout.addView(jl);

        LinearLayout addressLayout = new LinearLayout(this.getContext());
        addressLayout.setOrientation(LinearLayout.VERTICAL);
        FrameLayout.LayoutParams addressLayoutParams = new FrameLayout.LayoutParams(
                this.width - padding * 2,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        addressLayoutParams.gravity = android.view.Gravity.TOP;
        addressLayoutParams.leftMargin = this.padding;
        addressLayout.setLayoutParams(addressLayoutParams);
        jl.addView(addressLayout);

        addressLayout.setBackgroundResource(R.drawable.white_round_shadow_bg);

        // add upper spacer
        addSpacer(activity.dpToPx(5), addressLayout);

        // entries are "key:value" pairs separated by '|'
        String[] extra = detail.getTotal().split("\\|");
        // Example: "hours:9-18|parking:yes|note" gives two rows. "note" and any entry with a
        // second colon, such as "a:b:c", are skipped. split drops trailing empty parts, so "k:" is
        // skipped too.
        if (extra != null && extra.length > 0) {
            for (int i = 0; i < extra.length; i++) {
                String[] values = extra[i].split(":");
                if (values != null && values.length == 2) {
                    addDetailRow(values[0], values[1], addressLayout);
                }
            }
        }
        // add lower spacer
        addSpacer(activity.dpToPx(5), addressLayout);
    }

    /**
     * Adds the remark as one wrapping text block inside a card. A null or empty remark adds
     * nothing.
     */
    private void addDescriptionSection() {
        if (detail.getRemark() == null || detail.getRemark().equals("")) {
            return;
        }
        int sp = activity.dpToPx(5);
        addSpacer(sp, this.infoLayout); // spacer

        addLabeledRow("详细信息", this.infoLayout);

        // spacer
        addSpacer(activity.dpToPx(5), this.infoLayout);

        FrameLayout descriptionLayout = new FrameLayout(this.getContext());
        descriptionLayout.setLayoutParams(new LinearLayout.LayoutParams(
                this.width, LinearLayout.LayoutParams.WRAP_CONTENT));
        this.infoLayout.addView(descriptionLayout);

        LinearLayout dl = new LinearLayout(this.getContext());
        dl.setOrientation(LinearLayout.VERTICAL);
        FrameLayout.LayoutParams dlp = new FrameLayout.LayoutParams(this.width
                - padding * 2, LinearLayout.LayoutParams.WRAP_CONTENT);
        dlp.gravity = android.view.Gravity.TOP;
        dlp.leftMargin = this.padding;
        dl.setLayoutParams(dlp);
        descriptionLayout.addView(dl);

        dl.setBackgroundResource(R.drawable.white_round_shadow_bg);

        // add upper spacer
        addSpacer(activity.dpToPx(5), dl);

        // add description
        addTextBlock(detail.getRemark(), dl);

        // add lower spacer
        addSpacer(activity.dpToPx(5), dl);
    }

    /**
     * 加载图册
     */
    private void addPhotoSection() {
        // Only groups that are non-null and hold at least one item become album cells. If none
        // qualify, no header is added.
        List<GroupInfo> groups = detail.getItems();
        if (groups == null || groups.size() < 1) {
            return;
        }
        List<GroupInfo> albums = new ArrayList<GroupInfo>();
        for (GroupInfo entity : groups) {
            if (entity != null && entity.getItems() != null && entity.getItems().size() > 0) {
                albums.add(entity);
            }
        }
        if (albums.size() < 1) {
            return;
        }
        addSpacer(activity.dpToPx(5), this.infoLayout); // spacer

        addLabeledRow("图册", this.infoLayout);

        FrameLayout phl = new FrameLayout(this.getContext());
        phl.setLayoutParams(new LinearLayout.LayoutParams(this.width,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        this.infoLayout.addView(phl);

        int left = this.padding;
        int top = activity.dpToPx(10);
        // Three paddings come out: the left margin, the gap between the columns and the right
        // margin. E.g. width 720 and padding 20 give cells 330 wide.
        int ll = this.width - this.padding * 3;

        // width of one album cell, two cells per row
        int w = ll / 2;

        int h = activity.dpToPx(150);

        FrameLayout.LayoutParams rl = null;
        int tmp = activity.dpToPx(20);

        for (int i = 0; i < albums.size(); i++) {
            GroupInfo p = albums.get(i);
            // Cells fill two columns row by row. For i = 3, row 1 and column 1 give x = 20 + 330 +
            // 20 = 370 and a top of 10dp * 2 + 150dp.
            int row = i / 2;
            int col = i % 2;
            int x = col * (left + w) + left;
            FrameLayout productFrame = new FrameLayout(activity);
            FrameLayout.LayoutParams jobDescriptionLayoutParams = new FrameLayout.LayoutParams(
                    w, h);
            jobDescriptionLayoutParams.gravity = android.view.Gravity.TOP;
            jobDescriptionLayoutParams.leftMargin = x;
            jobDescriptionLayoutParams.topMargin = top * (row + 1) + row * h;
            productFrame.setLayoutParams(jobDescriptionLayoutParams);
            phl.addView(productFrame);

            // Layers from the bottom up: shadow card, pressable frame, grey placeholder, photo,
            // album name and count. The pressable frame is raised to the top at the end of the
            // loop.
            View productShadow = new View(this.getContext());
            FrameLayout.LayoutParams psl = new FrameLayout.LayoutParams(w, h);
            psl.gravity = android.view.Gravity.TOP;
            productShadow.setLayoutParams(psl);
            productShadow.setBackgroundResource(R.drawable.white_round_shadow_bg);
            productFrame.addView(productShadow);

            PressableFrameLayout productPressFrame = new PressableFrameLayout(
                    this.getContext());
            FrameLayout.LayoutParams ppfl = new FrameLayout.LayoutParams(w, h);
            ppfl.gravity = android.view.Gravity.TOP;
            productPressFrame.setLayoutParams(ppfl);
            productPressFrame.setBackgroundResource(R.drawable.white_round_shadow_bg_hover);
            productFrame.addView(productPressFrame);
            productPressFrame.setTouchListener(scrollView);
            // The highlight drawable is passed first and the plain one second, the same order
            // addRelatedSection uses.
            productPressFrame.setResourceBackground(R.drawable.white_round_shadow_bg_hover_highlight,
                    R.drawable.white_round_shadow_bg_hover);
            productPressFrame.setActionListener(new AlbumItemClickListener(this, p));

            // tmp is reset to zero, so the placeholder and photo start at the cell corner and span
            // the full cell width. Their height leaves room for two 20dp text lines underneath.
            tmp = activity.dpToPx(0);
            int cw = w - tmp * 2;
            int ch1 = activity.dpToPx(20);
            int ch = h - ch1 * 2 - tmp * 2 ;
            View pictureFrame = new View(activity);
            rl = new FrameLayout.LayoutParams(cw, ch);
            rl.gravity = android.view.Gravity.TOP;
            rl.leftMargin = tmp;
            rl.topMargin = tmp;
            pictureFrame.setLayoutParams(rl);
            productFrame.addView(pictureFrame);
            pictureFrame.setBackgroundColor(Color.argb(255, 220, 220, 220));

            ImageView productImage = new ImageView(activity);
            FrameLayout.LayoutParams pil = new FrameLayout.LayoutParams(cw, ch);
            pil.gravity = android.view.Gravity.TOP;
            pil.leftMargin = tmp;
            pil.topMargin = tmp;

            productImage.setLayoutParams(pil);
            productImage
                    .setScaleType(android.widget.ImageView.ScaleType.CENTER_CROP);
            productFrame.addView(productImage);

            FrameLayout.LayoutParams titleLayout = null;

            // album name
            int pl = activity.dpToWidthPx(6);
            int titleHeight = activity.dpToPx(20);
            TextView productTitle = new TextView(activity);
            titleLayout = new FrameLayout.LayoutParams(w - pl * 2 , titleHeight);
            titleLayout.gravity = android.view.Gravity.TOP;
            titleLayout.topMargin = tmp + ch;
            titleLayout.leftMargin = pl;
            productTitle.setLayoutParams(titleLayout);
            productTitle.setLines(1);
            productTitle.setTextColor(Color.argb(255, 50, 50, 50));
            productTitle.setTextSize(12.f);
            productTitle.setGravity(android.view.Gravity.CENTER_VERTICAL);
            productFrame.addView(productTitle);

            productTitle.setText(p.getName());

            // photo count
            TextView productPriceText = new TextView(activity);
            titleLayout = new FrameLayout.LayoutParams(w - pl * 2 , titleHeight);
            titleLayout.gravity = android.view.Gravity.TOP;
            // The count line starts one text line below the top of the name line.
            titleLayout.topMargin = ch + titleHeight;
            titleLayout.leftMargin = pl;
            productPriceText.setLayoutParams(titleLayout);
            productPriceText.setLines(1);
            productPriceText.setTextColor(Color.argb(255, 50, 50, 50));
            productPriceText.setTextSize(12.f);
            productPriceText.setGravity(android.view.Gravity.TOP);

            productFrame.addView(productPriceText);

            // Fills the count text, and shows or starts downloading the first photo for this cell.
            bindPhotoGroup(p, productImage, productPriceText);

            // The pressable frame was added before the placeholder, photo and texts. Raising it
            // makes it the topmost child of the cell.
            productFrame.bringChildToFront(productPressFrame);
        }
        // The frame height is set by hand because cells are placed with margins. rows = (n - 1) /
        // 2 + 1, with n counted from detail.getItems(); e.g. n = 3 gives 2 rows and a height of 2
        // * (10dp + 150dp) + 5dp.
        int size = detail.getItems().size();
        int r = (size - 1) / 2 + 1;
        LinearLayout.LayoutParams ili = (LinearLayout.LayoutParams) phl
                .getLayoutParams();
        ili.height = r * (top + h) + activity.dpToPx(5);
        phl.setLayoutParams(ili);
    }

    // 相关
    private void addRelatedSection() {
        // Builds one card of 50dp rows, one per related profile. Each row has an optional round
        // avatar, the name and a right arrow, plus a click listener bound to that profile.
        List<UserProfile> related = detail.getRecords();
        if (related == null || related.size() < 1) {
            return;
        }
        int sp = activity.dpToPx(5);
        addSpacer(sp, this.infoLayout);
        addLabeledRow("相关", infoLayout);

        LinearLayout entityLayout = new LinearLayout(this.getContext());
        entityLayout.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams addressLayoutParams = new LinearLayout.LayoutParams(
                this.width - padding * 2,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        addressLayoutParams.gravity = android.view.Gravity.LEFT;
        addressLayoutParams.leftMargin = padding;
        entityLayout.setLayoutParams(addressLayoutParams);
        this.infoLayout.addView(entityLayout);

        int top = padding;
        int left = padding;
        int w = this.width - padding * 2;
        int h = activity.dpToPx(50);

        int circleWidth = activity.dpToPx(30);
        int circleHeight = activity.dpToPx(30);

        int pointWidth = activity.dpToPx(20);
        int pointHeight = activity.dpToPx(20);

        boolean entityIcon = false;
        FrameLayout.LayoutParams se = null;
        FrameLayout.LayoutParams rl = null;

        int ev = related.size();
        for (int i = 0; i < related.size(); i++) {
            entityIcon = false;
            UserProfile entity = related.get(i);
            // A non-blank avatar path turns on the icon and shifts the text to its right.
            if (entity.getAvatar() != null
                    && entity.getAvatar().trim().length() > 0) {
                entityIcon = true;
            }
            // the width the entity text can display
            int entityTextWidth = w - padding * 3 - pointWidth;
            // the start position of the text
            int entityTextLeft = padding;
            // With the icon, the text starts after padding, icon and padding again, e.g. 20 + 60 +
            // 20 = 100. It also loses padding plus icon width.
            if (entityIcon) {
                entityTextLeft = padding * 2 + circleWidth;
                entityTextWidth = entityTextWidth - padding - circleWidth;
            }

            PressableFrameLayout contactPressFrame = new PressableFrameLayout(
                    activity);
            LinearLayout.LayoutParams contactPressFrameLayout = new LinearLayout.LayoutParams(
                    w, h);
            contactPressFrameLayout.gravity = android.view.Gravity.LEFT;
            contactPressFrameLayout.leftMargin = 0;
            contactPressFrame.setLayoutParams(contactPressFrameLayout);
            entityLayout.addView(contactPressFrame);
            contactPressFrame.setTouchListener(scrollView);
            contactPressFrame.setActionListener(new RelatedItemClickListener(this,entity));

            if (entityIcon) {
                CircleImageView productImage = new CircleImageView(this.getContext());
                rl = new FrameLayout.LayoutParams(circleWidth, circleHeight);
                rl.gravity = android.view.Gravity.LEFT;
                rl.leftMargin = left;
                rl.topMargin = (h - circleHeight) / 2;
                productImage.setShapeMode(CircleImageView.SHAPE_CIRCLE);
                productImage.setScaleType(ScaleType.CENTER_CROP);
                productImage.setLayoutParams(rl);
                contactPressFrame.addView(productImage);
                loadCover(entity, productImage);
            }

            // text
            TextView productText = new TextView(activity);
            // The text is inset by padding at the top and bottom, so it is 50dp minus two paddings
            // high and centered vertically.
            se = new FrameLayout.LayoutParams(entityTextWidth, h - top * 2);
            se.gravity = android.view.Gravity.TOP;
            se.topMargin = top;
            se.leftMargin = entityTextLeft;
            productText.setLayoutParams(se);
            productText.setLines(1);
            productText.setTextColor(Color.argb(255, 50, 50, 50));
            productText.setTextSize(16.0f);
            productText.setGravity(android.view.Gravity.CENTER_VERTICAL);
            contactPressFrame.addView(productText);

            productText.setText(entity.getName());

            // arrow on the right
            ImageView pointImage = new CircleImageView(this.getContext());
            se = new FrameLayout.LayoutParams(pointWidth, pointHeight);
            se.gravity = android.view.Gravity.RIGHT;
            se.rightMargin = padding;
            se.topMargin = (h - pointHeight) / 2;
            pointImage.setLayoutParams(se);
            contactPressFrame.addView(pointImage);
            pointImage.setBackgroundResource(R.drawable.right_pointer_gray);

            // The backgrounds make the rows read as one card. A single row uses the fully rounded
            // drawable; otherwise the first row takes the top one, the last the bottom one, and
            // the rest the middle one.
            int fvp = R.drawable.white_round_shadow_bg_top;
            int hfvp = R.drawable.white_round_shadow_bg_top_highlight;
            if (ev > 1) {
                if (i == 0) {
                    fvp = R.drawable.white_round_shadow_bg_top;
                    hfvp = R.drawable.white_round_shadow_bg_top_highlight;
                } else if (ev - 1 == i) {
                    fvp = R.drawable.white_round_shadow_bg_bottom;
                    hfvp = R.drawable.white_round_shadow_bg_bottom_highlight;
                } else {
                    fvp = R.drawable.white_round_shadow_bg_middle;
                    hfvp = R.drawable.white_round_shadow_bg_middle_highlight;
                }
            } else {
                fvp = R.drawable.white_round_shadow_bg;
                hfvp = R.drawable.white_round_shadow_bg_highlight;
            }

            contactPressFrame.setResourceBackground(hfvp, fvp);
        }
        // add lower spacer
        addSpacer(activity.dpToPx(5), this.infoLayout); // spacer
    }

    /**
     * The detail's title field holds the header image path. One cached file fills both the round
     * thumbnail and the cover; when it is missing, DetailDownloadCallback gets only the target
     * path.
     */
    private void loadImages() {
        // load the title image
        String logo = detail.getTitle();
        final String thumbnailFile = CachePaths.getShopImagePath(activity, this.itemId,
                CachePaths.stripPathPrefix(logo));
        File thumbfile = new File(thumbnailFile);
        if (!thumbfile.exists()) {
            AsyncTaskRunner runner = AsyncTaskRunner.getInstance();
            runner.execute(new DetailDownloadCallback(this, thumbnailFile));
        } else if (thumbfile.isFile()) {
            CommonUtils.setImageFromFile(thumbImage, thumbnailFile);
            CommonUtils.setImageFromFile(coverImage, thumbnailFile);
        }
    }

    // 检查是否已收藏
    final void updateFavoriteButton() {
        // Any non-null record from FavoriteDao for itemId counts as saved, and the icon is
        // switched to match. favButton must exist, which onReady ensures before any bind call.
        Object rating = FavoriteDao.getFavorite(this.activity, this.itemId);
        if (rating != null) {
            isFavorite = true;
        } else {
            isFavorite = false;
        }
        if (isFavorite) {
            favButton.setBackgroundResource(R.drawable.button_addfav_black_saved);
        } else {
            favButton.setBackgroundResource(R.drawable.button_addfav_black);
        }
    }

    /**
     * Builds the whole view tree once. Every size comes from width, height and the activity's
     * scaling; the bind methods only fill it.
     */
    @Override
    protected void onReady() {
        super.onReady();

        imageHeight = activity.dpToPx(150);
        int titleIconWidth = activity.dpToPx(80);
        int titleIconHeight = activity.dpToPx(80);

        padding = activity.dpToWidthPx(10);
        gap = activity.dpToHeightPx(10);

        // The scroll view sits below the top bar and is as tall as what remains of the page.
        scrollView = new ElasticScrollLayout(this, getContext());
        FrameLayout.LayoutParams scrollViewLayout = new FrameLayout.LayoutParams(
                width, height - getBarHeight());
        scrollViewLayout.gravity = android.view.Gravity.TOP;
        scrollViewLayout.topMargin = getBarHeight(); // 图片在top bar下面
        scrollView.setLayoutParams(scrollViewLayout);

        addView(scrollView);

        scrollView.setBackgroundColor(bgColor);
        scrollView.setFadingEdgeLength(0);

        this.contentLayout = new LinearLayout(this.getContext());
        this.contentLayout.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams contentLayoutParams = new LinearLayout.LayoutParams(
                this.width, LinearLayout.LayoutParams.WRAP_CONTENT);
        this.contentLayout.setLayoutParams(contentLayoutParams);
        scrollView.addView(this.contentLayout);

        // Header frame. It holds a background column (cover plus a half-thumbnail spacer), with
        // the thumbnail, title and two buttons anchored to its bottom edge.
        FrameLayout titleContainer = new FrameLayout(this.getContext());
        LinearLayout.LayoutParams titleLayout = new LinearLayout.LayoutParams(
                this.width, LinearLayout.LayoutParams.WRAP_CONTENT);
        titleLayout.gravity = Gravity.TOP;
        titleContainer.setLayoutParams(titleLayout);
        contentLayout.addView(titleContainer);

        // 图片缩略图
        thumbImage = new CircleImageView(this.getContext());
        // The thumbnail is 80dp tall, anchored to the bottom above a 40dp spacer, so it overlaps
        // the lower 40dp of the cover.
        FrameLayout.LayoutParams titleIconLayoutParams = new FrameLayout.LayoutParams(
                titleIconWidth, titleIconHeight);
        titleIconLayoutParams.gravity = android.view.Gravity.BOTTOM;
        titleIconLayoutParams.bottomMargin = 0;
        titleIconLayoutParams.leftMargin = padding * 2;
        thumbImage.setLayoutParams(titleIconLayoutParams);
        thumbImage.setScaleType(android.widget.ImageView.ScaleType.CENTER_CROP);
        thumbImage.setShapeMode(CircleImageView.SHAPE_CIRCLE);

        // 图片标题
        int maxTitleWidth = activity.getScreenWidth() - padding * 5 - titleIconWidth;
        int titleHeight = activity.dpToPx(30);
        titleSize = 16;
        titleView = new TextView(this.getContext());
        FrameLayout.LayoutParams titleTextLayout = new FrameLayout.LayoutParams(
                maxTitleWidth, titleHeight);
        titleTextLayout.gravity = android.view.Gravity.BOTTOM;
        // A bottom margin of 80dp minus 30dp lifts the title level with the top of the thumbnail.
        // That places it over the lower part of the cover, where the focus shadow is drawn.
        titleTextLayout.bottomMargin = titleIconHeight - titleHeight;
        titleTextLayout.leftMargin = padding * 4 + titleIconWidth;
        titleView.setLayoutParams(titleTextLayout);
        titleView.setGravity(android.view.Gravity.CENTER_VERTICAL);
        titleView.setTextColor(Color.argb(255, 255, 255, 255));
        titleView.setShadowLayer(1, 0.5f, 0.5f, Color.BLACK);
        titleView.setTextSize(titleSize);
        titleView.setLines(1);

        LinearLayout titleBackground = new LinearLayout(this.getContext());
        titleBackground.setOrientation(LinearLayout.VERTICAL);
        titleBackground.setLayoutParams(new FrameLayout.LayoutParams(this.width,
                LinearLayout.LayoutParams.WRAP_CONTENT));

        titleContainer.addView(titleBackground);
        titleContainer.addView(thumbImage);

        titleContainer.addView(titleView);

        int ew = activity.dpToWidthPx(65);
        int eh = activity.dpToHeightPx(30);

        FrameLayout callContainer = new FrameLayout(this.getContext());
        FrameLayout.LayoutParams cc = new FrameLayout.LayoutParams(ew, eh);

        cc.gravity = android.view.Gravity.BOTTOM;
        cc.bottomMargin = 0;
        // The call button starts at the same left offset as the title and sits in the bottom 30dp
        // of the header, under the title.
        cc.leftMargin = titleIconWidth + padding * 4;
        callContainer.setLayoutParams(cc);
        callContainer.setBackgroundResource(R.drawable.button_square);

        titleContainer.addView(callContainer);
        callContainer.setOnTouchListener(new CallButtonTouchListener(this, callContainer));

        int tmp = 7;
        ImageView applyImage = new ImageView(this.getContext());
        FrameLayout.LayoutParams applyImgParam = new FrameLayout.LayoutParams(
                activity.dpToWidthPx(20), activity.dpToHeightPx(20));
        applyImgParam.gravity = android.view.Gravity.TOP;
        // Centers the 20dp icon vertically within the button's height.
        applyImgParam.topMargin = (cc.height - applyImgParam.height) / 2;
        applyImgParam.leftMargin = activity.dpToWidthPx(tmp);
        applyImage.setLayoutParams(applyImgParam);
        applyImage.setBackgroundResource(R.drawable.button_call);
        callContainer.addView(applyImage);

        // text view
        int ah = activity.dpToWidthPx(30);
        int bh = activity.dpToHeightPx(20);
        int scale = 0;
        // Label size in sp: take the smaller of half the width and the height, convert back to dp,
        // and use three quarters. E.g. density 2, ah 60, bh 40 gives 30 < 40, so 60 / 2 / 2 * 3 /
        // 4 = 11.
        if (ah / 2 < bh) {
            scale = (int) (ah / activity.getDensity() / 2.0f * 3 / 4.0f);
        } else {
            scale = (int) (bh / activity.getDensity() * 3 / 4.0f);
        }
        TextView cancelText = new TextView(this.getContext());
        // These params are shared with the location label below, so both labels get the same size
        // and offsets. Changing them moves both.
        FrameLayout.LayoutParams cl = new FrameLayout.LayoutParams(ah, bh);
        cl.gravity = android.view.Gravity.TOP;
        cl.topMargin = applyImgParam.topMargin;
        cl.leftMargin = applyImgParam.leftMargin + applyImgParam.width;
        cancelText.setLayoutParams(cl);
        cancelText.setText("电话");
        cancelText.setGravity(Gravity.CENTER);
        cancelText.setTextColor(Color.argb(255, 150, 150, 150));
        cancelText.setTextSize(scale);
        callContainer.addView(cancelText);

        FrameLayout locationFrame = new FrameLayout(getContext());
        FrameLayout.LayoutParams mifl = new FrameLayout.LayoutParams(ew, eh);
        mifl.gravity = android.view.Gravity.BOTTOM;
        mifl.bottomMargin = 0;
        // The location button starts one button width plus 10dp to the right of the call button's
        // left edge.
        mifl.leftMargin = ew + cc.leftMargin + activity.dpToPx(10); // 两个之间
        locationFrame.setLayoutParams(mifl);
        locationFrame.setBackgroundResource(R.drawable.button_square);

        titleContainer.addView(locationFrame);
        locationFrame.setOnTouchListener(new LocationButtonTouchListener(this, locationFrame));

        ImageView mapIcon = new ImageView(getContext());
        FrameLayout.LayoutParams mil = new FrameLayout.LayoutParams(
                activity.dpToWidthPx(20), activity.dpToHeightPx(20));
        mil.gravity = android.view.Gravity.TOP;
        mil.topMargin = applyImgParam.topMargin;
        mil.leftMargin = activity.dpToWidthPx(5);
        mapIcon.setLayoutParams(mil);
        mapIcon.setBackgroundResource(R.drawable.button_map);
        locationFrame.addView(mapIcon);

        TextView myLocation = new TextView(getContext());
        myLocation.setLayoutParams(cl);
        myLocation.setText("位置");
        myLocation.setGravity(Gravity.CENTER);
        myLocation.setTextColor(Color.argb(255, 150, 150, 150));
        myLocation.setTextSize(scale);

        locationFrame.addView(myLocation);

        // cover frame
        FrameLayout jobCoverFrame = new FrameLayout(getContext());
        LinearLayout.LayoutParams jcfl = new LinearLayout.LayoutParams(width,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        jcfl.gravity = android.view.Gravity.TOP;
        jobCoverFrame.setLayoutParams(jcfl);
        titleBackground.addView(jobCoverFrame);

        // cover
        coverImage = new ImageView(getContext());
        FrameLayout.LayoutParams jcl = new FrameLayout.LayoutParams(
                this.width, imageHeight);
        jcl.gravity = android.view.Gravity.TOP;
        coverImage.setLayoutParams(jcl);
        coverImage.setScaleType(ScaleType.CENTER_CROP);
        jobCoverFrame.addView(coverImage);

        // focus shadow
        View focusShadow = new View(getContext());
        // The shadow fills the cover frame, whose height is set by the cover image.
        FrameLayout.LayoutParams fsp = new FrameLayout.LayoutParams(width, LayoutParams.MATCH_PARENT);
        fsp.gravity = android.view.Gravity.BOTTOM;
        focusShadow.setLayoutParams(fsp);
        focusShadow.setBackgroundResource(R.drawable.focus_shadow);
        jobCoverFrame.addView(focusShadow);

        // spacer below the cover, half the thumbnail height
        View bringTitviewUp = new View(getContext());
        LinearLayout.LayoutParams btl = new LinearLayout.LayoutParams(width, titleIconHeight / 2);
        btl.gravity = android.view.Gravity.BOTTOM;
        bringTitviewUp.setLayoutParams(btl);
        titleBackground.addView(bringTitviewUp);

        // add info layout
        infoLayout = new LinearLayout(this.getContext());
        infoLayout.setOrientation(LinearLayout.VERTICAL);
        FrameLayout.LayoutParams infoLayoutParams = new FrameLayout.LayoutParams(
                this.width, LinearLayout.LayoutParams.WRAP_CONTENT);

        this.infoLayout.setLayoutParams(infoLayoutParams);

        contentLayout.addView(infoLayout);

        // add share button & add favorite button
        int favWidth = (int) (40.0 * activity.getHeightScale());
        int favHeight = favWidth;
        ImageView shareButton = new ImageView(this.getContext());
        FrameLayout.LayoutParams fbl = new FrameLayout.LayoutParams(favWidth,
                favHeight);
        fbl.gravity = android.view.Gravity.RIGHT;
        fbl.topMargin = (activity.dpToHeightPx(44) - favHeight) / 2;
        fbl.rightMargin = activity.dpToWidthPx(8);
        shareButton.setLayoutParams(fbl);
        shareButton.setBackgroundResource(R.drawable.button_share_black);
        topBar.addView(shareButton);
        shareButton.setOnTouchListener(new ShareButtonTouchListener(this, shareButton));

        favButton = new ImageView(getContext());
        FrameLayout.LayoutParams skp = new FrameLayout.LayoutParams(favWidth,
                favHeight);
        skp.gravity = android.view.Gravity.RIGHT;
        skp.topMargin = (activity.dpToHeightPx(44) - favHeight) / 2;
        // The favorite button sits left of share, its right edge the share width plus 35dp from
        // the bar's right edge.
        skp.rightMargin = shareButton.getLayoutParams().width
                + activity.dpToWidthPx(5) + activity.dpToWidthPx(30);
        favButton.setLayoutParams(skp);
        favButton.setBackgroundResource(R.drawable.button_addfav_black);

        topBar.addView(favButton);
        favButton.setOnTouchListener(new FavoriteButtonTouchListener(this));

        // loading overlay
        int lh = this.height - getBarHeight()
                - (imageHeight + titleIconHeight / 2);
        int lt = imageHeight + titleIconHeight / 2;
        loadingView = new LoadingOverlay(this.activity, this.width, lh);
        FrameLayout.LayoutParams lvl = new FrameLayout.LayoutParams(width, lh);
        lvl.gravity = android.view.Gravity.TOP;
        lvl.topMargin = lt;
        loadingView.setLayoutParams(lvl);
        addView(loadingView);
        loadingView.setVisibility(View.GONE);
    }

    /**
     * 绑定用户基本信息
     * 
     * @param entity
     */
    public void bindProfile(UserProfile entity) {
        // Copies the profile's id, uses its phone as the version, and copies the other fields. It
        // sets the title from the name, then shows the overlay and loads. A null profile changes
        // nothing.
        if (entity != null) {
            this.itemId = entity.getId();
            this.version = entity.getPhone();

            this.itemType = entity.getBirthday();
            this.itemKind = entity.getGender();
            this.itemTitle = entity.getName();

            fitTitle(entity.getName());

            loadingView.setVisibility(View.VISIBLE);
            loadDetail();
        }
    }

    /**
     * Takes the id from name and the title from type. version is not set here, so it keeps
     * whatever an earlier call left (null on a new page), and loadDetail then falls back to the
     * local index.
     */
    public void bindSummary(LabelRecord entity) {
        if (entity != null) {
            this.itemId = entity.name;
            this.itemType = entity.code;
            this.itemKind = entity.value;
            this.itemTitle = entity.type;

            fitTitle(entity.type);

            loadingView.setVisibility(View.VISIBLE);
            loadDetail();
        }
    }

    /**
     * 绑定商品基本信息
     * 
     * @param entity
     */
    public void bindRecord(ProductInfo entity) {
        // Same flow as bindProfile, with the product's origin as the version and its title as the
        // page title.
        if (entity != null) {
            this.itemId = entity.getId();
            this.version = entity.getOrigin();

            this.itemType = entity.getUnit();
            this.itemKind = entity.getStock();
            this.itemTitle = entity.getTitle();

            fitTitle(entity.getTitle());

            loadingView.setVisibility(View.VISIBLE);
            loadDetail();
        }
    }

    /**
     * 绑定联系人基本信息
     * 
     * @param entity
     */
    public void bindEntity(ContactRecord entity) {
        // Here the contact's name is the id, its remark the version, and its address the page
        // title.
        if (entity != null) {
            this.itemId = entity.getName();
            this.version = entity.getRemark();

            this.itemType = entity.getEmail();
            this.itemKind = entity.getPhone();
            this.itemTitle = entity.getAddress();

            fitTitle(entity.getAddress());

            loadingView.setVisibility(View.VISIBLE);
            loadDetail();
        }
    }

    /**
     * 绑定描述基本信息
     * 
     * @param lt
     */
    public void bindLite(OrderInfo lt) {
        // No title is set, so loadDetail fills it from the parsed status as long as the title view
        // is still empty. itemTitle keeps its earlier value.
        if (lt != null) {
            this.itemId = lt.getCode();
            this.version = lt.getTotal();
            this.itemType = lt.getLevel();
            this.itemKind = lt.getCreateTime();
            loadingView.setVisibility(View.VISIBLE);
            loadDetail();
        }
    }

    /**
     * Forwards the helper to the scroll view as well. The null check covers a call made before
     * onReady has built it.
     */
    @Override
    public void setHelper(TouchListener helper) {
        super.setHelper(helper);
        if (scrollView != null) {
            scrollView.setTouchListener(helper);
        }
    }
}
