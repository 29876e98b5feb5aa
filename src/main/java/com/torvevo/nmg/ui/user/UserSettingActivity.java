/*
 * Runs the settings screen. It shows a push switch and a download switch from ConfigKeep, the size
 * of the app cache directory, and links to the user agreement and privacy web pages. Clearing the
 * cache asks for confirmation first, then shows a progress dialog and deletes on a worker thread.
 * The worker posts to handler, which runs on the thread that built the activity: it closes the
 * dialog and measures the cache again. onResume and onPause report the page to MobclickAgent in
 * pairs.
 */
package com.torvevo.nmg.ui.user;

import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.ToggleButton;

import cn.jpush.android.api.JPushInterface;

import com.torvevo.nmg.R;
import com.torvevo.nmg.common.Config;
import com.torvevo.nmg.common.ConfigKeep;
import com.torvevo.nmg.ui.base.BaseActivity;
import com.torvevo.nmg.ui.handle.OpenDialog;
import com.torvevo.nmg.ui.handle.OpenHandler;
import com.torvevo.nmg.ui.user.dialog.LocalDeleteNoticeDialog;
import com.torvevo.nmg.utils.DataCleanManager;
import com.torvevo.nmg.utils.SharedPreferencesHelper;
import com.umeng.analytics.MobclickAgent;

import java.io.File;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_setting)
public class UserSettingActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener {

    @ViewInject(R.id.center_title)
    private TextView center_title;
    @ViewInject(R.id.user_setting_push_state)
    private ToggleButton pushInfoStateBtn;
    @ViewInject(R.id.cache_size)
    private TextView cache_size;
    @ViewInject(R.id.user_setting_down_state)
    ToggleButton userSettingDownState;

    private SharedPreferencesHelper sp;
    private ProgressDialog mDialog;
    /**
     * Any message, whatever its what value, closes the progress dialog and refreshes the cache
     * label; the clear-cache worker sends message 0 here so the UI is touched only on this
     * handler's thread.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // mDialog is assigned just before the worker that sends this message is started.
            mDialog.dismiss();
            getCacheSize();
        }
    };

    @Override
    protected void setContentLayout() {
    }

    @Override
    protected void initView() {
        center_title.setText("设置");
        boolean allowPush = ConfigKeep.isAllowPush(true);
        pushInfoStateBtn.setChecked(allowPush);
        // The listener is attached only after setChecked, so restoring the stored value does not
        // call JPush or write ConfigKeep again.
        pushInfoStateBtn.setOnCheckedChangeListener(this);
        boolean allowDownload = ConfigKeep.isAllowDownload(true);
        userSettingDownState.setChecked(allowDownload);

    }

    @Override
    protected void obtainData() {
        getCacheSize();
    }

    private void getCacheSize() {
        // Only getCacheDir() is measured; if DataCleanManager throws, the label keeps its previous
        // text.
        File file = new File(this.getCacheDir().getPath());
        try {
            cache_size.setText(DataCleanManager.getCacheSize(file));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void initEvent() {
        // Saves the download switch on every change; setChecked with the value the button already
        // has does not fire this listener again.
        userSettingDownState.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                ConfigKeep.setAllowDownload(isChecked);
                userSettingDownState.setChecked(isChecked);
            }
        });

    }

    /**
     * xUtils routes clicks on these four views here; the view id selects back, cache clearing, or
     * one of two web pages.
     */
    @Event({R.id.iv_base_back, R.id.clear_cache, R.id.rl_user_agreement, R.id.rl_privacy})
    private void onBackIconClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_base_back:
                finish();
                break;
            case R.id.clear_cache:
                // Nothing is deleted until the user confirms in the notice dialog.
                OpenDialog.openNoticeDialogMsg(context, "是否清空缓存？", new LocalDeleteNoticeDialog.OnClickPositiveListener() {
                    @Override
                    public void onClickPositive() {
                        mDialog = ProgressDialog.show(context, "", "正在清除缓存...");
                        // Made non-cancelable so the user cannot dismiss it while the worker is
                        // still deleting.
                        mDialog.setCancelable(false);
                        new Thread() {
                            @Override
                            public void run() {
                                // Any exception skips sendEmptyMessage, so the dialog is closed
                                // and the size refreshed only after a clear that completes; the
                                // one-second sleep keeps the dialog visible for at least that
                                // long.
                                try {
                                    DataCleanManager.clearAllCache(getApplicationContext());
                                    Thread.sleep(1000);
                                    handler.sendEmptyMessage(0);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }.start();
                    }
                });
                break;

            case R.id.rl_user_agreement:
                // Both links open through OpenHandler with URLs held in Config.
                OpenHandler.openWeb(UserSettingActivity.this, Config.URL_USER_AGREEMENT, -1);
                break;
            case R.id.rl_privacy:
                OpenHandler.openWeb(UserSettingActivity.this, Config.URL_PRIVACY, -1);
                break;
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Only the push toggle uses this listener; the download toggle has its own anonymous one
        // in initEvent.
        if (buttonView == pushInfoStateBtn) {
            if (isChecked) {
                // JPush is resumed or stopped first, then the choice is saved so initView restores
                // it next time.
                JPushInterface.resumePush(context.getApplicationContext());
            } else {
                JPushInterface.stopPush(context.getApplicationContext());
            }
            ConfigKeep.setAllowPush(isChecked);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The page name passed here must match the one in onPause so MobclickAgent pairs the start
        // and end.
        MobclickAgent.onPageStart("设置");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("设置");
        MobclickAgent.onPause(this);
    }
}
