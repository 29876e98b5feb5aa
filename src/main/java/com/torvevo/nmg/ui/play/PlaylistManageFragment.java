/*
 * Shows and manages the play menu. It lists entries from PlayMenuDao, either every entry or only
 * downloaded ones, lets the user remove one or all of them, cycles the play strategy, and starts
 * playback when a row is tapped. onViewCreated calls init, initReceiver, initPlayStrate and
 * getPlayList in that order: the receiver and adapter must exist before registration and loading,
 * and showType must be read from ConfigKeep before the first load. The download-only checkbox, a
 * remove tap and the refresh broadcast all end in getPlayList, which reloads musicList and hands
 * it to PlayListAdapter.
 */
package com.torvevo.nmg.ui.play;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.torvevo.nmg.R;
import com.torvevo.nmg.api.Api;
import com.torvevo.nmg.api.JsonParser;
import com.torvevo.nmg.bean.Content;
import com.torvevo.nmg.bean.User;
import com.torvevo.nmg.common.ConfigKeep;
import com.torvevo.nmg.db.DownloadDao;
import com.torvevo.nmg.db.PlayMenuDao;
import com.torvevo.nmg.ui.download.DownloadInfo;
import com.torvevo.nmg.ui.base.BaseFragment;
import com.torvevo.nmg.ui.main.Main2Activity;
import com.torvevo.nmg.ui.download.DownPathLoadDataHandler;
import com.torvevo.nmg.ui.handle.OpenDialog;
import com.torvevo.nmg.ui.play.bean.Music;
import com.torvevo.nmg.ui.play.bean.PlayStrategy;
import com.torvevo.nmg.ui.play.service.MusicPlayerService;
import com.torvevo.nmg.utils.HttpUtils;
import com.torvevo.nmg.utils.NetworkType;
import com.torvevo.nmg.utils.ToastUtils;
import com.torvevo.nmg.view.ItemDivider;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_playlist_manage)
public class PlaylistManageFragment extends BaseFragment {
    @ViewInject(R.id.recyclerView)
    private RecyclerView recyclerView;
    @ViewInject(R.id.total)
    private TextView total;
    @ViewInject(R.id.play_style)
    private TextView play_style;
    @ViewInject(R.id.radio_down)
    private CheckBox select_down;
    private PlayListAdapter adapter;
    private MyReceiver mReceiver;
    /**
     * Replaced on each getPlayList and shared by reference with the adapter; ItemClickListener
     * walks it to collect ids.
     */
    private List<Music> musicList;
    private PlayMenuDao menuDao;
    private DownloadDao dao;
    private DownPathLoadDataHandler downPathLoadDataHandler;
    /**
     * 0 lists the whole play menu and 1 lists only downloaded entries; the value is persisted
     * through ConfigKeep.
     */
    private int showType;
    /**
     * Index into both mPlayStrategyList and mPlayStyleResIds; onClickPlayStrategy keeps it within
     * 0..2.
     */
    private int mPlayStrategyIndex = 0;
    List<PlayStrategy> mPlayStrategyList = new ArrayList<PlayStrategy>();
    public PlayStrategy mCurrentPlayStrategy = PlayStrategy.PLAY_CYCLE_ALL;
    /**
     * Reused across taps and cleared before each fill.
     */
    private List<Integer> mcIdList = new ArrayList<>();
    /**
     * Icons in the same order as mPlayStrategyList: cycle all, single, random.
     */
    public static final int[] mPlayStyleResIds = {
            R.mipmap.order_play_icon, R.mipmap.single_play_icon, R.mipmap.random_play_icon
    };

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        init();
        initReceiver();
        initPlayStrate();
        getPlayList();
    }

    private void initReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.torvevo.nmg.action.menu_refresh");
        getActivity().registerReceiver(mReceiver, filter);
    }

    private void initPlayStrate() {
        // The stored index defaults to 0 (cycle all); setPlayStrateBg needs it in 0..2 to index
        // mPlayStyleResIds.
        int currentStrate = ConfigKeep.getPlayStrategy(0);
        mPlayStrategyIndex = currentStrate;
        setPlayStrateBg(currentStrate);
        showType = ConfigKeep.getPlayMenuDown(0);
        // init has already attached the checked-change listener, so checking the box here fires it
        // and loads the list. With showType 1 the list is therefore loaded here and again by
        // onViewCreated.
        if (showType == 1) {
            select_down.setChecked(true);
        } else {
            select_down.setChecked(false);
        }
    }

    private void init() {
        // Unregisters a receiver left from an earlier view before a new one replaces it, since
        // initReceiver registers the new one.
        if (mReceiver != null) {
            getActivity().unregisterReceiver(mReceiver);
        }
        mReceiver = new MyReceiver();
        menuDao = new PlayMenuDao();
        downPathLoadDataHandler = new DownPathLoadDataHandler(context);
        dao = DownloadDao.getInstance(getActivity());
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.addItemDecoration(new ItemDivider(context, R.drawable.item_divider));
        adapter = new PlayListAdapter(context);
        adapter.setDownPathLoadDataHandler(downPathLoadDataHandler);
        adapter.setBtnClickListener(new BtnClickListener());
        adapter.setItemClickListener(new ItemClickListener());
        recyclerView.setAdapter(adapter);
        // Cleared first so a repeated init does not grow the list past three entries, which
        // onClickPlayStrategy relies on to wrap.
        mPlayStrategyList.clear();
        mPlayStrategyList.add(PlayStrategy.PLAY_CYCLE_ALL);
        mPlayStrategyList.add(PlayStrategy.PLAY_CYCLE_SINGLE);
        mPlayStrategyList.add(PlayStrategy.PLAY_RANDOM);
        select_down.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                try {
                    if (isChecked) {
                        showType = 1;
                    } else {
                        showType = 0;
                    }
                    // The choice is persisted before reloading so initPlayStrate restores it next
                    // time.
                    ConfigKeep.setPlayMenuDown(showType);
                    getPlayList();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

    private void getPlayList() {
        try {
            System.out.println("hhhhh");
            musicList = new ArrayList<Music>();
            // The source follows showType. A null result leaves the previous list and count on
            // screen.
            if (showType == 1) {
                musicList = menuDao.getDownedList();
            } else {
                musicList = menuDao.getPlayMenuList();
            }
            if (musicList != null) {
                // E.g. five entries show "(5)".
                total.setText("(" + musicList.size() + ")");
                adapter.setMusicList(musicList);
                adapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void onClickDown(Music music) {

        // isAllowDownload defaults to true. On mobile data with downloads disallowed only a toast
        // appears; otherwise a music with a download path goes through isMusicDown, whose result
        // chooses between a toast and queuing the download on Main2Activity's download service.
        if (HttpUtils.getNetworkType(context) == NetworkType.MOBILE && !ConfigKeep.isAllowDownload(true)) {
            ToastUtils.showToast("请打开设置-使用移动网络");
        } else if (music != null && !TextUtils.isEmpty(music.getDownPath())) {
            boolean isdown = isMusicDown(music.getDownPath(), music.getId());
            if (!isdown) {
                showToast("下载已存在");
            } else {
                Main2Activity.mDownloadService.downloadMusic(music.toDownInfoBean());
            }

        } else {
            showToast("无下载资源");
        }
    }


    /**
     * The result comes from a download-table lookup by id alone.
     */
    private boolean isMusicDown(String urlstr, int id) { // 下载判断
        return dao.isHasInforsById(id);
    }


    private void playDown(int id) {
        // Looks up the downloaded record for this id, passing 20000 as the first argument; nothing
        // is played when no record is found.
        DownloadInfo info = dao.getOneMusic(20000, id);
        if (info != null) {
            Music music = getMusicInfo(info);
            context.sendBroadcast(new Intent("com.torvevo.nmg.action.PLAY").putExtra("music", music));
        }
    }

    /**
     * Copies a download record into a Music. idState is set to 1 for every converted record, and
     * the singer field takes the record's playlrcurl value.
     */
    public static Music getMusicInfo(DownloadInfo info) {
        Music music = new Music();
        music.setId(info.getPid());
        music.setImage(info.getpImgUrl());
        music.setSavePath(info.getFileUrl());
        music.setDownPath(info.getDownUrl());
        music.setAlbumName(info.getInfo());
        music.setMusicName(info.getName());
        music.setIdState(1);
        music.setSinger(info.getPlaylrcurl());
        return music;
    }

    /**
     * Fetches the content detail asynchronously. Paid content not marked isToDetail opens the
     * membership dialog instead of playing; anything else starts through MusicPlayerService.play.
     * Errors and cancellations are ignored, so a failed request plays nothing and shows nothing.
     */
    private void loadDataDetail(final int id) {
        Api.get_content_detail(id, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {

                Content content = JsonParser.get_content_detail(result);

                if (content != null) {
                    if (!content.isToDetail() && content.isIfPay()) {
                        OpenDialog.openUerVipDialog(context, "应版权方要求下载或收听此节目需收费,\n开通会员即可畅享", false);
                    } else {
                        MusicPlayerService.play(context, id, content);
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * xUtils routes clicks on these three ids to this method.
     */
    @Event(value = {R.id.play_style, R.id.play_delete, R.id.top_view})
    private void btnClick(View view) {
        if (view.getId() == R.id.play_style) {
            onClickPlayStrategy();
        } else if (view.getId() == R.id.play_delete) {
            if (menuDao != null) {
                // Deletes every menu entry from storage, then empties the adapter's list, which is
                // the same object as musicList after a successful load, and redraws.
                menuDao.deteleAll();
            }
            adapter.clear();
            adapter.notifyDataSetChanged();
        } else if (view.getId() == R.id.top_view) {
            getFragmentManager().popBackStack();
        }
    }

    private void onClickPlayStrategy() {
        // Wraps after the last strategy: with three entries index 2 goes back to 0, and any other
        // index advances by one.
        if (mPlayStrategyIndex + 1 > mPlayStrategyList.size() - 1) {
            mPlayStrategyIndex = 0;
        } else {
            mPlayStrategyIndex++;
        }
        // Persisted so initPlayStrate restores the choice next time.
        ConfigKeep.setPlayStrategy(mPlayStrategyIndex);
        setPlayStrateBg(mPlayStrategyIndex);
    }

    private void setPlayStrateBg(int mPlayStrategyIndex) {
        // The default case keeps the previous strategy, but mPlayStyleResIds is still indexed by
        // the argument, so only 0..2 are valid.
        switch (mPlayStrategyIndex) {
            case 0:
                mCurrentPlayStrategy = PlayStrategy.PLAY_CYCLE_ALL;
                break;
            case 1:
                mCurrentPlayStrategy = PlayStrategy.PLAY_CYCLE_SINGLE;
                break;
            case 2:
                mCurrentPlayStrategy = PlayStrategy.PLAY_RANDOM;
                break;
            default:
                break;
        }
        play_style.setText(mCurrentPlayStrategy.toString());
        Drawable drawable = getResources().getDrawable(mPlayStyleResIds[mPlayStrategyIndex]);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());// 设置边界
        // setCompoundDrawables draws the drawable with whatever bounds it already has, which is
        // why the bounds are set just above.
        play_style.setCompoundDrawables(drawable, null, null, null);
    }


    /**
     * Removes the tapped entry from the menu store and reloads the list; the Music comes from the
     * close icon's tag set by PlayListAdapter.
     */
    public class BtnClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            Music music = (Music) v.getTag();
            if (music != null) {
                if (v.getId() == R.id.close_icon) {
                    menuDao.deleteOnePlay(music.getId());
                    getPlayList();
                }
            }
        }
    }

    public class ItemClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            Music current = (Music) v.getTag();

            // Every listed id, in display order, goes to MusicPlayerService as the list extra. The
            // cast holds because mcIdList is created as an ArrayList.
            mcIdList.clear();
            for (Music music : musicList) {
                mcIdList.add(music.getId());
            }
            Intent intent = new Intent(context, MusicPlayerService.class);
            intent.putIntegerArrayListExtra("list", (ArrayList<Integer>) mcIdList);
            context.startService(intent);
            context.sendBroadcast(new Intent("com.torvevo.nmg.action.menu_click"));
            // With showType 1 the local download is played through a PLAY broadcast; otherwise the
            // content detail is fetched over the network first.
            if (showType == 1) {
                context.sendBroadcast(new Intent("com.torvevo.nmg.action.menu_downed"));
                playDown(current.getId());
            } else {
                context.sendBroadcast(new Intent("com.torvevo.nmg.action.menu_nodown"));
                loadDataDetail(current.getId());
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration made in initReceiver.
        getActivity().unregisterReceiver(mReceiver);
    }

    /**
     * Reloads the list whenever a menu_refresh broadcast arrives while it is registered.
     */
    class MyReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if ("com.torvevo.nmg.action.menu_refresh".equals(intent.getAction())) {
                getPlayList();
            }
        }
    }

    /**
     * Left empty; setup happens in onViewCreated.
     */
    @Override
    protected void obtainData() {
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initEvent() {
    }
}
