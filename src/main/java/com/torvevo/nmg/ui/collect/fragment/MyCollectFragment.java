/*
 * Lists the items of one category in a grid, and lets the user tick them, select all of them and
 * delete them. onViewCreated runs init, which reads the "id" (category) and "type" arguments and
 * builds the adapter, and then loadData. loadData fills the adapter from the server collect list
 * when type is 2, and from the local HistoryDao otherwise. The checkbox listener and setAllSelect
 * fill selectedItemIdsSet, and removeItem uses that set. mcIdList mirrors the loaded ids and is
 * sent to MusicPlayerService when a playable item is tapped.
 */
package com.torvevo.nmg.ui.collect.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;

import com.torvevo.nmg.R;
import com.torvevo.nmg.api.Api;
import com.torvevo.nmg.api.JsonParser;
import com.torvevo.nmg.bean.BackMessage;
import com.torvevo.nmg.bean.Content;
import com.torvevo.nmg.bean.PageOne;
import com.torvevo.nmg.bean.User;
import com.torvevo.nmg.db.HistoryDao;
import com.torvevo.nmg.ui.base.BaseFragment;
import com.torvevo.nmg.ui.handle.OpenHandler;
import com.torvevo.nmg.ui.play.service.MusicPlayerService;
import com.torvevo.nmg.ui.singer.adapter.HomeSingerGalleryAdapter;
import com.torvevo.nmg.utils.HttpUtils;
import com.torvevo.nmg.view.MyGridView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_mycollect_gridview)
public class MyCollectFragment extends BaseFragment {

	@ViewInject(R.id.mycollect_gridview)
	private MyGridView myGridView;
	/**
	 * Category from the "id" argument; it picks the grid width, the collect id sent to the server
	 * and the history type.
	 */
	private int cid = 0;
	/**
	 * Taken from the "type" argument; 2 means the server collect list, and any other value means
	 * the local history.
	 */
	private int mStyle = 0;

	private List<Content> mList;
	private User mUser;
	private HistoryDao historyDao;

	private User user;

	public HomeSingerGalleryAdapter adapter;// gridview的适配器

	/**
	 * These values are passed to adapter.setIsAllFlag by setAllSelect: SELECTEALL after every
	 * loaded item is selected, CANCLEALL after the selection is cleared.
	 */
	public static final int SELECTEALL = 1;// 全选
	public static final int CANCLEALL = 2;// 取消

	private PageOne pageOne = new PageOne();

	/**
	 * Told the new selection count after each checkbox change and after removeItem; it must be set
	 * before either happens, since neither checks it for null.
	 */
	private HttpUtils.GetSelectNumLisenter getSelectNumLisenter;

	/**
	 * Ids of the ticked items; the adapter is handed this set after each load, and removeItem
	 * empties it once the rows are gone.
	 */
	public HashSet<Integer> selectedItemIdsSet;

	/**
	 * Ids of the loaded items in list order, sent as the "list" extra to MusicPlayerService;
	 * removals in removeItem are mirrored here.
	 */
	private List<Integer> mcIdList = new ArrayList<Integer>();

	public HomeSingerGalleryAdapter getAdapter() {
		return adapter;
	}

	public void setGetSelectNumLisenter(
			HttpUtils.GetSelectNumLisenter getSelectNumLisenter) {
		this.getSelectNumLisenter = getSelectNumLisenter;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// init must run before loadData, which uses the adapter and the DAO that init creates.
		init();
		loadData();
	}

	private void init() {
		// getArguments() must be non-null; a fragment created without arguments fails here.
		cid = getArguments().getInt("id");
		mStyle = getArguments().getInt("type");
		mUser = User.getInstance();
		historyDao = new HistoryDao();
		user = User.getInstance();
		selectedItemIdsSet = new HashSet<Integer>();
		adapter = new HomeSingerGalleryAdapter(context);
		adapter.setOnClickSelect(new ClickSelectListener());
		myGridView.setAdapter(adapter);
		myGridView.setOnItemClickListener(new OnItemClick());
		// Category 7 is shown three items to a row, and every other category two.
		if (cid == 7) {
			myGridView.setNumColumns(3);
		} else {
			myGridView.setNumColumns(2);
		}
	}

	/**
	 * Maps the category to the id the collect API receives: 2 stays 2, 3 becomes 1, 5 stays 5, and
	 * any other value, such as 4 or 7, is returned unchanged.
	 */
	private int getCollectId(int id){
		if (cid == 2) {
			id = 2;
		} else if (cid == 3) {
			id = 1;
		} else if (cid == 5) {
			id = 5;
		}
		return id;
	}
	
	private void loadData() {
		if (mStyle == 2) {
			int contentid = getCollectId(cid);
			try {
				// A new PageOne is built for each request, and both numeric arguments are 0.
				Api.get_collect_list(contentid, 0, 0, new PageOne(),
						new Callback.CommonCallback<String>() {

							@Override
							public void onSuccess(String result) {
								mList = JsonParser.get_collect_list(result);
								// A null parse result leaves the grid and mcIdList as they were.
								if (mList != null) {
									mcIdList.clear();
									// Only category 4 records ids for the player; for other
									// categories mcIdList stays empty after the clear above.
									if (cid == 4) {
										for (int i = 0; i < mList.size(); i++) {
											mcIdList.add(mList.get(i).getId());
										}
									}
									// setColumn appends to a filled adapter, so a reload first drops the rows shown.
									adapter.clear();
									adapter.setColumn(mList, cid);
									adapter.setSelectedItemIdsSet(selectedItemIdsSet);
									adapter.notifyDataSetChanged();
								}
							}

							@Override
							public void onError(Throwable ex,
									boolean isOnCallback) {
							}

							@Override
							public void onCancelled(Callback.CancelledException cex) {
							}

							@Override
							public void onFinished() {
							}
						});
			} catch (Throwable throwable) {
				throwable.printStackTrace();
			}
		} else {
			// History is read synchronously from the local database for the category in cid.
			mList = historyDao.getHistoryListByType(cid);
			if (mList != null) {
				mcIdList.clear();
				for (int i = 0; i < mList.size(); i++) {
					mcIdList.add(mList.get(i).getId());
				}
				adapter.setColumn(mList, cid);
				adapter.setSelectedItemIdsSet(selectedItemIdsSet);
				adapter.notifyDataSetChanged();
			}
		}
	}

	// 设置数据全选
	public void setAllSelect(boolean isAllFlag) {
		// Selecting all needs a loaded mList, so before the first load nothing changes; the count
		// listener is not called in either branch.
		if (isAllFlag) {
			if (mList != null) {
				selectedItemIdsSet.clear();
				for (int i = 0; i < mList.size(); i++) {
					selectedItemIdsSet.add(mList.get(i).getId());
				}
				adapter.setIsAllFlag(SELECTEALL);
			}
		} else {
			if (selectedItemIdsSet != null) {
				selectedItemIdsSet.clear();
				adapter.setIsAllFlag(CANCLEALL);
			}
		}
	}

	// 删除被选中的
	public void removeItem() {
		// The id string is built before the set is cleared below; the server path uses the string,
		// while the history path passes the set itself.
		String strSelectId = getSelectedItemIds(selectedItemIdsSet);
		// 删除收藏
		if (mStyle == 2) {
			cancleCollect(strSelectId);
		} else {
			historyDao.deleteitemHistory(selectedItemIdsSet);
		}

		// Rows are removed at once, without waiting for the server; if that call fails,
		// cancleCollect reloads the list, which brings them back.
		adapter.remove(selectedItemIdsSet);
		mcIdList.removeAll(selectedItemIdsSet);
		selectedItemIdsSet.clear();
		// The set was just cleared, so the listener is always told 0.
		getSelectNumLisenter.ongetSelectnum(selectedItemIdsSet.size());
	}

	// 取消所选收藏
	private void cancleCollect(String strId) {
		try {
			Api.del_collect(strId,
					new Callback.CommonCallback<String>() {

						@Override
						public void onSuccess(String result) {
							BackMessage mBackMessage = JsonParser
									.getMessageState(result);
							// A code of "000" keeps the local removal; any other code, or a
							// network error below, reloads the list from the server.
							if (mBackMessage.getCode().equals("000")) {

							} else {
								loadData();
							}
						}

						@Override
						public void onError(Throwable ex, boolean isOnCallback) {
							loadData();
						}

						@Override
						public void onCancelled(Callback.CancelledException cex) {
						}

						@Override
						public void onFinished() {
						}
					});
		} catch (Throwable throwable) {
			throwable.printStackTrace();
		}
	}

	// 设置已勾选的需要取消收藏的item对象id---处理后的结果：id1，id2，id3...
	public String getSelectedItemIds(HashSet<Integer> selectedItemIdsSet) {
		// Example: {3, 12} gives "3,12" in HashSet iteration order; an empty set gives "" and a
		// null set gives null.
		String strSelectId = null;

		if (selectedItemIdsSet == null) {
			return strSelectId;
		}

		StringBuilder itemIds = new StringBuilder();
		if (selectedItemIdsSet != null) {
			for (Integer id : selectedItemIdsSet) {
				String itemId = String.valueOf(id);
				itemIds.append(itemId).append(",");
			}
			// Drops the trailing comma; with the single id 5 the builder holds "5," (length 2),
			// which becomes "5".
			if (itemIds.length() > 1) {
				itemIds.deleteCharAt(itemIds.length() - 1);
			}
			strSelectId = itemIds.toString();
		}

		return strSelectId;
	}

	// 处理Checkbox的点击事件,并判断选中的数量,并作相应的处理
	class ClickSelectListener implements CompoundButton.OnCheckedChangeListener {

		@Override
		public void onCheckedChanged(CompoundButton buttonView,
				boolean isChecked) {
			// The adapter must tag each checkbox with its Content, or this cast fails.
			Content content = (Content) buttonView.getTag();
			int mId = content.getId();
			if (isChecked) {
				if (!selectedItemIdsSet.contains(mId)) {
					selectedItemIdsSet.add(mId);
				}
			} else {
				if (selectedItemIdsSet.contains(mId)) {
					selectedItemIdsSet.remove(mId);
				}
			}
			getSelectNumLisenter.ongetSelectnum(selectedItemIdsSet.size());
		}

	}

	private class OnItemClick implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			// In collect mode, an item whose newType is 0 and type is 4 or 7 first starts
			// MusicPlayerService with mcIdList; every item then opens its detail page.
			Content content = (Content) parent.getItemAtPosition(position);
			if(mStyle == 2){
				if (content.getNewType() == 0 && (content.getType() == 4 || content.getType() == 7)) {
			    	Intent intent = new Intent(context,MusicPlayerService.class);
					// The cast holds because mcIdList is created as an ArrayList.
					intent.putIntegerArrayListExtra("list", (ArrayList<Integer>) mcIdList);
					context.startService(intent);
			    }
				OpenHandler.openDetailMusic(content, context);
			}else{
				// History mode only logs the two type values and opens the detail page, without
				// starting the service.
				p("\n\t================" + content.getType()+content.getNewType());
				OpenHandler.openDetailMusic(content, context);
			}
		}
	}

	/**
	 * Left empty; all setup happens in onViewCreated.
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
