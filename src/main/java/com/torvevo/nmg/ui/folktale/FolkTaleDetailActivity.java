/*
 * Shows the detail screen for one folk tale, whose id comes from the EXTRA_ID intent extra. It
 * loads the content, fills the header (title, images, subscriber count) and picks either a buy
 * button or a subscribe/collect button from the pay flag. It then builds a two-tab pager with a
 * program list and a detail page. The data is reloaded on a new intent and on a pay-success event.
 * Once content exists, onResume also re-reads the sections to update the pay flag. The fields
 * content, id, isPay and programFragment are shared between the request callbacks, the click
 * handler and the pager.
 */
package com.torvevo.nmg.ui.folktale;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.flyco.tablayout.SlidingTabLayout;
import com.torvevo.nmg.R;
import com.torvevo.nmg.api.Api;
import com.torvevo.nmg.api.JsonParser;
import com.torvevo.nmg.bean.Content;
import com.torvevo.nmg.listener.CallBack;
import com.torvevo.nmg.ui.base.BaseActivity;
import com.torvevo.nmg.ui.base.CallbackInterface1;
import com.torvevo.nmg.ui.folktale.fragment.FolkDetailFragment;
import com.torvevo.nmg.ui.folktale.fragment.FolkProgramFragment;
import com.torvevo.nmg.ui.handle.CollectHandler;
import com.torvevo.nmg.ui.handle.OpenDialog;
import com.torvevo.nmg.ui.handle.OpenHandler;
import com.torvevo.nmg.utils.GlideUtils;
import com.torvevo.nmg.utils.JSONArray;
import com.torvevo.nmg.utils.JSONObject;
import com.torvevo.nmg.utils.ToastUtils;
import com.torvevo.nmg.utils.ViewUtils;
import com.umeng.analytics.MobclickAgent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 民间传说详情
 */
@ContentView(R.layout.activity_folktale_detail)
public class FolkTaleDetailActivity extends BaseActivity {

    @ViewInject(R.id.bgView)
    private ImageView bgView;
    @ViewInject(R.id.top_title)
    private TextView top_title;
    @ViewInject(R.id.loading_layout)
    private RelativeLayout loading_layout;
    @ViewInject(R.id.top_bg_img)
    private ImageView top_bg_img;
    @ViewInject(R.id.folk_img)
    private ImageView folk_img;
    @ViewInject(R.id.folk_title)
    private TextView folk_title;
    @ViewInject(R.id.folk_subnum)
    private TextView folk_subnum;
    @ViewInject(R.id.tv_gopay)
    private TextView tv_gopay;
    @ViewInject(R.id.pay_num)
    private TextView pay_num;
    @ViewInject(R.id.tv_substate)
    private TextView tv_substate;
    @ViewInject(R.id.folk_detail_tab)
    private SlidingTabLayout tabLayout;
    @ViewInject(R.id.folk_detail_viewpager)
    private ViewPager viewpager;

    private TabFolkPagerAdapter tabFolkPagerAdapter;
    /**
     * Set only by get_content_list_other and null until the first successful load, which is why
     * the share, buy and subscribe clicks return early while it is null.
     */
    private Content content;
    /**
     * Defaults to 0 when the extra is missing, and is sent with every request and passed to the
     * program tab.
     */
    public int id;
    private boolean isPay;//是否为付费内容，付费时显示购买按钮
    /**
     * The order fixes the pager positions: index 0 builds the program fragment and index 1 builds
     * the detail fragment.
     */
    private static final String[] tabTitles = new String[]{"节目", "详情"};
    public static final String EXTRA_ID = "id";

    @Override
    protected void setContentLayout() {

    }

    @Override
    protected void initView() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        top_title.setText(getResourceString(R.string.str_channelfolktale));
        id = getIntent().getIntExtra(EXTRA_ID, 0);
        ViewUtils.setViewRate(folk_img, 5, 7);
        get_content_list_other();
        setStatusBarForView(bgView);
        // Pairs with the unregister in onDestroy; without this registration onMessageEvent would
        // never be called.
        EventBus.getDefault().register(this);
    }

    /**
     * Runs on the main thread when a PaySuccessBean is posted and reloads the content, so the
     * header and pay state reflect the purchase.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(PaySuccessBean bean) {
        get_content_list_other();
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Reuses this instance for the new id; content keeps the old tale's data until the new
        // response replaces it.
        id = intent.getIntExtra(EXTRA_ID, 0);
        get_content_list_other();

    }

    @Override
    protected void initEvent() {
    }

    @Override
    protected void obtainData() {

    }

    @Override
    protected void initMiniFragment() {
        super.initMiniFragment();
        setMiniFragment();
    }

    /**
     * One annotation-bound handler for four views. Share, buy and the subscribe/collect toggle do
     * nothing until content has loaded.
     */
    @Event({R.id.back, R.id.share, R.id.tv_gopay, R.id.tv_substate})
    private void viewClick(View view) {
        if (view.getId() == R.id.back) {
            finish();
        } else if (view.getId() == R.id.share) {
            if (content != null) {
                OpenHandler.openShareDialog(context, content);
            }
        } else if (view.getId() == R.id.tv_gopay) {
            if (content == null) {
                return;
            }

            // The pay dialog opens only when openUserLogin returns true.
            if (OpenHandler.openUserLogin(context)) {
                OpenDialog.openPayDialog(context, 1, content);
            }

        } else if (view.getId() == R.id.tv_substate) {
            if (content == null) {
                return;
            }
            // Story content type 1 toggles collect, with the 7 and the other arguments passed as
            // they stand; any other type toggles subscribe. The requested state is the opposite of
            // the current one, so isCollect false sends 1.
            if (content.getStoryContentType() == 1) {
                CollectHandler.setCollectCourse(context, content.getId(),
                        7, !content.isCollect() ? 1 : 0, content.getVideoContentType(), content.getStoryContentType(), new GetSuccess());
            } else {
                CollectHandler.add_subscribe(context, id, !content.isSubcribe() ? 1 : 0, new CallbackInterface1() {
                    @Override
                    public void onComplete(boolean success, int state) {
                        if (success) {
                            // The button follows the state returned by the callback rather than
                            // the requested one: state 1 shows it as subscribed.
                            setSubed(state == 1, false);
                            content.setSubscribe(String.valueOf(state));
                        }
                    }
                });
            }

        }
    }

    /**
     * Callback for the collect toggle. On success it stores state in content as a string, switches
     * the button in collect mode and shows an added or removed toast. On failure it only shows a
     * toast, chosen by state.
     */
    private class GetSuccess implements CallbackInterface1 {
        @Override
        public void onComplete(boolean success, int state) {
            if (success) {
                content.setCollect(state + "");
                if (state == 1) { //state标识 收藏或取消的状态 若=1则收藏
                    setSubed(true, true);
                    ToastUtils.showToast("添加收藏" + "成功");
                } else {
                    setSubed(false, true);
                    ToastUtils.showToast("取消收藏" + "成功");
                }
            } else {
                if (state == 1) { //state标识 收藏或取消的状态 若=0则取消收藏
                    ToastUtils.showToast("添加收藏" + "失败");
                } else {
                    ToastUtils.showToast("取消收藏" + "失败");
                }
            }
        }
    }

    /**
     * Creates the fragments from the current content, id and isPay when the pager asks for a page.
     * It is built in initBottomTab only after content has loaded.
     */
    class TabFolkPagerAdapter extends FragmentStatePagerAdapter {

        public TabFolkPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return tabTitles.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabTitles[position];
        }

        @Override
        public Fragment getItem(int position) {
            if (position == 0) {
                // Reads content without a null check; it relies on the pager being created only
                // after content is non-null.
                int type = content.getStoryContentType();
                String price = content.getPrice();
                // Stored in the programFragment field so onResume can pass a later isPay change to
                // it.
                programFragment = new FolkProgramFragment();
                Bundle args = new Bundle();
                args.putInt(EXTRA_ID, id);
                args.putInt(FolkProgramFragment.INTENT_KEY_STORYCONTENT_TYPE, type);
                args.putString(FolkProgramFragment.INTENT_KEY_PRICE, price);
                programFragment.setIsPay(isPay);
                programFragment.setArguments(args);
                return programFragment;
            } else {
                FolkDetailFragment fragment = new FolkDetailFragment();
                if (content != null) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("content", content);
                    fragment.setArguments(bundle);
                }
                return fragment;
            }
        }
    }

    FolkProgramFragment programFragment;

    @Override
    protected void onResume() {
        super.onResume();
        // Runs only after the first load; before that, the request made in onCreate supplies the
        // data.
        if (content != null) {

            Api.get_content_list_other(id, 0, 0, new CallBack<String>() {
                @Override
                public void onSuccess(String result) {
                    super.onSuccess(result);
                    try {
                        JSONObject object = new JSONObject(result);
                        JSONArray array = object.getJSONArray("sections");
                        if (array != null && array.length() > 0) {
                            // Each section overwrites isPay, so the last section's ifPay decides
                            // the value; when there are no sections, isPay keeps its previous
                            // value.
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject obj = array.getJSONObject(i);
                                String str = obj.getString("ifPay");
                                isPay = str.equals("1");
                            }
                        }
                        // initTopDetai reads content.getPrice when isPay is true, which is why
                        // this block runs only when content is non-null.
                        initTopDetai();
                        if (programFragment != null) {
                            programFragment.setIsPay(isPay);
                        }
                    } catch (Exception e) {
                        // A parse failure is logged, and the header and program tab keep their
                        // previous pay state.
                        e.printStackTrace();
                    }

                }
            });
        }
        MobclickAgent.onResume(this);
    }

    /**
     * isthis picks the done or not-done icon and label, and isCollect picks collect wording over
     * subscribe wording. For example, (true, false) shows the subscribed icon with 已订阅.
     */
    private void setSubed(boolean isthis, boolean isCollect) {
        Drawable drawable;
        if (isthis) {
            drawable = context.getResources().getDrawable(R.mipmap.folk_sub_ed_icon);
            if (isCollect) {
                tv_substate.setText("已收藏");
            } else {
                tv_substate.setText("已订阅");
            }
        } else {
            drawable = context.getResources().getDrawable(R.mipmap.folk_un_sub_icon);
            if (isCollect) {
                tv_substate.setText("收藏");
            } else {
                tv_substate.setText("订阅");
            }
        }
        // setCompoundDrawables needs explicit bounds; here the drawable is sized to its minimum
        // width and height.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        tv_substate.setCompoundDrawables(drawable, null, null, null);
    }

    /**
     * Loads the content for id, fills the header and the subscribe button, takes isPay from the
     * content, then sets up the top bar and a fresh pager. A failed status only shows the server's
     * message.
     */
    private void get_content_list_other() {
        Api.get_content_list_other(id, 0, 0, new CallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                if (JsonParser.isSuccess(result)) {
                    content = JsonParser.get_content_list_other(result);
                    if (content != null) {
                        // Overwrites the parsed id with the requested id, which the later share
                        // and collect calls read.
                        content.setId(id);
                        folk_title.setText(content.getTitle());
                        GlideUtils.loaderImageNO(context, content.getImage_gsurl(), top_bg_img);
                        GlideUtils.loaderImage(context, content.getImgUrl(), folk_img);
                        //设置订阅量
                        folk_subnum.setText(content.getSubscribeTotal() + "人订阅");
                        setSubed(content.isSubcribe(), false);
                        isPay = content.isIfPay();
                        initTopDetai();
                        // A new adapter is built on every successful load, so a reload after
                        // payment or a new intent recreates both tabs with the current isPay.
                        initBottomTab();

                    }
                } else {
                    showToast(JsonParser.getMessageState(result).getMessage());
                }
            }

            @Override
            public void onFinished() {
                super.onFinished();
                // Hides the loading cover once the request finishes.
                loading_layout.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Paid content shows the price and buyer count and hides the subscribe/collect button.
     * Otherwise that button is shown, and for story content type 1 it is switched to collect mode;
     * other types keep the state set earlier by setSubed.
     */
    private void initTopDetai() {
        if (isPay) {
            tv_gopay.setVisibility(View.VISIBLE);
            pay_num.setVisibility(View.VISIBLE);
            tv_substate.setVisibility(View.GONE);
            // Reads content without a guard; every caller reaches this point only with content
            // loaded.
            tv_gopay.setText("购买: ￥" + content.getPrice());
            pay_num.setText(content.getPayTotal() + "人购买");

        } else {
            tv_gopay.setVisibility(View.GONE);
            pay_num.setVisibility(View.GONE);
            tv_substate.setVisibility(View.VISIBLE);
            if(content != null) {
                if(content.getStoryContentType() == 1) {
                    setSubed(content.isCollect(), true);
                }
            }
        }
    }

    private void initBottomTab() {
        tabFolkPagerAdapter = new TabFolkPagerAdapter(getSupportFragmentManager());
        viewpager.setAdapter(tabFolkPagerAdapter);
        tabLayout.setViewPager(viewpager);
    }

    @Override
    protected void onDestroy() {
        // Unregistering before super.onDestroy stops events from reaching an activity that is
        // being destroyed.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

}
