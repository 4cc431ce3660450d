/*
 * Builds and fills a detail page for a product exchanged with points. The constructor stores the
 * size and calls onReady, which creates the whole view tree once: a header row for the user's
 * points, a banner pager with a page indicator, title, price and exchange-button rows, and a
 * detail card. loadProduct starts a ProductLoadTask for a product id. bindProduct writes the
 * product field into those views and fills the banner with cached or downloaded images, and
 * refreshUserPoints updates the header from the signed-in user. The view listens for user data
 * changes on the ContentManager notifier, and shares exchangeEnabled with ExchangeButtonListener.
 */
package com.elbevia.icity.phone.detail;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elbevia.icity.phone.a.b.model.UserInfo;
import com.elbevia.icity.phone.a.b.result.ContentData;
import com.elbevia.icity.phone.a.b.result.StatusResponse;
import com.elbevia.icity.phone.core.AppTheme;
import com.elbevia.icity.phone.core.CachePaths;
import com.elbevia.icity.phone.core.ContentManager;
import com.elbevia.icity.phone.core.DataChange;
import com.elbevia.icity.phone.core.DataChangeListener;
import com.elbevia.icity.phone.core.TouchListener;
import com.elbevia.icity.phone.ui.widget.ChannelGridView;
import com.elbevia.icity.phone.ui.widget.HintView;
import com.elbevia.icity.phone.ui.widget.LoadCallback;
import com.elbevia.icity.phone.ui.widget.PageIndicator;
import com.elbevia.icity.phone.ui.widget.ProgressStyle;
import com.elbevia.icity.phone.ui.widget.ProgressView;
import com.elbevia.icity.phone.ui.widget.touch.InterceptScrollView;
import com.elbevia.icity.phone.ui.widget.touch.PressableFrameLayout;
import com.elbevia.icity.phone.util.AsyncTaskRunner;
import com.elbevia.icity.phone.util.CommonUtils;

import java.io.File;

/**
 * 积分商品详情页
 * <p>
 * 显示商品信息（标题、价格、剩余数量），支持兑换操作。
 * 通过 {@link #loadProduct(String, boolean)} 加载商品数据后异步渲染，
 * 通过 {@link #bindProduct()} 完成 UI 绑定。
 */
public class ProductDetailView extends BaseContentView implements DataChangeListener, LoadCallback {
    /** 商品数据模型 */
    ContentData product;
    /** 商品ID */
    String productId;
    /** 内容容器 */
    FrameLayout contentContainer;
    /** 可拦截滚动的滚动视图 */
    InterceptScrollView scrollView;
    /** 内容布局 */
    private LinearLayout contentLayout;
    /** 我的积分标签 */
    private TextView pointsLabel;
    /** 积分/登录状态标签 */
    TextView userLabel;
    /** 商品标题 */
    private TextView titleLabel;
    /** 轮播图容器 */
    private ChannelGridView bannerPager;
    /** 页码指示器 */
    PageIndicator pageIndicator;
    /** 商品价格标签 */
    private TextView priceLabel;
    /** 价格单位标签（积分） */
    private TextView unitLabel;
    /** 剩余兑换数量标签 */
    private TextView remainingLabel;
    /** 商品详情区域 */
    private LinearLayout detailLayout;
    /** 兑换按钮 */
    private PressableFrameLayout exchangeButton;
    /** 兑换按钮文字 */
    private TextView buttonText;
    /** 是否可兑换 */
    boolean exchangeEnabled = true;

    /** 创建商品详情页 */
    public ProductDetailView(Context context, int screenWidth, int screenHeight) {
        // Width and height are stored before onReady runs, because every size it computes derives
        // from them.
        super(context, BarStyle.TOPBAR_BLUE_RIGHT_BACK);
        this.width = screenWidth;
        this.height = screenHeight;
        onReady();
        // Moves the top bar to the end of the child order, so it draws over the content container
        // that onReady added.
        bringChildToFront(topBar);
        addTitle("商品信息");
        // Registers for data changes so that a user change refreshes the points header; onStart
        // removes this registration.
        ContentManager.getInstance().getNotifier().addListener(this);
    }

    /** 在容器中添加间隔View */
    private void addSpacer(LinearLayout container, int height) {
        // Appends a full-width blank view, the given number of pixels tall, to the end of the
        // container.
        View space = new View(getContext());
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        param.gravity = Gravity.TOP;
        space.setLayoutParams(param);
        container.addView(space);
    }

    /** 设置兑换按钮状态 */
    private void setExchangeState(boolean canExchange, String text) {
        // ExchangeButtonListener reads this flag on every tap, so a disabled button ignores
        // presses while still showing its text.
        this.exchangeEnabled = canExchange;
        if (canExchange) {
            // When enabled, the button uses two orange shades; when disabled, it uses the page's
            // gray for both, matching the background set in onReady.
            this.exchangeButton.setColorBackground(Color.argb(255, 194, 104, 23), AppTheme.COLOR_ORANGE);
        } else {
            this.exchangeButton.setColorBackground(Color.argb(255, 220, 220, 220), Color.argb(255, 220, 220, 220));
        }
        this.buttonText.setText(text);
    }

    @Override
    protected void onReady() {
        super.onReady();
        setBackgroundColor(Color.argb(255, 220, 220, 220));
        // The container holds the scroll view plus any progress or hint views that loadProduct
        // later adds and removes over it.
        this.contentContainer = new FrameLayout(this.activity);
        // The container fills the height left under the bar: a 1280 px view with a 96 px bar gives
        // a 1184 px container placed 96 px down.
        FrameLayout.LayoutParams contentParams = new FrameLayout.LayoutParams(this.width, this.height - getBarHeight());
        contentParams.gravity = Gravity.TOP;
        contentParams.topMargin = getBarHeight();
        this.contentContainer.setLayoutParams(contentParams);
        addView(this.contentContainer);
        this.scrollView = new InterceptScrollView(getContext());
        FrameLayout.LayoutParams scrollParams = new FrameLayout.LayoutParams(this.width, this.height - getBarHeight());
        scrollParams.gravity = Gravity.TOP;
        this.scrollView.setLayoutParams(scrollParams);
        this.contentContainer.addView(this.scrollView);
        // A fading edge length of zero turns off edge shading while scrolling.
        this.scrollView.setFadingEdgeLength(0);
        this.contentLayout = new LinearLayout(getContext());
        this.contentLayout.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(this.width, ViewGroup.LayoutParams.WRAP_CONTENT);
        this.contentLayout.setLayoutParams(linearParams);
        // Every section below is stacked in this vertical layout, which is the scroll view's
        // single child.
        this.scrollView.addView(this.contentLayout);
        // 布局参数
        int topSpace = this.activity.dpToHeightPx(10);
        // Heights scale through dpToHeightPx and horizontal spacing through dpToWidthPx.
        // sidebarWidth is the screen width minus a pad on each side, and it is the width of every
        // card below.
        int pad = this.activity.dpToWidthPx(10);
        int rowHeight = this.activity.dpToHeightPx(40);
        int sidebarWidth = this.activity.getScreenWidth() - (pad * 2);
        int textColor = Color.argb(255, 100, 100, 100);

        // 头部信息行（积分标签 + 积分/登录状态）
        FrameLayout f1 = new FrameLayout(this.activity);
        // The header slot is one row plus a gap above and below; the card itself sits topSpace
        // down inside it.
        f1.setLayoutParams(new LinearLayout.LayoutParams(this.width, (topSpace * 2) + rowHeight));
        this.contentLayout.addView(f1);
        FrameLayout headFrame = new FrameLayout(this.activity);
        FrameLayout.LayoutParams headParams = new FrameLayout.LayoutParams(sidebarWidth, rowHeight);
        headParams.gravity = Gravity.TOP;
        headParams.leftMargin = pad;
        headParams.topMargin = topSpace;
        headFrame.setBackgroundColor(AppTheme.COLOR_GRAY_LIGHT);
        headFrame.setLayoutParams(headParams);
        f1.addView(headFrame);
        // 我的积分标签（左）
        this.pointsLabel = new TextView(getContext());
        // Two labels split the card. With sidebarWidth 680 and pad 20, the left one is (680 - 60)
        // / 2 = 310 px wide and starts 20 px in.
        FrameLayout.LayoutParams pointsParams = new FrameLayout.LayoutParams((sidebarWidth - (pad * 3)) / 2, rowHeight);
        pointsParams.gravity = Gravity.TOP;
        pointsParams.topMargin = 0;
        pointsParams.leftMargin = pad;
        this.pointsLabel.setLayoutParams(pointsParams);
        this.pointsLabel.setGravity(Gravity.CENTER_VERTICAL);
        this.pointsLabel.setTextColor(textColor);
        this.pointsLabel.setTextSize(16.0f);
        this.pointsLabel.setLines(1);
        headFrame.addView(this.pointsLabel);
        // 积分/登录状态标签（右）
        this.userLabel = new TextView(getContext());
        // The right label's width comes from the view width: with width 720 and pad 20 it is (720
        // - 20 - 80) / 2 = 310 px. It starts at 310 + 40 = 350, so it ends at 660, inside the 680
        // px card.
        FrameLayout.LayoutParams userParams = new FrameLayout.LayoutParams(((this.width - pad) - (pad * 4)) / 2, rowHeight);
        userParams.gravity = Gravity.TOP;
        userParams.topMargin = 0;
        userParams.leftMargin = pointsParams.width + (pad * 2);
        this.userLabel.setLayoutParams(userParams);
        // The status text hugs the right edge.
        this.userLabel.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        this.userLabel.setTextColor(textColor);
        this.userLabel.setTextSize(16.0f);
        this.userLabel.setLines(1);
        headFrame.addView(this.userLabel);

        // 商品轮播区域
        int bannerHeight = this.activity.dpToHeightPx(180);
        FrameLayout bannerFrame = new FrameLayout(this.activity);
        // The banner frame holds the banner, three rows and a bottom gap: rowHeight 80,
        // bannerHeight 360 and topSpace 20 give 240 + 360 + 20 = 620 px.
        bannerFrame.setLayoutParams(new LinearLayout.LayoutParams(this.width, (rowHeight * 3) + bannerHeight + topSpace));
        this.contentLayout.addView(bannerFrame);
        this.bannerPager = new ChannelGridView(this.activity);
        FrameLayout.LayoutParams b1Params = new FrameLayout.LayoutParams(sidebarWidth, bannerHeight);
        b1Params.gravity = Gravity.TOP;
        b1Params.topMargin = 0;
        b1Params.leftMargin = pad;
        this.bannerPager.setLayoutParams(b1Params);
        this.bannerPager.setBackgroundColor(AppTheme.COLOR_GRAY_LIGHT);
        bannerFrame.addView(this.bannerPager);
        this.pageIndicator = new PageIndicator(this.activity);
        FrameLayout.LayoutParams pageParams = new FrameLayout.LayoutParams(sidebarWidth, this.activity.dpToHeightPx(30));
        pageParams.gravity = Gravity.TOP;
        // The indicator overlays the bottom 30 dp of the banner instead of taking a row of its
        // own.
        pageParams.topMargin = bannerHeight - pageParams.height;
        this.pageIndicator.setLayoutParams(pageParams);
        bannerFrame.addView(this.pageIndicator);
        // BannerPageListener forwards the pager's page changes to the indicator.
        this.bannerPager.setPageListener(new BannerPageListener(this));
        // 标题/价格/兑换按钮三行区域
        for (int i = 0; i < 3; i++) {
            FrameLayout itemFrame = new FrameLayout(this.activity);
            FrameLayout.LayoutParams itemPara = new FrameLayout.LayoutParams(sidebarWidth, rowHeight);
            itemPara.gravity = Gravity.TOP;
            itemPara.leftMargin = pad;
            // Row i starts below the banner: with rowHeight 80 and bannerHeight 360, rows 0 to 2
            // begin at 360, 440 and 520.
            itemPara.topMargin = (rowHeight * i) + bannerHeight;
            itemFrame.setBackgroundColor(AppTheme.COLOR_GRAY_LIGHT);
            itemFrame.setLayoutParams(itemPara);
            bannerFrame.addView(itemFrame);
            ImageView lineView = new ImageView(this.activity);
            // A 1 px gray line at the top of each row separates it from the banner or the row
            // above.
            FrameLayout.LayoutParams lineParams = new FrameLayout.LayoutParams(sidebarWidth, 1);
            lineParams.gravity = Gravity.TOP;
            lineParams.leftMargin = 0;
            lineView.setBackgroundColor(Color.argb(255, 220, 220, 220));
            lineView.setLayoutParams(lineParams);
            itemFrame.addView(lineView);
            if (i == 0) {
                this.titleLabel = new TextView(getContext());
                // The title spans the card minus a pad on each side.
                FrameLayout.LayoutParams textParams = new FrameLayout.LayoutParams((sidebarWidth - pad) - pad, rowHeight);
                textParams.gravity = Gravity.TOP;
                textParams.topMargin = 0;
                textParams.leftMargin = pad;
                this.titleLabel.setLayoutParams(textParams);
                this.titleLabel.setGravity(Gravity.CENTER_VERTICAL);
                this.titleLabel.setTextColor(textColor);
                this.titleLabel.setTextSize(16.0f);
                this.titleLabel.setLines(1);
                itemFrame.addView(this.titleLabel);
            } else if (i == 1) {
                // 价格行：价格 + 单位 + 剩余数量
                LinearLayout ll = new LinearLayout(getContext());
                // Price and unit sit side by side at their natural widths in this horizontal
                // layout.
                FrameLayout.LayoutParams llParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, rowHeight);
                llParams.gravity = Gravity.TOP;
                llParams.leftMargin = pad;
                ll.setLayoutParams(llParams);
                ll.setOrientation(LinearLayout.HORIZONTAL);
                itemFrame.addView(ll);
                this.priceLabel = new TextView(getContext());
                LinearLayout.LayoutParams priceParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, rowHeight);
                this.priceLabel.setLayoutParams(priceParams);
                this.priceLabel.setGravity(Gravity.CENTER_VERTICAL);
                this.priceLabel.setTextColor(AppTheme.COLOR_ORANGE);
                this.priceLabel.setTextSize(18.0f);
                this.priceLabel.setLines(1);
                ll.addView(this.priceLabel);
                this.unitLabel = new TextView(getContext());
                LinearLayout.LayoutParams unitParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, rowHeight);
                this.unitLabel.setLayoutParams(unitParams);
                this.unitLabel.setGravity(Gravity.CENTER_VERTICAL);
                this.unitLabel.setTextColor(AppTheme.COLOR_ORANGE);
                this.unitLabel.setTextSize(14.0f);
                this.unitLabel.setLines(1);
                ll.addView(this.unitLabel);
                this.remainingLabel = new TextView(getContext());
                FrameLayout.LayoutParams remainingParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, rowHeight);
                // The remaining count is placed in the row frame, not
                // the price layout, so it stays on the right.
                remainingParams.gravity = Gravity.RIGHT;
                remainingParams.topMargin = 0;
                remainingParams.rightMargin = pad;
                this.remainingLabel.setLayoutParams(remainingParams);
                this.remainingLabel.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
                this.remainingLabel.setTextColor(textColor);
                this.remainingLabel.setTextSize(14.0f);
                this.remainingLabel.setLines(1);
                itemFrame.addView(this.remainingLabel);
            } else if (i == 2) {
                // 兑换按钮
                int btnHeight = this.activity.dpToHeightPx(30);
                // The button spans the card minus a pad on each side, like the title.
                int btnWidth = (sidebarWidth - pad) - pad;
                this.exchangeButton = new PressableFrameLayout(this.activity);
                FrameLayout.LayoutParams btnParams = new FrameLayout.LayoutParams(btnWidth, btnHeight);
                btnParams.gravity = Gravity.TOP;
                // Centers the button vertically in its row: rowHeight 80 and btnHeight 60 give a
                // 10 px top margin.
                btnParams.topMargin = (rowHeight - btnHeight) / 2;
                btnParams.leftMargin = pad;
                this.exchangeButton.setLayoutParams(btnParams);
                itemFrame.addView(this.exchangeButton);
                // The scroll view is set as the button's touch listener; setHelper later passes
                // its helper on to this same scroll view.
                this.exchangeButton.setTouchListener(this.scrollView);
                // The button starts in the enabled colors; setExchangeState changes them once a
                // product is bound.
                this.exchangeButton.setColorBackground(Color.argb(255, 194, 104, 23), AppTheme.COLOR_ORANGE);
                this.exchangeButton.setActionListener(new ExchangeButtonListener(this));
                this.buttonText = new TextView(getContext());
                // The text box is a square as wide as the button, but CENTER gravity inside the
                // button keeps the text centered.
                FrameLayout.LayoutParams textParams2 = new FrameLayout.LayoutParams(btnWidth, btnWidth);
                textParams2.gravity = Gravity.CENTER;
                this.buttonText.setLayoutParams(textParams2);
                this.buttonText.setText("立即兑换");
                this.buttonText.setGravity(Gravity.CENTER);
                // -1 is opaque white as an ARGB int.
                this.buttonText.setTextColor(-1);
                this.buttonText.setTextSize(14.0f);
                this.buttonText.setLines(1);
                this.exchangeButton.addView(this.buttonText);
            }
        }

        // 商品详情区域
        FrameLayout f2 = new FrameLayout(this.activity);
        // The slot wraps its content, so the page grows with each row added to the detail card.
        f2.setLayoutParams(new LinearLayout.LayoutParams(this.width, ViewGroup.LayoutParams.WRAP_CONTENT));
        this.contentLayout.addView(f2);
        // Holds the fixed heading followed by any rows addDetailRow appends, with a pad on all
        // sides inside the gray card.
        this.detailLayout = new LinearLayout(this.activity);
        FrameLayout.LayoutParams detParams = new FrameLayout.LayoutParams(sidebarWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        detParams.gravity = Gravity.TOP;
        detParams.leftMargin = pad;
        this.detailLayout.setLayoutParams(detParams);
        this.detailLayout.setOrientation(LinearLayout.VERTICAL);
        this.detailLayout.setBackgroundColor(AppTheme.COLOR_GRAY_LIGHT);
        f2.addView(this.detailLayout);
        this.detailLayout.setPadding(pad, pad, pad, pad);
        TextView tx5 = new TextView(getContext());
        LinearLayout.LayoutParams tx5Params = new LinearLayout.LayoutParams((sidebarWidth - pad) - pad, this.activity.dpToHeightPx(30));
        tx5Params.gravity = Gravity.TOP;
        tx5.setLayoutParams(tx5Params);
        tx5.setGravity(Gravity.CENTER_VERTICAL);
        tx5.setTextColor(textColor);
        tx5.setTextSize(16.0f);
        tx5.setLines(1);
        this.detailLayout.addView(tx5);
        tx5.setText("详情");
        // Adds a trailing gap after the detail card at the bottom of the scroll content.
        addSpacer(this.contentLayout, topSpace);
    }

    @Override
    public void setHelper(TouchListener touchListener) {
        super.setHelper(touchListener);
        // scrollView is null until onReady has built it, so the helper is forwarded only once the
        // scroll view exists.
        if (this.scrollView != null) {
            this.scrollView.setTouchListener(touchListener);
        }
    }

    @Override
    public void onDataChanged(DataChange type) {
        // Only user data changes matter here; other kinds are ignored.
        if (type == DataChange.UserDataChanage) {
            refreshUserPoints();
        }
    }

    public void loadProduct(String pId, boolean showProgress) {
        // Any progress or hint view from an earlier load is cleared first, so they do not stack.
        ProgressView.removeProgressView(this.contentContainer);
        HintView.removeHintView(this.contentContainer);
        if (showProgress) {
            // Content is hidden only in progress mode; a quiet reload, as after an exchange, keeps
            // the current content visible.
            this.scrollView.setVisibility(View.GONE);
        }
        // A null id keeps the previous productId and starts no task.
        if (pId != null) {
            this.productId = pId;
            if (showProgress) {
                ProgressView.addProgressView(this.contentContainer, this.activity.dpToPx(25), ProgressStyle.Style_LightGray);
            }
            // The load task gets the same flag, so it knows which mode started it.
            new ProductLoadTask(this, showProgress).execute(new Void[0]);
        }
    }

    /**
     * 将 product 数据绑定到已创建的 UI 控件上
     * <p>
     * 设置标题/价格/单位/剩余数量，
     * 根据 userLimit 判断是否限购并更新兑换按钮状态，
     * 加载轮播图片列表。
     */
    public void bindProduct() {
        ViewGroup.LayoutParams layoutParams;
        // Nothing is bound until a product has been set.
        if (this.product != null) {
            // String.valueOf turns a null name into the text "null" rather than failing.
            this.titleLabel.setText(new StringBuilder(String.valueOf(this.product.name)).toString());
            // The trailing space separates the price from the unit label next to it.
            this.priceLabel.setText(new StringBuilder(String.valueOf(this.product.price)).append(" ").toString());
            this.unitLabel.setText("积分");
            this.remainingLabel.setText("剩余" + this.product.stock + "件");
            // The banner's size is read once, so every image matches the pager's width and height.
            layoutParams = this.bannerPager.getLayoutParams();
            this.pageIndicator.setVisibility(View.GONE);
            // The indicator is hidden and the pager reset to zero pages before the images are
            // counted again.
            this.bannerPager.setPageCount(0);
            // Throws if userLimit is null. The per-user limit is checked before stock, so a
            // limited item shows the limit text even when stock is left.
            if (this.product.userLimit.equals("true")) {
                setExchangeState(false, "每位用户只能兑换" + this.product.limit + "件");
            } else if (Integer.valueOf(this.product.stock).intValue() < 1) {
                setExchangeState(false, "已兑换空");
            } else {
                setExchangeState(true, "立即兑换");
            }
            // 加载商品图片
            if (this.product.images != null && this.product.images.size() > 0) {
                // The indicator appears only for two or more images; a single image shows none.
                if (this.product.images.size() > 1) {
                    this.pageIndicator.setVisibility(View.VISIBLE);
                    this.pageIndicator.setPageCount(this.product.images.size());
                    this.pageIndicator.setCurrentPage(0);
                }
                this.bannerPager.setPageCount(this.product.images.size());
                for (int i = 0; i < this.product.images.size(); i++) {
                    // Pages sit side by side inside the pager: with a width of 680, image 2 starts
                    // at 1360.
                    int offset = layoutParams.width * i;
                    ImageView imageView = new ImageView(this.activity);
                    FrameLayout.LayoutParams iPara = new FrameLayout.LayoutParams(layoutParams.width, layoutParams.height);
                    iPara.gravity = Gravity.TOP;
                    iPara.topMargin = 0;
                    iPara.leftMargin = offset;
                    imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    imageView.setLayoutParams(iPara);
                    this.bannerPager.addView(imageView);
                    StatusResponse imageItem = (StatusResponse) this.product.images.get(i);
                    // A null entry ends the method, so any later images are not added.
                    if (imageItem != null) {
                        // 本地缓存优先，无缓存异步下载
                        String str = CachePaths.getProductPath(this.activity,
                                this.productId, CachePaths.stripPathPrefix(imageItem.message));
                        // The cache file is keyed by product id and image name.
                        File src = new File(str);
                        // A missing file is downloaded through AsyncTaskRunner by an
                        // ImageLoadCallback that gets the cache path and this imageView; a file
                        // already present is shown at once.
                        if (!src.exists()) {
                            AsyncTaskRunner.getInstance().execute(
                                    new ImageLoadCallback(this, imageItem, str, imageView));
                        } else if (src.isFile()) {
                            CommonUtils.setImageFromFile(imageView, str);
                        }
                    } else {
                        return;
                    }
                }
            }
        }
    }

    @Override
    public void onStart() {
        // Removes the notifier registration made in the constructor.
        ContentManager.getInstance().getNotifier().removeListener(this);
    }

    @Override
    public void onSuccess() {
    }

    @Override
    public void onFailure() {
    }

    public void refreshUserPoints() {
        UserInfo userInfo = ContentManager.getInstance().getUserInfo();
        // Without a signed-in user, the header shows the guest texts and no request is made.
        if (userInfo == null) {
            this.pointsLabel.setText("游客");
            this.userLabel.setText("尚未登录");
        } else {
            this.pointsLabel.setText("我的积分");
            // For a signed-in user, ScoreLoadTask is started with that user's details.
            new ScoreLoadTask(this, userInfo).execute(new Void[0]);
        }
    }

    public void addDetailRow() {
        // Each call appends another description row to the detail card. The product must be set,
        // because its description is read.
        TextView descView = new TextView(getContext());
        FrameLayout.LayoutParams descParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        descParams.gravity = Gravity.TOP;
        descView.setLayoutParams(descParams);
        descView.setGravity(Gravity.CENTER_VERTICAL);
        descView.setTextColor(Color.argb(255, 150, 150, 150));
        descView.setTextSize(14.0f);
        this.detailLayout.addView(descView);
        // String.valueOf shows a null description as the text "null".
        descView.setText(new StringBuilder(String.valueOf(this.product.description)).toString());
    }
}
