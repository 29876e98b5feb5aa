/*
 * Shows search or filter results from a Content list in a RecyclerView, with a layout chosen per
 * item. setStyle picks the family: 9 gives singer rows, 3 gives video rows and anything else gives
 * library rows. For videos, setVideoShowType and each item's video content type pick the exact
 * holder. Because getItemViewType returns the position, onCreateViewHolder can read the item it is
 * building for. Course-video rows get three click listeners that read the Content back from each
 * view's tag to toggle collection, open the detail screen or open a share dialog.
 */
package com.torvevo.nmg.ui.musician.adapter;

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
import com.torvevo.nmg.ui.musician.viewholder.LibSectionResultHolder;
import com.torvevo.nmg.ui.musician.viewholder.MuSectionResultHolder;
import com.torvevo.nmg.ui.musician.viewholder.VideoResultHolder;
import com.torvevo.nmg.ui.viewholder.CourseVideoBigImgItemHolder;
import com.torvevo.nmg.ui.viewholder.HomeGellayVideoItemHolder;
import com.torvevo.nmg.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class ScreenResultAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<Content> contentList;
    /**
     * Read on every onCreateViewHolder, so set it before the list is first shown; rows already
     * created keep their layout.
     */
    private int style;
    private int videoShowType;
    /**
     * Compared with a fixed label to choose the short-video layout for type-2 videos. The
     * one-argument constructor leaves it null, which never matches.
     */
    private String course_video;

    public void setStyle(int style) {
        this.style = style;
    }

    public void setVideoShowType(int videoShowType) {
        this.videoShowType = videoShowType;
    }

    /**
     * Appends to the adapter's own list, creating it on first use. A null list adds nothing, and
     * no notify is sent.
     */
    public void setmList(List<Content> list) {
        if (contentList == null) {
            contentList = new ArrayList<Content>();
        }
        if (list != null) {
            this.contentList.addAll(list);
        }
    }

    public ScreenResultAdapter(Context context,String course_video) {
        this.context  = context;
        this.course_video=course_video;
    }
    public ScreenResultAdapter(Context context) {
        this.context  = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The view type is the position (see getItemViewType)
        Content content = contentList.get(viewType);


        LayoutInflater inflate = LayoutInflater.from(context);

        if (style == 9) {
            View view = inflate.inflate(R.layout.mus_screen_result_singer_item, parent, false);
            return new MuSectionResultHolder(view);
        } else if (style == 3) {
            // Under style 3, show type 1 and any value other than 2 use the compact video row;
            // only type 2 looks at the item's own video content type.
            if (videoShowType == 1) {
                return new VideoResultHolder(LayoutInflater.from(context).inflate(R.layout.item_video_more, parent, false));
            } else if (videoShowType == 2) {
                // An item video content type of 2 gets the big-image course row, which
                // onBindViewHolder wires with like, share and comment listeners. Other types get
                // the home gallery video row.
                if (content.getVideoContentType() == 2) {
                    if("教程视频".equals(course_video)){
                        return new CourseVideoBigImgItemHolder(inflate.inflate(R.layout.short_video_list_item, parent, false));
                    }else {
                        return new CourseVideoBigImgItemHolder(inflate.inflate(R.layout.gallery_home_video_list_item_with_play_btn, parent, false));
                    }
                } else {
                    return new HomeGellayVideoItemHolder(inflate.inflate(R.layout.gallery_home_video_list_item, parent, false));
                }
            } else {
                return new VideoResultHolder(LayoutInflater.from(context).inflate(R.layout.item_video_more, parent, false));
            }
        } else {
            View view = inflate.inflate(R.layout.mus_screen_result_library_item, parent, false);
            return new LibSectionResultHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder == null) {
            return;
        }
        // Runs only for indexes below getItemCount, so the list is known to be non-null and long
        // enough here.
        Content content = contentList.get(position);
        if (content == null) {
            return;
        }

        if (holder instanceof MuSectionResultHolder) {
            MuSectionResultHolder sectionHolder = (MuSectionResultHolder) holder;
            sectionHolder.setContent(context, content);
        } else if (holder instanceof VideoResultHolder) {
            VideoResultHolder videoHolder = (VideoResultHolder) holder;
            videoHolder.setContent(context, content);
        } else if (holder instanceof HomeGellayVideoItemHolder) {
            HomeGellayVideoItemHolder videoHolder = (HomeGellayVideoItemHolder) holder;
            videoHolder.setData(context, content);
        } else if (holder instanceof CourseVideoBigImgItemHolder) {
            CourseVideoBigImgItemHolder videoHolder = (CourseVideoBigImgItemHolder) holder;
            videoHolder.setData(context, content);
            videoHolder.tv_zan.setOnClickListener(zan_onClickListener);
            videoHolder.tv_share.setOnClickListener(share_onClickListener);
            videoHolder.tv_comment.setOnClickListener(comment_onClickListener);
            // The Content is stored on each button so the shared listeners below know which item
            // was tapped.
            videoHolder.tv_zan.setTag(content);
            videoHolder.tv_share.setTag(content);
            videoHolder.tv_comment.setTag(content);

        }else if (holder instanceof LibSectionResultHolder) {
            LibSectionResultHolder libSectionResultHolder = (LibSectionResultHolder) holder;
            libSectionResultHolder.setContent(context, content);
        }

    }

    @Override
    public int getItemCount() {
        if ( contentList!= null) {
            return  contentList.size();
        }
        return  0;
    }

    public  Object getItem(int pos){
        if ( contentList!= null) {
            return  contentList.get(pos);
        }
        return  null;
    }

    public void clear() {
        if (contentList != null) {
            contentList.clear();
        }
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }

    private View.OnClickListener zan_onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            Content content = (Content) v.getTag();
            String collectState = content.getCollect();
            int id = content.getId();
            int videoType = content.getVideoContentType();
            TextView tv = (TextView) v;
            // A collect state of "0" sends 1 to the handler and any other state sends 0, so each
            // tap asks for the opposite of the current state. GetSuccess receives the context, the
            // content and the tapped TextView.
            if (collectState.equals("0")) {
                CollectHandler.setCollectCourse(context, id, 3, 1, videoType,0, new GetSuccess(context, content, tv));
            } else {
                CollectHandler.setCollectCourse(context, id, 3, 0, videoType,0, new GetSuccess(context, content, tv));
            }
        }
    };

    private View.OnClickListener comment_onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Opens the detail screen for the tapped item; taps on a view without a Content tag
            // are ignored.
            Content content = (Content) v.getTag();
            if(content!=null){
                OpenHandler.openDetailMusic(content,context);
            }

        }
    };

    private View.OnClickListener share_onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Content shareObj = (Content) v.getTag();
            // An empty share URL shows a toast instead of the dialog.
            if (!shareObj.getShareUrl().equals("")) {
                OpenHandler.openShareDialog(context,shareObj);
            } else {
                ToastUtils.showToast("此功能缺少分享地址");
            }
        }
    };
}
