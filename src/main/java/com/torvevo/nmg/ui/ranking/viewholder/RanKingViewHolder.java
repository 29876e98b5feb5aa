/*
 * Binds a ranking category card: a cover image, a hit text, and a nested list of the category's
 * child Contents, each row showing the title and "-" plus the singer. setContent builds a new
 * RankingItemAdapter on every bind and gives it the child list. The adapter's getView inflates
 * ranking_list_text_item rows, injects their views into a RanKingviewHolder and caches that holder
 * in the row's tag, so recycled rows skip both inflation and injection.
 */
package com.torvevo.nmg.ui.ranking.viewholder;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.torvevo.nmg.R;
import com.torvevo.nmg.bean.Content;
import com.torvevo.nmg.utils.GlideUtils;
import com.torvevo.nmg.view.MyListView;
import com.torvevo.nmg.view.RatioImageView;

import java.util.List;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class RanKingViewHolder extends RecyclerView.ViewHolder {
    @ViewInject(R.id.image)
    private RatioImageView image;
    @ViewInject(R.id.hit)
    private TextView hit;
    @ViewInject(R.id.list)
    private MyListView myListView;
    @ViewInject(R.id.recyclerView)
    private RecyclerView recyclerView;

    /**
     * Replaced on every setContent call with the context passed in.
     */
    private Context context;
    private RankingItemAdapter adapter;

    public RanKingViewHolder(View itemView) {
        super(itemView);
        x.view().inject(this, itemView);
    }

    /**
     * Runs on every bind. A new adapter is created each time, so a recycled card never keeps the
     * child list of the card it showed before.
     */
    public void setContent(Context context, Content content) {
        this.context = context;
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        GlideUtils.loaderImage(context, content.getImgUrl(), image);
        hit.setText(content.getHits());
        // These three calls make the nested list ignore touches and show no pressed state. The
        // card therefore behaves as one display block.
        myListView.setClickable(false);
        myListView.setPressed(false);
        myListView.setEnabled(false);
        adapter = new RankingItemAdapter(context);
        myListView.setAdapter(adapter);
        // When getContents is null the new adapter keeps a null list and getCount returns 0, so
        // the nested list stays empty.
        if (content.getContents() != null) {
            adapter.setContentList(content.getContents());
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Holds the two text views of one nested row. Its fields are filled only by x.view().inject in
     * getView and are reused through the row's tag.
     */
    public class RanKingviewHolder {
        @ViewInject(R.id.tv_title)
        private TextView tvTitle;
        @ViewInject(R.id.tv_singer)
        private TextView tvSinger;

    }

    /**
     * Backs the nested list with the child Contents passed in through setContentList. Rows are
     * reused through the tag pattern in getView.
     */
    public class RankingItemAdapter extends BaseAdapter {
        private LayoutInflater inflater;
        private List<Content> contentList;

        public void setContentList(List<Content> contentList) {
            this.contentList = contentList;
        }

        public RankingItemAdapter(Context context) {

            this.inflater = LayoutInflater.from(context);

        }

        /**
         * Returns 0 until setContentList has been given a non-null list.
         */
        @Override
        public int getCount() {
            if (null != contentList) {
                return contentList.size();
            }
            return 0;
        }

        @Override
        public Object getItem(int position) {
            if (null != contentList) {
                return contentList.get(position);
            }
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * A new row is inflated and injected only when convertView is null. Otherwise the holder
         * stored in the tag is read back. In both cases the title and the singer are set again, so
         * a singer "A" shows as "-A".
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = null;
            RanKingviewHolder holder;
            Content item = (Content) getItem(position);
            if (convertView == null) {
                holder = new RanKingviewHolder();
                view = inflater.inflate(R.layout.ranking_list_text_item, null);
                x.view().inject(holder, view);
                view.setTag(holder);
            } else {
                view = convertView;
                holder = (RanKingviewHolder) view.getTag();

            }
            holder.tvTitle.setText(item.getTitle());
            holder.tvSinger.setText("-" + item.getSinger());
            return view;
        }


    }
}
