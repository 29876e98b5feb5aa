/*
 * Drives the now-playing screen: song title and singer, a pager of round album covers with slide
 * and rotation animations, a lyrics panel that swaps with the cover area, and a volume bar tied to
 * the music stream. The fragment registers itself with the play service as its player event
 * listener, so it hears about track starts, pauses and progress, and it also listens to four
 * broadcasts and one EventBus event. All of these are released again in onDestroy. Pager pages sit
 * one place after their queue index: selecting a page maps to prev or next on the service, and a
 * player start moves the pager back to queue position plus one. Detail data fetched for the
 * playing song feeds the collect, comment, more, download and share actions, and those actions
 * stay inert until it arrives.
 */
package com.torvevo.nmg.ui.musicplayer.ui.fragment;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.torvevo.nmg.R;
import com.torvevo.nmg.base.AppService;
import com.torvevo.nmg.bean.Content;
import com.torvevo.nmg.bean.HideMoreBean;
import com.torvevo.nmg.ui.base.BaseFragment;
import com.torvevo.nmg.ui.base.CallbackInterface1;
import com.torvevo.nmg.ui.handle.CollectHandler;
import com.torvevo.nmg.ui.handle.OpenDialog;
import com.torvevo.nmg.ui.handle.OpenHandler;
import com.torvevo.nmg.ui.musicplayer.customview.AlbumViewPager;
import com.torvevo.nmg.ui.musicplayer.customview.VpScrollView;
import com.torvevo.nmg.ui.musicplayer.lrc.LrcRow;
import com.torvevo.nmg.ui.musicplayer.lrc.LrcView;
import com.torvevo.nmg.ui.musicplayer.network.CallBacks;
import com.torvevo.nmg.ui.musicplayer.network.DownloadLrc;
import com.torvevo.nmg.ui.musicplayer.network.GetContentDetatil;
import com.torvevo.nmg.ui.musicplayer.shinyvmusic.bean.Music;
import com.torvevo.nmg.ui.musicplayer.shinyvmusic.bean.RadioBean;
import com.torvevo.nmg.ui.musicplayer.shinyvmusic.receiver.PlayBackStatusReceiver11;
import com.torvevo.nmg.ui.musicplayer.shinyvmusic.receiver.RoundCoverAdapterReceiver;
import com.torvevo.nmg.ui.musicplayer.shinyvmusic.service.OnPlayerEventListener;
import com.torvevo.nmg.ui.musicplayer.shinyvmusic.service.PlayService;
import com.torvevo.nmg.ui.musicplayer.shinyvmusic.utils.CommonUtils;
import com.torvevo.nmg.ui.musicplayer.ui.activity.SongPlayActvity;
import com.torvevo.nmg.ui.musicplayer.ui.adapter.MusicFragmentAdapter;
import com.torvevo.nmg.ui.video.eventbus.VideoSelector;
import com.torvevo.nmg.utils.EventBusUtil;
import com.torvevo.nmg.utils.MusicUtils;
import com.torvevo.nmg.utils.StringUtil;
import com.torvevo.nmg.utils.ToastUtils;
import com.torvevo.nmg.utils.transform.GlideCircleTransform;

import java.io.ByteArrayOutputStream;
import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * Plays three listener roles: the seek bar callbacks serve the volume bar, the player callbacks
 * come from PlayService, and the page callbacks come from the cover pager.
 */
public class SongFragment extends BaseFragment implements SeekBar.OnSeekBarChangeListener
        , OnPlayerEventListener, ViewPager.OnPageChangeListener {
    @ViewInject(R.id.tv_song_play_title)
    private TextView tv_song_play_title; //歌名
    @ViewInject(R.id.tv_song_play_singer)
    private TextView tv_song_play_singer; //歌手名

    /**
     * Page index equals queue position plus one; page 0 and any page past the queue size are
     * handled as edges that step prev or next.
     */
    private AlbumViewPager avpSongCover; //自定义专辑封面ViewPager
    private ImageView iv_support;
    /**
     * Built with this fragment and registered in onCreateView for the cover adapter notify action.
     */
    private RoundCoverAdapterReceiver roundCoverAdapterReceiver;

    /**
     * Built with this fragment and registered for the lyric update action.
     */
    private PlayBackStatusReceiver11 playBackStatusReceiver;

    /**
     * Cast of the host activity, so this fragment can only be hosted by SongPlayActvity; any other
     * host fails in onCreateView.
     */
    private SongPlayActvity mSongPlayActvity;
    /**
     * Details of the playing item, set by the network callback in initView or by onContent; while
     * it is null, btnClick, setShare and onMessageEvent do nothing.
     */
    private Content content;

    private MusicFragmentAdapter mAdapter;

    /**
     * The weak references track the plate and cover views of the current page; both start with a
     * null referent, so the first updateTrackInfo call always picks the views up.
     */
    private WeakReference<View> mActiveViewWeakReference = new WeakReference<View>(null);
    private WeakReference<View> mCoverViewWeakReference = new WeakReference<View>(null);

    //属性动画
    private ObjectAnimator mRotateAnim;
    /**
     * Rebuilt on each updateTrackInfo call, and also replaced by MusicPagerTransformer with the
     * animators tagged on the centred page.
     */
    private ObjectAnimator translationLeft;
    private ObjectAnimator translationRight;
    private AnimatorSet mAnimatorSet;

    /**
     * Strong copies of the weak referents, so the animated views are used directly; stopAnim
     * clears mActiveView but leaves mCoverView.
     */
    private View mActiveView;
    private View mCoverView;

    /**
     * Only one of the lyrics container and mAlbumLayout is visible at a time; the click handlers
     * in initLrcView switch between them.
     */
    private RelativeLayout mLrcViewContainer;   //歌词
    private LrcView mLrcView;
    private TextView mTryGetLrc;
    private RelativeLayout mAlbumLayout;        //专辑

    //音量相关
    private AudioManager mAudioManager;
    /**
     * Range is 0 to the music stream's maximum volume, set in initVolume.
     */
    private SeekBar sbVolume;

    public static SongFragment newInstance() {
        return new SongFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the root's layout parameters come from the fragment
        // container rather than the inflater.
        View view = LayoutInflater.from(mActivity).inflate(
                R.layout.fragment_song_play, null);
        // xUtils binds the @ViewInject fields and routes clicks to btnClick; the title and singer
        // views are null until this runs.
        x.view().inject(this, view);
        avpSongCover = (AlbumViewPager) view.findViewById(R.id.avb_song_cover);//专辑图
        mLrcViewContainer = (RelativeLayout) view.findViewById(R.id.lrcviewContainer);
        mLrcView = (LrcView) view.findViewById(R.id.lrcview);//歌词
        mTryGetLrc = (TextView) view.findViewById(R.id.trygetlrc);
        mAlbumLayout = (RelativeLayout) view.findViewById(R.id.fl_change_vp);
        sbVolume = (SeekBar) view.findViewById(R.id.volume_seek);//音量
        iv_support = (ImageView) view.findViewById(R.id.iv_support);

        // The host is kept as SongPlayActvity because title, blur, progress and UI updates are
        // pushed back to it.
        mSongPlayActvity = (SongPlayActvity) mActivity;
        playBackStatusReceiver = new PlayBackStatusReceiver11(SongFragment.this);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.torvevo.nmg.updatelrc.11");
        // All four receivers registered here are unregistered in onDestroy.
        mActivity.registerReceiver(playBackStatusReceiver, intentFilter);

        roundCoverAdapterReceiver = new RoundCoverAdapterReceiver(SongFragment.this);
        IntentFilter coverAdapterFilter = new IntentFilter();
        coverAdapterFilter.addAction("com.torvevo.nmg.cover_adapter_notify");
        mActivity.registerReceiver(roundCoverAdapterReceiver, coverAdapterFilter);
        // The system volume change broadcast lets mVolumeReceiver move sbVolume when volume
        // changes outside this bar, for example from hardware keys.
        mActivity.registerReceiver(mVolumeReceiver, new IntentFilter("android.media.VOLUME_CHANGED_ACTION"));
        mActivity.registerReceiver(mNotifyReceiver, new IntentFilter("com.torvevo.neimenggu.music.ACTION_MEDIA_PLAY_NOTIFY"));

        // The listener is attached only when the service already exists; otherwise no player
        // callbacks reach this fragment.
        PlayService mPlayService = AppService.getInstance().getmPlayService();
        if (mPlayService != null) {
            mPlayService.setOnPlayEventListener(this);
        }
        // Registration enables onMessageEvent; onDestroy unregisters it.
        EventBusUtil.register(this);
        return view;
    }

    @Override
    protected void obtainData() {

    }

    @Override
    protected void initView() {
        // Title and singer are shown only for a playing item with a nonzero song id, and the
        // detail lookup is skipped for local items (getLocalNetRadio equal to 1).
        PlayService mPlayService = AppService.getInstance().getmPlayService();
        if(mPlayService!=null){
            Music music = mPlayService.getPlayingMusic();
            if (music != null && music.getSongId() != 0) {
                String title = music.getTitle();
                String singer = music.getArtist();
                setTitleSinger(title, singer);
                if (music.getLocalNetRadio() != 1) {
                    // The lookup id is the accompaniment id when it is nonzero, else the song id;
                    // for example accompaniment 0 and song 42 requests 42.
                    new GetContentDetatil().executeContentDetail(new CallBacks() {
                        @Override
                        public void getContents(Content contents) {
                            content = contents;
                            // Once details arrive, the background blur uses the detail image and
                            // the collect icon is refreshed; only isSuccess picks the icon, and
                            // collectState is ignored here.
                            mSongPlayActvity.setBlur(content.getImage_gsurl());
                            CollectHandler.get_collect_top_subscribe(1, content.getType(), 0, content.getId(), new CallbackInterface1() {
                                @Override
                                public void onComplete(boolean isSuccess, int collectState) {
                                    isCollectState(isSuccess);
                                }
                            });
                        }
                    }, music.getAccompanId() != 0 ? music.getAccompanId() : music.getSongId());
                }
            }
        }
        // Order matters: setViewPager creates mAdapter before setViewPagerData notifies it,
        // updateQueue then selects the page, and initVolume sets mAudioManager, which
        // onProgressChanged and mVolumeReceiver dereference.
        setViewPager();
        setViewPagerData();
        updateQueue();
        initLrcView();
        initVolume();
    }

    @Override
    protected void initEvent() {
        // Only the volume bar is wired here; onProgressChanged routes any other bar to the lyric
        // seek.
        sbVolume.setOnSeekBarChangeListener(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Lyrics are reloaded each time the fragment starts.
        updateLrc();
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.e("MusicPlayer","SongFragment 先执行了...");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Teardown undoes onCreateView: the player listener, the receivers, the animators and the
        // EventBus registration.
        PlayService mPlayService = AppService.getInstance().getmPlayService();
        if (mPlayService != null) {
            mPlayService.removeOnPlayEventListener(this);
        }
        mActivity.unregisterReceiver(mVolumeReceiver);
        mActivity.unregisterReceiver(playBackStatusReceiver);
        mActivity.unregisterReceiver(roundCoverAdapterReceiver);
        mActivity.unregisterReceiver(mNotifyReceiver);
        stopAnim();
        EventBusUtil.unregister(this);
    }

    /**
     * 根据播放状态更新当前封面的动画
     */
    public void updateTrackInfo() {
        // The service is used here without a null check; the method stops early when there is no
        // play list.
        if (AppService.getInstance().getmPlayService().getMusicPlayList() == null) {
            return;
        }
        // A fresh AnimatorSet is made per call, so earlier sets are not reused.
        mAnimatorSet = new AnimatorSet();
        //获取现在显示的那个的fragment
        RoundCoverFragment fragment = ((RoundCoverFragment) avpSongCover.getAdapter().instantiateItem(avpSongCover, avpSongCover.getCurrentItem()));

        if (fragment != null) {
            View view = fragment.getView();
            // When the page root is neither tracked view, the plate layout and cover image are
            // looked up again on that page and become the tracked views.
            if (mActiveViewWeakReference.get() != view && mCoverViewWeakReference.get() != view) {
                if (view != null) {
                    RelativeLayout rlBlackPlate = (RelativeLayout) view.findViewById(R.id.rl_black_plate);
                    ImageView BlackPlate = (ImageView) view.findViewById(R.id.iv_plate_cover);
                    ImageView ivSongCover = (ImageView) view.findViewById(R.id.iv_song_cover);
                    if (mActiveViewWeakReference != null) {
                        mActiveViewWeakReference.clear();
                        mActiveViewWeakReference = new WeakReference<View>(rlBlackPlate);
                        mActiveView = mActiveViewWeakReference.get();
                    }
                    if (mCoverViewWeakReference != null) {
                        mCoverViewWeakReference.clear();
                        mCoverViewWeakReference = new WeakReference<View>(ivSongCover);
                        mCoverView = mCoverViewWeakReference.get();
                    }
                }
            }
        }

        if (mActiveView != null) {
            // The rotation animator is read from the plate's tag_animator tag; with no tag,
            // mRotateAnim is null and no animation set is started below.
            mRotateAnim = (ObjectAnimator) mActiveView.getTag(R.id.tag_animator);
        }

        // Playing: the cover slides right and the plate slides left by a third of the window
        // width, e.g. width 1080 gives cover 0 to 360 and plate 0 to -360, and rotation starts
        // after the left slide. This runs only when rotation is not already running, so repeated
        // notifies do not restart it.
        if (AppService.getInstance().getmPlayService().isPlaying()) {
            translationRight(mCoverView, 0, CommonUtils.getWindowWidth(mActivity) / 3);
            translationLeft(mActiveView, 0, -CommonUtils.getWindowWidth(mActivity) / 3);
            if ((mAnimatorSet != null) && (mRotateAnim != null) && (!mRotateAnim.isRunning())) {
                translationRight.start();
                mAnimatorSet.play(translationLeft).before(mRotateAnim);
                mAnimatorSet.start();
            }
        } else {
            // Paused: both views slide back together, plate -360 to 0 and cover 360 to 0 for width
            // 1080. Rotation is cancelled and re-seeded from its current angle, so a stop at 135
            // degrees resumes as 135 to 495.
            translationRight(mActiveView, -CommonUtils.getWindowWidth(mActivity) / 3, 0);
            translationLeft(mCoverView, CommonUtils.getWindowWidth(mActivity) / 3, 0);
            if ((mAnimatorSet != null) && (mRotateAnim != null) && (mRotateAnim.isRunning())) {
                mRotateAnim.cancel();
                float rotatinAngle = ((Float) mRotateAnim.getAnimatedValue()).floatValue();
                mRotateAnim.setFloatValues(rotatinAngle, rotatinAngle + 360.0F);
                mAnimatorSet.playTogether(translationRight, translationLeft);
                mAnimatorSet.start();
            }
        }
    }

    /**
     * Three triggers switch between the two panels: a single touch on the pager or a click on the
     * album layout shows the lyrics, and a click on the lyrics container goes back to the album.
     * Each switch then calls getLlSongPlayTitle on the host.
     */
    private void initLrcView() {
        mLrcView.setOnSeekToListener(onSeekToListener);
        mLrcView.setOnLrcClickListener(onLrcClickListener);

        avpSongCover.setOnSingleTouchListener(new AlbumViewPager.OnSingleTouchListener() {
            public void onSingleTouch(View v) {
                if (mAlbumLayout.getVisibility() == View.VISIBLE) {
                    mAlbumLayout.setVisibility(View.INVISIBLE);
                    mLrcViewContainer.setVisibility(View.VISIBLE);
                    mSongPlayActvity.getLlSongPlayTitle();
                }
            }
        });

        mAlbumLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (mAlbumLayout.getVisibility() == View.VISIBLE) {
                    mAlbumLayout.setVisibility(View.INVISIBLE);
                    mLrcViewContainer.setVisibility(View.VISIBLE);
                    mSongPlayActvity.getLlSongPlayTitle();
                }
            }
        });

        mLrcViewContainer.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (mLrcViewContainer.getVisibility() == View.VISIBLE) {
                    mLrcViewContainer.setVisibility(View.INVISIBLE);
                    mAlbumLayout.setVisibility(View.VISIBLE);
                    mSongPlayActvity.getLlSongPlayTitle();
                }
            }
        });
    }

    /**
     * A new DownloadLrc is made on each call and its rows are read; a null or empty list shows the
     * try-get-lyrics text and resets the lyric view.
     */
    public void updateLrc() {
        DownloadLrc downloadLrc = new DownloadLrc();
        List<LrcRow> lrcRows = downloadLrc.getLrcRows();
        if (lrcRows != null && lrcRows.size() > 0) {
            mTryGetLrc.setVisibility(View.INVISIBLE);
            mLrcView.setLrcRows(lrcRows);
        } else {
            mTryGetLrc.setVisibility(View.VISIBLE);
            mLrcView.reset();
        }
    }

    //停止动画
    private void stopAnim() {
        // end() jumps each animator to its final value before the field is dropped.
        mActiveView = null;
        if (mRotateAnim != null) {
            mRotateAnim.end();
            mRotateAnim = null;
        }
        if (translationLeft != null) {
            translationLeft.end();
            translationLeft = null;
        }
        if (translationRight != null) {
            translationRight.end();
            translationRight = null;
        }
        if (mAnimatorSet != null) {
            mAnimatorSet.end();
            mAnimatorSet = null;
        }
    }

    /**
     * @desc 初始化viewpager
     */
    public void setViewPager() {
        // Keeps two pages on each side of the current one attached.
        avpSongCover.setOffscreenPageLimit(2);
        MusicPagerTransformer mTransformer = new MusicPagerTransformer();
        // The adapter uses the activity's fragment manager, not this fragment's child manager.
        mAdapter = new MusicFragmentAdapter(mActivity.getSupportFragmentManager());
        avpSongCover.setAdapter(mAdapter);
        // The first argument asks ViewPager for reverse drawing order; the transformer is called
        // for every attached page as it scrolls.
        avpSongCover.setPageTransformer(true, mTransformer);

        avpSongCover.addOnPageChangeListener(this);

        // 通过反射替换ViewPager的滚动器
        try {
            // Reflection swaps the private mScroller of the support ViewPager for a VpScrollView
            // with a linear interpolator. It depends on that private field name; on failure the
            // trace is printed and the default scroller stays.
            Field mScroller;
            mScroller = ViewPager.class.getDeclaredField("mScroller");
            mScroller.setAccessible(true);
            Interpolator sInterpolator = new LinearInterpolator();
            VpScrollView scroller = new VpScrollView(
                    avpSongCover.getContext().getApplicationContext(),
                    sInterpolator);
            mScroller.set(avpSongCover, scroller);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    public void setViewPagerData() {
        mAdapter.notifyDataSetChanged();
    }

    /**
     * @desc 设置viewpager图片
     */
    public void setViewPagerCover(ImageView component, ImageView blackPlate) {
        PlayService mPlayService = AppService.getInstance().getmPlayService();
        if(mPlayService!=null){
            Music music = mPlayService.getPlayingMusic();
            if(music!=null){
                if (music.getLocalNetRadio() == 1) {
                    Bitmap albumart = MusicUtils.creatAlbumArt(music.getPath());
                    if (albumart != null) {
                        ByteArrayOutputStream baos = new ByteArrayOutputStream();
                        // The art is turned into PNG bytes so Glide can load it; PNG is lossless,
                        // so the quality value 100 has no effect.
                        albumart.compress(Bitmap.CompressFormat.PNG, 100, baos);
                        byte[] b = baos.toByteArray();
                        Glide.with(getActivity())
                                .load(b)
                                .transform(new GlideCircleTransform(getActivity()))
                                .into(component);

                        Glide.with(getActivity())
                                .load(b)
                                .error(R.mipmap.default_imge_gridlist_item_imageloade)
                                .placeholder(R.mipmap.default_imge_gridlist_item_imageloade)
                                .centerCrop()
                                .dontAnimate()
                                .into(blackPlate);
                    } else {
                        // Without embedded art only the plate gets the default image; the round
                        // cover view is left as it was.
                        Glide.with(getActivity())
                                .load(R.mipmap.default_imge_gridlist_item_imageloade)
                                .error(R.mipmap.default_imge_gridlist_item_imageloade)
                                .placeholder(R.mipmap.default_imge_gridlist_item_imageloade)
                                .centerCrop()
                                .dontAnimate()
                                .into(blackPlate);
                    }
                } else {
                    Glide.with(getActivity())
                            .load(music.getCoverPath())
                            .transform(new GlideCircleTransform(getActivity()))
                            .into(component);
                    Glide.with(getActivity())
                            .load(music.getCoverPath())
                            .error(R.mipmap.default_imge_gridlist_item_imageloade)
                            .placeholder(R.mipmap.default_imge_gridlist_item_imageloade)
                            .centerCrop()
                            .dontAnimate()
                            .into(blackPlate);
                }
            }
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageSelected(int position) {
        // Pages map to queue position plus one. With queue position 3 the current page is 4:
        // selecting 3 calls prev, 5 calls next, and 4 calls neither. Page 0 calls prev, and a page
        // beyond queryMusic().size() calls next.
        PlayService mPlayService = AppService.getInstance().getmPlayService();
        if (mPlayService != null) {
            if (position < 1) {
                mPlayService.prev();
            } else if (position > AppService.getInstance().getmPlayService().queryMusic().size()) {
                mPlayService.next();
            } else if (position < mPlayService.getQueuesPosition() + 1) {
                mPlayService.prev();
            } else if (position > mPlayService.getQueuesPosition() + 1) {
                mPlayService.next();
            }
        }
    }


    /**
     * Exact float offsets choose the case. At 0 (centred, while playing) the page's tagged
     * animators become the fields. At -1, -2 or 1 the rotation ends and resets. Any other offset,
     * as during a swipe, pauses rotation at its current angle.
     */
    class MusicPagerTransformer implements ViewPager.PageTransformer {
        @Override
        public void transformPage(View page, float position) {
            //在此处处理属性动画
            if (position == 0.0f) {
                if (AppService.getInstance().getmPlayService().isPlaying()){
                    mRotateAnim = (ObjectAnimator) page.getTag(R.id.tag_animator);
                    translationLeft = (ObjectAnimator) page.getTag(R.id.tag_left);
                    translationRight = (ObjectAnimator) page.getTag(R.id.tag_right);
                }
            } else if (position == -1.0F || position == -2.0F || position == 1.0F) {
                //当滑到前后两张或完全不可见时停止动画
                mRotateAnim = (ObjectAnimator) page.getTag(R.id.tag_animator);
                if (mRotateAnim != null) {
                    // With the single value 0, end() sets the rotation to 0, so a page scrolled
                    // away shows its plate unrotated.
                    mRotateAnim.setFloatValues(0.0F);
                    mRotateAnim.end();
                    mRotateAnim = null;
                }
            } else {
                mRotateAnim = (ObjectAnimator) page.getTag(R.id.tag_animator);
                if (mRotateAnim != null) {
                    // Cancel then re-seed from the current angle, the same pause step used in
                    // updateTrackInfo, so a later start continues from here.
                    mRotateAnim.cancel();
                    float rotatinAngle = ((Float) mRotateAnim.getAnimatedValue()).floatValue();
                    mRotateAnim.setFloatValues(rotatinAngle, rotatinAngle + 360.0F);
                }
            }
        }
    }

    private void initVolume() {
        // The bar mirrors STREAM_MUSIC: its maximum is the stream's maximum and its progress is
        // the current volume.
        mAudioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
        sbVolume.setMax(mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
        sbVolume.setProgress(mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
    }

    public void updateQueue() {
        PlayService mPlayService = AppService.getInstance().getmPlayService();
        if (mPlayService != null) {
            // Queue position 0 gives page 1. The jump is not animated, and because the page equals
            // queue position plus one, onPageSelected calls neither prev nor next.
            int page = mPlayService.getQueuesPosition() + 1;
            avpSongCover.setCurrentItem(page, false);
        }
    }

    // 歌词进度
    public void seekToLrc(int progress, boolean notifyListener) {
        // notifyListener carries fromUser from onProgressChanged; the second argument is passed as
        // true.
        mLrcView.seekTo(progress, true, notifyListener);
    }

    // 音量,歌词进度控件监听
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Volume is written only for sbVolume, without the system sound or vibration. The lyric
        // seek is for any other bar; the lyric follows sbProgress through SongPlayActvity.seekToLrc.
        if (seekBar == sbVolume) {
            mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, seekBar.getProgress(), AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
        } else {
            seekToLrc(progress, fromUser);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    // 歌词滑动
    LrcView.OnSeekToListener onSeekToListener = new LrcView.OnSeekToListener() {
        @Override
        public void onSeekTo(int progress) {
            AppService.getInstance().getmPlayService().seekTo(progress);
        }
    };

    /**
     * Clicking the lyrics view returns to the album panel, the same switch as a click on the
     * lyrics container.
     */
    LrcView.OnLrcClickListener onLrcClickListener = new LrcView.OnLrcClickListener() {
        @Override
        public void onClick() {
            if (mLrcViewContainer.getVisibility() == View.VISIBLE) {
                mLrcViewContainer.setVisibility(View.INVISIBLE);
                mAlbumLayout.setVisibility(View.VISIBLE);
                mSongPlayActvity.getLlSongPlayTitle();
            }
        }
    };


    @Override
    public void onRadio(RadioBean.RadioData radio) {

    }

    @Override
    public void onContent(Content contents) {
        // Replaces the detail data used by the buttons; the collect icon is not refreshed here.
        content = contents;
    }

    @Override
    public void onChangeBefore(Music music) {
        // The pager is refreshed before the title, singer and blur change to the incoming music.
        setViewPagerData();
        onChangeTitleBlur(music);
    }

    //改变歌名，模糊背景
    private void onChangeTitleBlur(Music music) {
        mSongPlayActvity.setTvTitle(music.getTitle(),music.getArtist()); //改变标题;
        setTitleSinger(music.getTitle(),music.getArtist());
        mSongPlayActvity.setBlur(music.getBlurImgUrl());
    }

    @Override
    public void onPlayerStart() {
        // Realigns the pager with the queue before the host updates its track and controls.
        updateQueue();
        mSongPlayActvity.OnChangeMusic();
        mSongPlayActvity.onChangeUI();
    }

    @Override
    public void onPlayerPause() {
        mSongPlayActvity.onChangeUI();
    }

    @Override
    public void onPublish(long progress) {
        // Progress is narrowed from long to int before it reaches the host.
        mSongPlayActvity.onChangeProgress((int) progress);
    }

    @Override
    public void onBufferingUpdate(int percent) {
    }

    @Event(value = {R.id.iv_down, R.id.iv_comment, R.id.iv_function, R.id.iv_support})
    private void btnClick(View view) {
        if (content == null) {
            return;
        }
        if (view.getId() == R.id.iv_comment) {
            OpenHandler.OpenCommentListActiity(getActivity(), 0, content.getId());
        } else if (view.getId() == R.id.iv_function) {
            String title = content.getTitle();
            // Builds the five-entry more dialog: title, add to playlist, similar picks, quality
            // choice and timed close, each carrying content.
            List<HideMoreBean> showDailogList = new ArrayList<>();
            HideMoreBean more = new HideMoreBean(title, HideMoreBean.moreTypeTitle, content);
            HideMoreBean addToList = new HideMoreBean("添加到歌单", HideMoreBean.moreTypeAddSong, content);
            HideMoreBean similar = new HideMoreBean("相似推荐", HideMoreBean.moreTypeRelativeRecommend, content);
            HideMoreBean quality = new HideMoreBean("音质选择", HideMoreBean.moreTypeStreamSelect, content);
            HideMoreBean timing = new HideMoreBean("定时关闭", HideMoreBean.moreTypeTimeClose, content);
            showDailogList.add(more);
            showDailogList.add(addToList);
            showDailogList.add(similar);
            showDailogList.add(quality);
            showDailogList.add(timing);
            if (showDailogList == null || showDailogList.size() <= 0) {
                return;
            }
            OpenDialog.openShowItemMoreDialog(context, showDailogList);
        } else if (view.getId() == R.id.iv_support) {
            if (content == null) {
                return;
            }
            // Toggles the collect state: already collected sends 0 to remove, otherwise 1 to add,
            // with type 2; GetSuccess applies the result. The toast shows at once, before the
            // request completes.
            boolean collect = content.isCollect();
            // 取消收藏
            int collectstate = 0;
            // 添加收藏
            if (!collect) {
                collectstate = 1;
            }
            CollectHandler.setCollect(context, content.getId(), 2, collectstate, new GetSuccess());
            showToast("收藏");
        } else if (view.getId() == R.id.iv_down) {
            // Download is refused only when the flag is exactly "0"; an empty or missing flag goes
            // to the stream dialog.
            if(!StringUtil.isEmpty(content.getIfMusicDownload())&&"0".equals(content.getIfMusicDownload())){
                ToastUtils.showToast("该歌曲不支持下载！");
                return;
            }
            // context is cast to AppCompatActivity to show the dialog.
            StreamDialogFragment.showDialog((AppCompatActivity) context ,content,"下载");
        }
    }

    public void setShare() {
        // Sharing does nothing until content has loaded.
        if (content != null) {
            OpenHandler.openShareDialog(getActivity(), content);
        }
    }

    /**
     * true shows the selected collect icon and false the plain one.
     */
    public void isCollectState(boolean isCollect) {
        if (isCollect) {
            iv_support.setImageResource(R.mipmap.icon_collect_btn_select);
        } else {
            iv_support.setImageResource(R.mipmap.icon_collect_detail_btn);
        }
    }

    /**
     * On success, the sent state is stored in content as a string and the icon follows it (1 is
     * collected). On failure, the toast names the action that was tried and the icon is left
     * unchanged.
     */
    private class GetSuccess implements CallbackInterface1 {
        @Override
        public void onComplete(boolean isSuccess, int collectState) {
            if (isSuccess) {
                content.setCollect("" + collectState);
                if (collectState == 1) {
                    isCollectState(true);
                } else {
                    isCollectState(false);
                }
            } else {
                if (collectState == 1) {
                    showToast("添加收藏" + "失败");
                } else {
                    showToast("取消收藏" + "失败");
                }
            }
        }
    }

    // 音量变化广播
    private BroadcastReceiver mVolumeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Reads the stream volume again rather than trusting the intent extras.
            sbVolume.setProgress(mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
        }
    };

    //生成动画
    private void translationLeft(View view, int from, int to) {
        translationLeft = ObjectAnimator.ofFloat(view, "translationX", new float[]{from, to});
        translationLeft.setDuration(500L);
        if (view != null) {
            view.setTag(R.id.tag_left, translationLeft);
        }
    }

    //生成动画
    private void translationRight(View view, int from, int to) {
        translationRight = ObjectAnimator.ofFloat(view, "translationX", new float[]{from, to});
        translationRight.setDuration(500L);
        if (view != null) {
            view.setTag(R.id.tag_right, translationRight);
        }
    }

    //接收播放通知广播
    private BroadcastReceiver mNotifyReceiver= new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The filter registers only this action, so the check matches what the receiver
            // already gets.
            if ("com.torvevo.neimenggu.music.ACTION_MEDIA_PLAY_NOTIFY".equals(intent.getAction())){
                updateTrackInfo();
            }
        }
    };


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(VideoSelector event) {
        // Type 3 triggers a fresh collect state query on the main thread; nothing happens while
        // content is null.
        if (event.getType() == 3) {
            if (content == null) {
                return;
            }
            //判断是否为收藏状态
            CollectHandler.get_collect_top_subscribe(1, content.getType(), 0, content.getId(), new CallbackInterface1() {
                @Override
                public void onComplete(boolean isSuccess, int collectState) {
                    isCollectState(isSuccess);
                }
            });
        }
    }

    /**
     设置title 和 singer
     */
    private void setTitleSinger(String title,String singer){
        // A null or empty singer hides the singer line entirely (GONE) instead of showing blank
        // text.
        tv_song_play_title.setText(title);
        if(TextUtils.isEmpty(singer)){
            tv_song_play_singer.setVisibility(View.GONE);
        }else{
            tv_song_play_singer.setVisibility(View.VISIBLE);
            tv_song_play_singer.setText(singer);
        }
    }

}
