package com.elbevia.icity.phone.detail;

import android.view.MotionEvent;
import android.view.View;

/**
 * 选项卡触摸监听器
 *
 * <p>在 {@code ACTION_UP} 事件中通过防抖锁防止频繁点击，
 * 并设置 {@code selectedIndex} 为当前选项索引，
 * 然后弹出图片来源选择对话框。</p>
 */
class TabTouchListener implements View.OnTouchListener {
    /** 当前选中的选项卡索引 */
    private final int index;
    /** 持有 TipSubmitView 引用，用于设置 selectedIndex */
    final TipSubmitView owner;

    /**
     * 构造方法
     *
     * @param owner 持有本监听器的 TipSubmitView 实例
     * @param index 该选项卡的索引
     */
    TabTouchListener(TipSubmitView owner, int index) {
        this.owner = owner;
        this.index = index;
    }

    /**
     * 触摸事件处理
     *
     * <p>仅在 {@code ACTION_UP} 时响应：
     * <ol>
     *   <li>使用 {@link TipSubmitView#acquire(long)} 设置 800ms 防重复点击锁</li>
     *   <li>将 {@code selectedIndex} 设为当前选项卡索引</li>
     *   <li>调用 {@link TipSubmitView#showImageSourceDialog()} 弹出图片来源选择对话框</li>
     * </ol>
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            // Only ACTION_UP acts; other actions are consumed without any effect.
            case MotionEvent.ACTION_UP:
                // 防抖锁：800ms 内不响应重复点击
                if (!this.owner.acquire(800L)) {
                    break;
                }
                this.owner.selectedIndex = this.index;
                this.owner.showImageSourceDialog();
                break;
        }
        // Always returns true, so this view consumes every touch event.
        return true;
    }
}
