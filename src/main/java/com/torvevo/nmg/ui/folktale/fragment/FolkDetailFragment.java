/*
 * Shows the detail page of one story program. initView sets up a vertical recommendation list and
 * reads the Content passed in the arguments. obtainData then binds that Content's anchor image,
 * name, info and introduction, and hands its recommendation list to the adapter. obtainData reads
 * the field initView sets, so it relies on initView having run first. Page start and end are
 * reported to the analytics agent on resume and pause.
 */
package com.torvevo.nmg.ui.folktale.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvevo.nmg.R;
import com.torvevo.nmg.bean.Content;
import com.torvevo.nmg.ui.base.BaseFragment;
import com.torvevo.nmg.ui.folktale.adapter.FolkRecomendListAdapter;
import com.torvevo.nmg.utils.GlideUtils;
import com.umeng.analytics.MobclickAgent;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_folk_detail)
public class FolkDetailFragment extends BaseFragment {

    @ViewInject(R.id.base_recycler_view)
    private RecyclerView recycler_view;

    @ViewInject(R.id.folk_anthor_img)
    private ImageView anthor_img;

    @ViewInject(R.id.folk_anthor_name)
    private TextView anthor_name;

    @ViewInject(R.id.folk_anthor_info)
    private TextView anthor_info;

    @ViewInject(R.id.folk_dec)
    private TextView folk_dec;

    private Content content;

    public static final String EXTAR_CONTENT = "content";

    private FolkRecomendListAdapter adapter;
    @Override
    protected void initView() {
        adapter = new FolkRecomendListAdapter();
        recycler_view.setLayoutManager(new LinearLayoutManager(context));
        recycler_view.setAdapter(adapter);
        recycler_view.setHasFixedSize(true);
        // Nested scrolling is turned off so this list does not scroll by itself inside the page's
        // scrolling parent.
        recycler_view.setNestedScrollingEnabled(false);
        Bundle bundle  = getArguments();
        // The caller must put a Serializable Content under EXTAR_CONTENT; if it is absent,
        // obtainData binds nothing.
        content = (Content) bundle.getSerializable(EXTAR_CONTENT);
   }

    @Override
    protected void initEvent() {

    }

    @Override
    protected void obtainData() {

        if (content!=null){
            GlideUtils.loaderImage(context,content.getAnchorImage(),anthor_img);
            anthor_name.setText(content.getAnchorName());
            anthor_info.setText(content.getAnchorInfo());
            folk_dec.setText(content.getIntroduce());

            // When there are no recommendations, the adapter is left as it is.
            if (content.getCommend_lists()!=null){
                adapter.setContents(content.getCommend_lists());
            }

        }

    }

    // --------- 友盟 统计页面 ---------
    @Override
    public void onResume() {
        super.onResume();
        // onPageEnd in onPause uses the same page name, so the agent can pair the two calls.
        MobclickAgent.onPageStart("有声故事详情");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("有声故事详情");
    }
    // --------- 友盟 统计页面 ---------
}
