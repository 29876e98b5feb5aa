/*
 * A full-screen buy prompt for a course item, with an optional audition button and a
 * single-purchase button. onCreate picks the title from the content type, shows the price, and
 * shows the audition button only when isAudition is true. During x.view().inject, the @Event
 * method is bound to three ids. Audition hands the stored play URL and position to the detail
 * listener. Single purchase closes this dialog and, after the login check, opens the pay dialog
 * with a mode derived from the content type, passing the result listener through.
 */
package com.torvevo.nmg.ui.pay;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.torvevo.nmg.R;
import com.torvevo.nmg.bean.Content;
import com.torvevo.nmg.bean.ContentPlayerUrl;
import com.torvevo.nmg.ui.course.listener.CourseVideoDetailOnClickListener;
import com.torvevo.nmg.ui.handle.OpenDialog;
import com.torvevo.nmg.ui.handle.OpenHandler;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class UserVipCourseDialog extends Dialog {

    @ViewInject(R.id.notice_title)
    private TextView notice_title;
    @ViewInject(R.id.notice_pice)
    private TextView notice_pice;
    @ViewInject(R.id.notice_msg)
    private TextView notice_msg;
    @ViewInject(R.id.goto_dredge)
    private TextView goto_dredge;
    @ViewInject(R.id.single_buy)
    private TextView single_buy;

    private Content mContent;
    private Context context;
    /**
     * Controls only the visibility of goto_dredge in onCreate.
     */
    private boolean isAudition=false;//是否有试听连接

    private PayHandler.OnPayResultListener mOnPayResultListener;
    private CourseVideoDetailOnClickListener mvideoDetailListener;
    private ContentPlayerUrl  contentPlayerUrl;
    /**
     * Sent back together with contentPlayerUrl so the listener knows which audition item was
     * chosen.
     */
    private int  position;

        public UserVipCourseDialog(Context context, boolean isAudition, Content content,CourseVideoDetailOnClickListener mvideoDetailListener,PayHandler.OnPayResultListener  mOnPayResultListener,ContentPlayerUrl contentPlayerUrl
                ,int position) {
        super(context, R.style.TranslucentFullScreenTheme);
        this.context = context;
        this.mContent = content;
        this.isAudition=isAudition;
        if (mvideoDetailListener != null)
            this.mvideoDetailListener=mvideoDetailListener;
        this.mOnPayResultListener=mOnPayResultListener;
        if(contentPlayerUrl!=null)
            this.contentPlayerUrl=contentPlayerUrl;
        this.position=position;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Full-screen is set here so the prompt covers the status bar as well.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        View view = View.inflate(context, R.layout.dialog_user_vip_course, null);
        setContentView(view);
        x.view().inject(this, view);
        // If there is no content, the layout keeps its default texts and visibility.
        if (mContent != null) {
            if (isAudition) {
                goto_dredge.setVisibility(View.VISIBLE);
            } else {
                goto_dredge.setVisibility(View.GONE);
            }
            single_buy.setVisibility(View.VISIBLE);
            // Type 1 gets the audio-tutorial title, and every other type gets the video title; the
            // same test picks the pay mode in onClicked.
            if (mContent.getStoryContentType() == 1) {
                notice_title.setText("购买有声教程");
            } else {
                notice_title.setText("购买教程视频");
            }
            notice_pice.setText("价格:"+mContent.getPrice());
        }
    }

    @Event({R.id.goto_dredge, R.id.single_buy, R.id.close})
    private void onClicked(View view) {
        if (view.getId() == R.id.goto_dredge) {//试听
            // Both the URL and the listener must be present, otherwise the tap only closes the
            // dialog.
            if(contentPlayerUrl!=null&&mvideoDetailListener!=null){
                mvideoDetailListener.onClickCoursetAuditionItemListener(contentPlayerUrl,position);
            }
            dismiss();
        } else if (view.getId() == R.id.single_buy) {//单独购买

            // The dialog is dismissed before the pay dialog opens, so the two never show at once.
            // Purchase goes on only when content exists and OpenHandler.openUserLogin returns
            // true.
            dismiss();
            if (mContent != null&&OpenHandler.openUserLogin(context)) {
                // The mode is 3 for other types and 7 for type 1, and it is passed with flag 1 and
                // the caller's result listener.
                int     isFolk=3;
                if(mContent.getStoryContentType()==1){
                    isFolk=7;
                }

                OpenDialog.openPayDialog(context, isFolk, mContent, 1,mOnPayResultListener);

            }



        } else if (view.getId() == R.id.close) {
            dismiss();
        }
    }


}
