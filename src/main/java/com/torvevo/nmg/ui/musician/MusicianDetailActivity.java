/*
 * Shows one musician's detail page, chosen by the integer id in the "itemid" extra. initView reads
 * the id and builds three tabs (songs, videos, intro), each backed by a fragment that gets the id.
 * loadData asks Api.get_content_list for the header item, parses it into the shared content field,
 * and fills the title, avatar, background and intro. Share and collect clicks do nothing until
 * content has loaded. Collecting toggles the favorite through CollectHandler with type 9, and
 * GetSuccess updates the icon from the result.
 */
package com.torvevo.nmg.ui.musician;

import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torvevo.nmg.R;
import com.torvevo.nmg.api.Api;
import com.torvevo.nmg.api.JsonParser;
import com.torvevo.nmg.bean.Content;
import com.torvevo.nmg.bean.PageOne;
import com.torvevo.nmg.listener.CallBack;
import com.torvevo.nmg.ui.base.BaseActivity;
import com.torvevo.nmg.ui.base.CallbackInterface1;
import com.torvevo.nmg.ui.handle.CollectHandler;
import com.torvevo.nmg.ui.handle.OpenHandler;
import com.torvevo.nmg.ui.main.EmptyFragment;
import com.torvevo.nmg.ui.musician.fragment.SingerInfoFragment;
import com.torvevo.nmg.ui.musician.fragment.SingerPlayListFragment;
import com.torvevo.nmg.ui.musician.fragment.SingerVideoListFragment;
import com.torvevo.nmg.utils.GlideUtils;
import com.torvevo.nmg.utils.ImageLoaderInterface;
import com.torvevo.nmg.view.AppBarStateChangeListener;
import com.torvevo.nmg.view.RatioImageView;
import com.umeng.analytics.MobclickAgent;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_musician_detail)
public class MusicianDetailActivity extends BaseActivity implements ImageLoaderInterface {

	/**
	 * If the extra is missing, itemId falls back to 0, which onCollectClick treats as no item.
	 */
	public static final String EXTRA_ID = "itemid";
	@ViewInject(R.id.iv_detail_singer_collect)
	private ImageView ivCollectDatail;
	@ViewInject(R.id.detail_center_title)
	private TextView tvTitleDetail;
	@ViewInject(R.id.rv_center_image)
	private RatioImageView imageDetail;// 头像
	@ViewInject(R.id.rv_bg_musician)
	private RatioImageView imageDetailBg;// 背景图
	@ViewInject(R.id.tab_singer_detail_tab)
	private TabLayout tabLayout;
	@ViewInject(R.id.vp_singer_detail_viewpager)
	private ViewPager viewPager;
	@ViewInject(R.id.profile_app_bar_layout)
	private AppBarLayout appBarLayout;
	@ViewInject(R.id.tableRow)
	private RelativeLayout relTopTilte;
	private int itemId;
	/**
	 * The same sort value goes to the song-list fragment and to the header request.
	 */
	private int orderby = 0;
	private PageOne pageOne = new PageOne();
	private TabPagerAdapter pagerAdapter;
	/**
	 * Holds the most recently created intro fragment so loadData can push the intro text into it
	 * after the fact.
	 */
	private SingerInfoFragment infoFragment;

	/**
	 * Null until loadData parses a result; click handlers and getItem check it first.
	 */
	private Content content;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initView() {
		itemId = getIntent().getIntExtra(EXTRA_ID, 0);
		initTopTab();
	}

	@Override
	protected void setContentLayout() {

	}

	@Override
	protected void obtainData() {
		loadData();
	}

	@Override
	protected void initEvent() {
		// The title row is hidden only while the app bar is fully collapsed; the expanded and
		// in-between states both show it.
		appBarLayout.addOnOffsetChangedListener(new AppBarStateChangeListener() {
			@Override
			public void onStateChanged(AppBarLayout appBarLayout, State state) {
				switch (state) {
					case EXPANDED:
						//展开状态
						relTopTilte.setVisibility(View.VISIBLE);
						break;
					case COLLAPSED:
						//折叠状态
						relTopTilte.setVisibility(View.GONE);
						break;
					default:
						relTopTilte.setVisibility(View.VISIBLE);
						break;
				}
			}
		});
	}

	@Override
	protected void initMiniFragment() {
		super.initMiniFragment();
		setMiniFragment();
	}

	/**
	 * Index order must match the cases in getItem, and the length sets the tab count through
	 * getCount.
	 */
	private String[] tabList = new String[]{"歌曲", "视频", "简介"};

	public class TabViewHolder {
		@ViewInject(R.id.tab_title)
		public TextView tabTitle;
		@ViewInject(R.id.bottom_line)
		public View divider_line;

		public void setChecked(boolean ischecked, int position) {
			if (ischecked) {
				tabTitle.setTextColor(getResources().getColor(R.color.color_tab_select));
				divider_line.setVisibility(View.VISIBLE);
			} else {
				tabTitle.setTextColor(getResources().getColor(R.color.main_tab_text_color_normal));
				divider_line.setVisibility(View.GONE);
			}
		}
	}

	private void initTopTab() {
		pagerAdapter = new TabPagerAdapter(getSupportFragmentManager());
		viewPager.setAdapter(pagerAdapter);
		// setupWithViewPager creates the tabs from the adapter, so the custom tab views can only
		// be attached afterwards, in the loop below.
		tabLayout.setupWithViewPager(viewPager);
		tabLayout.setOnTabSelectedListener(onTabSelectedListener);
		for (int i = 0; i < tabLayout.getTabCount(); i++) {
			TabLayout.Tab tab = tabLayout.getTabAt(i);
			if (tab != null) {
				tab.setCustomView(pagerAdapter.getTabView(i));
				// Tab 0 is styled as selected here because the listener only restyles tabs on
				// later selection changes.
				if (i == 0) setCheckedState(tab, true);
			}
		}
	}

	private void setCheckedState(TabLayout.Tab tab, boolean ischecked) {
		View view = tab.getCustomView();
		// A fresh holder is injected onto the tab's existing custom view just to reach its title
		// and underline views.
		MusicianDetailActivity.TabViewHolder tabViewHolder = new MusicianDetailActivity.TabViewHolder();
		x.view().inject(tabViewHolder, view);
		tabViewHolder.setChecked(ischecked, tab.getPosition());
	}

	public class TabPagerAdapter extends FragmentStatePagerAdapter {

		public TabPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		public View getTabView(int position) {
			// Inflated with no parent; the TabLayout attaches it through setCustomView.
			View tabView = getLayoutInflater().inflate(R.layout.tablayout_item, null);
			TabViewHolder holder = new TabViewHolder();
			x.view().inject(holder, tabView);
			holder.tabTitle.setText(tabList[position]);
			return tabView;
		}

		@Override
		public Fragment getItem(int position) {
			switch (position) {
				case 0:
					SingerPlayListFragment zhuanjifragment = new SingerPlayListFragment();
					zhuanjifragment.setItemIdData(itemId, orderby);
					return zhuanjifragment;
				case 1:
					SingerVideoListFragment videoListFragment = new SingerVideoListFragment();
					videoListFragment.setItemId(itemId);
					return videoListFragment;
				// Example: if the header has loaded when the intro page is first built, content is
				// non-null and the intro is set before the fragment is returned.
				case 2:
					SingerInfoFragment singerInfoFragment = new SingerInfoFragment();
					// The intro is set here if loadData has already returned content. A fragment
					// created earlier gets it from loadData through infoFragment.
					if (content != null) {
						singerInfoFragment.setContent_info(content.getIntroduce());
					}
					infoFragment = singerInfoFragment;
					return singerInfoFragment;
			}
			// Any position past 2 gets an empty placeholder fragment.
			return new EmptyFragment();
		}

		@Override
		public int getCount() {
			return tabList.length;
		}


	}

	private TabLayout.OnTabSelectedListener onTabSelectedListener = new TabLayout.OnTabSelectedListener() {
		@Override
		public void onTabSelected(TabLayout.Tab tab) {
			// Passing false jumps straight to the page without a smooth scroll.
			viewPager.setCurrentItem(tab.getPosition(), false);
			setCheckedState(tab, true);
		}

		@Override
		public void onTabUnselected(TabLayout.Tab tab) {
			setCheckedState(tab, false);
		}

		@Override
		public void onTabReselected(TabLayout.Tab tab) {

		}
	};


	@Event(value = R.id.iv_detail_singer_back)
	private void onBackClick(View view) {
		this.finish();
	}

	// 分享
	@Event(value = R.id.iv_detail_singer_share)
	private void onShareClick(View view) {
		if (content == null) return;
		OpenHandler.openShareDialog(context, content);
	}

	//收藏
	@Event(value = R.id.iv_detail_singer_collect)
	private void onCollectClick(View view) {
		if (content == null || itemId == 0) return;
		// Toggles the favorite: not collected gives operation 1 (add), collected gives 0 (remove),
		// and 9 is the content type sent for a musician.
		int oper = !content.isCollect() ? 1 : 0;
		CollectHandler.setCollect(context, itemId, 9, oper, new MusicianDetailActivity.GetSuccess());
	}

	private void loadData() {
		//获取歌手相关信息
		Api.get_content_list(itemId, orderby, pageOne, new CallBack<String>() {
			@Override
			public void onSuccess(String result) {
				// A parse that returns null leaves the page unfilled, and onFinished then shows
				// the not-collected icon.
				content = JsonParser.get_content_listTop(result);
				if (content != null) {
					tvTitleDetail.setText(content.getTitle());
					if (infoFragment != null) {
						infoFragment.setContent_info(content.getIntroduce());
						View infoView = infoFragment.getView();
						// The intro fragment's view may not exist yet; when it does, its text view
						// is updated at once, and an empty intro leaves the current text in place.
						TextView info = infoView == null ? null : (TextView) infoView.findViewById(R.id.singer_detail_info);
						if (info != null && !TextUtils.isEmpty(content.getIntroduce())) {
							info.setText(content.getIntroduce());
						}
					}
					GlideUtils.loaderImage(context, content.getImgUrl(), imageDetail);
					// Without a separate background URL, the avatar image is loaded blurred into
					// the background with the value 25; otherwise the given background URL is
					// shown through the universal image loader.
					if ((TextUtils.isEmpty(content.getImage_gsurl()))) {
						GlideUtils.loaderImageBur(context, content.getImgUrl(), imageDetailBg, 25);
					} else {
						ImageLoaderInterface.imageLoader.displayImage(content.getImage_gsurl(), imageDetailBg, ImageLoaderInterface.optionsNo_RGB8888);
					}
				}
			}

			@Override
			public void onFinished() {
				// Runs after the request ends either way, so the icon always matches content, or
				// shows not-collected when nothing loaded.
				if (content != null) {
					isCollectState(content.isCollect());
				} else {
					isCollectState(false);
				}
			}
		});
	}

	// 判断是否收藏
	public void isCollectState(boolean isCollect) {
		if (isCollect) {
			ivCollectDatail.setImageResource(R.mipmap.icon_collect_tb_select);
		} else {
			ivCollectDatail.setImageResource(R.mipmap.icon_collect_tb_normal);
		}
	}


	private class GetSuccess implements CallbackInterface1 {
		@Override
		public void onComplete(boolean isSuccess, int code) {
			if (isSuccess) {
				// 成功
				content.setCollect(code + "");
				if (code == 1) {
					isCollectState(true);
				} else {
					isCollectState(false);
				}
			} else {
				// On failure, code 1 means an add failed and any other code means a removal
				// failed.
				if (code == 1) {
					showToast("添加收藏" + "失败");
				} else {
					showToast("取消收藏" + "失败");
				}
			}
		}
	}


	/**
	 * Umeng analytics needs these paired onResume and onPause calls to track page sessions.
	 */
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
