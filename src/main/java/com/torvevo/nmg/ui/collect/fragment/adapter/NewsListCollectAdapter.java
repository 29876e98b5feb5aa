/*
 * Binds news-style Content rows to a list for the favourites and history tabs, showing title,
 * shortened publish date, hit count and an optional image, with checkboxes in edit mode. It shares
 * its id selection set and checkbox listener with MyCollectNewsFragment. The fragment drives
 * select all and cancel all through setIsAllFlag, and deletion through remove. A select-all or
 * cancel flag is applied to each row once, tracked in flagAppliedItems. After that, each row's
 * tick follows the selection set.
 */
package com.torvevo.nmg.ui.collect.fragment.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvevo.nmg.R;
import com.torvevo.nmg.bean.Column;
import com.torvevo.nmg.bean.Content;
import com.torvevo.nmg.ui.collect.fragment.MyCollectNewsFragment;
import com.torvevo.nmg.utils.ImageLoaderInterface;
import com.torvevo.nmg.utils.Utils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class NewsListCollectAdapter extends BaseAdapter implements ImageLoaderInterface {
    private Column column;
    private LayoutInflater inflater;
    private List<Content> contents;
    private CompoundButton.OnCheckedChangeListener onClickSelect;
    private boolean isEditable = false;//控制是否显示CheckBox，也就是有些地方显示有些地方不显示
    private HashSet<Integer> selectedItemIdsSet = new HashSet<>();
    /**
     * -1 leaves checkboxes to the selection set, 1 checks a row and 2 unchecks a row the first
     * time it is drawn after the flag is set; later draws follow the selection set.
     */
    private int isAllFlagSelect = -1;//全选和取消的flag状态
    /**
     * Holds the rows already ticked or unticked under the current flag. It is emptied whenever the
     * flag is set again, so each row takes the new flag once. Lookups use Content's equals and
     * hashCode.
     */
    private HashSet<Content> flagAppliedItems = new HashSet<>();

    public NewsListCollectAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    public boolean isEditable() {
        return isEditable;
    }

    /**
     * Resets the flag to -1 but leaves flagAppliedItems as it is.
     */
    public void setIsEditable(boolean isEditable) {
        isAllFlagSelect = -1;//状态变则flag重新初始化
        this.isEditable = isEditable;
        notifyDataSetChanged();
    }

    /**
     * 设置用于存放选中item的id的集合
     */
    public void setSelectedItemIdsSet(HashSet<Integer> selectedItemIdsSet) {
        this.selectedItemIdsSet = selectedItemIdsSet;
    }

    public Column getColumn() {
        return column;
    }

    public void setColumn(Column column) {
        this.column = column;
        contents = column.getContents();
    }


    /**
     * The first call keeps the caller's list object, so the fragment's mList shrinks whenever
     * remove runs. Later calls append; for example, 10 rows plus 10 more gives 20.
     */
    public void setColumn(List<Content> mContents, int mcolumnType) {
        if (contents == null) {
            contents = new ArrayList<Content>();
            contents = mContents;
        } else {
            contents.addAll(mContents);
        }
    }

    public void setOnClickSelect(CompoundButton.OnCheckedChangeListener onClickSelect) {
        this.onClickSelect = onClickSelect;
    }


    @Override
    public int getCount() {
        // Returns 0 until setColumn has run.
        return contents == null ? 0 : contents.size();
    }

    @Override
    public Object getItem(int position) {
        return contents == null ? null : contents.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it changes when rows are removed above it.
        return position;
    }

    //展示数据
    @Override
    public View getView(int position, View convertView, final ViewGroup parent) {
        Content content = (Content) getItem(position);
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.base_collect_news_item, null);
            x.view().inject(holder, convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        //在多选删除的时候使用
        holder.checkBox.setTag(content);
        // The listener is attached before setChecked below, so ticks made by this code also reach
        // the fragment's set and count.
        if (onClickSelect != null) {
            holder.checkBox.setOnCheckedChangeListener(onClickSelect);
        }

        if (isEditable) {
            // add returns true only the first time a Content is seen under this flag. For example,
            // after select all with 8 rows on screen, those 8 are ticked once. When row 1 scrolls
            // back later, it reads the selection set, which already holds its id, so it stays
            // ticked.
            if ((isAllFlagSelect == 1 || isAllFlagSelect == 2) && flagAppliedItems.add(content)) {
                holder.checkBox.setChecked(isAllFlagSelect == 1);
            } else {
                holder.checkBox.setChecked(selectedItemIdsSet.contains(content.getId()));
            }
            holder.checkBox.setVisibility(View.VISIBLE);
        } else {
            holder.checkBox.setVisibility(View.GONE);
        }

        holder.title.setText(content.getTitle());
        holder.createdView.setText(Utils
                .cutDate(content
                        .getPublishTime()));
        // A null or empty hit count is shown as "0".
        String hit = "0";
        if (!TextUtils.isEmpty(content.getHits())) {
            hit = content.getHits();
        }
        holder.tvHits.setText(hit);
        // The image view is hidden when the content has no image, so a recycled row does not keep
        // showing an earlier row's picture.
        if (content.hasImage()) {
            holder.imageView.setVisibility(View.VISIBLE);
            imageLoader.displayImage(content.getImgUrl(),
                    holder.imageView, options);
        } else {
            holder.imageView.setVisibility(View.GONE);
        }
        return convertView;
    }


    //因为使用了ViewUitls进行布局和控件加载，所以在ViewHolder中添加@ViewInject注解
    class ViewHolder {
        @ViewInject(R.id.cb_choice)
        private CheckBox checkBox;
        @ViewInject(R.id.news_title)
        private TextView title;
        @ViewInject(R.id.product_introduce)
        private TextView introduceView;
        @ViewInject(R.id.news_image)
        private ImageView imageView;
        @ViewInject(R.id.news_publish_time)
        private TextView createdView;
        @ViewInject(R.id.news_publish_num)
        private TextView tvHits;
    }

    /**
     * Clearing flagAppliedItems makes every row, on screen or not, take the new flag on its next
     * draw.
     */
    public void setIsAllFlag(int isAllFlag) {
        isAllFlagSelect = isAllFlag;
        flagAppliedItems.clear();
        notifyDataSetChanged();
    }

    /**
     * 删除选中的item
     */
    public void remove(HashSet<Integer> mIdsSet
    ) {
        // A selection as large as the list clears everything. Otherwise rows are tested, walking
        // backwards, against the adapter's own selection set rather than mIdsSet.
        if (mIdsSet.size() == contents
                .size()) {
            contents.clear();
        } else {
            // 倒序遍历，删除时不会跳过后面的item
            for (int i = contents.size() - 1; i >= 0; i--) {
                if (selectedItemIdsSet.contains(contents.get(i).getId())) {
                    contents.remove(i);
                }
            }
        }
        // 刷新列表
        isAllFlagSelect = MyCollectNewsFragment.CANCLEALL;
        // With the flag at cancel all and flagAppliedItems empty, each remaining row is unticked
        // once on its next draw. Each untick goes through the fragment's listener, which drops the
        // id and reports the count.
        flagAppliedItems.clear();
        notifyDataSetChanged();
    }


    /**
     * 清空目前适配器的数据
     */
    public void clear() {
        // 判断集合是否为空
        if (contents != null) {
            // 清空数据的集合
            contents.clear();
        }
    }
}
