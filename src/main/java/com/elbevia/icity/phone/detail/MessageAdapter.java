/*
 * Supplies MessageView's list rows from owner.newsList, one MessageItemView per group, in reverse
 * list order so that list index 0 sits at the bottom. While owner.hasMore is true, an extra
 * loading row takes position 0 and every group moves down one position. Each group's row height
 * depends on its item count, so every row, reused or new, is given its height before it is bound.
 */
package com.elbevia.icity.phone.detail;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.elbevia.icity.phone.data.bean.GroupList;

/**
 * 消息适配器
 */
class MessageAdapter extends BaseAdapter
{
    final MessageView owner;
    @Override
    public int getCount()
    {
        // A null list, as before any load succeeds, shows no rows.
        if (owner.newsList == null) {
            return 0;
        }
        if (owner.hasMore) {
            return owner.newsList.size() + 1;
        } else {
            return owner.newsList.size();
        }
    }

    @Override
    public Object getItem(int i)
    {
        return null;
    }

    @Override
    public long getItemId(int i)
    {
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup)
    {
        View rowView;
        // The loading row is built anew each time and never reused. Its spinner stays hidden until
        // MessageScrollListener shows it.
        if (position == 0 && owner.hasMore) {
            // 顶部的加载更多进度行
            LoadingFooterView loadingFooterView = new LoadingFooterView(this.owner,
                    owner.activity);
            AbsListView.LayoutParams loadingFooterLP = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, owner.loadingHeight);
            loadingFooterView.setLayoutParams(loadingFooterLP);
            loadingFooterView.progressBar.setVisibility(View.GONE);
            rowView = loadingFooterView;
        } else {
            // 根据位置计算真正的序号
            int rowPosition = position;
            if (owner.hasMore) {
                rowPosition = position - 1;
            }
            // 取得序号对应的数据对象
            rowPosition = owner.newsList.size() - 1 - rowPosition;
            GroupList item = (GroupList) owner.newsList.get(rowPosition);
            MessageItemView rowView2;
            // 利用convertView，提高界面的效率
            if (view != null && view instanceof MessageItemView) {
                rowView2 = (MessageItemView) view;
                rowView = rowView2;
                AbsListView.LayoutParams itemLP = (AbsListView.LayoutParams) rowView2.getLayoutParams();
                // A reused row may have shown a group with a different item count, so its height
                // is recomputed before binding.
                int rowHeightNew = measureRowHeight(item);
                itemLP.height = rowHeightNew;
                rowView2.setLayoutParams(itemLP);
            } else {
                rowView2 = new MessageItemView(owner, owner.activity);
                rowView = rowView2;
                int rowHeight = measureRowHeight(item);
                AbsListView.LayoutParams listLP = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, rowHeight);
                rowView2.setLayoutParams(listLP);
            }
            // 将对象绑定到界面上
            rowView2.bind(item);
        }
        return rowView;
    }

    MessageAdapter(MessageView messageView)
    {
        this.owner = messageView;
    }

    /**
     * The height covers the time title, the big first image, one small row for each further item
     * up to three more, and the bottom padding. A null group or item list gives 0. With
     * MessageView's sizes, 3 items give 2*70 + 30 + 180 + 20 = 370dp, and 6 items are capped at 4,
     * giving 440dp.
     */
    private int measureRowHeight(GroupList item)
    {
        int rowHeight = 0;
        int count = 4;
        if (item != null && item.getItems() != null) {
            if (item.getItems().size() <= count) {
                count = item.getItems().size();
            }
            --count;
            rowHeight = owner.smallImageHeight * count +       // 首项之后各行的高度
                        owner.titleHeight +                    // 顶部的时间高度
                        owner.bigImageHeight +                 // 首项大图高度
                        owner.bottomPadding;                  // 最下方的空白高度
        }
        return rowHeight;
    }
}
