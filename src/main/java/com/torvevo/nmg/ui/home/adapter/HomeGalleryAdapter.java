/*
 * Builds the rows of a list-style adapter for a gallery column, choosing between two item layouts
 * by the column's style number. A column is set either from a Column object or from a content list
 * plus a style. getView reads both the style and the list, so one setColumn call must come before
 * any rows are requested. getView inflates a row once and caches a ViewHolder in its tag, then
 * rebinds the title, image and style-specific parts on every call. One click listener is shared by
 * all rows, and it can tell items apart through the holder kept in the view's tag.
 */
package com.torvevo.nmg.ui.home.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.torvevo.nmg.R;
import com.torvevo.nmg.bean.Column;
import com.torvevo.nmg.bean.Content;
import com.torvevo.nmg.utils.ImageLoaderInterface;
import com.torvevo.nmg.view.RatioImageView;

import java.util.List;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * Title: 图集 的适配器
 */
public class HomeGalleryAdapter extends BaseAdapter implements ImageLoaderInterface {

    private LayoutInflater inflater;
    private Column column;
    private List<Content> contents;
    private View.OnClickListener onClickItem;

    public Column getColumn() {
        return column;
    }

    public void setColumn(Column column) {
        this.column = column;
        // The item list is taken from the column, so column must not be null.
        this.contents = column.getContents();
    }

    /**
     * Builds a bare Column that carries only the style, for callers that have a list but no
     * Column.
     */
    public void setColumn(List<Content> mContents, int columntpyeStyle) {
        Column columntype = new Column();
        columntype.setStyle(columntpyeStyle);
        this.column = columntype;
        this.contents = mContents;
    }

    public void setOnClickItem(View.OnClickListener monClickItem) {
        this.onClickItem = monClickItem;
    }

    public HomeGalleryAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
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
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder viewHolder;
        Content content = (Content) getItem(position);
        if (view == null) {
            viewHolder = new ViewHolder();
            // Styles 2, 3 and 6 use the singer layout with a play icon and a background panel;
            // every other style uses the folktale layout with a subtitle and a pay flag. The
            // layout is chosen only when a row is inflated, and getViewTypeCount is not
            // overridden, so reusing rows relies on one style for the whole adapter.
            if (column.getStyle() == 2 || column.getStyle() == 3 || column.getStyle() == 6) {
                view = inflater.inflate(R.layout.gallery_home_singer_list_item, null);
                viewHolder.ivVoidPlay = (ImageView) view.findViewById(R.id.iv_play_void);
                viewHolder.relSetbgShow = (RelativeLayout) view.findViewById(R.id.rel_setbg_show);
            } else {
                view = inflater.inflate(R.layout.gallery_folktale_list_item, null);
                viewHolder.subtitle = (TextView) view.findViewById(R.id.gallery_folktale_subtitle);
                viewHolder.ivPayFlag = (ImageView) view.findViewById(R.id.iv_play_pay_flag);
            }
            // Fills the annotated fields (image, title, hit row, hit count) found in both layouts.
            // The fields found by hand above exist in only one layout and stay null in the other,
            // which is why every later use of them is guarded by the same style test.
            x.view().inject(viewHolder, view);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        viewHolder.title.setText(content.getTitle());
        // The content is kept on the title's tag and in vauleItem, so the shared click listener
        // can find the clicked item through the holder stored in the row's tag.
        viewHolder.title.setTag(content);
        viewHolder.vauleItem = content;
        if (column.getStyle() == 2 || column.getStyle() == 3 || column.getStyle() == 6) {
            imageLoader.displayImage(content.getImgUrl(), viewHolder.mImageView, options);
            // Style 3 shows the play icon and the hit count and hides the background panel; style
            // 2 does the reverse. Style 6 enters neither branch, so those three views keep their
            // inflated or previously set visibility.
            if (column.getStyle() == 3) {
                viewHolder.ivVoidPlay.setVisibility(View.VISIBLE);
                viewHolder.relSetbgShow.setVisibility(View.GONE);
                //设置点击数
                viewHolder.tbHitView.setVisibility(View.VISIBLE);
                viewHolder.tvHit.setText(content.getHits());
            } else if (column.getStyle() == 2) {
                viewHolder.relSetbgShow.setVisibility(View.VISIBLE);
                viewHolder.ivVoidPlay.setVisibility(View.GONE);
                viewHolder.tbHitView.setVisibility(View.GONE);
            }
        } else {
            // Styles outside 2, 3 and 6 load the image with optionsVertical instead of options.
            imageLoader.displayImage(content.getImgUrl(), viewHolder.mImageView, optionsVertical);
            // The subtitle falls back to the summary. If both are empty, the subtitle is cleared.
            if (!TextUtils.isEmpty(content.getSubtitle())) {
                viewHolder.subtitle.setText(content.getSubtitle());
            } else if (!TextUtils.isEmpty(content.getSummary())) {
                viewHolder.subtitle.setText(content.getSummary());
            } else {
                viewHolder.subtitle.setText("");
            }
            // Only style 5 shows the hit count, plus the pay flag when isIfPay is true. Other
            // styles hide the hit row and leave the pay flag as it was.
            if (column.getStyle() == 5) {
                viewHolder.tbHitView.setVisibility(View.VISIBLE);
                viewHolder.tvHit.setText(content.getHits());
                if (content.isIfPay()) {
                    viewHolder.ivPayFlag.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.ivPayFlag.setVisibility(View.GONE);
                }
            } else {
                viewHolder.tbHitView.setVisibility(View.GONE);
            }
        }
        // Set again on every call, so each recycled row carries the current listener; when the
        // listener is null, any listener set earlier stays on the view.
        if (view != null && onClickItem != null) {
            view.setOnClickListener(onClickItem);
        }
        return view;
    }


    public class ViewHolder {
        @ViewInject(R.id.gallery_item_pic)
        private RatioImageView mImageView;
        @ViewInject(R.id.gallery_item_title)
        private TextView title;
        public Content vauleItem;
        private TextView subtitle;
        private RelativeLayout relSetbgShow;
        @ViewInject(R.id.tb_hit_view)
        private TableRow tbHitView;
        @ViewInject(R.id.tv_void_hit)
        private TextView tvHit;
        private ImageView ivVoidPlay;//语音标识
        private ImageView ivPayFlag;//付费标识
    }
}
