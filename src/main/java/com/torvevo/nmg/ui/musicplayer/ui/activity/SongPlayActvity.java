/*
 * Full-screen player for the current track. It hosts either a song fragment or a folk-tale
 * fragment in fl_container, chosen by the intent extra "jump_content_detail". It reads the shared
 * PlayService to draw the play/pause icon, the play-mode icon, the title and artist, and the seek
 * bar's range and position, and it sends button presses and seek-bar releases back to the service.
 * While the user drags, isDraggingProgress blocks outside progress updates. mLastProgress limits
 * the current-time label to changes of at least one second, and every change is also passed to the
 * song fragment's lyrics. The public methods each refresh one part of the screen.
 */
package com.torvevo.nmg.ui.musicplayer.ui.activity;

import android.content.Intent;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.torvevo.nmg.R;
import com.torvevo.nmg.base.AppService;
import com.torvevo.nmg.ui.base.BaseActivity;
import com.torvevo.nmg.ui.base.BaseFragment;
import com.torvevo.nmg.ui.musicplayer.shinyvmusic.bean.Music;
import com.torvevo.nmg.ui.musicplayer.shinyvmusic.service.PlayService;
import com.torvevo.nmg.ui.musicplayer.shinyvmusic.utils.TimeFormatUtils;
import com.torvevo.nmg.ui.musicplayer.ui.fragment.BottomDialogFragment;
import com.torvevo.nmg.ui.musicplayer.ui.fragment.FolkTaleFragment;
import com.torvevo.nmg.ui.musicplayer.ui.fragment.SongFragment;
import com.torvevo.nmg.utils.ImageLoaderInterface;
import com.umeng.analytics.MobclickAgent;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_song_play)
public class SongPlayActvity extends BaseActivity implements View.OnClickListener, SeekBar.OnSeekBarChangeListener, ImageLoaderInterface {

    /**
     * Created on first use in obtainData and reused if obtainData runs again.
     */
    private SongFragment songFragment;
    private FolkTaleFragment folkTaleFragment;

    /**
     * The fragment now on screen; addOrShowFragment checks it, and the share button acts on it.
     */
    private BaseFragment mCurrentFragment;
    @ViewInject(R.id.iv_back)
    ImageView ivBack;
    @ViewInject(R.id.tv_title)
    TextView tvTitle;
    @ViewInject(R.id.tv_artist)
    TextView tvArtist;
    @ViewInject(R.id.iv_music_share)
    ImageView ivMusicShare;
    @ViewInject(R.id.tv_current_time)
    TextView tvCurrentTime;
    @ViewInject(R.id.sb_progress)
    SeekBar sbProgress;
    @ViewInject(R.id.tv_total_time)
    TextView tvTotalTime;
    @ViewInject(R.id.iv_player_mode)
    ImageView ivPlayerMode;
    @ViewInject(R.id.iv_player_prev)
    ImageView ivPlayerPrev;
    @ViewInject(R.id.iv_player_play_pause)
    ImageView ivPlayerPlayPause;
    @ViewInject(R.id.iv_player_next)
    ImageView ivPlayerNext;
    @ViewInject(R.id.iv_player_list)
    ImageView ivPlayerList;
    @ViewInject(R.id.iv_player_art)
    ImageView ivPlayerArt;
    @ViewInject(R.id.rl_container)
    RelativeLayout rlContainer;
    @ViewInject(R.id.ll_song_play_title)
    private LinearLayout llSongPlayTitle;

    /**
     * Progress in milliseconds at the last current-time label update, used to limit label updates.
     */
    private int mLastProgress;

    /**
     * True from onStartTrackingTouch until onStopTrackingTouch.
     */
    private boolean isDraggingProgress;

    @Override
    protected void setContentLayout() {
    }

    @Override
    protected void initView() {
        setStatusBarForView(rlContainer);
        // Default background until setBlur loads an image into the same view.
        Glide.with(this).load(R.mipmap.icon_music_player_bg).centerCrop().into(ivPlayerArt);
    }

    @Override
    protected void obtainData() {
        Log.e("MusicPlayer","SongPlayActvity 先执行了...");
        Intent intent = getIntent();
        if (intent != null) {
            int type = intent.getIntExtra("jump_content_detail",0);
            // 2 selects the song fragment and hides the title row, and 7 selects the folk-tale
            // fragment; any other value, including a missing extra (0), adds no fragment.
            if (type == 2) {
                if (songFragment == null) {
                    songFragment = SongFragment.newInstance();
                }
                llSongPlayTitle.setVisibility(View.INVISIBLE);
                addOrShowFragment(getSupportFragmentManager().beginTransaction(), songFragment,"1");
            } else if (type == 7) {
                if (folkTaleFragment == null) {
                    folkTaleFragment = FolkTaleFragment.newInstance();
                }
                addOrShowFragment(getSupportFragmentManager().beginTransaction(), folkTaleFragment,"2");
            }
        }

        // The two icons are drawn from the service whichever fragment is shown.
        onChangeUI();
        onChangeMusicMode();
        PlayService mPlayService = AppService.getInstance().getmPlayService();
        if (mPlayService != null) {
            Music music = mPlayService.getPlayingMusic();
            // The progress bar is filled only when a track is present; otherwise a toast reports
            // the error.
            if (music!=null){
                OnChangeMusic();
            }else {
                Toast.makeText(this, getResourceString(R.string.music_current_error), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Returns at once if the fragment is already current. If another fragment is current, hides it
     * and then adds the new one under tag, or shows it if it was already added. With no current
     * fragment, it only adds one that has not been added yet. Each branch commits its own
     * transaction. Example: song first, with nothing current, adds "1"; folk tale next hides the
     * song fragment and adds "2".
     */
    private void addOrShowFragment(FragmentTransaction transaction, BaseFragment fragment, String tag) {
        if (mCurrentFragment == fragment) return;
        if (mCurrentFragment != null) {
            if (!fragment.isAdded()) {
                transaction.hide(mCurrentFragment).add(R.id.fl_container, fragment,tag).commit();
            } else {
                transaction.hide(mCurrentFragment).show(fragment).commit();
            }
        } else if (!fragment.isAdded()) {
            transaction.add(R.id.fl_container, fragment,tag).commit();
        }
        mCurrentFragment = fragment;
        // The fragment becomes current and is marked visible to the user in every path past the
        // early return.
        mCurrentFragment.setUserVisibleHint(true);
    }

    @Override
    protected void initEvent() {
        ivBack.setOnClickListener(this);
        ivPlayerMode.setOnClickListener(this);
        ivPlayerPrev.setOnClickListener(this);
        ivPlayerPlayPause.setOnClickListener(this);
        ivPlayerNext.setOnClickListener(this);
        ivPlayerList.setOnClickListener(this);
        ivMusicShare.setOnClickListener(this);
        sbProgress.setOnSeekBarChangeListener(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        PlayService service = AppService.getInstance().getmPlayService();
        if (service != null) {
            Music music = service.getPlayingMusic();
            if (music != null) {
                // Title and artist are refreshed on every start, so coming back to the screen
                // shows the track playing now.
                setTvTitle(music.getTitle(),music.getArtist());
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        PlayService mPlayService;
        switch (v.getId()) {
            case R.id.iv_player_mode:
                mPlayService = AppService.getInstance().getmPlayService();
                if (mPlayService != null) {
                    mPlayService.switchPlayMode();
                }
                // Redraws the mode icon right after switching; this icon changes only through
                // onChangeMusicMode.
                onChangeMusicMode();
                break;
            case R.id.iv_player_prev:
                mPlayService = AppService.getInstance().getmPlayService();
                if (mPlayService != null) {
                    mPlayService.prev();
                }
                break;
            case R.id.iv_player_next:
                mPlayService = AppService.getInstance().getmPlayService();
                if (mPlayService != null) {
                    mPlayService.next();
                }
                break;
            case R.id.iv_player_play_pause:
                mPlayService = AppService.getInstance().getmPlayService();
                if (mPlayService != null) {
                    mPlayService.playPause();
                }
                break;
            case R.id.iv_player_list:
                BottomDialogFragment.showDialog(this);
                break;
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_music_share:
                // Share goes to whichever fragment is current; with none (an extra other than 2 or
                // 7), nothing happens.
                if (mCurrentFragment == songFragment) {
                    songFragment.setShare();
                } else if (mCurrentFragment == folkTaleFragment) {
                    folkTaleFragment.setShare();
                }
                break;
        }
    }

    public void OnChangeMusic() {
        PlayService mPlayService = AppService.getInstance().getmPlayService();
        if (mPlayService != null) {
            long position = mPlayService.getCurrentPosition();
            long maxDuration = mPlayService.getTotalPosition();
            // Uses only durations that are positive and below this bound, which is under
            // Integer.MAX_VALUE, so the int casts below cannot overflow; any other value leaves
            // the bar and labels unchanged.
            if (maxDuration>0&&maxDuration<627080716){
                sbProgress.setMax((int) maxDuration);
                sbProgress.setProgress((int) position);
                // Keeps mLastProgress in step with the bar, so the next onProgressChanged does not
                // rewrite the label for a move of less than a second.
                mLastProgress = (int) position;
                tvCurrentTime.setText(formatTime(position));
                tvTotalTime.setText(formatTime(maxDuration));
            }
        }
    }

    public void onChangeUI() {
        PlayService mPlayService = AppService.getInstance().getmPlayService();
        if (mPlayService != null) {
            if (mPlayService.isPlaying() || mPlayService.isPreparing()) {
                ivPlayerPlayPause.setImageResource(R.mipmap.player_btn_pause);
            } else {
                ivPlayerPlayPause.setImageResource(R.mipmap.player_btn_play);
            }
        }
    }

    public void onChangeMusicMode() {
        PlayService mPlayService = AppService.getInstance().getmPlayService();
        if (mPlayService != null) {
            int playMode = mPlayService.getPlayMode();
            // A play mode outside these three leaves the icon unchanged.
            if (playMode == PlayService.CYCLETYPE) {
                ivPlayerMode.setImageResource(R.mipmap.player_mode_loop_list);
            } else if (playMode == PlayService.SINGLETYPE) {
                ivPlayerMode.setImageResource(R.mipmap.player_mode_loop_one);
            } else if (playMode == PlayService.RANDOMTYPE) {
                ivPlayerMode.setImageResource(R.mipmap.player_mode_loop_random);
            }
        }
    }

    public void onChangeProgress(int progress) {
        // Ignores outside updates while the user drags, so the thumb stays under the finger.
        if (!isDraggingProgress) {
            sbProgress.setProgress(progress);
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // SECOND_IN_MILLIS is 1000, so progress is in milliseconds. Example: with mLastProgress at
        // 10000, 10600 leaves the label as it is, while 11000 updates it and sets mLastProgress to
        // 11000; because of abs, moves backward are treated the same.
        if (seekBar == sbProgress && Math.abs(progress - mLastProgress) >= DateUtils.SECOND_IN_MILLIS) {
            tvCurrentTime.setText(formatTime(progress));
            mLastProgress = progress;
        }
        if (songFragment != null) {
            // Lyrics follow every change; fromUser tells whether the user moved the bar.
            songFragment.seekToLrc(progress, fromUser);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        if (seekBar == sbProgress) {
            isDraggingProgress = true;
        }
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if (seekBar == sbProgress) {
            isDraggingProgress = false;
            PlayService mPlayService = AppService.getInstance().getmPlayService();
            if (mPlayService != null) {
                // Seeks only when the service is playing or paused; otherwise the bar goes back to
                // 0 and no seek is sent.
                if (mPlayService.isPlaying() || mPlayService.isPausing()) {
                    mPlayService.seekTo(seekBar.getProgress());
                } else {
                    seekBar.setProgress(0);
                }
            }
        }
    }

    private String formatTime(long time) {
        return TimeFormatUtils.formatTime(time);
    }

    public void setTvTitle(String title,String artist) {
        tvTitle.setText(title);
        // TextUtils.isEmpty is true for null as well as "", so either hides the artist line.
        if (TextUtils.isEmpty(artist)){
            tvArtist.setVisibility(View.GONE);
        }else {
            tvArtist.setVisibility(View.VISIBLE);
            tvArtist.setText(artist);
        }
    }

    public void setBlur(String url) {
        Log.e("SongPlayActivity",url);
        // imageLoader and optionsNo_RGB8888 are inherited, not declared here; the loaded image
        // replaces the default background from initView.
        imageLoader.displayImage(url,ivPlayerArt,optionsNo_RGB8888);
    }

    public void getLlSongPlayTitle(){
        // Switches only between VISIBLE and INVISIBLE; a GONE row stays as it is.
        if (llSongPlayTitle.getVisibility()==View.VISIBLE){
            llSongPlayTitle.setVisibility(View.INVISIBLE);
        }else if (llSongPlayTitle.getVisibility()==View.INVISIBLE){
            llSongPlayTitle.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Analytics page start and end use the same name in onResume and onPause, so each visit is
        // timed as one page.
        MobclickAgent.onPageStart("音频详情");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("音频详情");
        MobclickAgent.onPause(this);
    }
}
