/*
 * Shows a digital album detail page with a collapsing header, a detail tab and a comment tab, plus
 * a buy flow. It does not load the album itself: it subscribes to sticky DigitalAlbumEvent posts
 * and fills the header from the first detail section it receives, which also wires the buy button.
 * Buying opens a purchase sheet, whose callback checks login and then opens the payment dialog.
 * The activity registers with the event bus in initView and, on destroy, clears the sticky event
 * and unregisters.
 */
package com.torvevo.nmg.ui.digitalalbum;

import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.flyco.tablayout.SlidingTabLayout;
import com.torvevo.nmg.R;
import com.torvevo.nmg.bean.Content;
import com.torvevo.nmg.ui.base.BaseActivity;
import com.torvevo.nmg.ui.digitalalbum.adapter.VPDigitalAlbumDetailAdapter;
import com.torvevo.nmg.ui.digitalalbum.fragment.DigitalAlbumCommentFragment;
import com.torvevo.nmg.ui.digitalalbum.fragment.DigitalAlbumDetailFragment;
import com.torvevo.nmg.ui.digitalalbum.listener.AppBarStateListener;
import com.torvevo.nmg.ui.digitalalbum.listener.DigitalAlbumEvent;
import com.torvevo.nmg.ui.digitalalbum.vo.DigitalAlbumDetailSections;
import com.torvevo.nmg.ui.handle.OpenDialog;
import com.torvevo.nmg.ui.handle.OpenHandler;
import com.torvevo.nmg.utils.EventBusUtil;
import com.torvevo.nmg.utils.GlideUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 数字专辑 详情 界面
 */

public class DigitalAlbumDetailActivity extends BaseActivity {
    private Toolbar toolbar;
    private ImageView ivAlbumRender,ivAlbum;
    private TextView tvAlbumName,tvAuthorName,tvSaleNum,tvOldPrice,tvNowPrice,tvToolbarTitle,tvNowBuy;

    private ViewPager vpDetail;
    private AppBarLayout ablDigital;
    private SlidingTabLayout stlDigitalDetail;


    private VPDigitalAlbumDetailAdapter mVPDigitalAlbumDetailAdapter;
    private List<Fragment> fragmentList = new ArrayList<>();
    private List<String> titleList = new ArrayList<>();
    private DialogDigitalAlbumBuyUtil dialogDigitalAlbumBuyUtil;
    /**
     * These hold the latest album id and price, which the reused buy callback reads when it fires.
     */
    private String buyId, buyPrice;

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.activity_digital_album_detail);
    }

    @Override
    protected void initView() {
        // Registering here delivers any sticky DigitalAlbumEvent already posted, so the header can
        // fill even when the event arrived before this screen existed.
        EventBusUtil.register(this);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        ivAlbumRender  = (ImageView) findViewById(R.id.iv_album_render);
        ivAlbum  = (ImageView) findViewById(R.id.iv_album);
        tvAlbumName  = (TextView) findViewById(R.id.tv_album_name);
        tvAuthorName  = (TextView) findViewById(R.id.tv_author_name);
        tvSaleNum  = (TextView) findViewById(R.id.tv_sale_num);
        tvOldPrice  = (TextView) findViewById(R.id.tv_old_price);
        tvNowPrice  = (TextView) findViewById(R.id.tv_now_price);
        vpDetail = (ViewPager) findViewById(R.id.viewpager);
        ablDigital = (AppBarLayout) findViewById(R.id.abl_digital);
        tvToolbarTitle = (TextView) findViewById(R.id.tv_toolbar_title);
        stlDigitalDetail = (SlidingTabLayout) findViewById(R.id.stl_digital_detail);
        tvNowBuy = (TextView) findViewById(R.id.tv_now_buy);
        setupToolbar();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The sticky event is removed so that a later detail screen does not receive this album's
        // stale sections on register.
        DigitalAlbumEvent stickyEvent = EventBusUtil.getStickyEvent(DigitalAlbumEvent.class);
        if (stickyEvent != null) {
            EventBusUtil.removeStickyEvent(stickyEvent);
        }
        EventBusUtil.unregister(this);
    }

    @Override
    protected void obtainData() {
        // fragmentList and titleList are parallel: index 0 is the detail tab and index 1 is the
        // comment tab, and the adapter pairs them by index.
        fragmentList.add(new DigitalAlbumDetailFragment());
        titleList.add("专辑详情");
        fragmentList.add(new DigitalAlbumCommentFragment());
        titleList.add("评论");
        mVPDigitalAlbumDetailAdapter = new VPDigitalAlbumDetailAdapter(getSupportFragmentManager(), fragmentList, titleList);
        vpDetail.setAdapter(mVPDigitalAlbumDetailAdapter);
        // The tab strip is bound only after the pager has its adapter, so it reads the two titles
        // from it.
        stlDigitalDetail.setViewPager(vpDetail);

    }

    @Override
    protected void initEvent() {
        // 设置监听
        ablDigital.addOnOffsetChangedListener(new AppBarStateListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state) {
                // Other states, between expanded and collapsed, leave the title colour as it was
                // last set.
                if (state == State.EXPANDED) {
                    tvToolbarTitle.setTextColor(Color.WHITE);
                } else if (state == State.COLLAPSED) {
                    tvToolbarTitle.setTextColor(Color.BLACK);
                }
            }
        });
    }
    @Override
    protected void setStatusBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            View decorView = getWindow().getDecorView();
            // On API 21 and above the layout extends under the status bar, which is painted with
            // the translucent colour so the header image shows through.
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            //将状态栏设置为透明
            getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.translucent));
        }
    }
    /**
     * 点击购买
     */
    private void showDialogBuy(final String id, String title, final String price) {
        // The callback is created once and kept, so it cannot capture this call's parameters; it
        // reads these fields instead, and a later call with a different album pays for the latest
        // id and price.
        buyId = id;
        buyPrice = price;
        if (dialogDigitalAlbumBuyUtil == null) {
            dialogDigitalAlbumBuyUtil = new DialogDigitalAlbumBuyUtil(this, new DialogDigitalAlbumBuyUtil.DialogDigitalAlbumBuyCallback() {
                @Override
                public void buyCallback() {
                    buy(buyId, buyPrice);
                }
            });
        }
        dialogDigitalAlbumBuyUtil.showDialog(title, price);
    }

    /**
     * 购买
     */
    private void buy(String id, String price) {
        Content content = new Content();
        content.setId(id);
        content.setPrice(price);
        // 先判断登录
        if (OpenHandler.openUserLogin(context)) {
            OpenDialog.openPayDialog(context, 0, content, 2, null);
        }
    }
    private void setupToolbar() {
        setSupportActionBar(toolbar);

        // 设置标题
        getSupportActionBar().setTitle("数字专辑");

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
    /**
     * This handler runs on the main thread, because it touches views. It ignores null events,
     * other event types and empty section lists.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMessageEvent(DigitalAlbumEvent event) {
        if (event == null) return;
        if (event.getType() == DigitalAlbumEvent.TYPE_DIGITAL_ALBUM_DETAIL_SECTIONS) {
            List<DigitalAlbumDetailSections> digitalAlbumDetailSections = event.getDigitalAlbumDetailSections();
            if (digitalAlbumDetailSections != null && digitalAlbumDetailSections.size() > 0) {
                updateDetailUI(digitalAlbumDetailSections);
            }

        }
    }

    /**
     * 更新专辑详情
     */
    private void updateDetailUI(List<DigitalAlbumDetailSections> digitalAlbumDetailSections) {
        if (digitalAlbumDetailSections == null||digitalAlbumDetailSections.size()<=0) return;
        // Only the first section is shown; any further sections are ignored.
        final DigitalAlbumDetailSections detailSections = digitalAlbumDetailSections.get(0);
        // 封面模糊背景
        GlideUtils.loaderImage(this, detailSections.getImg_gsurl(), ivAlbumRender);
        // 封面
        GlideUtils.loaderImage(this, detailSections.getImage_url(), ivAlbum);

        tvAlbumName.setText(detailSections.getTitle());
        tvAuthorName.setText( detailSections.getSingerName());
        tvSaleNum.setText("已售" + detailSections.getPayTotal() + "首");

        // 过期划线
        tvOldPrice.getPaint().setFlags(tvOldPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        tvOldPrice.setText( "￥" + detailSections.getOriginal_price()); // 原价
        tvNowPrice.setText( "￥" + detailSections.getPrice());  // 现价
        // The listener is replaced on each update and captures this section, so buy always uses
        // the most recently shown album.
        tvNowBuy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialogBuy(detailSections.getId(),detailSections.getTitle(),detailSections.getPrice());
            }
        });
    }
}
