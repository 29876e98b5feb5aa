/*
 * Lets the user pick episodes of one Content and a stream quality, then start their downloads.
 * Stream names come from the first play URL's stream list, and the one flagged "1" as default is
 * preselected. Each grid cell stands for the play URL at the same index. Tapping a cell either
 * reports an existing download record for the chosen stream or toggles the cell's selection.
 * getDown turns the selections into the index list mlistPos and updates the look_down label.
 * look_down then either requests storage permissions and hands mlistPos and the stream name to
 * DownPathLoadDataHandler, or opens MyDownloadActivity. Views and click bindings come from xUtils
 * annotations.
 */
package com.torvevo.nmg.ui.video;

import android.Manifest;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.torvevo.nmg.R;
import com.torvevo.nmg.bean.Content;
import com.torvevo.nmg.bean.ContentPlayerUrl;
import com.torvevo.nmg.bean.Stream;
import com.torvevo.nmg.db.DownloadDao;
import com.torvevo.nmg.ui.base.BaseFragment;
import com.torvevo.nmg.ui.download.DownPathLoadDataHandler;
import com.torvevo.nmg.ui.download.DownloadInfo;
import com.torvevo.nmg.ui.handle.OpenDialog;
import com.torvevo.nmg.ui.user.MyDownloadActivity;
import com.torvevo.nmg.ui.user.dialog.LocalDeleteNoticeDialog;
import com.torvevo.nmg.ui.video.adapter.VideoSelectionAdapter;
import com.torvevo.nmg.ui.video.itemtype.VideoSelectionItem;
import com.torvevo.nmg.utils.FileUtils;
import com.torvevo.nmg.utils.permission.PermissionCallBack;
import com.torvevo.nmg.utils.permission.PermissionManager;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/***
 * 视频下载
 */
@ContentView(R.layout.fragment_video_down)
public class VideoDownFragment extends BaseFragment {

    /**
     * Grid rows, one VideoSelectionItem per play URL in play URL order.
     */
    List<MultiItemEntity> list = new ArrayList<>();
    @ViewInject(R.id.video_recycleView)
    private RecyclerView video_recycleView;
    @ViewInject(R.id.look_down)
    private TextView look_down;
    private VideoSelectionAdapter adapter;
    private Content content;
    private Resources res;
    /**
     * Indices of the selected play URLs, rebuilt from scratch by every getDown call.
     */
    private List<Integer> mlistPos = new ArrayList<>();
    private DownPathLoadDataHandler downPathLoadDataHandler;
    @ViewInject(R.id.current_stream)   //当前码流显示
    private TextView current_stream;
   //码流下拉布局
    @ViewInject(R.id.naviLayout)
    private LinearLayout naviLayout;
    //码流向上图标
    @ViewInject(R.id.stream_up)
    private ImageView stream_up;
    //当前选择的码流名称
    private String streamName;
    private DownloadDao downloadDao;
    /**
     * Display names from the first play URL's streams; these names fill the quality dropdown.
     */
    private List<String> streamList= new ArrayList<>();
    /**
     * Dropdown TextViews in the same order as streamList; setCheckState recolors them.
     */
    private List<TextView> tvs= new ArrayList<>();
    public VideoDownFragment() {

    }

    /**
     * Content is also kept in the arguments, so a fragment the system recreates has it too.
     */
    public static VideoDownFragment newInstance(Content content) {
        VideoDownFragment videoDownFragment = new VideoDownFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("video_content_detail", content);
        videoDownFragment.setArguments(bundle);
        videoDownFragment.setContent(content);
        return videoDownFragment;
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
    //初始化码流切换资源
    private void initTextView() {
        // Clears the old rows first, so a second call does not duplicate the dropdown.
        naviLayout.removeAllViews();
        tvs.clear();
        for (int i = 0; i < streamList.size(); i++) {
            View view = LayoutInflater.from(getActivity()).inflate(
                    R.layout.folk_select_list_item, null);
            TextView textView = (TextView) view
                    .findViewById(R.id.title);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            textView.setLayoutParams(layoutParams);
            textView.setText(streamList.get(i));
            // The stream name is kept as the tag so the click handler can read it back.
            textView.setTag(streamList.get(i));
            textView.setTextSize(17f);
            textView.setPadding(40, 30, 0, 30);
            textView.setTextColor(context.getResources().getColor(R.color.base_title_color));
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Picking a quality updates the label and streamName, closes the dropdown and
                    // redraws the grid with that stream.
                    current_stream.setText((String) v.getTag());
                    streamName=(String) v.getTag();
                    naviLayout.setVisibility(View.GONE);
                    adapter.setStreamName(streamName);
                    adapter.notifyDataSetChanged();
                }
            });
            tvs.add(textView);
            naviLayout.addView(view);
            // Runs once per added row, so the rows colored so far match current_stream; after the
            // last pass every row is colored.
            setCheckState();
       }
    }
    //设置字体颜色
    private void setCheckState() {
        // Highlights the row whose text equals the current stream label and resets every other
        // row.
        for (TextView tv: tvs) {
           if(tv.getText().equals(current_stream.getText())){
               tv.setTextColor(context.getResources().getColor(R.color.btn_public_color));
           }else{
               tv.setTextColor(context.getResources().getColor(R.color.base_title_color));
           }
       }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // DownPathLoadDataHandler and DownloadDao are created before the adapter, whose click
        // handler and the look_down button use them.
        downPathLoadDataHandler = new DownPathLoadDataHandler(context);
        downloadDao = new DownloadDao(context);
        // Five-column grid; scrolling is left to the enclosing view.
        video_recycleView.setLayoutManager(new GridLayoutManager(getActivity(), 5));
        video_recycleView.setNestedScrollingEnabled(false);
        res = getActivity().getResources();
        // The Content from the arguments replaces any Content given earlier through setContent.
        content = (Content) getArguments().getSerializable("video_content_detail");
        if (content.getPlayUrl() != null && content.getPlayUrl().size() > 0) {
            List<Stream> streams = content.getPlayUrl().get(0).getStreamList();
            for (Stream stream:streams){
                streamList.add(stream.getDisplayName());
                // If several streams are flagged "1", the last one wins. If none is flagged,
                // streamName stays null and every tap toggles selection.
                if (stream.getIsdefault().equals("1")){
                    streamName =stream.getDisplayName();
                    current_stream.setText(streamName);
                }
            }
            initTextView();

            // Grid position i maps to play URL i, which getDown and the click handler rely on.
            for (int i = 0; i < content.getPlayUrl().size(); i++) {
                ContentPlayerUrl contentPlayerUrl = content.getPlayUrl().get(i);
                list.add(new VideoSelectionItem(VideoSelectionItem.VIDEO_SELECTIONS_2, contentPlayerUrl));
            }
        }

        adapter = new VideoSelectionAdapter(context, list);
        adapter.setStreamName(streamName);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                // Position is used directly as a play URL index, which relies on list order.
                // downurl ends as the last stream whose name contains streamName. With no match,
                // it stays null and the episode's selection toggles.
                ContentPlayerUrl contentPlayerUrl = content.getPlayUrl().get(position);
                // Reset before each tap, so a URL left from an earlier tap cannot decide this one.
                downurl = null;
                if(contentPlayerUrl.getStreamList()!=null&&contentPlayerUrl.getStreamList().size()>0){
                    List<Stream> streams = contentPlayerUrl.getStreamList();
                    for (Stream stream:streams){
                        if(streamName!=null&&stream.getDisplayName().contains(streamName)){
                            downurl=stream.getDownloadUrl();
                        }
                    }
                }
                // When a URL matched and isHasInfors returns false, the stored DownloadInfo
                // decides. A finished record shows a toast, and any other record asks whether to
                // cancel. A null record does nothing.
                if(downurl!=null&&!downloadDao.isHasInfors(downurl)){
                    final DownloadInfo downInfo = downloadDao.getInfos(downurl);
                    if(downInfo!=null){
                        if(downInfo.getState()==DownloadInfo.STATE_FINISH){
                            showToast("该视频已缓存");
                        }else{
                            OpenDialog.openNoticeDialogMsg(context, "该视频正在缓存，是否取消缓存?", new LocalDeleteNoticeDialog.OnClickPositiveListener() {
                                @Override
                                public void onClickPositive() {
                                    // Removes both the database record and the partly written
                                    // file.
                                    downloadDao.delete(downurl);
                                    FileUtils.deleteFile(downInfo.getFileUrl());
                                }
                            });

                        }
                    }

                }else{
                    // Toggles selection, then getDown recounts the pending downloads.
                    if (contentPlayerUrl.isSelect()) {
                        contentPlayerUrl.setIsSelect(false);
                    } else {
                        contentPlayerUrl.setIsSelect(true);
                    }
                    adapter.notifyDataSetChanged();
                    getDown();
                }
            }
        });
        video_recycleView.setAdapter(adapter);
    }
    /**
     * A field so the cancel dialog's listener can read it; each tap reassigns it.
     */
    private  String downurl;
    @Event({R.id.close,R.id.down_all,R.id.look_down, R.id.rel_top})
    private void btnClick(View v) {
        if (v.getId() == R.id.close) {
            // Close pops this fragment off the back stack.
            getFragmentManager().popBackStack();
        } else if (v.getId() == R.id.down_all) {
            // Selects every episode, then getDown updates mlistPos and the count on the label.
            for (ContentPlayerUrl contentPlayerUrl : content.getPlayUrl()) {
                contentPlayerUrl.setIsSelect(true);
                adapter.notifyDataSetChanged();
            }
            getDown();
        } else if (v.getId() == R.id.look_down) {
            // The label text sets the mode: the "确定下载" prefix means a selection is pending.
            // Downloading of mlistPos with the current stream starts from onGranted. The label
            // switches to view mode once permission is granted.
            if (look_down.getText().toString().contains("确定下载")) {
                PermissionManager.getInstance().requestEachCombined(
                        getActivity(),
                        new PermissionCallBack() {
                            @Override
                            public void onGranted(String permissionName) {
                                downPathLoadDataHandler.getDownloadDataDetailPos(content.getId(), mlistPos,streamName);
                                look_down.setText("查看下载视频");
                                look_down.setTextColor(res.getColor(R.color.base_title_color));
                            }

                            @Override
                            public void onDenied(String permissionName) {
                                Toast.makeText(context,
                                        "请授权该应用 " + permissionName + " 权限!",
                                        Toast.LENGTH_LONG).show();
                            }

                            @Override
                            public void onDeniedWithNeverAsk(String permissionName) {
                                Toast.makeText(context,
                                        "请去手机设置授权该应用 " + permissionName + " 权限!",
                                        Toast.LENGTH_SHORT).show();

                            }
                        },
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE);
            } else {
                // Outside selection mode the label opens the download list, passing currentItem 2.
                Intent intent = new Intent(getActivity(), MyDownloadActivity.class);
                intent.putExtra("currentItem", 2);
                getActivity().startActivity(intent);
            }
        }else if(v.getId() == R.id.rel_top){
            // The header toggles the quality dropdown and swaps the arrow icon. Opening it also
            // refreshes the highlight.
            if(naviLayout.getVisibility()==View.VISIBLE){
                naviLayout.setVisibility(View.GONE);
                stream_up.setImageResource(R.mipmap.video_down_stream_down_icon);
            }else{
                naviLayout.setVisibility(View.VISIBLE);
                stream_up.setImageResource(R.mipmap.video_down_stream_up_icon);
                setCheckState();
            }

        }
    }

    private void getDown() {
        // For example, with episodes 0 and 3 selected, mlistPos becomes [0, 3] and the label reads
        // "确定下载（2)". indexOf gives the first matching element's index.
        mlistPos.clear();
        for (ContentPlayerUrl contentPlayerUrl : content.getPlayUrl()) {
            if (contentPlayerUrl.isSelect()) {
                mlistPos.add(content.getPlayUrl().indexOf(contentPlayerUrl));
            }
        }
        if (mlistPos.size() > 0) {
            look_down.setTextColor(res.getColor(R.color.btn_public_color));
            look_down.setText("确定下载（" + mlistPos.size() + ")");
        } else {
            look_down.setTextColor(res.getColor(R.color.base_title_color));
            look_down.setText("查看下载视频");
        }
    }

    /**
     * Used by newInstance; onViewCreated then replaces this value with the copy in the arguments.
     */
    public void setContent(Content content) {
        this.content = content;
    }

}
