/*
 * Shows a list of Content items as short-video cards or video gallery cards, picking the layout
 * from each item's video content type. Short-video cards get like, share and comment buttons, and
 * each button's listener reads the bound Content from that button's tag. A tap on the card itself
 * opens the item's detail screen. The list comes from setContents or setContentsAdd, and the
 * caller must notify the RecyclerView afterwards.
 */
package com.torvevo.nmg.ui.home.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torvevo.nmg.R;
import com.torvevo.nmg.bean.Content;
import com.torvevo.nmg.ui.course.bean.GetSuccess;
import com.torvevo.nmg.ui.handle.CollectHandler;
import com.torvevo.nmg.ui.handle.OpenHandler;
import com.torvevo.nmg.ui.viewholder.CourseVideoBigImgItemHolder;
import com.torvevo.nmg.ui.viewholder.HomeGellayLibraryItemHolder;
import com.torvevo.nmg.ui.viewholder.HomeGellayStoryItemHolder;
import com.torvevo.nmg.ui.viewholder.HomeGellayVideoItemHolder;
import com.torvevo.nmg.ui.viewholder.HomeListSingerItemHolder;
import com.torvevo.nmg.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class HomeVideoBigImagItemAdapter extends RecyclerView.Adapter {
    public static final String TAG = "HomeVideoBigImagItemAdapter";
    private LayoutInflater inflater;
    private List<Content> contents;
    private Context context;
    private int style_type = 0;

    public HomeVideoBigImagItemAdapter(Context context) {
        this.context = context;
    }

    public void setStyle_type(int style_type) {
        this.style_type = style_type;
    }

    public void setContents(List<Content> contents) {
        this.contents = contents;
    }

    /**
     * Appends to the list object already held, not to a copy, and creates an empty list first when
     * none is set. A null argument adds nothing.
     */
    public void setContentsAdd(List<Content> contents) {

        if (this.contents == null) {
            this.contents = new ArrayList<>();
        }
        if (contents != null) {
            this.contents.addAll(contents);
        }
    }

    /**
     * Returns null only when no list is set. A bad position throws from List.get.
     */
    public Object getItem(int position) {
        if (contents != null) {
            return contents.get(position);
        }
        return null;
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            Content content = (Content) v.getTag();
            if (content != null) {
                OpenHandler.openDetailMusic(content, v.getContext());
            }
        }
    };

    //    点赞
    private View.OnClickListener zan_onClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // The collect flag chooses the request. For "0" the fourth argument to
            // setCollectCourse is 1, otherwise it is 0, so each tap asks for the opposite of the
            // current state. GetSuccess is given both the Content and the tapped view.
            Content zan_content = (Content) v.getTag();
            String collect = zan_content.getCollect();
            int contentId = zan_content.getId();
            int videoContentType = zan_content.getVideoContentType();

            // This cast relies on the like button being a TextView.
            TextView view = (TextView) v;
            if (collect.equals("0")) {
                CollectHandler.setCollectCourse(context, contentId, 3, 1, videoContentType, 0, new GetSuccess(context, zan_content, view));

            } else {
                CollectHandler.setCollectCourse(context, contentId, 3, 0, videoContentType, 0, new GetSuccess(context, zan_content, view));

            }
        }
    };
    //    评论
    private View.OnClickListener comment_onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Content comment_Content = (Content) v.getTag();
            if (comment_Content != null) {
                // This listener opens the detail screen with the adapter's Context, whereas the
                // card listener uses the view's Context.
                OpenHandler.openDetailMusic(comment_Content, context);
            }
        }
    };
    //    分享
    private View.OnClickListener share_onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Content share_Content = (Content) v.getTag();
            // When the share URL is empty, a toast is shown instead of the share dialog.
            if (!share_Content.getShareUrl().equals("")) {
                OpenHandler.openShareDialog(context, share_Content);
            } else {
                ToastUtils.showToast("此功能缺少分享地址");
            }
        }
    };

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        if (inflater == null) {
            inflater = LayoutInflater.from(parent.getContext());
        }
        // viewType is 2 for items with video content type 2, and 0 otherwise
        RecyclerView.ViewHolder viewHolder = null;

        // Only viewType 2 gets the short-video layout. A viewType of 0, or any other value, gets
        // the video gallery layout.
        if (viewType == 2) {
            viewHolder = new CourseVideoBigImgItemHolder(
                    inflater.inflate(R.layout.short_video_list_item, parent, false));
        } else {
            viewHolder = new HomeGellayVideoItemHolder(
                    inflater.inflate(R.layout.gallery_home_video_list_item, parent, false));
        }
        // The card listener is attached once, here. Which item it opens depends on the tag set at
        // bind time.
        if (viewHolder != null) {
            viewHolder.itemView.setOnClickListener(onClickListener);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        Content content = contents.get(position);
        if (content == null)
            return;
        if (viewHolder == null)
            return;
        viewHolder.itemView.setTag(content);
        if (viewHolder instanceof HomeGellayLibraryItemHolder) {
            ((HomeGellayLibraryItemHolder) viewHolder).setData(context, content);
        } else if (viewHolder instanceof HomeGellayVideoItemHolder) {
            ((HomeGellayVideoItemHolder) viewHolder).setData(context, content);
        } else if (viewHolder instanceof CourseVideoBigImgItemHolder) {
            CourseVideoBigImgItemHolder holder = (CourseVideoBigImgItemHolder) viewHolder;
            holder.setData(context, content);
            // The listeners are set before the tags, which works because each listener reads its
            // tag only when clicked. The tags are refreshed on every bind, so a recycled card acts
            // on its current item.
            holder.tv_zan.setOnClickListener(zan_onClickListener);
            holder.tv_share.setOnClickListener(share_onClickListener);
            holder.tv_comment.setOnClickListener(comment_onClickListener);
            holder.tv_zan.setTag(content);
            holder.tv_share.setTag(content);
            holder.tv_comment.setTag(content);
        } else if (viewHolder instanceof HomeGellayStoryItemHolder) {
            ((HomeGellayStoryItemHolder) viewHolder).setData(context, content);
        } else if (viewHolder instanceof HomeListSingerItemHolder) {
            ((HomeListSingerItemHolder) viewHolder).setData(context, content);
        }
    }

    @Override
    public int getItemCount() {
        if (contents != null)
            return contents.size();
        return 0;
    }

    /**
     * This method runs only for positions below getItemCount, so contents is always set when it is
     * called. Example: an item with video content type 2 gives view type 2 and the short-video
     * holder, while type 5 gives 0 and the gallery holder.
     */
    @Override
    public int getItemViewType(int position) {
        // The view type follows the item's layout, so a pooled holder is reused only for an item
        // of the same layout.
        return contents.get(position).getVideoContentType() == 2 ? 2 : 0;
    }

    /**
     * Empties the held list in place, which is also the list given to setContents. The
     * RecyclerView is not notified.
     */
    public void clear() {
        if (contents != null) {
            contents.clear();
        }
    }

}
