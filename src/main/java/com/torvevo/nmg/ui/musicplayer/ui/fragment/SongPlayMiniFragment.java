/*
 * A compact now-playing bar that mirrors the shared PlayService held by AppService and sends taps
 * back to it. onCreateView registers the fragment as the service's player-event listener and
 * onDestroy removes it, so play, pause and track-change events reach the bar only between those
 * two calls. onStart reads the current state once, so the bar is filled in even before any event
 * arrives. After that, onPlayerStart, onPlayerPause and onChangeBefore keep the icon and title
 * current through onChangeUI and onChangeTitle. The buttons call playPause, next and prev on the
 * service, and a tap on the bar itself opens the full player.
 */
package com.torvevo.nmg.ui.musicplayer.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.torvevo.nmg.R;
import com.torvevo.nmg.base.AppService;
import com.torvevo.nmg.bean.Content;
import com.torvevo.nmg.ui.base.BaseFragment;
import com.torvevo.nmg.ui.handle.OpenHandler;
import com.torvevo.nmg.ui.musicplayer.shinyvmusic.bean.Music;
import com.torvevo.nmg.ui.musicplayer.shinyvmusic.bean.MusicPlayList;
import com.torvevo.nmg.ui.musicplayer.shinyvmusic.bean.RadioBean;
import com.torvevo.nmg.ui.musicplayer.shinyvmusic.service.OnPlayerEventListener;
import com.torvevo.nmg.ui.musicplayer.shinyvmusic.service.PlayService;

import java.util.List;

public class SongPlayMiniFragment extends BaseFragment implements View.OnClickListener, OnPlayerEventListener {

    private ImageView ivMiniCover;
    private LinearLayout llMiniContent;
    private TextView tvMiniName;
    private TextView tvMiniAuthor;
    private ImageView ivMiniPause;
    private ImageView ivMiniNext;
    private ImageView ivMiniList;
    private ImageView ivMiniPrev;

    public static SongPlayMiniFragment newInstance() {
        return new SongPlayMiniFragment();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void obtainData() {

    }

    @Override
    public android.view.View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle
            savedInstanceState) {
        // Every service lookup in this class goes through AppService and tolerates a null service.
        // If the service is missing here, registration is skipped and no player events arrive
        // until onCreateView runs again.
        final PlayService playService = AppService.getInstance().getmPlayService();
        if (playService != null) {
            playService.setOnPlayEventListener(this);
        }

        android.view.View view = LayoutInflater.from(mActivity).inflate(R.layout
                .fragment_song_play_mini, null);
        ivMiniCover = (ImageView) view.findViewById(R.id.iv_mini_cover);
        llMiniContent = (LinearLayout) view.findViewById(R.id.ll_mini_content);
        tvMiniName = (TextView) view.findViewById(R.id.tv_mini_name);
        tvMiniAuthor = (TextView) view.findViewById(R.id.tv_mini_author);
        ivMiniPause = (ImageView) view.findViewById(R.id.iv_mini_pause);
        ivMiniNext = (ImageView) view.findViewById(R.id.iv_mini_next);
        ivMiniList = (ImageView) view.findViewById(R.id.iv_mini_list);
        ivMiniPrev = (ImageView) view.findViewById(R.id.iv_mini_prev);
        // A tap on the bar opens the full player, passing the type of the first queued Music. With
        // a null or empty queue nothing happens, and any exception from the queue lookup or the
        // jump is printed and not rethrown.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final PlayService playService = AppService.getInstance().getmPlayService();
                if (playService != null) {
                    MusicPlayList musicPlayList = playService.getMusicPlayList();
                    if (musicPlayList != null) {
                        try {
                            List<Music> queue = musicPlayList.getQueue();
                            if (queue != null && queue.size() > 0) {
                                OpenHandler.jumpSongPlayActivity(SongPlayMiniFragment.this
                                        .mActivity, queue.get(0).getType());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // This refresh runs each time the bar becomes visible, not only in the event callbacks.
        // With no playing music, the title, artist and cover keep whatever they last showed.
        onChangeUI();
        final PlayService playService = AppService.getInstance().getmPlayService();
        if (playService != null) {
            Music playingMusic = playService.getPlayingMusic();
            if (playingMusic != null) {
                onChangeTitle(playingMusic);
            }
        }
    }

    @Override
    protected void initEvent() {
        // The four buttons share this fragment's onClick, which dispatches on the view id.
        ivMiniPause.setOnClickListener(this);
        ivMiniPrev.setOnClickListener(this);
        ivMiniNext.setOnClickListener(this);
        ivMiniList.setOnClickListener(this);
    }

    @Override
    public void onClick(android.view.View v) {
        final PlayService playService = AppService.getInstance().getmPlayService();
        // Pause, next and prev do nothing when the service is null. The list button opens
        // BottomDialogFragment whether or not a service exists.
        switch (v.getId()) {
            case R.id.iv_mini_pause:
                if (playService != null) {
                    playService.playPause();
                }
                break;
            case R.id.iv_mini_next:
                if (playService != null) {
                    playService.next();
                }
                break;
            case R.id.iv_mini_prev:
                if (playService != null) {
                    playService.prev();
                }
                break;
            case R.id.iv_mini_list:
                BottomDialogFragment.showDialog(mActivity);
                break;
            default:
                break;
        }
    }

    private void onChangeUI() {
        PlayService playService = AppService.getInstance().getmPlayService();
        if (playService != null) {
            // Preparing counts the same as playing, so the icon becomes player_mini_play as soon
            // as a track starts loading. Every other state shows player_mini_pause, and with a
            // null service the icon is left as it was.
            if (playService.isPlaying() || playService.isPreparing()) {
                ivMiniPause.setImageResource(R.mipmap.player_mini_play);
            } else {
                ivMiniPause.setImageResource(R.mipmap.player_mini_pause);
            }
        }
    }

    private void onChangeTitle(Music music) {
        if (music != null) {
            tvMiniName.setText(music.getTitle());
            if (TextUtils.isEmpty(music.getArtist())) {
                // Gone, so the name takes the freed space.
                tvMiniAuthor.setVisibility(View.GONE);
            } else {
                tvMiniAuthor.setVisibility(View.VISIBLE);
                tvMiniAuthor.setText(music.getArtist());
            }
            // A localNetRadio value of 1 always shows the bundled local cover and ignores
            // coverPath. Any other value, such as the 2 set by StreamDialogFragment, loads
            // coverPath and uses the local cover both as the placeholder and as the image on
            // failure.
            if(music.getLocalNetRadio()==1){
                Glide.with(getActivity())
                        .load(R.mipmap.icon_local_cover)
                        .centerCrop()
                        .into(ivMiniCover);
            }else {
                Glide.with(getActivity())
                        .load(music.getCoverPath())
                        .error(R.mipmap.icon_local_cover)
                        .centerCrop()
                        .placeholder(R.mipmap.icon_local_cover)
                        .into(ivMiniCover);

            }
        }
    }

    /**
     * Content, radio, progress and buffering events are received but not used by this bar.
     */
    @Override
    public void onContent(Content content) {

    }

    @Override
    public void onRadio(RadioBean.RadioData radioData) {

    }

    @Override
    public void onPublish(long currentTime) {

    }

    /**
     * Updates the title, artist and cover from the Music passed by the service; a null Music
     * leaves the bar unchanged.
     */
    @Override
    public void onChangeBefore(Music music) {
        onChangeTitle(music);
    }

    /**
     * Start and pause events only swap the play/pause icon; the title is left to onChangeBefore.
     */
    @Override
    public void onPlayerStart() {
        onChangeUI();
    }

    @Override
    public void onPlayerPause() {
        onChangeUI();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters so the service stops calling into this fragment once it is destroyed.
        final PlayService playService = AppService.getInstance().getmPlayService();
        if (playService != null) {
            playService.removeOnPlayEventListener(this);
        }
    }

    @Override
    public void onBufferingUpdate(int percent) {

    }
}
