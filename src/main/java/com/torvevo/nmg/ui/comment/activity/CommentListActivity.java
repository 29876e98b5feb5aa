/*
 * Shows the comments of one item: reads the id and type extras, puts a CommentFragment for them
 * into comment_fragment_container, and fills the header once the fragment reports the item's
 * details. The header callback also passes the comment count, as a string, to a listener kept in a
 * static field. Any object that called setListener therefore hears the count from every
 * CommentListActivity until the listener is replaced. The layout and views come from xUtils
 * annotations, and the back button finishes the activity.
 */
package com.torvevo.nmg.ui.comment.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvevo.nmg.R;
import com.torvevo.nmg.bean.Content;
import com.torvevo.nmg.ui.base.BaseActivity;
import com.torvevo.nmg.ui.comment.CommentFragment;
import com.torvevo.nmg.utils.GlideUtils;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * （评论页面）
 */

@ContentView(R.layout.activity_comment_list)
public class CommentListActivity extends BaseActivity {


    /**
     * Intent extra keys read in onCreate; a missing extra yields 0 for both id and type.
     */
    public static final String ID = "id";
    public static final String TYPE = "type";
    public int id;
    private int type;
    @ViewInject(R.id.comment_total)
    private TextView comment_total;
    @ViewInject(R.id.top_image)
    private ImageView top_image;
    @ViewInject(R.id.title)
    private TextView title;
    @ViewInject(R.id.intro)
    private TextView intro;
    @ViewInject(R.id.center_title)
    private TextView center_title;
    /**
     * Static, so it outlives each activity instance and is shared by all of them; setting null
     * stops the notifications.
     */
    private static GetPriorityListener priorityListener;

    public interface GetPriorityListener {
        void getPriorityUI(String num);
    }

    public static void setListener(GetPriorityListener listener) {
        priorityListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        id = getIntent().getIntExtra(ID,0);
        center_title.setText("评论");

        type = getIntent().getIntExtra(TYPE,0);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

        CommentFragment fragment = CommentFragment.newInstance(id, type);
        // Runs whenever the fragment reports the top item, and the header stays empty until then.
        // The count is shown as 最近评论(n), for example 最近评论(12), and the same n is passed on as
        // "12".
        fragment.setOnCommentToplListener(new CommentFragment.OnCommentTopListener() {
            @Override
            public void onCommentTop(Content detail) {
                GlideUtils.loaderImage(context,detail.getImgUrl(),top_image);
                title.setText(detail.getTitle());
                intro.setText(detail.getSinger());
                comment_total.setText("最近评论("+detail.getCommentCount()+")");
                if (priorityListener != null) {
                    priorityListener.getPriorityUI(String.valueOf(detail.getCommentCount()));
                }
            }
        });
        transaction.replace(R.id.comment_fragment_container, fragment);
        // The replace still goes through if the activity state was already saved. In that case the
        // fragment may be missing after a restore.
        transaction.commitAllowingStateLoss();
    }

    @Override
    protected void setContentLayout() {

    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected void obtainData() {

    }

    @Event(R.id.iv_base_back)
    private void onClickBack(View view) {
        finish();
    }

}
