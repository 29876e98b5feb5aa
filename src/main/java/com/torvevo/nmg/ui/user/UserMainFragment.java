/*
 * Shows the user centre screen. init reads the stored user and the download count, then switches
 * between the logged-in and logged-out layouts. It fills in the profile and the version label, and
 * when the user is logged in it also loads server totals through getTotal. Click handlers open
 * other screens, some only after OpenHandler.openUserLogin returns true, and start the logout,
 * share, update check, activation code and sign-in requests. Logout, the token event and a
 * successful activation all go through the shared sharedUser store, and init runs again on every
 * resume so the screen shows what that store holds.
 */
package com.torvevo.nmg.ui.user;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.torvevo.nmg.R;
import com.torvevo.nmg.api.Api;
import com.torvevo.nmg.api.JsonParser;
import com.torvevo.nmg.apiupdate.AppUpdateManager;
import com.torvevo.nmg.bean.BackMessage;
import com.torvevo.nmg.bean.Content;
import com.torvevo.nmg.bean.SharedUser;
import com.torvevo.nmg.bean.User;
import com.torvevo.nmg.bean.UserSign;
import com.torvevo.nmg.db.DownloadDao;
import com.torvevo.nmg.listener.CallBack;
import com.torvevo.nmg.ui.base.BaseFragment;
import com.torvevo.nmg.ui.handle.OpenDialog;
import com.torvevo.nmg.ui.handle.OpenHandler;
import com.torvevo.nmg.ui.user.dialog.DialogUserSignDateUtil;
import com.torvevo.nmg.ui.user.dialog.ShowActivationCodeInputDialog;
import com.torvevo.nmg.ui.user.eventbus.UserEvent;
import com.torvevo.nmg.ui.user.integralShop.IntegralShopActivity;
import com.torvevo.nmg.utils.EventBusUtil;
import com.torvevo.nmg.utils.GlideUtils;
import com.torvevo.nmg.utils.JSONObject;
import com.torvevo.nmg.utils.ToastUtils;
import com.umeng.analytics.MobclickAgent;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.common.Callback;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 用户中心
 */
@ContentView(R.layout.fragment_usermain)
public class UserMainFragment extends BaseFragment {
    @ViewInject(R.id.lin_un_login)
    private LinearLayout un_login;
    @ViewInject(R.id.lin_logined)
    private RelativeLayout logined;
    @ViewInject(R.id.user_name)
    private TextView user_name;
    @ViewInject(R.id.user_nickname)
    private TextView user_nickname;
    @ViewInject(R.id.user_photo)
    private ImageView user_photo;
    @ViewInject(R.id.my_music_count)
    private TextView my_music_count;
    @ViewInject(R.id.my_collect_count)
    private TextView my_collect_count;
    @ViewInject(R.id.my_subcrite_count)
    private TextView my_subcrite_count;
    @ViewInject(R.id.my_history_count)
    private TextView my_history_count;
    @ViewInject(R.id.my_buy_count)
    private TextView my_buy_count;
    @ViewInject(R.id.exit_login)
    private TextView exit_login;
    @ViewInject(R.id.lin_vip_info)
    private LinearLayout lin_vip_info;
    @ViewInject(R.id.vip_img)
    private ImageView vip_img;
    @ViewInject(R.id.vip_state)
    private TextView vip_state;

    @ViewInject(R.id.ll_sign)
    private View llSign;
    @ViewInject(R.id.tv_sign)
    private TextView tvSign;
    /**
     * Persistent user store, created anew on every init; the logout, event and activation
     * callbacks also use it, so init must have run before any of them.
     */
    private SharedUser sharedUser;
    /**
     * In-memory copy of the user read by init; getUserInfo replaces it with the user parsed from
     * the server reply.
     */
    private User user;
    @ViewInject(R.id.my_download_count)
    private TextView my_download_count;
    @ViewInject(R.id.last_version)
    private TextView last_version;
    private DownloadDao downloadDao;
    /**
     * Row count from DownloadDao.queryCount, refreshed on each init and shown in
     * my_download_count.
     */
    private int downCount = 0;

    public static UserMainFragment newInstance() {
        return new UserMainFragment();
    }



    /**
     * 初始化
     */
    private void init() {
        // The store and DAO are rebuilt on each call, because init runs from initView, from every
        // onResume and after logout, so counts and login state are read fresh each time.
        sharedUser = new SharedUser(context);
        downloadDao = new DownloadDao(context);
        downCount = downloadDao.queryCount();
        user = sharedUser.readUserInfo();
        // The logged-in branch shows the profile block, hides the prompt block and asks the server
        // for totals. The logged-out branch hides the profile and the logout entry and leaves the
        // totals labels as they were.
        if (user.isLogined()) {
            if (user.isIfmember()) {
                vip_state.setText("会员已开通");
            } else {
                vip_state.setText("开通会员");
            }
            logined.setVisibility(View.VISIBLE);
            un_login.setVisibility(View.GONE);
            user_name.setText(user.getUsername());
            user_nickname.setText(user.getNick());
            GlideUtils.loaderImage(context, user.getPhotoUrl(), user_photo);
            exit_login.setVisibility(View.VISIBLE);
            getTotal();
        } else {
            logined.setVisibility(View.GONE);
            un_login.setVisibility(View.VISIBLE);
            exit_login.setVisibility(View.GONE);
        }
        // Appending an empty string turns the int into text; a bare int passed to setText would be
        // taken as a resource id.
        my_download_count.setText(downCount + "");
        PackageInfo packageInfo;
        // Any failure while reading the package info is only logged, and the version label keeps
        // its previous text.
        try {
            packageInfo = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0);
            if (packageInfo != null) {
                last_version.setText("最新版本号 " + packageInfo.versionName);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void getTotal() {
        // Counts arrive asynchronously and are written straight into the five counter labels.
        Api.getTotal(new CallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                try {
                    // The body is parsed before the success check, so malformed JSON or a missing
                    // total key lands in the catch and leaves every counter at its previous text.
                    com.torvevo.nmg.utils.JSONObject object = new com.torvevo.nmg.utils.JSONObject(result);
                    if (JsonParser.isSuccess(result)) {
                        my_music_count.setText(object.getInt("songTotal") + "");
                        my_collect_count.setText(object.getInt("collectTotal") + "");
                        my_subcrite_count.setText(object.getInt("subscribeTotal") + "");
                        my_history_count.setText(object.getInt("historyTotal") + "");
                        my_buy_count.setText(object.getInt("mypurchasedTotal") + "");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onResume() {
        // Running init again here keeps the screen in step with logins or logouts done in other
        // activities; the page-statistics start is paired with onPageEnd in onPause.
        super.onResume();
        init();
        MobclickAgent.onPageStart("我的");
    }

    @Override
    protected void initView() {
        init();
        // Registration here is matched by the unregister in onDestroy, so onMessageEvent receives
        // UserEvent only between those two calls.
        EventBusUtil.register(this);
    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected void obtainData() {

    }

    /**
     * 登录和注册
     */
    @Event({R.id.tv_login, R.id.tv_register, R.id.lin_vip_info, R.id.lin_logined, R.id.ll_sign})
    private void loginClick(View v) {
        // Each id listed in the Event annotation maps to one branch; the sign-in row requests the
        // sign state instead of opening a screen.
        if (v.getId() == R.id.tv_login) {
            getActivity().startActivity(new Intent(getActivity(), UserLoginActivity.class));
        } else if (v.getId() == R.id.tv_register) {
            getActivity().startActivity(new Intent(getActivity(), UserRegisterActivity.class));
        } else if (v.getId() == R.id.lin_vip_info) {
            getActivity().startActivity(new Intent(getActivity(), UserCenterActivity.class));
        } else if (v.getId() == R.id.lin_logined) {
            getActivity().startActivity(new Intent(getActivity(), UserInfoActivity.class));
        } else if (v.getId() == R.id.ll_sign) {
            userSigh();
        }
    }

    /**
     * 控制器
     */
    @Event({R.id.ll_my_music, R.id.ll_my_collect, R.id.ll_my_download, R.id.ll_my_subcrite, R.id.ll_my_history, R.id.ll_my_buy, R.id.ll_tv_integral_shop})
    private void middleClick(View v) {
        // Stays null when a login check fails, so the final guard starts nothing for that click.
        Intent intent = null;
        if (v.getId() == R.id.ll_my_music) {
            intent = new Intent(getActivity(), MySongListActivity.class);

        } else if (v.getId() == R.id.ll_my_collect) {
            // Collect, subscribe, purchase and the points shop open only when openUserLogin
            // returns true; music, download and history open without that check.
            boolean isLogin = OpenHandler.openUserLogin(context);
            if (isLogin) {
                intent = new Intent(getActivity(), MyCollectActivity.class);
            }
        } else if (v.getId() == R.id.ll_my_download) {
            intent = new Intent(getActivity(), MyDownloadActivity.class);
        } else if (v.getId() == R.id.ll_my_subcrite) {
            boolean isLogin = OpenHandler.openUserLogin(context);
            if (isLogin) {
                intent = new Intent(getActivity(), MySubcribeActivity.class);
            }
        } else if (v.getId() == R.id.ll_my_history) {
            intent = new Intent(getActivity(), MyHistoryActivity.class);
        } else if (v.getId() == R.id.ll_my_buy) {//购买
            boolean isLogin = OpenHandler.openUserLogin(context);
            if (isLogin) {
                intent = new Intent(getActivity(), UserBuyActivity.class);
            }
        } else if (v.getId() == R.id.ll_tv_integral_shop) {//积分商城
            boolean isLogin = OpenHandler.openUserLogin(context);
            if (isLogin) {
                intent = new Intent(getActivity(), IntegralShopActivity.class);
            }
        } else if (v.getId() == R.id.ll_tv_integral_shop) {//积分商城
            boolean isLogin = OpenHandler.openUserLogin(context);
            if (isLogin) {
                intent = new Intent(getActivity(), IntegralShopActivity.class);
            }
        }
        if (intent != null) {
            getActivity().startActivity(intent);
        }
    }

    /**
     * 管理器
     */
    @Event({R.id.rl_setting, R.id.rl_local_music, R.id.rl_about_us, R.id.rl_user_center, R.id.exit_login, R.id.rl_share, R.id.rl_check, R.id.rl_user_activation_code})
    private void tvClick(View v) {
        // As in middleClick, a null intent after the branches means no screen is started.
        Intent intent = null;
        if (v.getId() == R.id.rl_setting) {
            intent = new Intent(getActivity(), UserSettingActivity.class);
        } else if (v.getId() == R.id.rl_about_us) {
            intent = new Intent(getActivity(), AboutUsActivity.class);
        } else if (v.getId() == R.id.rl_local_music) {
            intent = new Intent(getActivity(), UserLocalMusicActivity.class);
        } else if (v.getId() == R.id.rl_user_center) {
            boolean isLogin = OpenHandler.openUserLogin(context);
            if (isLogin) {
                intent = new Intent(getActivity(), UserCenterActivity.class);
            }
        } else if (v.getId() == R.id.exit_login) {
            // Both the in-memory user and the stored one are cleared, then init re-reads the store
            // to redraw the layout; clearing only the field would not be enough, because init
            // replaces user from sharedUser.
            user.clearUserInfo();
            sharedUser.clearUserInfo();
            init();
        } else if (v.getId() == R.id.rl_share) {
            // The share link is fetched first, and the dialog opens only on success with the fixed
            // title; errors, cancellation and completion are ignored.
            Api.getShareUrl(new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    Content content = JsonParser.getAppShareUrl(result);
                    content.setTitle("无线内蒙古");
                    OpenHandler.openShareDialog(context, content);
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
        } else if (v.getId() == R.id.rl_check) {
            AppUpdateManager.getInstance().updateApp(context);
        }else if(v.getId()==R.id.rl_user_activation_code){
            showToast("激活码");
            // The entered code goes to getActivationCode once the dialog's positive button is
            // pressed.
            OpenDialog.openActivationCodeInputDialog(context,new ShowActivationCodeInputDialog.OnClickPositiveListener() {
                @Override
                public void onClickPositive(String code) {
                    getActivationCode(code);
                }
            });
        }
        if (intent != null) {
            getActivity().startActivity(intent);
        }
    }

    /**
     * 激活码会员开通
     */
    private void getActivationCode(String code){
        try {
            Api.exchange_vipcodekey(code, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    BackMessage messageState = JsonParser.getMessageState(result);
                    // The title starts as the failure text and switches to success only when
                    // isSuccess holds; either way the dialog shows the server message from
                    // getMessageState.
                    String title="会员激活失败！";
                    if (JsonParser.isSuccess(result)){
                        title="会员激活成功！";
                        // On success the new membership state is fetched and saved.
                        getUserInfo();
                    }
                    OpenDialog.openActivationCodeResultDialog(context,title,messageState.getMessage());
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
        } catch (Throwable throwable) {
            // Catches anything thrown while building the request; network failures go to the empty
            // onError instead.
            throwable.printStackTrace();
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusUtil.unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(UserEvent event) {
        // Only this exact update string triggers a reset, and the reset matches the logout entry:
        // clear both copies and redraw through init.
        if ("user_status_token".equals(event.getUpdateUserStatus())) {
            user.clearUserInfo();
            sharedUser.clearUserInfo();
            init();
        }
    }

    /**
     * 获取用户详情的数据
     */
    private void getUserInfo() {
        Api.get_user_info(new CallBack<String>() {
            @Override
            public void onSuccess(String string) {
                super.onSuccess(string);
                // The field user is replaced by the parsed result. For a member the label switches
                // to the active text, and the user is written to the store so the next init reads
                // it. A non-member result leaves the label unchanged.
                user = JsonParser.get_user_info(string);
                if (user != null) {
                    if (user.isIfmember()) {
                        vip_state.setText("会员已开通");
                    }
                    sharedUser.writeUserInfo(user);
                }

            }

            @Override
            public void onFinished() {
                super.onFinished();
            }
        });

    }


    /**
     * 获取用户签到状态
     */
    private void userSigh() {
        try {
            Api.requestUserSign(new CallBack<String>() {
                @Override
                public void onSuccess(String string) {
                    super.onSuccess(string);
                    try {
                        // A successful body is mapped whole onto UserSign with Gson; otherwise its
                        // message field is toasted. A parse error in either path shows the generic
                        // failure toast.
                        if (JsonParser.isSuccess(string)) {
                            UserSign userSign = (UserSign) new Gson().fromJson(string, new TypeToken<UserSign>() {
                            }.getType());
                            showSignDialog(userSign);
                        } else {
                            JSONObject jsonObject = new JSONObject(string);
                            ToastUtils.showToast(jsonObject.getString("message") + "");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        ToastUtils.showToast("获取签到信息失败");
                    }
                }
            });
        } catch (Throwable e) {
            // Catches anything thrown while the request is set up, with the same failure toast as
            // a parse error.
            e.printStackTrace();
            ToastUtils.showToast("获取签到信息失败");
        }
    }

    /**
     * Created on first use and reused for later sign-in taps.
     */
    private DialogUserSignDateUtil dialogUserSignDateUtil;

    private void showSignDialog(UserSign userSign) {
        // A null sign result shows nothing.
        if (userSign != null) {
            if (dialogUserSignDateUtil == null) {
                dialogUserSignDateUtil = new DialogUserSignDateUtil(getActivity());
            }
            dialogUserSignDateUtil.showDialog(userSign);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Closes the page-statistics span opened in onResume.
        MobclickAgent.onPageEnd("我的");
    }
}
