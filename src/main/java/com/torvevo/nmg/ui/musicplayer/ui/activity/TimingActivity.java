/*
 * Shows the sleep-timer screen: a list of timing presets from DataCenterManager.timingData() and a
 * switch whose state is saved through SpUtils. initView builds the list, highlights the stored
 * preset index and registers the activity as the countdown listener of the shared PlayService, and
 * obtainData then restores the switch. Picking a preset saves its index and restarts the service
 * countdown, while index 0 cancels it. Countdown events arrive through onChange and are posted to
 * mHandler, which updates the label and, when the timer ends, pauses playback and clears the saved
 * preset.
 */
package com.torvevo.nmg.ui.musicplayer.ui.activity;

import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvevo.nmg.R;
import com.torvevo.nmg.base.AppService;
import com.torvevo.nmg.ui.base.BaseActivity;
import com.torvevo.nmg.ui.musicplayer.customview.SwitchButton;
import com.torvevo.nmg.ui.musicplayer.itemtype.TimingItem;
import com.torvevo.nmg.ui.musicplayer.shinyvmusic.service.CountDownTimerListener;
import com.torvevo.nmg.ui.musicplayer.shinyvmusic.service.PlayService;
import com.torvevo.nmg.ui.musicplayer.shinyvmusic.utils.DataCenterManager;
import com.torvevo.nmg.ui.musicplayer.shinyvmusic.utils.SpUtils;
import com.torvevo.nmg.ui.musicplayer.shinyvmusic.utils.TimeFormatUtils;
import com.torvevo.nmg.ui.musicplayer.ui.adapter.TimingAdapter;
import com.torvevo.nmg.ui.musicplayer.ui.listener.TimingClickListener;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_timing)
public class TimingActivity extends BaseActivity implements TimingClickListener, CountDownTimerListener {
    @ViewInject(R.id.detail_center_title)
    private TextView detailCenterTitle;
    @ViewInject(R.id.iv_base_back)
    ImageView ivBack;
    @ViewInject(R.id.rv_timing)
    RecyclerView rvTiming;
    @ViewInject(R.id.switch_button_close_playing)
    SwitchButton switchButtonClosePlaying;
    private List<TimingItem> timingItems;
    private TimingAdapter mTimingAdapter;
    private boolean timingFinish = false;
    private int mPosition;
    @ViewInject(R.id.tv_timer_down)
    private TextView tvTimerDown;
    private PlayService playService;

    @Override
    protected void setContentLayout() {

    }

    @Override
    protected void initView() {
        detailCenterTitle.setText("定时关闭");
        timingItems = DataCenterManager.timingData();
        mTimingAdapter = new TimingAdapter(this, R.layout.item_timing, timingItems);
        // Highlights the preset index saved earlier, so reopening the screen shows the active
        // choice.
        mTimingAdapter.updatePosition(SpUtils.getPlayTiming());
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setSmoothScrollbarEnabled(true);
        manager.setAutoMeasureEnabled(true);
        rvTiming.setLayoutManager(manager);
        rvTiming.setHasFixedSize(true);
        rvTiming.setNestedScrollingEnabled(false);
        rvTiming.setAdapter(mTimingAdapter);
        mTimingAdapter.setTimingClickListener(this);
        // The service can be null here; then no countdown listener is registered, so the label
        // never changes and non-zero presets do nothing.
        playService = AppService.getInstance().getmPlayService();
        if (playService != null) {
            playService.setCountDownTimerListener(this);
        }
    }

    @Override
    protected void obtainData() {
        timingFinish = SpUtils.getPlayTimingFinish();
        switchButtonClosePlaying.setChecked(timingFinish);
    }

    @Override
    protected void initEvent() {
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        switchButtonClosePlaying.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                SpUtils.savePlayTimingFinish(isChecked);
            }
        });
    }

    @Override
    public void onClickTimingListener(int position, TimingItem item) {
        // Index 0 is the cancel entry: it only removes the saved index and stops the countdown,
        // and it removes the index even without a service.
        if (position != 0) {
            if (playService != null) {
                // The index is saved only when a service exists.
                SpUtils.savePlayTiming(position);
                // The new total has to be set before startCountDown so that the restart uses the
                // chosen duration.
                playService.initDistinationTotal(item.getTimingTime());
                // A countdown is stopped first only when getTimerStatus() reports 1; otherwise
                // startCountDown runs directly.
                if (playService.getTimerStatus() == 1) {
                    playService.stopCountDownNoChange();
                }
                playService.startCountDown();
            }
        } else {
            SpUtils.removePlayTiming();
            if (playService != null) {
                playService.stopCountDownNoChange();
            }
        }
    }

    @Override
    public void onChange(int what) {
        // Only the event code is passed on, as the message's what field; mHandler runs on the main
        // looper, so the views are touched from the UI thread.
        mHandler.sendEmptyMessage(what);
    }

    // 1: counting down, 2: timer finished, 3: timer stopped
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Codes other than 1, 2 and 3 are ignored.
            switch (msg.what) {
                case 1:
                    // The remaining time is read from the service when the message is handled, not
                    // when it was sent.
                    tvTimerDown.setText(TimeFormatUtils.formateTimer(playService.getCountingTime()) + ",将暂停播放的歌曲");
                    break;
                case 2:
                    tvTimerDown.setText("计时结束后,将暂停播放歌曲");
                    // Playback is paused here whatever the saved switch state is, and then the
                    // highlight goes back to index 0 and the saved preset is removed, so the
                    // screen shows no active timer.
                    playService.pause();
                    mTimingAdapter.updatePosition(0);
                    SpUtils.removePlayTiming();
                    break;
                case 3:
                    tvTimerDown.setText("计时结束后,将暂停播放歌曲");
                    break;
            }
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        // Page tracking starts here and is closed by the matching onPageEnd/onPause calls in
        // onPause.
        MobclickAgent.onPageStart("定时关闭");//统计页面
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("定时关闭");
        MobclickAgent.onPause(this);
    }
}
