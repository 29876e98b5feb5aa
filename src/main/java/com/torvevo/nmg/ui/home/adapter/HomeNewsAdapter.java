/*
 * Feeds a RecyclerView with news entries. Content items are appended through setContentList, and
 * every row uses one inflated layout. NewsViewHolder.setContent copies the title, subtitle,
 * publish time, hit count and optional image into that layout. The adapter-wide type, set with
 * setType, decides whether the subtitle line is visible for every row. Neither the list mutators
 * nor setType notify the RecyclerView, so the caller must refresh it afterwards.
 */
package com.torvevo.nmg.ui.home.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvevo.nmg.R;
import com.torvevo.nmg.bean.Content;
import com.torvevo.nmg.ui.adapter.UViewHolder;
import com.torvevo.nmg.utils.ImageLoaderInterface;
import com.torvevo.nmg.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class HomeNewsAdapter extends RecyclerView.Adapter<HomeNewsAdapter.NewsViewHolder>
        implements ImageLoaderInterface {

    private List<Content> contentList = new ArrayList<>();
    private LayoutInflater inflater;
    /**
     * Defaults to 0, which hides the subtitle until setType sets another value.
     */
    private int type;

    public HomeNewsAdapter(Context context) {
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public NewsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.base_news_item, parent, false);
        return new NewsViewHolder(view);
    }

    @Override
    public void onBindViewHolder(NewsViewHolder holder, int position) {
        Content cnt = getItem(position);
        if (holder != null) {
            // Marks the holder non-recyclable on every bind, so RecyclerView does not return it to
            // its pool when it scrolls off and creates new holders instead.
            holder.setIsRecyclable(false);
        }
        if (holder instanceof NewsViewHolder) {
            holder.setContent(cnt);
        }
    }

    @Override
    public int getItemCount() {
        return contentList == null ? 0 : contentList.size();
    }

    /**
     * Appends to the existing rows. There is no null check here, so a null list throws
     * NullPointerException.
     */
    public void setContentList(List<Content> contentList) {
        this.contentList.addAll(contentList);
    }

    public void removeAllList() {
        if (contentList != null) {
            contentList.clear();
        }
    }

    public Content getItem(int posotion) {
        // contentList is set at construction and never reassigned, so this returns the element, or
        // throws IndexOutOfBoundsException for an out-of-range index.
        return contentList != null ? contentList.get(posotion) : null;
    }

    public class NewsViewHolder extends UViewHolder {
        @ViewInject(R.id.news_image)
        private ImageView imageView;
        @ViewInject(R.id.news_title)
        private TextView title;
        @ViewInject(R.id.product_introduce)
        private TextView introduceView;
        @ViewInject(R.id.news_publish_time)
        private TextView createdView;
        @ViewInject(R.id.news_publish_num)
        private TextView tvHits;

        public NewsViewHolder(View itemView) {
            super(itemView);
            // Fills the five @ViewInject fields from itemView; setContent relies on them being
            // non-null.
            x.view().inject(this, itemView);
        }

        public void setContent(Content cnt) {
            title.setText(cnt.getTitle());
            // Type 0 or 1 hides the subtitle, and any other type shows it. The text is set either
            // way, so after a later type change a rebind is enough.
            if (type == 1 || type == 0) {
                introduceView.setVisibility(View.GONE);
            } else {
                introduceView.setVisibility(View.VISIBLE);
            }
            introduceView.setText(cnt.getSubtitle());
            createdView.setText(Utils.cutDate(cnt.getPublishTime()));
            // Falls back to "0" when hits is null or empty; for example, null shows 0 and "15"
            // shows 15.
            String hits = "0";
            if (!TextUtils.isEmpty(cnt.getHits())) {
                hits = cnt.getHits();
            }
            tvHits.setText(hits);
            // Visibility is set in both branches, so rebinding the same holder never keeps the
            // earlier item's image state.
            if (cnt.hasImage()) {
                imageView.setVisibility(View.VISIBLE);
                imageLoader.displayImage(cnt.getImgUrl(), imageView, options);
            } else {
                imageView.setVisibility(View.GONE);
            }
        }
    }
}
