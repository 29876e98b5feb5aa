/*
 * Binds Content rows to a playable-item layout showing title, author, plate number, cover image
 * and hit count, with optional checkboxes for multi-select and an optional download icon. The
 * owner supplies rows through setColumn, the shared id set through setSelectedItemIdsSet and the
 * checkbox listener through setOnClickSelect. setIsEditable shows or hides the checkboxes, and
 * setIsAllFlag forces them all on or off. remove drops selected rows. A DownPathLoadDataHandler,
 * when set, handles download clicks and chooses the icon shown.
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
import com.torvevo.nmg.ui.download.DownPathLoadDataHandler;
import com.torvevo.nmg.utils.ImageLoaderInterface;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 功能描述：管理界面分栏数据的适配器
 */
public class LibraryListPlayAdapter extends BaseAdapter implements ImageLoaderInterface {
    private Column column;
    /**
     * Keeps the type passed to the list form of setColumn, which also becomes the style of a
     * freshly built Column.
     */
    private int columnType;
    private LayoutInflater inflater;
    private List<Content> contents;

    private CompoundButton.OnCheckedChangeListener onClickSelect;
    private boolean isEditable = false;//控制是否显示CheckBox，也就是有些地方显示有些地方不显示
    private DownPathLoadDataHandler downPathLoadDataHandler;
    /**
     * Starts as a private empty set so getView works before setSelectedItemIdsSet is called. After
     * that call it is the owner's set, shared rather than copied.
     */
    private HashSet<Integer> selectedItemIdsSet = new HashSet<>();
    /**
     * -1 draws each checkbox from the selection set, 1 checks every row drawn and 2 unchecks every row drawn.
     * The value stays until setIsAllFlag or setIsEditable changes it.
     */
    private int isAllFlagSelect = -1;//全选和取消的flag状态

    public LibraryListPlayAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    public boolean isEditable() {
        return isEditable;
    }

    /**
     * Resetting the flag here means an old select-all or cancel does not override the selection
     * set when checkboxes show again.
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
        // Takes the column's own content list, replacing any earlier rows.
        contents = column.getContents();
    }

    public void setDownPathLoadDataHandler(DownPathLoadDataHandler downPathLoadDataHandler) {
        this.downPathLoadDataHandler = downPathLoadDataHandler;
    }


    /**
     * The first call keeps the caller's list object itself, so remove and clear here also change
     * the caller's list. Once contents exists, later calls append; for example, 10 rows followed
     * by 5 more gives 15.
     */
    public void setColumn(List<Content> mContents, int mcolumnType) {
        Column columntype = new Column();
        columntype.setStyle(mcolumnType);
        columnType = mcolumnType;
        column = columntype;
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
        // Uses the position as the id, so ids shift when rows are removed. Content ids live only
        // in the selection set.
        return position;
    }

    //展示数据
    @Override
    public View getView(int position, View convertView, final ViewGroup parent) {
        Content content = (Content) getItem(position);
        ViewHolder holder;
        // A recycled row keeps its holder in the view tag, so injection runs only when a new row
        // is inflated.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.base_collect_library_play_item, null);
            x.view().inject(holder, convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        //在多选删除的时候使用
        holder.checkBox.setTag(content);
        if (onClickSelect != null) {
            holder.checkBox.setOnCheckedChangeListener(onClickSelect);
        }

        if (isEditable) {
            // With flag 1 every drawn row is ticked, even one scrolled into view long after select
            // all, and the listener then adds its id.
            if (isAllFlagSelect == 1) {
                holder.checkBox.setChecked(true);
            } else if (isAllFlagSelect == 2) {
                holder.checkBox.setChecked(false);
            } else {
                holder.checkBox.setChecked(selectedItemIdsSet.contains(content.getId()));
            }
            holder.checkBox.setVisibility(View.VISIBLE);
        } else {
            holder.checkBox.setVisibility(View.GONE);
        }
        holder.title.setText(content.getTitle());
        holder.anthor.setText(content.getAnthor());
        holder.plateNumber.setText(content.getPlateNumber());
        imageLoader.displayImage(content.getImgUrl(),
                holder.image, options);
        // A null or empty hit count is shown as "0".
        String hits = content.getHits();
        if (TextUtils.isEmpty(hits)) {
            hits = "0";
        }
        holder.tvHits.setText(hits);
        // Without a handler, the download icon's visibility is left as the layout sets it.
        if (downPathLoadDataHandler != null) {
            holder.ivDown.setVisibility(View.VISIBLE);
            holder.ivDown.setTag(content);
            holder.ivDown.setOnClickListener(downPathLoadDataHandler.new OnClickDown());
            // The handler's isMusicDown result, looked up by content id, picks which of the two
            // icons is shown.
            if (downPathLoadDataHandler.isMusicDown(content
                    .getId())) {
                holder.ivDown.setImageResource(R.mipmap.icon_downing_music);
            } else {
                holder.ivDown.setImageResource(R.mipmap.icon_downed_music);
            }
        }
        return convertView;
    }

    //因为使用了ViewUitls进行布局和控件加载，所以在ViewHolder中添加@ViewInject注解
    class ViewHolder {
        @ViewInject(R.id.cb_choice)
        private CheckBox checkBox;
        @ViewInject(R.id.tv_name)
        private TextView title;
        @ViewInject(R.id.anthor)
        private TextView anthor;
        @ViewInject(R.id.plateNumber)
        private TextView plateNumber;
        @ViewInject(R.id.image)
        private ImageView image;
        @ViewInject(R.id.sing_play)
        private ImageView ivPlay;//因为使用了ViewUitls进行布局和控件加载，所以在ViewHolder中添加@ViewInject注解
        @ViewInject(R.id.sing_play_down)
        private ImageView ivDown;//因为使用了ViewUitls进行布局和控件加载，所以在ViewHolder中添加@ViewInject注解
        @ViewInject(R.id.tv_num)
        private TextView tvHits;
    }

    /**
     * Stores the flag and redraws. The owner passes 1 for select all and 2 for cancel all.
     */
    public void setIsAllFlag(int isAllFlag) {
        isAllFlagSelect = isAllFlag;
        notifyDataSetChanged();
    }

    /**
     * 删除选中的item
     */
    public void remove(HashSet<Integer> mIdsSet
    ) {
        // When the selection size equals the row count, every row is dropped without checking ids.
        // Otherwise each row is tested against the adapter's own selection set rather than
        // mIdsSet; the two are the same set only when the owner passed it to
        // setSelectedItemIdsSet.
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
        isAllFlagSelect = -1;
        // Flag -1 draws each row's tick from the selection set, so recycled views show no leftover ticks.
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
