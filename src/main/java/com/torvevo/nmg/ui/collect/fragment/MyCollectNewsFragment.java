/*
 * Shows one tab of saved items, either a favourites list fetched from the server or local history
 * read through HistoryDao, with a multi-select mode for deleting entries. onViewCreated runs init
 * and then loadData, which fills mList and hands it to NewsListCollectAdapter. The fragment and
 * the adapter share one set of content ids. ClickSelectListener and setAllSelect change that set,
 * the adapter reads it to draw checkboxes, and removeItem uses it to delete entries on the server
 * or in the database. Each selection change is reported to the listener given through
 * setGetSelectNumLisenter.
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
import com.torvevo.nmg.ui.collect.fragment.adapter.NewsListCollectAdapter;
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

/**
 * 功能描述：收藏分栏下的数据
 */
@ContentView(R.layout.fragment_mycollect_listview)
public class MyCollectNewsFragment extends BaseFragment {
    /**
     * Holds the loaded rows. After the first load the adapter keeps this same list object, so rows
     * the adapter removes also disappear from here.
     */
    private List<Content> mList;
    @ViewInject(R.id.mycollect_listview)
    private MyListView myListView;
    public static final int SELECTEALL = 1;
    public static final int CANCLEALL = 2;
    /**
     * The same set object is handed to the adapter, so ids added here decide which checkboxes it
     * draws as ticked.
     */
    public HashSet<Integer> selectedItemIdsSet;//选中的item的id的集合
    public NewsListCollectAdapter adapter;//内容适配器
    private HistoryDao historyDao;//历史记录数据库帮助类
    private User user;
    private HttpUtils.GetSelectNumLisenter getSelectNumLisenter;
    private User mUser;

    public NewsListCollectAdapter getAdapter() {
        return adapter;
    }

    /**
     * cid comes from the "id" argument and picks both the data source and the adapter column.
     * mStyle comes from "type", and 2 means server favourites rather than local history.
     */
    private int cid = 0, mStyle = 0;//接受点击时的位置
    /**
     * Ids passed to the music player service. It is filled only when cid is 4 and a server list
     * loads, and otherwise stays empty.
     */
    private List<Integer> mcIdList = new ArrayList<Integer>();

    public void setGetSelectNumLisenter(HttpUtils.GetSelectNumLisenter getSelectNumLisenter) {
        this.getSelectNumLisenter = getSelectNumLisenter;
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // init must run first, because loadData uses the adapter and the HistoryDao that init
        // creates.
        init();
        loadData();
    }

    /**
     * 描述：
     * 初始化各种数据等
     */
    private void init() {
        // Expects arguments holding the int values "id" and "type". A missing key reads as 0.
        cid = getArguments().getInt("id");
        mStyle = getArguments().getInt("type");
        mUser = User.getInstance();
        historyDao = new HistoryDao();
        user = User.getInstance();
        selectedItemIdsSet = new HashSet<>();
        adapter = new NewsListCollectAdapter(context);
        // The listener is attached before any row is drawn, so every checkbox reports to
        // ClickSelectListener, including ones the adapter ticks itself.
        adapter.setOnClickSelect(new ClickSelectListener());
        myListView.setAdapter(adapter);
        myListView.setOnItemClickListener(new OnItemClick());
    }

    /**
     * Maps the tab id to the id sent to the favourites API. Only 3 is changed, to 1. The values 2
     * and 5 and every other value come back unchanged, so cid 4 stays 4.
     */
    private int getCollectId(int cid) {
        if (cid == 2) {
            cid = 2;
        } else if (cid == 3) {
            cid = 1;
        } else if (cid == 5) {
            cid = 5;
        }
        return cid;
    }

    /**
     * 描述：
     * 加载数据的方法
     */
    private void loadData() {
        // There are three sources. With mStyle 2, favourites are fetched from the server
        // asynchronously. Otherwise cid 9 or 10 reads history by news type and any other cid reads
        // history by type, both synchronously.
        if (mStyle == 2) {
            int contentid = getCollectId(cid);
            try {
                // Results arrive later in onSuccess. A null parse result leaves the adapter
                // unchanged, so nothing is shown.
                Api.get_collect_list(contentid, 0, 0, new PageOne(), new Callback.CommonCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        mList = JsonParser.get_collect_list(result);
                        if (mList != null) {
                            mcIdList.clear();
                            // Only the cid 4 tab records ids for playback. mcIdList is cleared
                            // first so a repeated load does not duplicate ids.
                            if (cid == 4) {
                                for (int i = 0; i < mList.size(); i++) {
                                    mcIdList.add(mList.get(i).getId());
                                }
                            }

                            adapter.setColumn(mList, cid);
                            // Passes in the shared selection set so the adapter draws the
                            // fragment's current choices.
                            adapter.setSelectedItemIdsSet(selectedItemIdsSet);
                            adapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        Toast.makeText(context, "加载收藏失败", Toast.LENGTH_SHORT).show();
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

        } else if (cid == 9 || cid == 10) {
            mList = new ArrayList<Content>();
            mList = historyDao.getHistoryListByNewType(cid);
            if (mList != null) {
                adapter.setColumn(mList, cid);
                adapter.setSelectedItemIdsSet(selectedItemIdsSet);
                adapter.notifyDataSetChanged();
            }

        } else {
            mList = new ArrayList<Content>();
            mList = historyDao.getHistoryListByType(cid);
            if (mList != null) {
                adapter.setColumn(mList, cid);
                adapter.setSelectedItemIdsSet(selectedItemIdsSet);
                adapter.notifyDataSetChanged();
            }
        }
    }


    /**
     * 描述：
     * 点击内容页面执行的方法
     */
    private class OnItemClick implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
            Content content = (Content) adapterView.getItemAtPosition(position);
            // Items with newType 0 and type 8 open directly and keep their newType. Every other
            // item has newType overwritten with this tab's cid before it opens.
            if (content.getNewType() == 0 && content.getType() == 8) {
                //进小网页
                OpenHandler.openDetailMusic(content, context);
            } else {
                if (mStyle == 2) {
                    // In the favourites view, a type 4 item also starts MusicPlayerService with
                    // the ids gathered in loadData before the detail page opens. That list is
                    // empty unless cid is 4.
                    if (content.getType() == 4
                            ) {
                        Intent intent = new Intent(context,
                                MusicPlayerService.class);
                        intent.putIntegerArrayListExtra("list",
                                (ArrayList<Integer>) mcIdList);

                        context.startService(intent);
                    }
                    content.setNewType(cid);
                    OpenHandler.openDetailMusic(content, context);

                } else {
                    content.setNewType(cid);
                    //决定正文页跳转
                    OpenHandler.openDetailMusic(content, context);
                }

            }
        }
    }


    /**
     * 全选or取消按钮点击状态
     */
    public void setAllSelect(boolean isAllFlag) {
        // Select all copies every loaded id into the set; for example, rows with ids 3, 8 and 12
        // give {3, 8, 12}. If mList is still null, nothing changes and no flag reaches the
        // adapter.
        if (isAllFlag) {
            //如果是全选
            if (mList != null) {
                //清除上次未保存的数据
                selectedItemIdsSet.clear();
                //获取所有选项的id并加入的哈希set集合
                for (int i = 0; i < mList.size(); i++) {
                    selectedItemIdsSet.add(mList.get(i).getId());
                }
                //设置全选的flag标志，以选中所有的选项
                adapter.setIsAllFlag(SELECTEALL);
            }
        } else {
            //如果是取消
            if (selectedItemIdsSet != null) {
                //清除哈希set中的所有数据
                selectedItemIdsSet.clear();
                //设置取消的flag标志，以清除所有的选项
                adapter.setIsAllFlag(CANCLEALL);
            }
        }
    }


    /**
     * 描述：
     * 选中之后执行的方法
     */
    public void removeItem() {
        // Builds a comma-separated list such as "3,8" for the server call before anything is
        // removed.
        String strSelectId = getSelectedItemIds(selectedItemIdsSet);
        //获得要删除的itemID列表
        if (mStyle == 2) {
            cancleCollect(strSelectId);
        } else {
            historyDao.deleteitemHistory(selectedItemIdsSet);
            //从数据库中删除这些数据
        }
        // Rows leave the list at once. The server call in cancleCollect runs asynchronously, and
        // its outcome only decides whether a failure toast appears; no row is restored.
        adapter.remove(selectedItemIdsSet);
        mcIdList.removeAll(selectedItemIdsSet);
        //从列表中删除选中的item列表
        //清空
        selectedItemIdsSet.clear();
        // The set is cleared only after adapter.remove, because that method reads this same set.
        // The listener then receives 0.
        getSelectNumLisenter.ongetSelectnum(selectedItemIdsSet.size());
    }

    private void cancleCollect(String strId) {
        try {
            Api.del_collect(strId, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    BackMessage mBackMessage = JsonParser.getMessageState(result);
                    // A result code of "000" counts as success and needs no further action. Any
                    // other code, or an onError, shows the same failure toast.
                    if (mBackMessage.getCode().equals("000")) {

                    } else {
                        Toast.makeText(context, "取消收藏失败", Toast.LENGTH_SHORT).show();
                    }


                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    Toast.makeText(context, "取消收藏失败", Toast.LENGTH_SHORT).show();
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

    //CheckBox点击的监听，这里主要干的是在上次选择的选择的set中添加或移除
    class ClickSelectListener implements CompoundButton.OnCheckedChangeListener {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // The tag is the row's Content, which the adapter sets in getView before attaching
            // this listener.
            Content content = (Content) buttonView.getTag();
            int mId = content.getId();
            // This also fires when the adapter calls setChecked while drawing, so ticks made in
            // code keep the set in step. The count is reported after every change.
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

    /**
     * set选中数据保存下来
     */
    public String getSelectedItemIds(HashSet<Integer> selectedItemIdsSet) {
        // Turns the set into a comma-separated string in the set's iteration order; for example,
        // {3, 8} gives "3,8". An empty set gives an empty string and a null set gives null.
        if (selectedItemIdsSet == null) {
            return null;
        }
        StringBuilder itemIds = new StringBuilder();
        if (selectedItemIdsSet != null) {
            for (int id : selectedItemIdsSet) {
                String itemId = String.valueOf(id);
                itemIds.append(itemId).append(",");
            }
            // Drops the trailing comma. Any added id produces at least one digit plus a comma, a
            // length of 2, so this always runs when the set had an entry.
            if (itemIds.length() > 1) {
                itemIds.deleteCharAt(itemIds.length() - 1);
            }
        }
        return itemIds.toString();
    }

    /**
     * Left empty, because loading starts from onViewCreated.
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
