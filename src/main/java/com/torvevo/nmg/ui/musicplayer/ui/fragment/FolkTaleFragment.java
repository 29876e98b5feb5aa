/*
 * Drives the folk-tale player screen: a cover pager whose pages are offset by one from the
 * play-queue index, plus counts, anchor portrait, like and subscribe controls for the playing
 * item. onCreateView wires the page as the play service's event listener, an EventBus subscriber
 * and a broadcast receiver, and onDestroy undoes all three. initView fetches the item's details
 * and then builds the pager; setViewPager must run before setViewPagerData and updateQueue,
 * because it creates mAdapter. Player events and page swipes feed each other: a swipe calls prev
 * or next, and the resulting start event recentres the pager and syncs the disc rotation.
 * mRotateAnim is shared by the page transformer, updateTrackInfo and stopAnim, and holds whichever
 * page animator was last touched.
 */
package com.torvevo.nmg.ui.musicplayer.ui.fragment;

import android.animation.ObjectAnimator;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torvevo.nmg.R;
import com.torvevo.nmg.base.AppService;
import com.torvevo.nmg.bean.Content;
import com.torvevo.nmg.bean.HideMoreBean;
import com.torvevo.nmg.ui.base.BaseFragment;
import com.torvevo.nmg.ui.base.CallbackInterface1;
import com.torvevo.nmg.ui.comment.CommentHandler;
import com.torvevo.nmg.ui.handle.CollectHandler;
import com.torvevo.nmg.ui.handle.OpenDialog;
import com.torvevo.nmg.ui.handle.OpenHandler;
import com.torvevo.nmg.ui.musicplayer.customview.AlbumViewPager;
import com.torvevo.nmg.ui.musicplayer.customview.VpScrollView;
import com.torvevo.nmg.ui.musicplayer.network.CallBacks;
import com.torvevo.nmg.ui.musicplayer.network.GetContentDetatil;
import com.torvevo.nmg.ui.musicplayer.shinyvmusic.bean.Music;
import com.torvevo.nmg.ui.musicplayer.shinyvmusic.bean.RadioBean;
import com.torvevo.nmg.ui.musicplayer.shinyvmusic.receiver.FolkRoundCoverAdapterReceiver;
import com.torvevo.nmg.ui.musicplayer.shinyvmusic.service.OnPlayerEventListener;
import com.torvevo.nmg.ui.musicplayer.shinyvmusic.service.PlayService;
import com.torvevo.nmg.ui.musicplayer.ui.activity.SongPlayActvity;
import com.torvevo.nmg.ui.musicplayer.ui.adapter.FolkFragmentAdapter;
import com.torvevo.nmg.ui.video.eventbus.VideoSelector;
import com.torvevo.nmg.utils.EventBusUtil;
import com.torvevo.nmg.utils.GlideUtils;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class FolkTaleFragment extends BaseFragment implements OnPlayerEventListener, ViewPager.OnPageChangeListener {
    private ObjectAnimator mRotateAnim;
    private AlbumViewPager avpFlkCover;
    private RelativeLayout mAlbumLayout;
    private TextView tv_folk_anthor;
    private View mActiveView;
    private FolkFragmentAdapter mAdapter;
    private SongPlayActvity mSongPlayActvity;
    private ImageView iv_folk_tale;
    /**
     * Starts out empty so updateTrackInfo's first comparison treats any real page view as new.
     */
    private WeakReference<View> mViewWeakReference = new WeakReference<>(null);
    @ViewInject(R.id.support_num)
    private TextView support_num;
    @ViewInject(R.id.comment_num)
    private TextView comment_num;
    @ViewInject(R.id.down_num)
    private TextView down_num;
    @ViewInject(R.id.iv_folk_sub)
    private ImageView iv_folk_sub;
    @ViewInject(R.id.rel_folk_sub)
    private RelativeLayout rel_folk_sub;
    @ViewInject(R.id.iv_support)
    private ImageView iv_support;
    @ViewInject(R.id.tv_folk_sub)
    private TextView tv_folk_sub;
    private Content content;
    private FolkRoundCoverAdapterReceiver folkRoundCoverAdapterReceiver;
    /**
     * Copied from the loaded detail; nothing shown here reads it afterwards.
     */
    private int id;

    public static FolkTaleFragment newInstance() {
        return new FolkTaleFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated without a parent, so the container's layout params are not
        // applied to the root view.
        View view = LayoutInflater.from(mActivity).inflate(R.layout.fragment_folk_tale, null);
        x.view().inject(this, view);
        avpFlkCover = (AlbumViewPager) view.findViewById(R.id.avp_folk_cover);
        mAlbumLayout = (RelativeLayout) view.findViewById(R.id.fl_change_vp);
        tv_folk_anthor = (TextView) view.findViewById(R.id.tv_folk_anthor);
        iv_folk_tale = (ImageView) view.findViewById(R.id.iv_folk_tale);
        mSongPlayActvity = (SongPlayActvity) mActivity;
        folkRoundCoverAdapterReceiver = new FolkRoundCoverAdapterReceiver(this);
        IntentFilter mFilter = new IntentFilter();
        mFilter.addAction("com.torvevo.nmg.cover_adapter_notify_folk");
        // Every registration made here (receiver, play listener, EventBus) is paired with a
        // removal in onDestroy.
        mActivity.registerReceiver(folkRoundCoverAdapterReceiver, mFilter);

        AppService.getInstance().getmPlayService().setOnPlayEventListener(this);
        EventBusUtil.register(this);
        return view;
    }

    @Override
    protected void initView() {
        // The detail request is made only for a playing track with a nonzero song id; otherwise
        // the counts and buttons stay unfilled, and btnClick ignores clicks until content arrives.
        final Music music = AppService.getInstance().getmPlayService().getPlayingMusic();
        if (music != null && music.getSongId() != 0) {
            new GetContentDetatil().executeContentDetail(new CallBacks() {
                @Override
                public void getContents(Content content) {
                    FolkTaleFragment.this.content = content;
                    if (content == null) {
                        return;

                    }
                    // The list id comes from the playing Music, not from the detail response; the
                    // subscribe query below and the subscribe toggle in btnClick both key on it.
                    FolkTaleFragment.this.content.setListId(music.getListId());

                    support_num.setText(FolkTaleFragment.this.content.getTopCounts());
                    comment_num.setText(FolkTaleFragment.this.content.getCommentCount());
                    down_num.setText(FolkTaleFragment.this.content.getDownloadTotal());
                    tv_folk_anthor.setText(FolkTaleFragment.this.content.getAnchorName());
                    mSongPlayActvity.setBlur(FolkTaleFragment.this.content.getImage_gsurl());
                    GlideUtils.loaderImage(getActivity(), FolkTaleFragment.this.content.getAnchorImage(), iv_folk_tale);
                    id = FolkTaleFragment.this.content.getId();
                    // Subscription state is treated as subscribed exactly when the query reports
                    // success, and the label and icon are refreshed from that.
                    CollectHandler.get_collect_top_subscribe(3, 0, 0, FolkTaleFragment.this.content.getListId(), new CallbackInterface1() {
                        @Override
                        public void onComplete(boolean success, int state) {
                            FolkTaleFragment.this.content.setSubscribe(success ? "1" : "0");
                            setSubed();
                        }
                    });
                    setTop();
                }
            }, music.getSongId());
        }
        
        // These run right away and do not wait for the detail request, so the pager shows the
        // queue even if the detail never loads.
        setViewPager();
        setViewPagerData();
        updateQueue();

    }

    @Override
    protected void obtainData() {

    }

    @Override
    protected void initEvent() {

    }

    @Override
    public void onResume() {
        super.onResume();
        updateTrackInfo();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        AppService.getInstance().getmPlayService().removeOnPlayEventListener(this);
        stopAnim();
        EventBusUtil.unregister(this);
        mActivity.unregisterReceiver(folkRoundCoverAdapterReceiver);
    }

    /**
     * 设置ViewPager
     * 添加动画
     */
    public void setViewPager() {
        avpFlkCover.setOffscreenPageLimit(2);//设置初始化时加载的页面数
        FolkPagerTransformer mAlbumPagerTransformer = new FolkPagerTransformer();
        mAdapter = new FolkFragmentAdapter(mActivity.getSupportFragmentManager());
        //绑定Adapter
        avpFlkCover.setAdapter(mAdapter);
        //添加切换动画
        avpFlkCover.setPageTransformer(true, mAlbumPagerTransformer);
        //添加切换监听
        avpFlkCover.addOnPageChangeListener(this);

        // Swaps ViewPager's private scroller for a VpScrollView with a linear interpolator, which
        // changes how page scrolls animate. If the field is missing or cannot be set, the trace is
        // printed and the stock scroller stays in use.
        try {
            Field mField = ViewPager.class.getDeclaredField("mScroller");
            mField.setAccessible(true);
            VpScrollView mScroller = new VpScrollView(avpFlkCover.getContext().getApplicationContext(),
                    new LinearInterpolator());
            mField.set(avpFlkCover, mScroller);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    /**
     * 动画效果类。添加小圆盘动画
     */
    class FolkPagerTransformer implements ViewPager.PageTransformer {

        @Override
        public void transformPage(View page, float position) {

            // position is the page's offset from the centre in page widths. Exactly 0 means the
            // page has settled in the middle, so its disc resumes turning, but only while music is
            // playing.
            if (position == 0) {
                if (AppService.getInstance().getmPlayService().isPlaying()) {
                    mRotateAnim = (ObjectAnimator) page.getTag(R.id.tag_animator);
                    if (mRotateAnim != null && !mRotateAnim.isRunning()) {
                        mRotateAnim.start();
                    }
                }
            } else if (position == -1 || position == -2 || position == 1) {
                mRotateAnim = (ObjectAnimator) page.getTag(R.id.tag_animator);
                if (mRotateAnim != null) {
                    mRotateAnim.setFloatValues(0f);
                    mRotateAnim.end();
                    mRotateAnim = null;
                }
            } else {
                // Fractional positions occur mid-swipe. The spin is cancelled and its range is
                // rebased to start..start+360, so a later start() continues from the current angle
                // instead of snapping back to 0. For example, paused at 120° it will next run from
                // 120 to 480.
                mRotateAnim = (ObjectAnimator) page.getTag(R.id.tag_animator);
                if (mRotateAnim != null) {
                    mRotateAnim.cancel();
                    float start = (float) mRotateAnim.getAnimatedValue();
                    mRotateAnim.setFloatValues(start, start + 360);
                }
            }
        }
    }

    @Override
    public void onPageSelected(int position) {
        // Pages are queue index + 1, with a padding page at each end. Page 0 wraps backward with
        // prev, and page size+1 wraps forward with next. Otherwise the page is compared with the
        // current queue index + 1. For example, with index 1 the current page is 2, so selecting
        // page 3 calls next and page 1 calls prev. Selecting the current page itself does nothing,
        // which avoids a loop when updateQueue moves the pager.
        PlayService playService = AppService.getInstance().getmPlayService();
        if (playService != null) {
            if (position < 1) { // 首位之前，跳转得末位
                playService.prev();
            } else if (position > AppService.getInstance().getmPlayService().queryMusic().size()) {
                // 末位之后，跳转到首位
                playService.next();
            } else if (position < AppService.getInstance().getmPlayService().getQueuesPosition() + 1) {
                playService.prev();
            } else if (position > AppService.getInstance().getmPlayService().getQueuesPosition() + 1) {
                playService.next();
            }
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    public void setViewPagerData() {
        // Only refreshes the adapter; it does not move the current page.
        mAdapter.notifyDataSetChanged();
    }

    private void stopAnim() {
        // Dropping the active view here means a later updateTrackInfo reads the animator only if
        // the page view has changed, since mActiveView is reassigned only then.
        mActiveView = null;
        if (mRotateAnim != null) {
            mRotateAnim.end();
            mRotateAnim = null;
        }
    }

    /**
     * update the view pager adapter with play queue of playing music.
     */
    public void updateQueue() {
        mAdapter.notifyDataSetChanged();
        // Moves to the playing track's page (queue index + 1) with a smooth scroll. onPageSelected
        // then sees the current page and issues no prev or next.
        avpFlkCover.setCurrentItem(AppService.getInstance().getmPlayService().getQueuesPosition() + 1, true);
    }

    public void updateTrackInfo() {
        if (AppService.getInstance().getmPlayService().getMusicPlayList() == null) {
            return;
        }
        // instantiateItem returns the fragment already attached at the current position, or
        // creates one, and it is cast to FolkRoundCoverFragment, so the adapter's pages must be of
        // that type.
        FolkRoundCoverFragment fragment = (FolkRoundCoverFragment)
                avpFlkCover.getAdapter().instantiateItem(avpFlkCover, avpFlkCover.getCurrentItem());
        if (fragment != null) {
            View newView = fragment.getView();
            View view = mViewWeakReference.get();
            // The active view is replaced only when the current page's view differs from the one
            // held weakly, so repeated calls on the same page keep the same animator.
            if (view != newView && newView != null) {
                if (mViewWeakReference != null) {
                    mViewWeakReference.clear();
                }
                mViewWeakReference = new WeakReference<View>(newView);
                mActiveView = mViewWeakReference.get();
            }
        }
        //设置中间的封面动画
        if (mActiveView != null) {
            mRotateAnim = (ObjectAnimator) mActiveView.getTag(R.id.tag_animator);
        }
        //如果正在播放，唱片动画
        if (AppService.getInstance().getmPlayService().isPlaying()) {
            if (mRotateAnim != null && !mRotateAnim.isRunning()) {
                mRotateAnim.start();
            }
        } else {
            // When paused, the spin is cancelled and rebased from its current angle, the same way
            // the transformer does, so resuming continues the rotation where it stopped.
            if (mRotateAnim != null && mRotateAnim.isRunning()) {
                mRotateAnim.cancel();
                float start = (float) mRotateAnim.getAnimatedValue();
                mRotateAnim.setFloatValues(start, start + 360);
            }
        }
    }

    /**
     * 实时更新UI
     */
    private void onChangeUI() {
        // Lets the activity refresh its own controls first, then syncs the disc rotation to the
        // new play state.
        mSongPlayActvity.onChangeUI();
        updateTrackInfo();
    }


    @Override
    public void onContent(Content content) {
        // Replaces the whole detail object but refreshes only the portrait and counts; the like
        // and subscribe buttons keep showing their earlier state.
        this.content = content;
        GlideUtils.loaderImage(getActivity(), content.getAnchorImage(), iv_folk_tale);
        support_num.setText(content.getTopCounts());
        comment_num.setText(content.getCommentCount());
        down_num.setText(content.getDownloadTotal());
    }

    @Override
    public void onRadio(RadioBean.RadioData radio) {

    }

    @Override
    public void onChangeBefore(Music music) {
        // Refreshes the adapter and the activity's title and blurred background from the incoming
        // Music before playback of it starts.
        setViewPagerData();
        mSongPlayActvity.setTvTitle(music.getTitle(), music.getArtist());
        mSongPlayActvity.setBlur(music.getBlurImgUrl());
    }

    @Override
    public void onPlayerStart() {
        mSongPlayActvity.OnChangeMusic();
        // Recentres the pager on the new track before onChangeUI, so updateTrackInfo picks up the
        // new centre page's animator.
        updateQueue();
        onChangeUI();
    }

    @Override
    public void onPlayerPause() {
        onChangeUI();
    }

    @Override
    public void onPublish(long progress) {
        // The long progress value is narrowed to int for the activity.
        mSongPlayActvity.onChangeProgress((int) progress);
    }

    @Override
    public void onBufferingUpdate(int percent) {
    }

    @Event({R.id.iv_function, R.id.iv_comment, R.id.iv_support, R.id.iv_down, R.id.rel_folk_sub})
    private void btnClick(View view) {
        // 详情尚未加载时忽略点击
        if (content == null) {
            return;
        }
        if (view.getId() == R.id.iv_comment) {
            OpenHandler.OpenCommentListActiity(getActivity(), 0, content.getId());
        } else if (view.getId() == R.id.iv_function) {//点击更多  设置
            if (content != null) {
                String itemName = content.getTitle();
                List<HideMoreBean> list = new ArrayList<HideMoreBean>();
                HideMoreBean hideMoreBean = new HideMoreBean(itemName, HideMoreBean.moreTypeTitle, content);
                HideMoreBean hideMoreBean_down = new HideMoreBean("下载", HideMoreBean.moreTypeDown, content);
                HideMoreBean hideMoreBean_pinglun = new HideMoreBean("评论", HideMoreBean.moreTypeComment, content);
                HideMoreBean hideMoreBean_share = new HideMoreBean("分享", HideMoreBean.moreTypeShare, content);
                list.add(hideMoreBean);
                list.add(hideMoreBean_down);
                list.add(hideMoreBean_pinglun);
                list.add(hideMoreBean_share);
                if (list != null && list.size() > 0) {
                    OpenDialog.openShowItemMoreDialog(getActivity(), list);
                }
            }

        } else if (view.getId() == R.id.iv_support) {
            // Passes 2 when the item is already liked and 1 when it is not. On success the liked
            // flag becomes "1" only if the returned state is 1.
            CommentHandler.setTop(context, content.getId(), 1, content.isIfTop() ? 2 : 1, new CallbackInterface1() {
                @Override
                public void onComplete(boolean success, int state) {
                    if (success) {
                        FolkTaleFragment.this.content.setIsTop(state == 1 ? "1" : "0");
                        setTop();
                    }
                }
            });

        } else if (view.getId() == R.id.iv_down) {
            StreamDialogFragment.showDialog((AppCompatActivity) context, content, "下载");
        } else if (view.getId() == R.id.rel_folk_sub) {
            // Requests 0 when already subscribed and 1 otherwise. On success the returned state is
            // stored as a string and drives the label and icon.
            CollectHandler.add_subscribe(context, content.getListId(), content.isSubcribe() ? 0 : 1, new CallbackInterface1() {
                @Override
                public void onComplete(boolean success, int state) {
                    if (success) {
                        FolkTaleFragment.this.content.setSubscribe(state + "");
                        setSubed();
                    }
                }
            });
        }
    }

    private void setSubed() {
        // Needs content to be non-null; every caller runs only after content has been set.
        if (content.isSubcribe()) {//已经订阅
            tv_folk_sub.setText("已订阅");
            iv_folk_sub.setImageResource(R.mipmap.icon_folk_tale_subed);
        } else {//未订阅
            tv_folk_sub.setText("订阅");
            iv_folk_sub.setImageResource(R.mipmap.icon_folk_tale_sub);
        }
    }

    private void setTop() {
        if (content.isIfTop()) {//已经点赞
            iv_support.setImageResource(R.mipmap.icon_folk_tale_support);
        } else {//未点赞
            iv_support.setImageResource(R.mipmap.icon_folk_tale_support_white);
        }
    }

    public void setShare() {
        // Does nothing until the detail has loaded.
        if (content != null) {
            OpenHandler.openShareDialog(getActivity(), content);
        }

    }

    /**
     * 重新获取订阅和点赞状态
     */

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(VideoSelector selector) {
        // Only type 3 events are handled: they re-query both subscription (by list id) and like
        // state (by item id) and redraw the two buttons. Each flag is set from the query's success
        // result.
        int type = selector.getType();
        if (type == 3) {
            if (content ==null){
                return;
            }
            CollectHandler.get_collect_top_subscribe(3, 0, 0, content.getListId(), new CallbackInterface1() {
                @Override
                public void onComplete(boolean success, int state) {
                    FolkTaleFragment.this.content.setSubscribe(success ? "1" : "0");
                    setSubed();
                }
            });
            CollectHandler.get_collect_top_subscribe(2, 0, 1, content.getId(), new CallbackInterface1() {
                @Override
                public void onComplete(boolean success, int state) {
                    FolkTaleFragment.this.content.setIsTop(success ? "1" : "0");
                    setTop();
                }
            });
        }
    }
}
