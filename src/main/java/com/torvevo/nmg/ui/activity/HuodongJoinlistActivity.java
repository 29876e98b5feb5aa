/*
 * Shows an event's participant lists in a two-page pager, each page a HuodongJoinListSortFragment
 * built by MyAdapter with a sort mode (page 0 by time, page 1 by hot) plus the event settings read
 * from the launching Intent in initView. Tapping either sort label switches page, and
 * onPageSelected recolours the labels so the current one is blue. instantiateItem records each
 * page's fragment in fragmentMap, which lets onPageSelected reach that fragment and its adapter in
 * multi-select mode. The Intent values must be read before setAdapter, because getItem copies them
 * into each fragment's arguments.
 */
package com.torvevo.nmg.ui.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torvevo.nmg.R;
import com.torvevo.nmg.ui.activity.adapter.HuodongJoinlistAdapter;
import com.torvevo.nmg.ui.base.BaseActivity;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_huodong_joinlist)
public class HuodongJoinlistActivity extends BaseActivity
{
	/**
	 * Passed to fragments under the "sortByWhat" argument: position 0 gets SORT_BY_TIME and every
	 * other position gets SORT_BY_HOT.
	 */
	public static final int  SORT_BY_TIME = 1;
	public static final int  SORT_BY_HOT = 2;
	
	@ViewInject(R.id.center_title)
	private TextView center_title;
	@ViewInject(R.id.huodong_joinlist_viewpager)
	private ViewPager viewpager;
	@ViewInject(R.id.huodong_joinlist_rank_hot)
	private TextView rankHot;
	@ViewInject(R.id.huodong_joinlist_rank_time)
	private TextView rankTime;
	@ViewInject(R.id.huodong_joinlist_joincount)
	private TextView joincount;
	@ViewInject(R.id.loading_layout)
	private RelativeLayout loading_layout;

	// 小标题数字显示
	@ViewInject(R.id.tv_mul_num_info_show)
	private TextView joinMulInfoShow;
	
	@ViewInject(R.id.linear_num)
	private LinearLayout 	linearNumVisi;

	/**
	 * Filled from Intent extras in initView; a missing extra leaves 0 or false. applyFormType 1
	 * makes the count read in people (人), and any other value makes it read in works (作品).
	 */
	private int activityId;
	private int applyFormType;
	private boolean isMultiselect;
	private int multiselectNumber;
	/**
	 * Used only in the multi-select notice; unlike the other settings, it is not copied into the
	 * fragments' arguments.
	 */
	private int voteTimes;
	
	/**
	 * Keyed by pager position and written only in instantiateItem, never removed. It holds the
	 * last fragment the adapter created or restored for each position.
	 */
	private SparseArray<HuodongJoinListSortFragment> fragmentMap = new SparseArray<HuodongJoinListSortFragment>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		initView();
	}

	@Override
	protected void initView()
	{
		center_title.setText("参赛列表");
		activityId = getIntent().getIntExtra("activityId",0);
		applyFormType = getIntent().getIntExtra("applyFormType",0);
		isMultiselect = getIntent().getBooleanExtra("isMultiselect", false);
		multiselectNumber = getIntent().getIntExtra("multiselectNumber", 0);
		voteTimes = getIntent().getIntExtra("voteTimes", 0);
		
		adapter = new MyAdapter(getSupportFragmentManager());
		viewpager.setAdapter(adapter);
		viewpager.setCurrentItem(0);
		viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener()
		{
			@Override
			public void onPageSelected(int position)
			{
				// fragmentMap may not yet hold the newly selected position, so both the fragment
				// and its adapter are null-checked before setIfNoCleanEdite is called on each.
				if(isMultiselect)
				{
					HuodongJoinListSortFragment fragment = fragmentMap.get(position);
					if(fragment!=null)
					{
						fragment.setIfNoCleanEdite();
						HuodongJoinlistAdapter adapter = fragment.getAdapter();
						if(adapter!=null)
						{
							adapter.setIfNoCleanEdite(true);
						}
					}
				}
				
				// Page 0 is the time list, so rankTime turns blue and rankHot turns normal; any
				// other page swaps the two.
				if (position==0)
				{
					rankHot.setTextColor(getResources().getColor(R.color.main_tab_text_color_normal));
					rankTime.setTextColor(getResources().getColor(R.color.icon_type_blue));
				}
				else
				{
					rankTime.setTextColor(getResources().getColor(R.color.main_tab_text_color_normal));
					rankHot.setTextColor(getResources().getColor(R.color.icon_type_blue));
				}
			}
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}
			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
	}

	@Event(value = { R.id.huodong_joinlist_rank_time, R.id.huodong_joinlist_rank_hot})
	private void onTopAreaClicked(View view)
	{
		switch (view.getId())
		{
		case R.id.huodong_joinlist_rank_time:// 左边排序标签
			viewpager.setCurrentItem(0);
			break;
		case R.id.huodong_joinlist_rank_hot:// 右边排序标签
			viewpager.setCurrentItem(1);
			break;
		}
	}

	//初始化参赛人数数量
	public void initJionCount(String joinCount,boolean isMultiselect){
		// The isMultiselect parameter shadows the field and decides the branch. The notice text
		// uses the voteTimes and multiselectNumber fields read from the Intent.
		if(isMultiselect)
		{
			linearNumVisi.setVisibility(View.VISIBLE);
			joincount.setVisibility(View.GONE);
			
			joinMulInfoShow.setVisibility(View.VISIBLE);
			
			joinMulInfoShow.setText("注：每人每天限"+voteTimes+"次投票,一次限对"+multiselectNumber+"人投票");
		
		}
		else
		{
			linearNumVisi.setVisibility(View.GONE);
			
			String s;
			if(applyFormType==1){
				s="人";
			}else{
				s="作品";
			}
			// Example: joinCount "12" with applyFormType 1 gives "已有12人参加"; start is the index of
			// 有 plus 1 = 2 and end is the index of 人 = 4, so exactly "12" is coloured red. An
			// empty joinCount gives start equal to end, an empty span.
			String text = "已有"+joinCount+s+"参加";
			
			int start = text.indexOf("有")+1;
			int end   = text.indexOf(s);
			SpannableStringBuilder style=new SpannableStringBuilder(text);
			ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.RED);  
			style.setSpan(colorSpan,start,end ,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
	        joincount.setText(style);
		}
	}

	@Event(value = {R.id.iv_base_back })
	private void onTopIconClicked(View view){
		int id = view.getId();
		switch (id)
		{
		case R.id.iv_base_back:
			// The back icon closes this screen.
			finish();
			break;
		}
	}

	private MyAdapter adapter;
	
	public class MyAdapter extends FragmentStatePagerAdapter
	{
		public MyAdapter(FragmentManager fragmentManager)
		{
			super(fragmentManager);
		}

		@Override
		public Fragment getItem(int position)
		{
			// Creates a new fragment with the sort mode and the Intent settings in its arguments;
			// this runs only when super.instantiateItem has no existing or restored fragment for
			// the position.
			HuodongJoinListSortFragment fragment = new HuodongJoinListSortFragment();
			Bundle bundle = new Bundle();
			if(position==0)
			{
				bundle.putInt("sortByWhat",SORT_BY_TIME);
			}
			else
			{
				bundle.putInt("sortByWhat",SORT_BY_HOT);
			}
			bundle.putInt("activityId", activityId);
			bundle.putInt("applyFormType", applyFormType);
			bundle.putBoolean("isMultiselect", isMultiselect);
			bundle.putInt("multiselectNumber", multiselectNumber);
			fragment.setArguments(bundle);
			return fragment;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position)
		{
			// The returned fragment may have been restored by the fragment manager rather than
			// built by getItem, so the map entry is overwritten on every call. Each fragment is
			// also registered with BaseActivity's setOnActivityResultListener.
			HuodongJoinListSortFragment fragment = (HuodongJoinListSortFragment) super.instantiateItem(container, position);
			fragmentMap.put(position, fragment);
			setOnActivityResultListener(fragment);
			return fragment;
		}

		@Override
		public int getCount()
		{
			// Fixed at two pages to match the two sort labels and the two sort modes.
			return 2;
		}
	}

	@Override
	protected void initEvent()
	{
	}

	@Override
	protected void obtainData()
	{
	}

	@Override
	protected void setContentLayout()
	{
	}
}
