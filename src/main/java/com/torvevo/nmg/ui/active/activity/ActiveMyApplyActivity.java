/*
 * Shows the "my registrations" screen as two tabs. The first is MyActiveApplyFragment for finished
 * uploads, and the second is ActUploadingFragment for uploads in progress. The tab titles list
 * sets the page count. The starting tab comes from the "postion" intent extra, applied only after
 * the adapter has its pages.
 */
package com.torvevo.nmg.ui.active.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvevo.nmg.R;
import com.torvevo.nmg.ui.active.fragment.ActUploadingFragment;
import com.torvevo.nmg.ui.active.fragment.MyActiveApplyFragment;
import com.torvevo.nmg.ui.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_myactapply)
public class ActiveMyApplyActivity extends BaseActivity {
	@ViewInject(R.id.iv_base_back)
	private ImageView backBtn;
	@ViewInject(R.id.detail_center_title)
	private TextView titleView;
	@ViewInject(R.id.tab_singer_tab)
	private TabLayout tabLayout;
	@ViewInject(R.id.vp_singer_viewpager)
	private ViewPager viewPager;
	private MyActViewPagerAdapter adapter;
	/**
	 * Intent extra "postion", spelled that way, 0 when missing; SHOW_UPLOADED and SHOW_UPLOADING
	 * equal the two page indices.
	 */
	private int postion;
	public static final int SHOW_UPLOADED = 0;
	public static final int SHOW_UPLOADING = 1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		init();
	}

	private void init() {
		context = this;
		backBtn.setVisibility(View.VISIBLE);
		titleView.setVisibility(View.VISIBLE);
		backBtn.setImageResource(R.mipmap.base_back_icon);
		backBtn.setBackgroundResource(R.drawable.base_btn_pressed_selector);
		titleView.setText("我的报名");
		postion = getIntent().getIntExtra("postion", 0);
		tabLayout.setTabMode(TabLayout.MODE_FIXED);
		tabLayout.setSelectedTabIndicatorColor(getResources().getColor(R.color.colorPrimary));
		adapter = new MyActViewPagerAdapter(getSupportFragmentManager());
		viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
		viewPager.setAdapter(adapter);
		tabLayout.setupWithViewPager(viewPager);
		List<String> columms = new ArrayList<String>();
		columms.add("已上传");
		columms.add("正上传");
		// Two titles give getCount 2, so getItem is asked only for positions 0 and 1.
		if (columms != null) {
			adapter.setContentList(columms);
		}
		adapter.notifyDataSetChanged();
		// Must follow notifyDataSetChanged so the pages exist; ViewPager clamps an out-of-range
		// value to the last page.
		viewPager.setCurrentItem(postion);
	}
	@Event(type = View.OnClickListener.class, value = { R.id.iv_base_back })
	private void OnClick(View view) {
		if (view == backBtn) {
			this.finish();
		}
	}

	public class MyActViewPagerAdapter extends FragmentPagerAdapter{
		private List<String> columns = new ArrayList<>();

		public MyActViewPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		/**
		 * A null list is ignored and the old one kept; the given list is stored, not copied.
		 */
		public void setContentList(List<String> column){
			if(column != null){
				this.columns = column;
			}
		}

		@Override
		public Fragment getItem(int position) {
			// Positions other than 0 and 1 return null, which the two-entry count keeps from being
			// requested.
			Fragment fragment = null;
			if(position == 0){
				fragment = new MyActiveApplyFragment();
			}else if(position == 1){
				fragment = new ActUploadingFragment();
			}
			return fragment;
		}

		@Override
		public int getCount() {
			return columns==null?0:columns.size();
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return columns==null?null:columns.get(position);
		}
	}

	@Override
	protected void setContentLayout() {
	}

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
