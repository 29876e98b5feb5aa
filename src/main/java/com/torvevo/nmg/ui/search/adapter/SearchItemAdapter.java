/*
 * Binds search results to one of three row layouts. The view type of a row is that Content's own
 * getType value. Type 7 uses the story layout. Type 2 uses the library layout unless the adapter's
 * type is 2, in which case it uses the plain layout, and every other type uses the plain layout.
 * Each holder highlights occurrences of the current keyword in its text through getSpannableHight.
 * Rows only grow through setContentList and are emptied by removeAllList, so callers clear before
 * loading a first page.
 */
package com.torvevo.nmg.ui.search.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvevo.nmg.R;
import com.torvevo.nmg.bean.Content;
import com.torvevo.nmg.ui.adapter.UViewHolder;
import com.torvevo.nmg.utils.ImageLoaderInterface;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class SearchItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements ImageLoaderInterface {

    /**
     * Starts empty and is only appended to or cleared in this class, never replaced.
     */
    private List<Content> contentList = new ArrayList<>();
    private Context mContext;
    private LayoutInflater inflater;

    /**
     * While this is empty or null, getSpannableHight applies no coloring; setKeyWord may store
     * null, which TextUtils.isEmpty treats as empty.
     */
    private String keyWord = "";
    /**
     * An adapter-wide type set by the activity; 2 switches type-2 rows to the plain layout and
     * labels every plain row as a musician.
     */
    private int type =0;

    public SearchItemAdapter(Context context) {
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mContext = context;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setKeyWord(String keyWord) {
        this.keyWord = keyWord;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder holder;
        // Example: a Content of type 2 gets SearchLibraryViewHolder when the adapter type is 0 but
        // SearchViewHolder when it is 2; type 7 gets the tale holder; type 3 or 8 falls to
        // default.
        switch (viewType) {
            case 2:
                if(type == 2){
                    holder = new SearchViewHolder(inflater.inflate(R.layout.search_base_item, parent, false));//音乐人
                }else{
                    holder = new SearchLibraryViewHolder(inflater.inflate(R.layout.search_base_libriry_item, parent, false));
                }
                break;
            case 7: //故事
                holder = new SearchTaleViewHolder(inflater.inflate(R.layout.search_base_tale_item, parent, false));
                break;
            default: //默认资讯
                holder = new SearchViewHolder(inflater.inflate(R.layout.search_base_item, parent, false));
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int viewType = 0;
        // Binding is skipped for an empty list or a missing item, leaving whatever the recycled
        // view last showed.
        if (holder == null || contentList == null || contentList.size() == 0) {
            return;
        }
        Object object = getItem(position);

        if (object == null) {
            return;
        }
        Content content = (Content) object;

        if (content != null) {
            holder.itemView.setTag(content);
            // The row's own type is passed on so SearchViewHolder can pick its tag text; the other
            // holders ignore it.
            viewType = getItemViewType(position);
            if (holder instanceof SearchViewHolder) {
                SearchViewHolder searchViewHolder = (SearchViewHolder) holder;
                searchViewHolder.setContent(mContext, content, viewType);
            } else if (holder instanceof SearchLibraryViewHolder) {
                SearchLibraryViewHolder searchLibraryViewHolder = (SearchLibraryViewHolder) holder;
                searchLibraryViewHolder.setContent(mContext, content, viewType);
            } else if (holder instanceof SearchTaleViewHolder) {
                SearchTaleViewHolder searchTaleViewHolder = (SearchTaleViewHolder) holder;
                searchTaleViewHolder.setContent(mContext, content, viewType);
            }
        }
    }

    @Override
    public int getItemCount() {
        return contentList != null ? contentList.size() : 0;
    }

    //将Item分为三种进行展示
    @Override
    public int getItemViewType(int position) {
        if (contentList == null) {
            return 0;
        } else {
            // Position must be below getItemCount; the Content's type becomes the key used by
            // onCreateViewHolder.
            Content content = contentList.get(position);
            int viewType = content.getType();
            return viewType;
        }
    }


    //加载更多
    public void setContentList(List<Content> contents) {
        // Appends rather than replaces, which is what makes load-more pages accumulate.
        contentList.addAll(contents);
    }

    @SuppressLint("NewApi")
    private SpannableString getSpannableHight(String title) {
        SpannableString spannable = new SpannableString(title);

        if(!TextUtils.isEmpty(keyWord)){
        Pattern pattern = Pattern.compile(Pattern.quote(keyWord));
        Matcher matcher = pattern.matcher(spannable);
        while (matcher.find()) {
            int start = matcher.start();
            int end = matcher.end();
            int color = mContext.getResources().getColor(R.color.icon_type_blue);
            spannable.setSpan(new ForegroundColorSpan(color), start, end,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
       }
        return spannable;
    }


    //移除所有的内容
    public void removeAllList() {
        if (contentList != null) {
            contentList.clear();
        }
    }

    /**
     * No bounds check: the position must lie within getItemCount, or List.get throws.
     */
    public Object getItem(int position) {
        return contentList == null ? null : contentList.get(position);
    }


    /**
     * Shared by default rows and, when the adapter type is 2, by musician rows.
     */
    public class SearchViewHolder extends UViewHolder {
        @ViewInject(R.id.search_tag)
        private TextView tvTag;
        @ViewInject(R.id.news_title)
        private TextView title;
        @ViewInject(R.id.news_image)
        private ImageView imageView;

        public SearchViewHolder(View itemView) {
            super(itemView);
            x.view().inject(this, itemView);
        }

        public void setContent(Context context, Content content, int viewType) {
            if (content != null) {
                title.setText(getSpannableHight(content.getTitle()));
                // The adapter type is checked first, so when it is 2, a row whose own type is 3 is
                // still tagged as musician.
                if (type == 2) {
                    tvTag.setText("音乐人");
                } else if (viewType == 3) {
                    tvTag.setText("视频");
                } else if (viewType == 2 || viewType == 4) {
                    tvTag.setText("音乐人");

                } else if (viewType == 8) {
                    tvTag.setText("琴奇书话");
                } else {
                    tvTag.setText("资讯");
                }
                // imageLoader and options come from ImageLoaderInterface, which this adapter
                // implements.
                imageLoader.displayImage(content.getImgUrl(), imageView, options);
            }
        }
    }

    //搜索馆藏信息
    public class SearchLibraryViewHolder extends UViewHolder implements ImageLoaderInterface {
        @ViewInject(R.id.image)
        private ImageView img;
        @ViewInject(R.id.tv_comment)
        private TextView tvComment;
        @ViewInject(R.id.tv_zan)
        private TextView tvZan;
        @ViewInject(R.id.tv_num)
        private TextView tvNum;
        @ViewInject(R.id.tv_show_pay)
        private TextView tvShowPay; //付费标记
        @ViewInject(R.id.plateNumber)
        private TextView plateNumber;
        @ViewInject(R.id.anthor)
        private TextView anthor; //作者
        @ViewInject(R.id.tv_search_libirary_title)
        private TextView title;
        @ViewInject(R.id.tv_search_libirary_name)
        private TextView tvTag;//作品名称

        public SearchLibraryViewHolder(View itemView) {
            super(itemView);
            x.view().inject(this, itemView);
        }

        public void setContent(Context context, Content content, int viewType) {
            if (content != null) {
                title.setText(getSpannableHight(content.getTitle()));
                tvTag.setVisibility(View.GONE);
                anthor.setText(getSpannableHight(content.getAnthor()));
                plateNumber.setText(content.getPlateNumber());
                // Only the image, title, author and plate number are set; the comment, like, count
                // and pay views keep their layout values.
                imageLoader.displayImage(content.getImgUrl(), img, options);
            }
        }
    }

    //搜索民间故事
    public class SearchTaleViewHolder extends UViewHolder {

        @ViewInject(R.id.news_image)
        private ImageView imageView;
        @ViewInject(R.id.iv_play_pay_flag)
        private ImageView ivShowPay;
        @ViewInject(R.id.search_tag)
        private TextView tvTag;
        @ViewInject(R.id.tv_show_pay)
        private TextView tvShowPay;
        @ViewInject(R.id.news_title)
        private TextView title;

        public SearchTaleViewHolder(View itemView) {
            super(itemView);
            x.view().inject(this, itemView);
        }

        public void setContent(Context context, Content content, int viewType) {
            //设置标题
            if (content != null) {
                title.setText(getSpannableHight(content.getTitle()));
                ImageLoaderInterface.imageLoader.displayImage(content.getImgUrl(), imageView, ImageLoaderInterface.optionsVertical);
                tvTag.setText("民间故事");
                // Both branches set the pay flag's visibility, because a recycled holder may still
                // show the flag from an earlier paid row.
                if (content.isIfPay()) {
                    ivShowPay.setVisibility(View.VISIBLE);
                } else {
                    ivShowPay.setVisibility(View.GONE);
                }
            }
        }
    }


}
