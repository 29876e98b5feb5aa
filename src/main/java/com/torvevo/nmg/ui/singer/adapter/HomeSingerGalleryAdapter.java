/*
 * Backs a GridView of Content items whose row layout and extra views depend on a column type.
 * Pages arrive through setColumn, which appends to the held list, and clear empties it. In edit
 * mode each row shows a checkbox whose state comes from the select-all flag or from
 * selectedItemIdsSet, and remove deletes items matched against that set. Rows are recycled through
 * ViewHolder, whose annotated fields are filled by xUtils injection.
 */
package com.torvevo.nmg.ui.singer.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.torvevo.nmg.R;
import com.torvevo.nmg.bean.Column;
import com.torvevo.nmg.bean.Content;
import com.torvevo.nmg.utils.GlideUtils;
import com.torvevo.nmg.utils.ImageLoaderInterface;
import com.torvevo.nmg.view.RatioImageView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class HomeSingerGalleryAdapter extends BaseAdapter implements
        ImageLoaderInterface {

    /******
     * 编辑状态下的删除字段
     */
    private HashSet<Integer> selectedItemIdsSet = new HashSet<>();
    private boolean isEditable;
    private LayoutInflater inflater;
    private Column column;
    private int columnType;
    private CompoundButton.OnCheckedChangeListener onClickSelect;

    private List<Content> contents;
    /**
     * Select-all flag: 1 checks every box, 2 unchecks every box, and -1 (also set by setIsEditable
     * and remove) defers to selectedItemIdsSet.
     */
    private int isAllFlagSelect = -1;

    private Context context;

    /******
     * set方法
     */

    public boolean isEditable() {
        return isEditable;
    }

    public void setIsEditable(boolean isEditable) {
        // Switching edit mode drops any select-all state so the boxes follow the selection set on
        // the redraw.
        isAllFlagSelect = -1;
        this.isEditable = isEditable;
        notifyDataSetChanged();
    }

    public void setSelectedItemIdsSet(HashSet<Integer> selectedItemIdsSet) {
        this.selectedItemIdsSet = selectedItemIdsSet;
    }

    /*****
     * 修改的方法根据数据修改表格视图
     */

    public Column getColumn() {
        return column;
    }

    public void setColumn(Column column) {
        this.column = column;
        this.contents = column.getContents();
    }

    /**
     * Builds a new Column that carries only the style; columnType separately decides which row
     * layout getView inflates.
     */
    public void setColumn(List<Content> mContents, int mcolumnType) {
        Column columntype = new Column();
        columntype.setStyle(mcolumnType);
        this.columnType = mcolumnType;
        this.column = columntype;
        // On the first call the adapter keeps the caller's list object itself, so later addAll and
        // clear calls change that list too.
        if (contents == null) {
            contents = new ArrayList<Content>();
            contents = mContents;
        } else {
            contents.addAll(mContents);
        }


    }

    /****
     * GridView 页面的选项事件
     *
     * @param onClickSelect
     */

    public void setOnClickSelect(CompoundButton.OnCheckedChangeListener onClickSelect) {
        this.onClickSelect = onClickSelect;
    }

    public HomeSingerGalleryAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
        this.context = context;
    }

    @Override
    public int getCount() {
        // Zero until setColumn has supplied a list.
        return contents == null ? 0 : contents.size();
    }

    @Override
    public Object getItem(int position) {
        return contents == null ? null : contents.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // This local shadows the list field; it holds the single item for this position.
        final Content contents = (Content) getItem(position);
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            // The layout is chosen only when a view is first inflated: type 7 uses the folktale
            // row, which has a subtitle, and every other type uses the singer row, which has a
            // play icon. The later branches touch only the view that exists in the chosen layout.
            if (this.columnType == 7) {
                convertView = inflater.inflate(R.layout.gallery_folktale_list_item, null);
                holder.subTtitle = (TextView) convertView.findViewById(R.id.gallery_folktale_subtitle);
            } else {
                convertView = inflater.inflate(R.layout.gallery_home_singer_list_item, null);
                holder.ivVoidPlay = (ImageView) convertView.findViewById(R.id.iv_play_void);
            }
            // Injection fills the annotated holder fields; subTtitle and ivVoidPlay are looked up
            // by hand because each exists in only one layout.
            x.view().inject(holder, convertView);
            convertView.setTag(holder);
        } else
            holder = (ViewHolder) convertView.getTag();

        holder.title.setTag(contents);

        // With a URL the image is requested through both loaders; without one, pending loads from
        // both are cancelled and the drawable is cleared, so a recycled row does not keep the
        // previous item's picture.
        if (!TextUtils.isEmpty(contents.getImgUrl())) {
            imageLoader.displayImage(contents.getImgUrl(), holder.mImageView, options);
            GlideUtils.loaderImage(context, contents.getImgUrl(), holder.mImageView);

        } else {
            imageLoader.cancelDisplayTask(holder.mImageView);
            Glide.clear(holder.mImageView);
            holder.mImageView.setImageDrawable(null);
        }
        holder.checkBox.setTag(contents);
        // The listener is attached before the select-all branches, so their setChecked calls fire
        // onClickSelect for each row bound; the last branch detaches it around setChecked so
        // restoring a saved state fires nothing.
        if (onClickSelect != null)
            holder.checkBox.setOnCheckedChangeListener(onClickSelect);
        if (this.isEditable) {

            // 1 checks every box and 2 unchecks every box; any other value, such as -1, shows
            // whether the item is in selectedItemIdsSet.
            if (isAllFlagSelect == 1) {// 全部选中状态
                holder.checkBox.setChecked(true);
            } else if (isAllFlagSelect == 2) {// 全部未选中状态
                holder.checkBox.setChecked(false);
            } else {
                holder.checkBox.setOnCheckedChangeListener(null);
                holder.checkBox.setChecked(selectedItemIdsSet.contains(contents.getId()));
                holder.checkBox.setOnCheckedChangeListener(onClickSelect);
            }
            holder.checkBox.setVisibility(View.VISIBLE);
        } else {
            holder.checkBox.setVisibility(View.GONE);
        }

        holder.title.setText(contents.getTitle());

        // Type 7 shows the subtitle (blank when missing) and the hit count. Type 5 shows the hit
        // count and hides the play icon only in edit mode. Types 2 and 3 hide the play icon. Any
        // other type leaves these views as inflated.
        if (this.columnType == 7) {
            if (!TextUtils.isEmpty(contents.getSubtitle()))
                holder.subTtitle.setText(contents.getSubtitle());
            else
                holder.subTtitle.setText("");
            holder.tbHitView.setVisibility(View.VISIBLE);
            holder.tvHit.setText(contents.getHits());
        } else if (this.columnType == 2 || this.columnType == 5 || this.columnType == 3) {
            if (this.columnType == 5) {
                holder.tbHitView.setVisibility(View.VISIBLE);
                holder.tvHit.setText(contents.getHits());
                if (isEditable) {
                    holder.ivVoidPlay.setVisibility(View.GONE);
                } else {
                    holder.ivVoidPlay.setVisibility(View.VISIBLE);
                }
            } else {
                holder.ivVoidPlay.setVisibility(View.GONE);
            }
        }

        return convertView;
    }

    class ViewHolder {
        @ViewInject(R.id.gallery_item_pic)
        private RatioImageView mImageView;
        @ViewInject(R.id.gallery_item_title)
        private TextView title;
        @ViewInject(R.id.cb_choice)
        private CheckBox checkBox;
        private TextView subTtitle;
        @ViewInject(R.id.tb_hit_view)
        private TableRow tbHitView;
        @ViewInject(R.id.tv_void_hit)
        private TextView tvHit;
        private ImageView ivVoidPlay;
        private RelativeLayout relSetbgShow;
    }

    /*****
     * 全选或全不选设置
     *
     * @param isAllFlag
     */
    public void setIsAllFlag(int isAllFlag) {
        this.isAllFlagSelect = isAllFlag;
        this.notifyDataSetChanged();
    }

    public void remove(HashSet<Integer> mIdsSet) {
        // A set with as many entries as the list clears everything without comparing ids: 5 ids
        // for 5 items empties the list. Otherwise each item whose id is in selectedItemIdsSet is
        // removed.
        if (mIdsSet.size() == this.contents.size()) {
            this.contents.clear();
        } else {
            // walk backwards so removals do not shift unvisited items
            for (int i = this.contents.size() - 1; i >= 0; i--) {
                for (Integer id : this.selectedItemIdsSet) {
                    if (this.contents.get(i).getId() == id) {
                        this.contents.remove(i);
                        break;
                    }
                }
            }
        }
        // Flag -1 makes the following redraw show each box from the selection set.
        this.isAllFlagSelect = -1;
        this.notifyDataSetChanged();// 这句话一定要写
    }

    /**
     * The list is emptied without notifyDataSetChanged, so the grid changes only on the next
     * notify.
     */
    public void clear() {
        if (contents != null) {
            contents.clear();
        }

    }


}
