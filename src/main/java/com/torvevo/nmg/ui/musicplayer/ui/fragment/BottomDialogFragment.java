/*
 * Shows the play queue as a bottom dialog list with play mode and clear-all controls, reading from
 * the PlayService held by AppService. getPlayList sets flagAccompany: when the first queued item
 * has a nonzero accompany id the MusicPlayList queue is shown, and otherwise the list from
 * queryMusic is shown. Clearing, tapping and deleting rows then work on that same source, and
 * those that remove items stop playback, cancel notifications and reload the adapter. onCreateView
 * registers the fragment as a player event listener and registers a broadcast receiver, and
 * onDestroy removes both.
 */
package com.torvevo.nmg.ui.musicplayer.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.marshalchen.ultimaterecyclerview.divideritemdecoration.HorizontalDividerItemDecoration;
import com.torvevo.nmg.R;
import com.torvevo.nmg.base.AppService;
import com.torvevo.nmg.base.MyApplication;
import com.torvevo.nmg.bean.Content;
import com.torvevo.nmg.ui.musicplayer.shinyvmusic.bean.Music;
import com.torvevo.nmg.ui.musicplayer.shinyvmusic.bean.MusicPlayList;
import com.torvevo.nmg.ui.musicplayer.shinyvmusic.bean.RadioBean;
import com.torvevo.nmg.ui.musicplayer.shinyvmusic.service.NotificationManager;
import com.torvevo.nmg.ui.musicplayer.shinyvmusic.service.OnPlayerEventListener;
import com.torvevo.nmg.ui.musicplayer.shinyvmusic.service.PlayService;
import com.torvevo.nmg.ui.musicplayer.ui.adapter.BottomDialogAdapter;
import com.torvevo.nmg.ui.musicplayer.ui.listener.BottomDialogListener;

import java.util.List;

/**
 * Serves as the click handler for the mode and clear views, the player event listener, and the
 * BottomDialogListener that adapter rows call back into.
 */
public class BottomDialogFragment extends DialogFragment implements View.OnClickListener, OnPlayerEventListener, BottomDialogListener {
    /**
     * Also used as the fragment tag in showDialog, so an instance already added can be found
     * again.
     */
    private static final String TAG = "BottomDialogFragment";

    private ImageView im_play_state;
    private TextView tv_play_state;
    private RecyclerView rvBottomMusic;
    private BottomDialogAdapter bottomDialogAdapter;

    private TextView list_clear;
    private NotifyChangeReceiver notifyChangeReceiver;

    /**
     * True when the list shows the accompany queue; only getPlayList sets it, and clear, tap and
     * delete all branch on it.
     */
    private boolean flagAccompany = false;


    public static BottomDialogFragment newInstance() {
        Bundle args = new Bundle();
        BottomDialogFragment dialogFragment = new BottomDialogFragment();
        dialogFragment.setArguments(args);
        return dialogFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // STYLE_NO_FRAME together with PlayerMiniListStyle gives a frameless dialog whose look
        // comes from that style.
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.PlayerMiniListStyle);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Registers only when the service exists; after that onChangeBefore keeps the highlighted
        // row in step with track changes.
        if (AppService.getInstance().getmPlayService() != null) {
            AppService.getInstance().getmPlayService().setOnPlayEventListener(BottomDialogFragment.this);
        }
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Anchors the dialog window to the bottom edge, centred horizontally.
        WindowManager.LayoutParams params = getDialog().getWindow().getAttributes(); // 获取对话框当前的参数值
        params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setAttributes(params);
        View view = View.inflate(getActivity(), R.layout.dialog_bottom_layout, null);

        // initView must run before getPlayList, because getPlayList writes into
        // bottomDialogAdapter, which initView creates.
        initView(view);
        //监听切换伴唱的广播，刷新播放列表
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.torvevo.neimenggu.music.action_medie_play_change_accompany");
        notifyChangeReceiver = new NotifyChangeReceiver();
        // Registered on the host activity; the matching unregister is in onDestroy.
        getActivity().registerReceiver(notifyChangeReceiver, filter);

        getPlayList();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        DisplayMetrics dm = getActivity().getResources().getDisplayMetrics();
        int screenHeight = dm.heightPixels;
        // The dialog is sized to 60% of screen height at full width, e.g. a 1920 px tall screen
        // gives 1152 px; this is reapplied on every resume.
        int calculatedHeight = (int) (screenHeight * 0.6);
        getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, calculatedHeight);
        getDialog().setCanceledOnTouchOutside(true);
    }


    /**
     * Chooses the list source and sets flagAccompany based on the first item in the service's
     * queue.
     */
    private void getPlayList() {
        MusicPlayList musicList = AppService.getInstance()
                .getmPlayService().getMusicPlayList();
        if (musicList != null) {
            try {
                List<Music> queue = musicList.getQueue();
                // An empty queue makes get(0) throw, and the catch only logs it, so the adapter
                // and flagAccompany keep their previous values.
                if (queue.get(0).getAccompanId() != 0) {
                    flagAccompany = true;
                    bottomDialogAdapter.updateData(queue);
                } else {
                    // In the non-accompany case the rows come from queryMusic rather than from the
                    // in-memory queue.
                    List<Music> queueDates = AppService.getInstance()
                            .getmPlayService().queryMusic();
                    flagAccompany = false;
                    bottomDialogAdapter.updateData(queueDates);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the listener and the receiver that onCreateView registered.
        AppService.getInstance().getmPlayService().removeOnPlayEventListener(this);
        getActivity().unregisterReceiver(notifyChangeReceiver);
    }

    private void initView(View view) {
        //初始化数据
        rvBottomMusic = (RecyclerView) view.findViewById(R.id.rv_bottom_music);

        // Passing this as the listener is what routes row taps and deletes back to
        // setOnMusicPlayList and setOnMusicDelete.
        bottomDialogAdapter = new BottomDialogAdapter(MyApplication.context, this);

        rvBottomMusic.setLayoutManager(new LinearLayoutManager(getActivity()));

        rvBottomMusic.addItemDecoration(new HorizontalDividerItemDecoration.Builder(MyApplication.context)
                .build());

        rvBottomMusic.setHasFixedSize(false);
        rvBottomMusic.setAdapter(bottomDialogAdapter);


        im_play_state = (ImageView) view.findViewById(R.id.im_play_state);
        im_play_state.setOnClickListener(this);

        tv_play_state = (TextView) view.findViewById(R.id.tv_play_state);

        list_clear = (TextView) view.findViewById(R.id.list_clear);
        list_clear.setOnClickListener(this);

        //第一次加载播放模式
        onChangeMusicMode();
        // Highlights the service's current queue position straight away, even before getPlayList
        // loads the rows.
        updatePlatItemStyle();
    }

    @Override
    public void onStop() {
        super.onStop();

    }


    /**
     * Reuses a fragment already registered under TAG, and adds it only while the activity is not
     * finishing and it is not yet added; commitAllowingStateLoss lets the add go through after
     * state is saved. The dialog is returned whether or not it was added.
     */
    public static BottomDialogFragment showDialog(AppCompatActivity appCompatActivity) {
        FragmentManager manager = appCompatActivity.getSupportFragmentManager();
        BottomDialogFragment dialog = (BottomDialogFragment) manager.findFragmentByTag(TAG);
        if (dialog == null) {
            dialog = BottomDialogFragment.newInstance();
        }
        if (!appCompatActivity.isFinishing() && dialog != null && !dialog.isAdded()) {
            manager.beginTransaction().add(dialog, TAG).commitAllowingStateLoss();
        }
        return dialog;
    }


    @Override
    public void onClick(View v) {
        // The service switches the mode first, and onChangeMusicMode then reads it back to update
        // the icon and label.
        if (v == im_play_state) {
            //点击播放模式
            AppService.getInstance().getmPlayService().switchPlayMode();
            onChangeMusicMode();

        } else if (v == list_clear) {
            if (flagAccompany) {
                //清空伴唱所有数据
                try {
                    // A null queue ends the click with nothing cleared; an exception from getQueue
                    // is only logged, and clearing goes ahead.
                    List<Music> queueDates = MusicPlayList.getInstance().getQueue();
                    if (queueDates == null) {
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Clears the accompany queue, stops playback and cancels notifications, then hands
                // the adapter whatever getQueue returns afterwards, or null if it throws.
                MusicPlayList.getInstance().clear();

                PlayService mService = AppService.getInstance().getmPlayService();
                if (mService != null) {
                    mService.stop();
                    NotificationManager.getInstance();
                    NotificationManager.cancelAll();
                }

                List<Music> queueDates = null;
                try {
                    queueDates = MusicPlayList.getInstance().getQueue();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                bottomDialogAdapter.updateData(queueDates);
            } else {
                PlayService mService = AppService.getInstance().getmPlayService();

                // A null result from queryMusic ends the click; otherwise every stored track is
                // deleted and playback stops before the list is reloaded.
                List<Music> musicList = mService.queryMusic();
                if (musicList == null) {
                    return;
                }

                if (mService != null) {
                    mService.deleteAllMusic();
                    mService.stop();
                    NotificationManager.getInstance();
                    NotificationManager.cancelAll();
                }
                List<Music> queueDates = mService.queryMusic();
                bottomDialogAdapter.updateData(queueDates);
            }


            // Both clear paths end by broadcasting these two actions, one for each cover list.
            Intent coverIntent = new Intent("com.torvevo.nmg.cover_adapter_notify");
            getActivity().sendBroadcast(coverIntent);

            Intent folkCoverIntent = new Intent("com.torvevo.nmg.cover_adapter_notify_folk");
            getActivity().sendBroadcast(folkCoverIntent);
        }
    }


    /**
     * Maps the three play mode constants to an icon and label; any other value leaves both views
     * as they were.
     */
    public void onChangeMusicMode() {
        int playMode = AppService.getInstance().getmPlayService().getPlayMode();
        if (playMode == PlayService.CYCLETYPE) {
            im_play_state.setImageResource(R.mipmap.music_list_loop_icon);
            tv_play_state.setText("循环播放");
        } else if (playMode == PlayService.SINGLETYPE) {
            im_play_state.setImageResource(R.mipmap.music_list_single_icon);
            tv_play_state.setText("单曲循环");
        } else if (playMode == PlayService.RANDOMTYPE) {
            im_play_state.setImageResource(R.mipmap.music_list_random_icon);
            tv_play_state.setText("随机播放");
        }
    }


    @Override
    public void onPublish(long progress) {

    }

    /**
     * The only player callback with a body: it moves the highlight whenever the track is about to
     * change.
     */
    @Override
    public void onChangeBefore(Music music) {
        updatePlatItemStyle();
    }

    @Override
    public void onBufferingUpdate(int percent) {

    }

    @Override
    public void onPlayerStart() {

    }

    @Override
    public void onPlayerPause() {

    }

    @Override
    public void onRadio(RadioBean.RadioData radio) {

    }

    @Override
    public void onContent(Content content) {

    }

    /**
     * Reads the current queue index from the service and hands it to the adapter as the
     * highlighted row.
     */
    private void updatePlatItemStyle() {
        int queuePosition = AppService.getInstance().getmPlayService().getQueuesPosition();
        bottomDialogAdapter.updateSelectItemMusic(queuePosition);
    }

    /**
     * In accompany mode the tapped position is not used, and the whole queue is passed to
     * playQueueByAccompany; otherwise playback starts at the tapped position of the service's
     * MusicPlayList.
     */
    @Override
    public void setOnMusicPlayList(int position) {
        if (flagAccompany) {
            //点击伴唱item
            List<Music> queueDates = null;
            try {
                queueDates = MusicPlayList.getInstance().getQueue();
                AppService.getInstance().getmPlayService().playQueueByAccompany(queueDates);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            //点击收听item
            MusicPlayList musicList = AppService.getInstance()
                    .getmPlayService().getMusicPlayList();
            if (musicList != null) {
                AppService.getInstance()
                        .getmPlayService().playQueue(musicList, position);

            }
        }
    }

    @Override
    public void setOnMusicDelete(Music music) {
        // In accompany mode a delete on any row clears the whole queue, and the music argument is
        // not used.
        if (flagAccompany) {
            //伴唱列表：清空全部
            MusicPlayList.getInstance().clear();

            PlayService mService = AppService.getInstance().getmPlayService();
            if (mService != null) {
                mService.stop();
                NotificationManager.getInstance();
                NotificationManager.cancelAll();
            }
            List<Music> queueDates = null;
            try {
                queueDates = MusicPlayList.getInstance().getQueue();
            } catch (Exception e) {
                e.printStackTrace();
            }
            bottomDialogAdapter.updateData(queueDates);

        } else {

            PlayService mService = AppService.getInstance().getmPlayService();
            if (mService != null) {
                List<Music> musicList = mService.queryMusic();
                // When only one track is left, deleting it clears everything, stops playback and
                // cancels notifications, e.g. a list of 1 becomes empty.
                if (musicList.size() == 1) {
                    mService.deleteAllMusic();
                    mService.stop();
                    NotificationManager.getInstance();
                    NotificationManager.cancelAll();
                    List<Music> queueDates = mService.queryMusic();
                    bottomDialogAdapter.updateData(queueDates);

                } else {
                    Music current = mService.getPlayingMusic();
                    // For the playing track, next() runs before deleteMusic, so playback has moved
                    // off the track by the time it is removed.
                    if (music.equals(current)) {//删除正在播放的音乐

                        mService.next();
                        mService.deleteMusic(music);

                        // The highlight is reset from the service's new queue position before the
                        // rows are reloaded.
                        int queuePosition = mService.getQueuesPosition();
                        bottomDialogAdapter.updateSelectItemMusic(queuePosition);

                        List<Music> queueDates = mService.queryMusic();
                        bottomDialogAdapter.updateData(queueDates);
                    } else {
                        mService.deleteMusic(music);

                        int queuePosition = mService.getQueuesPosition();
                        bottomDialogAdapter.updateSelectItemMusic(queuePosition);

                        List<Music> queueDates = mService.queryMusic();
                        bottomDialogAdapter.updateData(queueDates);
                    }

                }

                // In the non-accompany branch these broadcasts go out only when the service
                // exists, and they follow every delete in that case.
                Intent coverIntent = new Intent("com.torvevo.nmg.cover_adapter_notify");
                getActivity().sendBroadcast(coverIntent);

                Intent folkCoverIntent = new Intent("com.torvevo.nmg.cover_adapter_notify_folk");
                getActivity().sendBroadcast(folkCoverIntent);
            }
        }
    }

    /**
     * Receives the accompany switch action and calls getPlayList again, which can flip
     * flagAccompany and swap the list source.
     */
    class NotifyChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            //监听播放中音乐切换伴唱音乐
            if ("com.torvevo.neimenggu.music.action_medie_play_change_accompany".equals(intent.getAction())) {
                getPlayList();
            }
        }
    }

}
