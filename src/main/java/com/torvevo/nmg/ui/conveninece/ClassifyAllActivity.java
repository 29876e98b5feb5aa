/*
 * Shows content categories in two grids: the user's saved categories, read from a local database
 * into a draggable grid, and the server's full list minus those saved, in a second grid. onCreate
 * wires both grids, starts a location lookup and reads the saved list, then requests the remote
 * list. The adapters, the click handlers and the reload methods all share mListMy and mListAll.
 * The edit or add button turns on edit mode and blocks navigation, and finish writes the dragged
 * order back as sort numbers. In normal mode a tap opens a screen chosen by the category's type.
 */
package com.torvevo.nmg.ui.conveninece;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.torvevo.nmg.R;
import com.torvevo.nmg.api.Api;
import com.torvevo.nmg.api.JsonParser;
import com.torvevo.nmg.api.WeatherApi;
import com.torvevo.nmg.api.WeatherPaser;
import com.torvevo.nmg.bean.ColumnClassify;
import com.torvevo.nmg.bean.WeatherCity;
import com.torvevo.nmg.db.ColumnClassifyDao;
import com.torvevo.nmg.listener.CallBack;
import com.torvevo.nmg.location.LocationService;
import com.torvevo.nmg.ui.base.BaseActivity;
import com.torvevo.nmg.ui.base.MyBaseAdapter;
import com.torvevo.nmg.ui.classify.adapter.ColunmDragGridAdapter;
import com.torvevo.nmg.ui.handle.OpenHandler;
import com.torvevo.nmg.ui.play.widge.PlayStateShowLayout;
import com.torvevo.nmg.ui.singer.SingerActivity;
import com.torvevo.nmg.ui.weather.WeatherActivity;
import com.torvevo.nmg.view.DragGridView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_classify_all)
public class ClassifyAllActivity extends BaseActivity {
    @ViewInject(R.id.iv_base_back)
    private ImageView ivback;
    @ViewInject(R.id.detail_center_title)
    private TextView tvTitle;
    @ViewInject(R.id.loading_layout)
    private RelativeLayout progress;
    @ViewInject(R.id.playstate)
    public PlayStateShowLayout playStateLayout;//下方提示播放状态的栏
    @ViewInject(R.id.sub_grid)
    private DragGridView subGridView;
    @ViewInject(R.id.sub_grid_all)
    private GridView subAllGridView;
    @ViewInject(R.id.column_sub_edite)
    private TextView tvEdite;
    @ViewInject(R.id.tv_long_down)
    private TextView tvLongDown;
    @ViewInject(R.id.tv_add_colunm)
    private TextView tvAddColunm;
    @ViewInject(R.id.column_sub_finish)
    private TextView tvFinish;
    @ViewInject(R.id.scrollview_classiy)
    private ScrollView mScrollView;
    /**
     * Starts as an empty list so size checks and getListAll work before the database read.
     * loadDbMyClassiyDate later replaces it with the DAO result, which can be null, and hands the
     * same object to myAapter, so drags and removals in the adapter change this list too.
     */
    private List<ColumnClassify> mListMy = new ArrayList<>();
    /**
     * Stays null until the server answers, so the add and delete handlers check it before
     * refiltering.
     */
    List<ColumnClassify> mListAll;

    private MyColunmDragGridAdapter myAapter;
    private ColunmDragGridAdapter adapterAll;
    private ColumnClassifyDao columnClassifyDao;
    private boolean iFedit = false; //判断当前的编辑状态，默认为不可编辑状态 =true为可编辑状态
    /**
     * city and cityCode stay empty until location and the name lookup both finish, so the weather
     * screen can receive an empty code.
     */
    private String city = "";
    private String cityCode = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // init runs first because it reads the saved list synchronously, and loadData's callback
        // filters the server list against it.
        init();
        loadData();
    }

    private void init() {
        columnClassifyDao = new ColumnClassifyDao();
        ivback.setVisibility(View.VISIBLE);
        tvTitle.setVisibility(View.VISIBLE);
        tvTitle.setText("分类");
        progress.setVisibility(View.VISIBLE);
        playStateLayout.setVisibility(View.VISIBLE);
        playStateLayout.startRegisterLayout();
        //---------------------------------------------dragGrideview--------------------------
        myAapter = new MyColunmDragGridAdapter(context);
        myAapter.setOnDeleteClickListener(new DeleteClickItem());
        // The grid reports drag steps to the adapter through hideView, swapView and removeView,
        // which rearrange mList.
        subGridView.setOnDragItemListener(myAapter);
        // Starts outside edit mode. OnClickListen flips this flag together with iFedit.
        subGridView.setIsNoEidt(true);
        subGridView.setmScrollView(mScrollView);
        subGridView.setAdapter(myAapter);
        subGridView.setOnItemClickListener(new ItemClickListener());
        //------------------------------------------------all gride view--------------------------
        adapterAll = new ColunmDragGridAdapter(context);
        adapterAll.setOnAddClickListener(new AddClickItem());
        subAllGridView.setAdapter(adapterAll);
        subAllGridView.setOnItemClickListener(new ItemAllClickListener());
//--------------------------------------------------天气定位----------------------
        locationing();
        //---------------加载本地j数据--------------------
        loadDbMyClassiyDate();
    }

    /*加载本地数据
     */
    private void loadDbMyClassiyDate() {
        if (columnClassifyDao != null) {
            // Replaces mListMy with a new list object, so the adapter must be given it again
            // through setmList below.
            mListMy = columnClassifyDao.finalAll();
            if (mListMy != null && mListMy.size() > 0) {
                // Orders by ColumnClassify's own compareTo; the sort numbers written by
                // saveUpDateDb are meant to restore the dragged order on the next read.
                Collections.sort(mListMy, new Comparator<ColumnClassify>() {
                    @Override
                    public int compare(ColumnClassify lhs, ColumnClassify rhs) {
                        return lhs.compareTo(rhs);
                    }
                });

                tvAddColunm.setVisibility(View.GONE);
                subGridView.setVisibility(View.VISIBLE);
                myAapter.setmList(mListMy);
                // Re-applies the current edit flag, so a reload while editing still shows delete
                // icons.
                myAapter.setiSEditFlag(iFedit);
                myAapter.notifyDataSetChanged();
            } else {
                // Null or empty result: the adapter still gets the list, so getCount returns 0.
                // The grid is swapped for the add prompt, and tapping that prompt also enters edit
                // mode.
                myAapter.setmList(mListMy);
                myAapter.notifyDataSetChanged();
                tvAddColunm.setVisibility(View.VISIBLE);
                subGridView.setVisibility(View.GONE);
            }

        }
    }

    /**
     * One handler for the four views, told apart by identity against the injected fields.
     */
    @Event(type = View.OnClickListener.class, value = {R.id.iv_base_back, R.id.column_sub_edite, R.id.tv_add_colunm, R.id.column_sub_finish})
    private void OnClickListen(View view) {
        if (ivback == view) {
            finish();
        } else if (tvEdite == view || tvAddColunm == view) {
            subGridView.setIsNoEidt(false);
            tvEdite.setVisibility(View.GONE);
            tvFinish.setVisibility(View.VISIBLE);
            tvLongDown.setVisibility(View.VISIBLE);
            iFedit = true;
            if (adapterAll != null) {
                adapterAll.setiSEditFlag(iFedit);
            }
            if (myAapter != null) {
                myAapter.setiSEditFlag(iFedit);
            }
        } else if (tvFinish == view) {
            tvFinish.setVisibility(View.GONE);
            tvEdite.setVisibility(View.VISIBLE);
            tvLongDown.setVisibility(View.GONE);
            subGridView.setIsNoEidt(true);
            iFedit = false;
            if (adapterAll != null) {
                adapterAll.setiSEditFlag(iFedit);
            }
            if (myAapter != null) {
                myAapter.setiSEditFlag(iFedit);
                // Order is written only on finish; additions and deletions reach the database at
                // once in their own handlers.
                saveUpDateDb();
            }
        }
    }

    /**
     * 更新排序
     * save all date to db
     */

    private void saveUpDateDb() {
        // Skipped when there is nothing saved or no DAO.
        if (myAapter.getmList() != null && myAapter.getmList().size() > 0 && columnClassifyDao != null) {
            try {
                List<ColumnClassify> listSort = new ArrayList<>();
                // Numbers run from 1 in current adapter order. For example, [A,B,C] dragged to
                // [C,A,B] saves C=1, A=2, B=3.
                int sort = 0;
                for (int i = 0; i < myAapter.getmList().size(); i++) {
                    ColumnClassify columnClassify = myAapter.getmList().get(i);
                    columnClassify.setSort(++sort);
                    listSort.add(columnClassify);
                }
                columnClassifyDao.saveOrUpdate(listSort);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 加载请求连获取数据
     */

    private void loadData() {
        // Asynchronous request. The grids fill in when the callback runs, not when this method
        // returns.
        Api.get_classify_lists(new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                mListAll = JsonParser.get_classify_lists(result);
                // A null or empty parse result leaves the all grid unchanged.
                if (mListAll != null && mListAll.size() > 0) {
                    // Saved categories are filtered out only when there are any; otherwise the
                    // full server list is shown as is.
                    if (mListMy != null && mListMy.size() > 0) {
                        adapterAll.setmList(getListAll(mListAll));
                    } else {
                        adapterAll.setmList(mListAll);
                    }
                    adapterAll.notifyDataSetChanged();
                    subAllGridView.setVisibility(View.VISIBLE);
                }
            }

            // Errors and cancellation are ignored. onFinished still hides the spinner.
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // Runs after success, error or cancel alike, so the loading layout never stays up.
                progress.setVisibility(View.GONE);
            }
        });
    }

    /**
     * 屏幕重新获取焦点
     */

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // The listener stops the service only after it gets a non-empty city, so it is stopped
        // here as well when the screen closes.
        LocationService.getInstance(context).stop();
        super.onDestroy();
    }

    /*
    获取状态以后的列表
     */

    public List<ColumnClassify> getListAll(List<ColumnClassify> mListAll) {
        // Builds a new list and never changes the argument. Each server item is added, then
        // removed again if any saved item has the same id. For example, server ids 1,2,3 with
        // saved id 2 give [1,3].
        List<ColumnClassify> list = new ArrayList<>();
        // A null input yields an empty list.
        if (null == mListAll) {
            list = new ArrayList<>();
        } else {
            if (null != list) {
                list.clear();
            }
            for (ColumnClassify httpColumn : mListAll) {
                list.add(httpColumn);
                //两个id相等时直接删除
                for (ColumnClassify dbColumn : mListMy) {
                    // Ids are compared with ==. The loop reads mListMy without a null check, so
                    // callers check it first.
                    if (dbColumn.getId() == httpColumn.getId()) {
                        list.remove(httpColumn);
                    }
                }
            }
        }
        return list;
    }

    /**
     * Backs the draggable grid of saved categories and holds the same list object as mListMy.
     */
    public class MyColunmDragGridAdapter extends MyBaseAdapter implements DragGridView.onDragItemListener {

        /**
         * Position of the cell hidden during a drag. -1 matches AdapterView.INVALID_POSITION and
         * means none is hidden.
         */
        private int hidePosition = -1;
        private List<ColumnClassify> mList;
        private boolean iSEditFlag = false;

        private View.OnClickListener onDeleteClickListener;

        public MyColunmDragGridAdapter(Context context) {
            super(context);
            this.context = context;
        }

        public void setmList(List<ColumnClassify> mList) {
            this.mList = mList;
        }

        public List<ColumnClassify> getmList() {
            return mList;
        }

        public void setiSEditFlag(boolean iSEditFlag) {
            this.iSEditFlag = iSEditFlag;
            notifyDataSetChanged();
        }

        public void setOnDeleteClickListener(View.OnClickListener onDeleteClickListener) {
            this.onDeleteClickListener = onDeleteClickListener;
        }

        @Override
        public int getCount() {
            // A null list counts as zero, so getView is not asked for rows until setmList has a
            // non-empty list.
            return (mList != null && mList.size() > 0) ? mList.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return (mList != null && mList.size() > 0) ? mList.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            // The id is just the position, so ids change when items are dragged.
            return (mList != null && mList.size() > 0) ? position : 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ColumnClassify content = mList.get(position);
            ViewHolder holder = null;
            if (convertView == null) {
                holder = new ViewHolder();
                // Layout is inflated and injected only for new cells; recycled cells reuse the
                // holder kept in their tag.
                convertView = inflater.inflate(R.layout.classify_colunm_grid_item, null);
                x.view().inject(holder, convertView);//注入view
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.title.setText(content.getName());
            imageLoader.displayImage(content.getImageUrl(), holder.ivImage, optionsGrid);
            if (iSEditFlag) {
                holder.ivIconDelete.setVisibility(View.VISIBLE);
                //将当前项通过tag传到响应事件中，以便知道点击的是哪一个item
                if (onDeleteClickListener != null) {
                    // The tag carries the category to DeleteClickItem, which reads it back with
                    // getTag. The listener is attached only in edit mode.
                    holder.ivIconDelete.setTag(content);
                    holder.ivIconDelete.setOnClickListener(onDeleteClickListener);
                }
            } else {
                holder.ivIconDelete.setVisibility(View.GONE);
            }
            // Recycled views must be set visible again, or a cell hidden during a drag would stay
            // hidden at that position.
            if (position == hidePosition) {
                convertView.setVisibility(View.GONE);
            } else {
                convertView.setVisibility(View.VISIBLE);
            }
            return convertView;
        }

        @Override
        public void hideView(int pos) {
            hidePosition = pos;
            notifyDataSetChanged();
        }

        @Override
        public void showHideView() {
            // Called when a drag ends, so every cell is drawn again.
            hidePosition = AdapterView.INVALID_POSITION;
            notifyDataSetChanged();
        }

        @Override
        public void removeView(int pos) {
            // Removes only from the in-memory list, which is also mListMy. Nothing is deleted from
            // the database here.
            mList.remove(pos);
            notifyDataSetChanged();
        }

        @Override
        public void swapView(int draggedPos, int destPos) {
            // Insert then remove, with the index shifted by the insert. [A,B,C,D], 0 to 2: add at
            // 3 gives [A,B,C,A,D], remove 0 gives [B,C,A,D]. For 3 to 1: add at 1 gives
            // [A,D,B,C,D], remove 4 gives [A,D,B,C].
            if (draggedPos < destPos) {
                mList.add(destPos + 1, (ColumnClassify) getItem(draggedPos));
                mList.remove(draggedPos);
            } else if (draggedPos > destPos) {
                mList.add(destPos, (ColumnClassify) getItem(draggedPos));
                mList.remove(draggedPos + 1);
            }
            // The moved item stays hidden at its new place until showHideView is called.
            hidePosition = destPos;
            notifyDataSetChanged();
        }

        class ViewHolder {
            @ViewInject(R.id.tv_channelname)
            private TextView title;
            @ViewInject(R.id.iv_images_channel_sub)
            private ImageView ivImage;
            @ViewInject(R.id.iv_delete_images_channel_sub)
            private ImageView ivIconDelete;
        }

    }

    /**
     * Description: 点击删除键
     */
    private class DeleteClickItem implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // The category comes from the tag set in MyColunmDragGridAdapter.getView.
            ColumnClassify columnClassify = (ColumnClassify) v.getTag();
            if (columnClassify != null) {
                columnClassifyDao.delete(columnClassify);
                // The reload replaces mListMy from the database in its stored order, so drag moves
                // not yet saved by finish are not kept.
                loadDbMyClassiyDate();
                // Refilters the all grid so the deleted category shows up there again.
                if (mListAll != null && mListAll.size() > 0) {
                    if (mListMy != null && mListMy.size() > 0) {
                        adapterAll.setmList(getListAll(mListAll));
                    } else {
                        adapterAll.setmList(mListAll);
                    }
                    adapterAll.notifyDataSetChanged();
                }
            }

        }
    }


    /**
     * Description: 点击添加键
     */

    private class AddClickItem implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Expects the add icon's tag to hold the category. A missing tag does nothing.
            ColumnClassify columnClassify = (ColumnClassify) v.getTag();
            if (columnClassify != null) {
                columnClassifyDao.save(columnClassify);
                // Reloads the saved grid and then refilters the all grid, so the added item moves
                // from one grid to the other.
                loadDbMyClassiyDate();
                if (mListAll != null && mListAll.size() > 0) {
                    if (mListMy != null && mListMy.size() > 0) {
                        adapterAll.setmList(getListAll(mListAll));
                    } else {
                        adapterAll.setmList(mListAll);
                    }
                    adapterAll.notifyDataSetChanged();
                }
            }

        }
    }

    private class ItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Taps are blocked while editing so that drags and delete taps don't open screens.
            if (iFedit) {
                showToast("当前处于编辑状态 ");
            } else {
                // getItem returns null for an empty list, which the check below skips.
                ColumnClassify columnClassify = (ColumnClassify) myAapter.getItem(position);
                if (columnClassify != null) {
                    inputIntent(columnClassify);
                }
            }
        }
    }

    private void inputIntent(ColumnClassify columnClassify) {
        // Each category type maps to a screen. Types outside 1 to 8 do nothing.
        int type = columnClassify.getType();
        if (type == 8) {/*天气*/
            Intent intent = new Intent(this, WeatherActivity.class);
            // cityCode may still be empty if location or the city lookup has not finished.
            intent.putExtra("cityCode", cityCode);
            startActivity(intent);
        } else if (type == 7) {
            // Needs a URL; without one only a toast is shown.
            if (TextUtils.isEmpty(columnClassify.getUrl())) {
                showToast(getResources().getString(R.string.not_open_link));
            } else {
                OpenHandler.openWeb(ClassifyAllActivity.this, columnClassify.getUrl(), -1);
            }
        } else if (type == 1) {
            // Types 1, 3, 4, 5 and 6 all open SingerActivity with the sid, passing type 4, 5, 3, 7
            // and 1 in turn.
            Intent intent = new Intent(context, SingerActivity.class);
            intent.putExtra("type", 4);
            intent.putExtra("sid", columnClassify.getSid());
            startActivity(intent);
        } else if (type == 2) {
            OpenHandler.openMoreOther(context, columnClassify.getSid(), columnClassify.getName());
        } else if (type == 3) {
            Intent intent = new Intent(context, SingerActivity.class);
            intent.putExtra("type", 5);
            intent.putExtra("sid", columnClassify.getSid());
            startActivity(intent);
        } else if (type == 4) {
            Intent intent = new Intent(context, SingerActivity.class);
            intent.putExtra("type", 3);
            intent.putExtra("sid", columnClassify.getSid());
            startActivity(intent);
        } else if (type == 5) {
            Intent intent = new Intent(context, SingerActivity.class);
            intent.putExtra("type", 7);
            intent.putExtra("sid", columnClassify.getSid());
            startActivity(intent);
        } else if (type == 6) {
            Intent intent = new Intent(context, SingerActivity.class);
            intent.putExtra("type", 1);
            intent.putExtra("sid", columnClassify.getSid());
            startActivity(intent);
        }
    }

    private class ItemAllClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Same rule as for the saved grid: no navigation while editing.
            if (iFedit) {
                showToast("当前处于编辑状态 ");
            } else {
                ColumnClassify columnClassify = (ColumnClassify) adapterAll.getItem(position);
                if (columnClassify != null) {
                    inputIntent(columnClassify);
                }
            }
        }
    }

    /*百度定位方法
    * */
    private void locationing() {
        LocationService.getInstance(context).requestLocation(new BDLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation bdLocation) {
                // getCity can be null; TextUtils.isEmpty treats null as empty, so the service
                // keeps running until a city arrives.
                city = bdLocation.getCity();
                if (!TextUtils.isEmpty(city)) {
                    // Stopped after the first usable fix, so only one city lookup is made.
                    LocationService.getInstance(context).stop();
                    // Every 市, 县 or 区 character in the name is removed, not just a trailing one.
                    // For example, 北京市 becomes 北京.
                    getCityCodeByName(city.replaceAll("(市|县|区)", ""));
                }
            }
        });
    }

    private void getCityCodeByName(String city) {
        try {
            WeatherApi.getCityAddByName(city, new CallBack<String>() {
                @Override
                public void onSuccess(String result) {
                    List<WeatherCity> cityList = WeatherPaser.parseCityData(result);
                    if (cityList != null && cityList.size() > 0) {
                        // Takes the code of the first match. An empty or unparsable result leaves
                        // cityCode unchanged.
                        cityCode = cityList.get(0).getCityCode();
                    }
                }
            });
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * These BaseActivity hooks are left empty; setup happens in onCreate through init and
     * loadData.
     */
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
