/*
 * Shows the details and transport controls for the radio station that the shared PlayService is
 * playing. obtainData looks up the playing item's song id through GetRadioDetail, and the callback
 * fills in the cover, logo, title and description; onRadio does the same when the service pushes a
 * station. initEvent registers the activity as the service's player-event listener and onDestroy
 * removes it, while onPlayerStart and onPlayerPause redraw the play button from
 * isPlaying/isPreparing. radioData holds the last loaded station, and share and refresh do nothing
 * until it is set.
 */
package com.torvevo.nmg.ui.musicplayer.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.torvevo.nmg.R;
import com.torvevo.nmg.base.AppService;
import com.torvevo.nmg.bean.Content;
import com.torvevo.nmg.ui.base.BaseActivity;
import com.torvevo.nmg.ui.handle.OpenHandler;
import com.torvevo.nmg.ui.musicplayer.network.GetRadioDetail;
import com.torvevo.nmg.ui.musicplayer.network.RadioCallBacks;
import com.torvevo.nmg.ui.musicplayer.shinyvmusic.bean.Music;
import com.torvevo.nmg.ui.musicplayer.shinyvmusic.bean.MusicPlayList;
import com.torvevo.nmg.ui.musicplayer.shinyvmusic.bean.RadioBean;
import com.torvevo.nmg.ui.musicplayer.shinyvmusic.service.OnPlayerEventListener;
import com.torvevo.nmg.ui.musicplayer.shinyvmusic.service.PlayService;
import com.torvevo.nmg.utils.GlideUtils;
import com.torvevo.nmg.utils.transform.GlideCircleTransform;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_radio_play)
public class RadioPlayActivity extends BaseActivity implements OnPlayerEventListener, View.OnClickListener {

    @ViewInject(R.id.rl_container)
    RelativeLayout rlContainer;
    @ViewInject(R.id.iv_back)
    ImageView iv_back;
    @ViewInject(R.id.iv_radio_prev)
    ImageView iv_radio_prev;
    @ViewInject(R.id.iv_radio_next)
    ImageView iv_radio_next;
    @ViewInject(R.id.iv_radio_play)
    ImageView iv_radio_play;
    @ViewInject(R.id.iv_radio_cover)
    ImageView iv_radio_cover;
    @ViewInject(R.id.iv_radio_logo)
    ImageView iv_radio_logo;
    @ViewInject(R.id.tv_radio_title)
    TextView tv_radio_title;
    @ViewInject(R.id.tv_radio_channel)
    TextView tv_radio_channel;
    /**
     * Last station loaded by the lookup in obtainData or pushed through onRadio; it stays null
     * until one arrives, and btnClick returns early while it is null.
     */
    private RadioBean.RadioData radioData;

    @Override
    protected void setContentLayout() {
    }

    @Override
    protected void initView() {
        setStatusBarForView(rlContainer);
        // Draws the play/pause icon from the service's current state, since no player event may
        // arrive for a while.
        onChangeUI();
    }

    @Override
    protected void obtainData() {
        Music playingMusic = AppService.getInstance().getmPlayService().getPlayingMusic();
        // With no playing item, or a song id of 0, no lookup is made, so the views keep their
        // layout defaults and radioData stays null.
        if (playingMusic == null || playingMusic.getSongId() == 0)return;
        new GetRadioDetail().executeRadioDetail(new RadioCallBacks() {
            @Override
            public void getRadioDetail(RadioBean.RadioData data) {
                // Stored before drawing so that share and refresh work as soon as the details are
                // shown.
                radioData = data;
                setInitRadio(data);
            }
        },playingMusic.getSongId());
    }

    @Override
    protected void initEvent() {
        // The matching removeOnPlayEventListener call in onDestroy undoes this registration.
        AppService.getInstance().getmPlayService().setOnPlayEventListener(this);
        iv_radio_prev.setOnClickListener(this);
        iv_radio_play.setOnClickListener(this);
        iv_radio_next.setOnClickListener(this);
        iv_back.setOnClickListener(this);
    }

    @Override
    public void onChangeBefore(Music music) { }

    @Override
    public void onPlayerStart() {
        onChangeUI();
    }

    @Override
    public void onPlayerPause() {
        onChangeUI();
    }

    @Override
    public void onPublish(long progress) {

    }

    @Override
    public void onBufferingUpdate(int percent) {

    }

    @Override
    public void onContent(Content content) {

    }

    public void onChangeUI() {
        PlayService mPlayService = AppService.getInstance().getmPlayService();
        // A preparing service counts as playing, so the pause icon shows as soon as playback has
        // been started, before it is ready.
        if (mPlayService.isPlaying() || mPlayService.isPreparing()) {
            iv_radio_play.setImageResource(R.mipmap.player_btn_pause);
        } else {
            iv_radio_play.setImageResource(R.mipmap.player_btn_play);
        }
    }


    @Override
    public void onRadio(RadioBean.RadioData radioData) {
        // Same drawing path as the obtainData callback, used when the service reports a station
        // change.
        setInitRadio(radioData);
        this.radioData = radioData;
    }

    private void setInitRadio(RadioBean.RadioData radioData) {
        GlideUtils.loadOverrideImage(this,1,0,0,radioData.getBigUrl(),iv_radio_cover);
        // The logo is cropped to a circle by GlideCircleTransform; the cover goes through
        // GlideUtils instead.
        Glide.with(this).load(radioData.getLogoUrl()).transform(new GlideCircleTransform(this)).into(iv_radio_logo);
        tv_radio_title.setText(radioData.getName());
        tv_radio_channel.setText(radioData.getDescription());
    }

    @Override
    public void onClick(View v) {
        // Prev, play and next only call the service; the play icon changes later through
        // onPlayerStart and onPlayerPause, not here.
        switch (v.getId()){
            case R.id.iv_radio_prev:
                AppService.getInstance().getmPlayService().prev();
                break;
            case R.id.iv_radio_play:
                AppService.getInstance().getmPlayService().playPause();
                break;
            case R.id.iv_radio_next:
                AppService.getInstance().getmPlayService().next();
                break;
            case R.id.iv_back:
                finish();
                break;
        }
    }

    @Event({R.id.iv_radio_share, R.id.iv_radio_refresh})
    private void btnClick(View v){
        if (radioData == null)return;
        if (v.getId() == R.id.iv_radio_share) {
            if (radioData != null) {
                Content content = new Content();
                content.setTitle(radioData.getName());
                content.setShareUrl(radioData.getShareUrl());
                content.setImgUrl(radioData.getLogoUrl());
                OpenHandler.openShareDialog(context, content);
            }
        } else if (v.getId() == R.id.iv_radio_refresh) {
            // Fetches the station again by its id and replaces the play queue with a one-item list
            // built from the answer; a null answer changes nothing.
            new GetRadioDetail().executeRadioDetail(new RadioCallBacks() {
                @Override
                public void getRadioDetail(RadioBean.RadioData data) {
                    if (data == null)return;
                    List<Music> musicList = new ArrayList<>();
                    Music music = new Music();
                    music.setTitle(data.getName());
                    music.setSongId(data.getId());
                    music.setCoverPath(data.getLogoUrl());
                    music.setLocalNetRadio(3);
                    music.setListId(456);
                    musicList.add(music);
                    // The list returned by saveAndReturnMusicList, not musicList itself, is
                    // queued, and playback starts at index 0, the only entry.
                    MusicPlayList list = MusicPlayList.getInstance().saveAndReturnMusicList(musicList);
                    AppService.getInstance().getmPlayService().playQueue(list, 0);
                }
            },radioData.getId());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppService.getInstance().getmPlayService().removeOnPlayEventListener(this);
    }


    @Override
    public void onResume() {
        super.onResume();
        // The page start and end calls in onResume and onPause use the same page name, so each
        // visit is timed as one page.
        MobclickAgent.onPageStart("广播详情");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("广播详情");
        MobclickAgent.onPause(this);
    }
}
