/*
 * Shows the user's own categories, read from a local DAO, in a draggable grid. Below it, the
 * server's remaining categories appear in a RecyclerView grouped under headers. Edit mode,
 * switched on and off by buttons, turns item taps from opening a category into adding or deleting
 * it. Finishing edit renumbers the grid in its current order and saves it. Every add or delete
 * writes the DAO, reloads the local list and then refetches from the network. mListMy is the
 * shared state: setNetData filters the server list against it and deletes local entries the server
 * no longer lists.
 */
package com.torvevo.nmg.ui.classify;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.torvevo.nmg.R;
import com.torvevo.nmg.api.Api;
import com.torvevo.nmg.api.JsonParser;
import com.torvevo.nmg.bean.ColumnClassify;
import com.torvevo.nmg.db.ColumnClassifyDao;
import com.torvevo.nmg.ui.base.BaseFragment;
import com.torvevo.nmg.ui.base.MyBaseAdapter;
import com.torvevo.nmg.ui.classify.adapter.OtherClassifyAdapter;
import com.torvevo.nmg.ui.classify.bean.OtherClassifyMultipleItem;
import com.torvevo.nmg.ui.classify.listener.OnOtherClassifyListener;
import com.torvevo.nmg.ui.handle.OpenHandler;
import com.torvevo.nmg.utils.ImageLoaderInterface;
import com.torvevo.nmg.utils.ToastUtils;
import com.torvevo.nmg.view.DragGridView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.xutils.common.Callback;

/**
 * 分类列表
 */
public class ClassifyFragment extends BaseFragment implements
		ImageLoaderInterface, OnOtherClassifyListener,
		View.OnClickListener {

	private NestedScrollView mScrollView;
	private DragGridView subGridView;
	private TextView tvEdite;
	private TextView tvFinish;
	private TextView tvAddColunm;
	/**
	 * Read by both tap paths and pushed to both adapters whenever it changes, so the two lists
	 * always agree on the mode.
	 */
	private boolean iFedit = false;// 是否是编辑模式
	/**
	 * Replaced as a whole by loadDbMyClassiyDate. The grid adapter holds this same list object, so
	 * drag swaps reorder it in place.
	 */
	private List<ColumnClassify> mListMy = new ArrayList<>();
	private RecyclerView rvClassify;
	private OtherClassifyAdapter mOtherClassifyAdapter;
	private SwipeRefreshLayout srlClassify;
	/**
	 * Flat list of headers and items given to OtherClassifyAdapter. The span lookup casts every
	 * entry to OtherClassifyMultipleItem.
	 */
	private List<MultiItemEntity> mData = new ArrayList<>();
	private ColumnClassifyDao columnClassifyDao;
	private RelativeLayout progress;
	private List<ColumnClassify> classifieList = new ArrayList<>();
	private MyColunmDragGridAdapter myAapter;

	public static ClassifyFragment newInstance() {
		return new ClassifyFragment();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_classify, container,
				false);
		tvEdite = (TextView) view.findViewById(R.id.column_sub_edite);
		tvEdite.setOnClickListener(this);
		tvFinish = (TextView) view.findViewById(R.id.column_sub_finish);
		tvFinish.setOnClickListener(this);
		tvAddColunm = (TextView) view.findViewById(R.id.tv_add_colunm);
		tvAddColunm.setOnClickListener(this);
		srlClassify = (SwipeRefreshLayout) view
				.findViewById(R.id.srl_classify);
		subGridView = (DragGridView) view.findViewById(R.id.sub_grid);
		mScrollView = (NestedScrollView) view
				.findViewById(R.id.scrollview_classiy);
		progress = (RelativeLayout) view.findViewById(R.id.loading_layout);
		rvClassify = (RecyclerView) view.findViewById(R.id.rv_classify);
		// The local list must be loaded before the first network result arrives, because
		// setNetData removes local categories from the server list.
		initializationView();
		getListData();
		return view;
	}

	// 初始化数据
	private void initializationView() {
		columnClassifyDao = new ColumnClassifyDao();// 初始化数据库

		myAapter = new MyColunmDragGridAdapter(context);
		myAapter.setOnDeleteClickListener(new DeleteClickItem());
		subGridView.setOnDragItemListener(myAapter);
		// The grid starts out of edit mode, matching iFedit being false.
		subGridView.setIsNoEidt(true);
		subGridView.setmScrollView(mScrollView);
		subGridView.setAdapter(myAapter);
		subGridView.setOnItemClickListener(new ItemClickListener());
		// Three columns: headers span all 3, items span 1.
		GridLayoutManager manager = new GridLayoutManager(mActivity, 3);
		manager.setSmoothScrollbarEnabled(true);
		manager.setAutoMeasureEnabled(true);
		rvClassify.setNestedScrollingEnabled(false);
		rvClassify.setLayoutManager(manager);
		rvClassify.setHasFixedSize(true);
		mOtherClassifyAdapter = new OtherClassifyAdapter(getActivity(),
				mData);
		mOtherClassifyAdapter
				.setSpanSizeLookup(new BaseQuickAdapter.SpanSizeLookup() {
					@Override
					public int getSpanSize(GridLayoutManager gridLayoutManager,
							int position) {
						return ((OtherClassifyMultipleItem) mData.get(position)).getSpanSize();
					}
				});
		mOtherClassifyAdapter.setOnClassifyListener(this);
		rvClassify.setAdapter(mOtherClassifyAdapter);

		loadDbMyClassiyDate();

		srlClassify.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				getListData();
			}
		});
	}

	/**
	 * 更新本地数据库排序
	 */
	private void saveUpDateDb() {

		// Nothing is saved when the grid is empty or the DAO is missing.
		if (myAapter.getmList() != null && myAapter.getmList().size() > 0
				&& columnClassifyDao != null) {
			try {
				List<ColumnClassify> result = new ArrayList<>();
				int sort = 0;
				// Sort values run from 1 in the current display order, which drags have changed.
				// For example, dragging C to the front of A,B,C stores C=1, A=2, B=3.
				for (int i = 0; i < myAapter.getmList().size(); i++) {
					ColumnClassify item = myAapter.getmList().get(i);
					item.setSort(++sort);
					result.add(item);
				}

				columnClassifyDao.saveOrUpdate(result);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 其他分类添加到我的分类监听
	 */
	@Override
	public void onAddClickItemListener(ColumnClassify classify) {
		if (classify == null) {
			return;
		}
		addColumnClassify(classify);
	}

	/**
	 * 其他分类监听
	 */
	@Override
	public void onClickItemListener(ColumnClassify classify) {
		if (classify == null) {
			return;
		}
		// Edit mode decides whether a tap adds the category or opens it.
		if (iFedit == true) {
			// 添加分类
			addColumnClassify(classify);
		} else {
			// 跳转到分类内容详情
			inputIntent(classify);
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		// The empty-state add prompt enters edit mode exactly like the edit button does.
		case R.id.tv_add_colunm:
			// 点击编辑
			subGridView.setIsNoEidt(false);
			tvEdite.setVisibility(View.GONE);
			tvFinish.setVisibility(View.VISIBLE);
			iFedit = true;
			if (mOtherClassifyAdapter != null) {
				mOtherClassifyAdapter.setiSEditFlag(iFedit);
			}
			if (myAapter != null) {
				myAapter.setiSEditFlag(iFedit);
			}
			break;
		case R.id.column_sub_edite:
			// 点击编辑
			subGridView.setIsNoEidt(false);
			tvEdite.setVisibility(View.GONE);
			tvFinish.setVisibility(View.VISIBLE);
			iFedit = true;
			if (mOtherClassifyAdapter != null) {
				mOtherClassifyAdapter.setiSEditFlag(iFedit);
			}
			if (myAapter != null) {
				myAapter.setiSEditFlag(iFedit);
			}
			break;
		case R.id.column_sub_finish:
			// 点击完成
			tvFinish.setVisibility(View.GONE);
			tvEdite.setVisibility(View.VISIBLE);
			subGridView.setIsNoEidt(true);
			iFedit = false;
			if (mOtherClassifyAdapter != null) {
				mOtherClassifyAdapter.setiSEditFlag(iFedit);
			}
			if (myAapter != null) {
				myAapter.setiSEditFlag(iFedit);
				// The order is saved only when editing finishes, so drags during edit are not
				// written until then.
				saveUpDateDb();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 获取网络数据
	 */
	private void getListData() {
		// The loading layer is hidden in onFinished on every outcome, which also stops the
		// pull-to-refresh spinner.
		progress.setVisibility(View.VISIBLE);
		Api.get_lablesections_lists(new Callback.CommonCallback<String>() {

			@Override
			public void onSuccess(String s) {
				List<ColumnClassify> classifyList = JsonParser
						.get_lablesections_lists(s);
				setNetData(classifyList);
			}

			// Errors and cancellations leave both lists as they were.
			@Override
			public void onError(Throwable throwable, boolean isOnCallback) {

			}

			@Override
			public void onCancelled(Callback.CancelledException e) {

			}

			@Override
			public void onFinished() {
				progress.setVisibility(View.GONE);
				srlClassify.setRefreshing(false);
			}
		});
	}

	// 设置网络返回数据
	private void setNetData(List<ColumnClassify> list) {
		// The list is rebuilt from scratch on every response.
		mData.clear();
		List<ColumnClassify> all = new ArrayList<>();
		if (list != null && list.size() > 0) {
			for (int i = 0; i < list.size(); i++) {
				ColumnClassify header = list.get(i);
				// 类型1为分组标题，占满3列
				mData.add(new OtherClassifyMultipleItem(
						1, 3, header.getName(), header.getImageUrl()));
				List<ColumnClassify> items = header.getClassifyList();
				// Every server item is collected before filtering, so it can later reveal which
				// local categories the server dropped.
				all.addAll(items);
				if (mListMy != null && mListMy.size() > 0) {
					// removeAll matches by ColumnClassify.equals and changes the header's own item
					// list in place. Categories already in the user's grid are not offered again.
					items.removeAll(mListMy);
				}
				for (int j = 0; j < items.size(); j++) {
					// 类型2为分类项，占1列
					mData.add(new OtherClassifyMultipleItem(
							2, 1, items.get(j)));
				}
			}
		}
		mOtherClassifyAdapter.setNewData(mData);

		// The copy keeps the removal below from touching mListMy.
		List<ColumnClassify> tempMListMy = mListMy == null ? new ArrayList<ColumnClassify>() : new ArrayList<>(mListMy);
		// What remains are local categories the server no longer lists. For example, local A,B,C
		// and server A,C leave B to delete.
		tempMListMy.removeAll(all);

		// 移除不存在服务器端的分类
		if (tempMListMy != null && tempMListMy.size() > 0) {
			for (int i = 0; i < tempMListMy.size(); i++) {
				columnClassifyDao.delete(tempMListMy.get(i));
				// Each deletion reloads mListMy. The loop walks the separate copy, so the reload
				// does not disturb it.
				loadDbMyClassiyDate();
			}
		}
	}

	/**
	 * 添加分类
	 */
	private void addColumnClassify(final ColumnClassify classify) {
		// contains uses equals. A duplicate only shows a toast, but both lists are still
		// refreshed.
		if (mListMy != null && mListMy.contains(classify)) {
			ToastUtils.showToast("已添加到分类");
		} else {
			columnClassifyDao.save(classify);
		}
		loadDbMyClassiyDate();
		// The refetch is asynchronous, so setNetData runs after the reload above and filters
		// against the updated local list.
		getListData();
	}

	/**
	 * 返回不在我的分类中的项
	 * 
	 * @param all
	 * @return
	 */
	public List<ColumnClassify> getListAll(List<ColumnClassify> all) {
		// Keeps only items whose id matches no entry in mListMy, comparing ids rather than equals.
		// For example, ids 1,2,3 with mine holding 2 gives 1,3.
		if (all == null) {
			return new ArrayList<>();
		}
		List<ColumnClassify> result = new ArrayList<>();
		if (result != null) {
			result.clear();
		}
		for (ColumnClassify classify : all) {
			result.add(classify);
			for (ColumnClassify s : mListMy) {
				if (s.getId() == classify.getId()) {
					result.remove(classify);
				}
			}
		}
		return result;
	}

	/**
	 * 我的分类数据删除
	 */
	private void deleteClassify(ColumnClassify classify) {
		columnClassifyDao.delete(classify);// 删除

		// The local list is reloaded first so the refetched server list offers the deleted
		// category again.
		loadDbMyClassiyDate();

		getListData();
	}

	/**
	 * 其他分类跳转
	 */
	private void inputIntent(ColumnClassify classify) {
		OpenHandler.openClassify(classify, context);
	}

	/**
	 * 加载本地我的分类数据
	 */
	private void loadDbMyClassiyDate() {
		if (columnClassifyDao != null) {
			// The DAO result replaces the list, which is then ordered by ColumnClassify.compareTo.
			mListMy = columnClassifyDao.finalAll();
			if (mListMy != null && mListMy.size() > 0) {

				Collections.sort(mListMy, new Comparator<ColumnClassify>() {
					@Override
					public int compare(ColumnClassify t, ColumnClassify t1) {
						return t.compareTo(t1);
					}
				});

				tvAddColunm.setVisibility(View.GONE);
				subGridView.setVisibility(View.VISIBLE);
				// The adapter gets the same list object, so its drag swaps and the later
				// saveUpDateDb work on mListMy itself.
				myAapter.setmList(mListMy);
				myAapter.setiSEditFlag(iFedit);
				myAapter.notifyDataSetChanged();
			} else {
				// An empty or null list still reaches the adapter, so its count drops to 0 and the
				// add prompt shows instead of the grid.
				myAapter.setmList(mListMy);
				myAapter.notifyDataSetChanged();
				tvAddColunm.setVisibility(View.VISIBLE);
				subGridView.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Grid tap handler: in edit mode a tap deletes the category, otherwise it opens it.
	 */
	private class ItemClickListener implements AdapterView.OnItemClickListener {

		public ItemClickListener() {

		}

		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// getItem returns null when the list is empty, which the check below catches.
			ColumnClassify classify = (ColumnClassify) myAapter
					.getItem(position);
			if (classify == null) {
				return;
			}
			if (iFedit == true) {
				// 删除分类
				deleteClassify(classify);
			} else {
				// 跳转到分类内容详情
				inputIntent(classify);
			}
		}

	}

	/**
	 * Grid adapter that also receives the drag callbacks. hidePosition marks the cell drawn as
	 * GONE while it is being dragged.
	 */
	public class MyColunmDragGridAdapter extends MyBaseAdapter implements
			DragGridView.onDragItemListener {
		private List<ColumnClassify> mList;

		public void setmList(List<ColumnClassify> mList) {
			this.mList = mList;
		}

		public List<ColumnClassify> getmList() {
			return mList;
		}

		private int hidePosition = -1;
		private boolean iSEditFlag = false;
		private View.OnClickListener onDeleteClickListener;

		public MyColunmDragGridAdapter(Context context) {
			super(context);
			this.context = context;
		}

		public void setiSEditFlag(boolean iSEditFlag) {
			this.iSEditFlag = iSEditFlag;
			notifyDataSetChanged();
		}

		public void setOnDeleteClickListener(
				View.OnClickListener onDeleteClickListener) {
			this.onDeleteClickListener = onDeleteClickListener;
		}

		@Override
		public int getCount() {
			if (mList != null && mList.size() > 0) {
				return this.mList.size();
			}
			return 0;
		}

		@Override
		public Object getItem(int position) {
			if (mList != null && mList.size() > 0) {
				return this.mList.get(position);
			}
			return null;
		}

		@Override
		public long getItemId(int position) {
			if (mList != null && mList.size() > 0) {
				return position;
			}
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Assumes position is within mList; getCount keeps the grid from asking beyond it.
			final ColumnClassify classify = mList.get(position);
			ViewHolder holder = null;
			if (convertView == null) {
				convertView = inflater.inflate(
						R.layout.classify_colunm_grid_item, null);
				holder = new ViewHolder(convertView);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			holder.title.setText(classify.getName());

			ImageLoaderInterface.imageLoader.displayImage(classify.getImageUrl(), holder.ivImage,
					ImageLoaderInterface.optionsEmpty);

			if (iSEditFlag == true) {
				holder.ivIconDelete.setVisibility(View.VISIBLE);
				if (onDeleteClickListener != null) {
					// The item is stored on the delete icon so DeleteClickItem can read it back.
					holder.ivIconDelete.setTag(classify);
					holder.ivIconDelete.setOnClickListener(onDeleteClickListener);
				}
			} else {
				holder.ivIconDelete.setVisibility(View.GONE);
			}
			if (position == hidePosition) {
				convertView.setVisibility(View.GONE);
			} else {
				convertView.setVisibility(View.VISIBLE);
			}
			return convertView;
		}

		@Override
		public void hideView(int position) {
			hidePosition = position;
			notifyDataSetChanged();
		}

		@Override
		public void showHideView() {
			// INVALID_POSITION matches no cell, so every cell is visible again.
			hidePosition = AdapterView.INVALID_POSITION;
			notifyDataSetChanged();
		}

		@Override
		public void removeView(int position) {
			mList.remove(position);
			notifyDataSetChanged();
		}

		@Override
		public void swapView(int fromPosition, int toPosition) {
			// Moving forward inserts the item after the target and then removes the original. For
			// example, A,B,C,D with B moved from 1 to 2 becomes A,B,C,B,D and then A,C,B,D. Moving
			// back inserts first, which shifts the original one place, hence fromPosition + 1.
			if (fromPosition < toPosition) {
				mList.add(toPosition + 1,
						(ColumnClassify) getItem(fromPosition));
				mList.remove(fromPosition);
			} else if (fromPosition > toPosition) {
				mList.add(toPosition, (ColumnClassify) getItem(fromPosition));
				mList.remove(fromPosition + 1);
			}

			// The hidden cell follows the dragged item to its new position.
			hidePosition = toPosition;
			notifyDataSetChanged();

		}

		class ViewHolder {
			private TextView title;
			private ImageView ivIconDelete;
			private ImageView ivImage;

			public ViewHolder(View view) {
				title = (TextView) view.findViewById(R.id.tv_channelname);
				ivIconDelete = (ImageView) view
						.findViewById(R.id.iv_delete_images_channel_sub);
				ivImage = (ImageView) view.findViewById(R.id.iv_images_channel_sub);
			}
		}
	}

	private class AddClickItem implements View.OnClickListener {
		@Override
		public void onClick(View view) {
			ColumnClassify sc = (ColumnClassify) view.getTag();
			if (sc == null) {
				return;
			}
			addColumnClassify(sc);
		}

	}

	/**
	 * Reads the category that getView stored on the delete icon, then deletes it.
	 */
	private class DeleteClickItem implements View.OnClickListener {
		@Override
		public void onClick(View view) {
			ColumnClassify sc = (ColumnClassify) view.getTag();
			if (sc == null) {
				return;
			}
			deleteClassify(sc);
		}

	}

	@Override
	public void onResume() {
		super.onResume();
		// Starts analytics page tracking, which onPause ends with the same page name.
		MobclickAgent.onPageStart("分类");
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("分类");
	}

	@Override
	protected void initEvent() {

	}

	@Override
	protected void initView() {

	}

	@Override
	protected void obtainData() {

	}
}
