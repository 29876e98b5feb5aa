/*
 * Lists the items of one category in a list view that shows download state, and lets the user tick
 * them, select all of them and delete them. onViewCreated runs init, which reads the "id" and
 * "type" arguments and wires a DownPathLoadDataHandler into the adapter, and then loadData.
 * loadData takes the server collect list when type is 2, and the local HistoryDao list otherwise.
 * Checkbox changes and setAllSelect fill selectedItemIdsSet; removeItem deletes those items on the
 * server or locally, then prunes the adapter and mcIdList. A failed server delete shows a toast
 * and reloads, and download-state callbacks redraw the list.
 */
package com.torvevo.nmg.ui.collect.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.Toast;

import com.torvevo.nmg.R;
import com.torvevo.nmg.api.Api;
import com.torvevo.nmg.api.JsonParser;
import com.torvevo.nmg.bean.BackMessage;
import com.torvevo.nmg.bean.Content;
import com.torvevo.nmg.bean.PageOne;
import com.torvevo.nmg.bean.User;
import com.torvevo.nmg.db.HistoryDao;
import com.torvevo.nmg.ui.base.BaseFragment;
import com.torvevo.nmg.ui.collect.fragment.adapter.LibraryListPlayAdapter;
import com.torvevo.nmg.ui.download.DownPathLoadDataHandler;
import com.torvevo.nmg.ui.handle.OpenHandler;
import com.torvevo.nmg.ui.play.service.MusicPlayerService;
import com.torvevo.nmg.utils.HttpUtils;
import com.torvevo.nmg.view.MyListView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_mycollect_listview)
public class MyCollectLibraryFragment extends BaseFragment {

	@ViewInject(R.id.mycollect_listview)
	private MyListView myListView;
	/**
	 * Category from the "id" argument; it picks the collect id sent to the server and the history
	 * type.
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

	public LibraryListPlayAdapter adapter;// listview的适配器

	public static final int SELECTEALL = 1;// 全选
	public static final int CANCLEALL = 2;// 取消

	/**
	 * Told the selection count after each checkbox change and after removeItem; it must be set
	 * before either happens, since neither checks it for null.
	 */
	private HttpUtils.GetSelectNumLisenter getSelectNumLisenter;

	/**
	 * Ids of the ticked items; the adapter is handed this set after each load, and removeItem
	 * empties it once the rows are gone.
	 */
	public HashSet<Integer> selectedItemIdsSet;

	/**
	 * Ids of the loaded items in list order, sent as the "list" extra to MusicPlayerService when a
	 * playable item is tapped.
	 */
	private List<Integer> mcIdList = new ArrayList<Integer>();

    /**
     * The adapter holds this same handler, and its state callbacks go to ReshLibraryDownState,
     * which redraws the list.
     */
    private DownPathLoadDataHandler downPathLoadDataHandler;

	public LibraryListPlayAdapter getAdapter() {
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
		cid = getArguments().getInt("id");
		mStyle = getArguments().getInt("type");
		mUser = User.getInstance();
		historyDao = new HistoryDao();
		user = User.getInstance();
        downPathLoadDataHandler = new DownPathLoadDataHandler(context);
        downPathLoadDataHandler.setDownStateListener(new ReshLibraryDownState());
        selectedItemIdsSet = new HashSet<Integer>();
		adapter = new LibraryListPlayAdapter(context);
		adapter.setOnClickSelect(new ClickSelectListener());
        adapter.setDownPathLoadDataHandler(downPathLoadDataHandler);
        myListView.setAdapter(adapter);
		myListView.setOnItemClickListener(new OnItemClick());
	}

	/**
	 * Maps the category to the id the collect API receives: 2 stays 2, 3 becomes 1, 5 stays 5, and
	 * any other value, such as 4, is returned unchanged.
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
				// Both numeric arguments are 0, and a new PageOne is built for each request.
				Api.get_collect_list(contentid, 0, 0, new PageOne(),
						new Callback.CommonCallback<String>() {

							@Override
							public void onSuccess(String result) {
								mList = JsonParser.get_collect_list(result);
								if (mList != null) {
									// Only category 4 rebuilds mcIdList here; for other categories
									// it keeps whatever it held before.
									if (cid == 4) {
										mcIdList.clear();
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
								// A failed load only shows a toast; the list keeps the rows it
								// already had.
								Toast.makeText(context, "加载失败", Toast.LENGTH_SHORT).show();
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
			// Read synchronously from the local database for the category; mcIdList is rebuilt
			// from it in full.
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

		// Rows are removed at once, without waiting for the server; reloadAfterDeleteFailed brings
		// them back if that call fails.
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
							// network error below, goes to reloadAfterDeleteFailed.
							if (mBackMessage.getCode().equals("000")) {

							} else {
								reloadAfterDeleteFailed();
							}
						}

						@Override
						public void onError(Throwable ex, boolean isOnCallback) {
							reloadAfterDeleteFailed();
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

	/**
	 * Used by both failure paths of cancleCollect: the toast reports the failure, and the reload
	 * restores rows that removeItem already dropped.
	 */
	private void reloadAfterDeleteFailed() {
		Toast.makeText(context, "取消收藏失败", Toast.LENGTH_SHORT).show();
		loadData();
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
			Content content = (Content) parent.getItemAtPosition(position);
		    // This check runs in both modes: an item whose newType is 0 and type is 4 or 7 starts
		    // MusicPlayerService with mcIdList, and every item then opens its detail page.
		    if (content.getNewType() == 0 && (content.getType() == 4 || content.getType() == 7)) {
		    	Intent intent = new Intent(context,MusicPlayerService.class);
				// The cast holds because mcIdList is created as an ArrayList.
				intent.putIntegerArrayListExtra("list", (ArrayList<Integer>) mcIdList);
				context.startService(intent);
		    }
			OpenHandler.openDetailMusic(content, context);
		}
	}

    //刷新图书下载状态
    private class ReshLibraryDownState implements DownPathLoadDataHandler.GetDownStateListener{

        @Override
        public void getDownState(boolean stateDown) {
            // Only a true state redraws the rows so they show the new download status; false is
            // ignored.
            if(stateDown){
                adapter.notifyDataSetChanged();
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
