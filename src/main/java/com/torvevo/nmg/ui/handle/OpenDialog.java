/*
 * Static entry points that build, configure and show the app's dialogs, plus helpers that fill a
 * DownInfoBean for downloading a Content. The bottom-sheet openers share one sequence: construct
 * the dialog, gravity to bottom, cancel on outside touch, show, then base to stretch the window to
 * full width with content height. Several openers show their dialog only when
 * OpenHandler.openUserLogin returns true. getDownInfoBean copies metadata through getDownInfo,
 * then picks a download URL with getDownStream according to content type, a player index and a
 * display name.
 */
package com.torvevo.nmg.ui.handle;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.torvevo.nmg.bean.Content;
import com.torvevo.nmg.bean.ContentPlayerUrl;
import com.torvevo.nmg.bean.HideMoreBean;
import com.torvevo.nmg.bean.Song;
import com.torvevo.nmg.bean.Stream;
import com.torvevo.nmg.ui.base.CallbackInterface1;
import com.torvevo.nmg.ui.base.CallbackInterfaceMore;
import com.torvevo.nmg.ui.course.listener.CourseVideoDetailOnClickListener;
import com.torvevo.nmg.ui.download.DownInfoBean;
import com.torvevo.nmg.ui.musician.MultiSelectListDiaolg;
import com.torvevo.nmg.ui.musician.MusicItemMoreDiaolg;
import com.torvevo.nmg.ui.pay.AccompanyPayDialog;
import com.torvevo.nmg.ui.pay.DigitalAlbumPayDialog;
import com.torvevo.nmg.ui.pay.DigitalPayStyleDiaolg;
import com.torvevo.nmg.ui.pay.PayHandler;
import com.torvevo.nmg.ui.pay.PayStyleDiaolg;
import com.torvevo.nmg.ui.pay.UserVipCourseDialog;
import com.torvevo.nmg.ui.pay.UserVipNoticeDialog;
import com.torvevo.nmg.ui.user.dialog.LocalDeleteNoticeDialog;
import com.torvevo.nmg.ui.user.dialog.MyMusicMoreDiaolg;
import com.torvevo.nmg.ui.user.dialog.ShowActivationCodeInputDialog;
import com.torvevo.nmg.ui.user.dialog.ShowActivationCodeResultDialog;
import com.torvevo.nmg.utils.ToastUtils;

import java.util.List;

public class OpenDialog {

    //打开支付方式选择弹框
    public static void openPayDialog(Context context, int contentype, Content content) {
        PayStyleDiaolg mPayStyleDiaolg = new PayStyleDiaolg(context, contentype, content);
        Window mWindow = mPayStyleDiaolg.getWindow();
        mWindow.setGravity(Gravity.BOTTOM);
        mPayStyleDiaolg.setCanceledOnTouchOutside(true);
        mPayStyleDiaolg.show();
        // Window attributes are adjusted after show, in the same order used by every bottom-sheet
        // opener here.
        base(mWindow);
    }

    //打开支付方式选择弹框 课程
    public static void openPayDialog(Context context, int contentype, Content content, int coursetype) {
        PayStyleDiaolg mPayStyleDiaolg = new PayStyleDiaolg(context, contentype, content, coursetype);
        Window mWindow = mPayStyleDiaolg.getWindow();
        mWindow.setGravity(Gravity.BOTTOM);
        mPayStyleDiaolg.setCanceledOnTouchOutside(true);
        mPayStyleDiaolg.show();
        base(mWindow);
    }

    //打开支付方式选择弹框
    public static void openPayDialog(Context context, int contentype, Content content, int coursetype, PayHandler.OnPayResultListener onPayResultListener) {
        PayStyleDiaolg mPayStyleDiaolg = new PayStyleDiaolg(context, contentype, content, coursetype, onPayResultListener);
        Window mWindow = mPayStyleDiaolg.getWindow();
        mWindow.setGravity(Gravity.BOTTOM);
        mPayStyleDiaolg.setCanceledOnTouchOutside(true);
        mPayStyleDiaolg.show();
        base(mWindow);
    }

    //打开支付方式选择弹框
    public static void openPayDigitalDialog(Context context, int contentype, Content content, int coursetype, PayHandler.OnPayResultListener onPayResultListener) {
        // Same sequence as openPayDialog, but with the digital-pay dialog class.
        DigitalPayStyleDiaolg mPayStyleDiaolg = new DigitalPayStyleDiaolg(context, contentype, content, coursetype, onPayResultListener);
        Window mWindow = mPayStyleDiaolg.getWindow();
        mWindow.setGravity(Gravity.BOTTOM);
        mPayStyleDiaolg.setCanceledOnTouchOutside(true);
        mPayStyleDiaolg.show();
        base(mWindow);
    }

    //打开个人中心的音频更多 弹框
    public static void openMyMusicMoreDialog(Context context, Song mSong,CallbackInterfaceMore callback) {
        MyMusicMoreDiaolg myMusicMoreDiaolg = new MyMusicMoreDiaolg(context, mSong, callback);
        Window mWindow = myMusicMoreDiaolg.getWindow();
        mWindow.setGravity(Gravity.BOTTOM);
        myMusicMoreDiaolg.setCanceledOnTouchOutside(true);
        myMusicMoreDiaolg.show();
        base(mWindow);
    }

    /**
     * Clears the decor view's padding so that the MATCH_PARENT width reaches both screen edges,
     * and lets height wrap the content.
     */
    public static void base(Window mWindow) {
        mWindow.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams attributes = mWindow.getAttributes();
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
        mWindow.setAttributes(attributes);
    }

    //打开新增歌单弹框
    public static void openSongListDialog(Context context, List<Content> datas) {
        MultiSelectListDiaolg multiSelectListDiaolg = new MultiSelectListDiaolg(context, datas);
        Window mWindow = multiSelectListDiaolg.getWindow();
        mWindow.setGravity(Gravity.BOTTOM);
        multiSelectListDiaolg.setCanceledOnTouchOutside(true);
        multiSelectListDiaolg.show();

        // Instead of base, the height is fixed at two thirds of the display, and the decor padding
        // is left as it is. Division comes first, so a 1920-pixel display gives 640 * 2 = 1280,
        // and 1000 gives 333 * 2 = 666.
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        WindowManager.LayoutParams attributes = mWindow.getAttributes();
        int height = windowManager.getDefaultDisplay().getHeight() / 3 * 2;
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        attributes.height = height;
        mWindow.setAttributes(attributes);
    }

    //打开民乐汇音频更多按钮弹窗
    public static void openShowItemMoreDialog(Context context, List<HideMoreBean> datas) {

        MusicItemMoreDiaolg musicItemMoreDiaolg = new MusicItemMoreDiaolg(context, datas);
        Window mWindow = musicItemMoreDiaolg.getWindow();
        mWindow.setGravity(Gravity.BOTTOM);
        musicItemMoreDiaolg.setCanceledOnTouchOutside(true);
        musicItemMoreDiaolg.show();
        base(mWindow);
    }

    public static void openShowItemMoreDialog(Context context, List<HideMoreBean> datas, CallbackInterface1 callbackInterface1) {

        MusicItemMoreDiaolg musicItemMoreDiaolg = new MusicItemMoreDiaolg(context, datas, callbackInterface1);
        Window mWindow = musicItemMoreDiaolg.getWindow();
        mWindow.setGravity(Gravity.BOTTOM);
        musicItemMoreDiaolg.setCanceledOnTouchOutside(true);
        musicItemMoreDiaolg.show();
        base(mWindow);
    }


    /***  下载信息  ***/
    private static Object downInfo;

    ///获取下载时的信息对象
    public static DownInfoBean getDownInfoBean(int pos, Content content,int playertype,String displayname){

        // The metadata always comes from getDownInfo. Only types 2, 7 and 3 look for a download
        // URL; any other type returns the bean without one.
        DownInfoBean info = getDownInfo(pos,content);

        int type = content.getType();
        info.setTypecontent(type);
        // Types 2 and 7 take their streams from the single audio play URL; a null audio URL leaves
        // the path unset.
        if (type == 2 || type == 7) {
            // 取出音频的播放地址
            ContentPlayerUrl audiourl = content.getAudioPlayUrl();

            if (audiourl != null) {
                List<Stream> streamList = audiourl.getStreamList();

                getDownStream(streamList,displayname,info);
            }
        } else if (type == 3) {
            //音视频故事需要处理下 用索引
            List<ContentPlayerUrl> urls = content.getPlayUrl();
            if(urls != null && urls.size() > 0 ){
                //拿流
                for(int i = 0; i < urls.size() ; i ++){

                    // A negative playertype scans every URL in order; getDownStream overwrites the
                    // path on each match, so the last match wins, and each URL with no match shows
                    // the no-address toast. Otherwise only index playertype is used: for example,
                    // playertype 1 with three URLs uses urls.get(1), and an index past the end
                    // matches nothing.
                    if(playertype < 0){
                        //下载
                        ContentPlayerUrl url = urls.get(i);
                        if(url != null){
                            List<Stream> streamList = url.getStreamList();
                            getDownStream(streamList,displayname,info);
                        }
                    }else{

                        if(playertype == i){
                            ContentPlayerUrl url = urls.get(i);
                            if(url != null){
                                List<Stream> streamList = url.getStreamList();
                                getDownStream(streamList,displayname,info);
                            }
                        }
                    }
                }
            }
        }

        return info;
    }


    public static void getDownStream(List<Stream> streamList ,String display,DownInfoBean info){

        // A null or empty stream list returns without the toast and leaves the bean's path as it
        // was.
        if(streamList == null || streamList.size() == 0 ){
            return;
        }

        String urls = "";

        //取流
        if(TextUtils.isEmpty(display)){

            // 如果没有清晰度，下载默认清晰度
            for (Stream s : streamList) {
                // With no display name, the stream whose default flag is "1" is taken. The loop
                // does not break, so if several are flagged, the last one wins.
                if (s.getIsdefault().equals("1")) {
                    urls = s.getDownloadUrl();
                }
            }

        }else{

            for (Stream s : streamList) {
                // Otherwise the display name must match exactly; again the last matching stream is
                // kept.
                if (s.getDisplayName().equals(display)) {
                    urls = s.getDownloadUrl();
                }
            }
        }
        // No match, or a match with an empty download URL, leaves the bean unchanged and shows a
        // toast instead.
        if(TextUtils.isEmpty(urls)){
            ToastUtils.showToast("没有下载地址");
        }else{
            info.setDownUrlPath(urls);
        }

    }


    /**
     * Copies title, image, singer, introduction and the video and story type codes from content,
     * and stores pos as the bean's id.
     */
    public static DownInfoBean getDownInfo(int pos,Content content){
        DownInfoBean info = new DownInfoBean();
        String musicname = content.getTitle();
        //处理故事是音频 还是视频故事
        int videotype = content.getVideoContentType();
        int storytype = content.getStoryContentType();

        info.setId(pos);
        info.setVideotype(videotype);
        info.setStorytype(storytype);

        info.setMusicName(musicname);
        info.setImage(content.getImgUrl());

        String ifLossless = content.getIfLossless();
        // ifLossless arrives as a string. Null or empty becomes 0; otherwise Integer.valueOf
        // parses it, so "1" gives 1 and non-numeric text throws NumberFormatException.
        if(!TextUtils.isEmpty(ifLossless)){
            info.setIfLossless(Integer.valueOf(ifLossless));
        }else{
            info.setIfLossless(0);
        }

        info.setSinger(content.getSinger());
        info.setInfo(content.getIntroduce());

        String ifPay = content.getIfPay();
        // ifPay follows the same rule: empty or null gives 0, anything else is parsed as an
        // integer.
        int  pay = TextUtils.isEmpty(ifPay) ? 0 : Integer.valueOf(ifPay);
        info.setIspay(pay);

        return info;
    }


    /**
     * Shows a LocalDeleteNoticeDialog with the given positive-click listener without setting a
     * message; openNoticeDialogMsg sets one first.
     */
    public static void openNoticeDialog(Context context,LocalDeleteNoticeDialog.OnClickPositiveListener onClickPositiveListener) {
        LocalDeleteNoticeDialog mLocalDeleteNoticeDialog =  new LocalDeleteNoticeDialog(context);
        mLocalDeleteNoticeDialog.setOnClickPositiveListener(onClickPositiveListener);
        mLocalDeleteNoticeDialog.show();
    }

    public static void openNoticeDialogMsg(Context context,String massage,LocalDeleteNoticeDialog.OnClickPositiveListener onClickPositiveListener) {
        LocalDeleteNoticeDialog mLocalDeleteNoticeDialog =  new LocalDeleteNoticeDialog(context);
        mLocalDeleteNoticeDialog.setMessage(massage);
        mLocalDeleteNoticeDialog.setOnClickPositiveListener(onClickPositiveListener);
        mLocalDeleteNoticeDialog.show();
    }

    /**
     * Both VIP openers show nothing when the login check fails; the second also hands the content
     * to the dialog.
     */
    public static void openUerVipDialog(Context context , String message,  boolean isvipUser) {
        if (OpenHandler.openUserLogin(context)) {
            new UserVipNoticeDialog(context, message,isvipUser).show();
        }
    }

    public static void openUerVipDialog(Context context , String message, boolean isvipUser, Content content) {
        if (OpenHandler.openUserLogin(context)) {
            new UserVipNoticeDialog(context, message, isvipUser, content).show();
        }
    }

    public static void openDigitalAlbumDialog(Context context , String title, Content content){
        if (OpenHandler.openUserLogin(context)) {
            DigitalAlbumPayDialog mDigitalAlbumPayDialog = new DigitalAlbumPayDialog(context,title,content);
            mDigitalAlbumPayDialog.show();
        }
    }

    /**
     * Shown without a login check, like the openPayDialog overloads.
     */
    public static void openAccompanyPayDialog(Context context , Content content, boolean isPay){

        AccompanyPayDialog mPayDialog = new AccompanyPayDialog(context, content, isPay);
        mPayDialog.show();

    }


    /**
     * The input and result dialogs are both behind the login check. The result dialog receives
     * title through setMessage and msg through setMessageReult.
     */
    public static void openActivationCodeInputDialog(Context context,ShowActivationCodeInputDialog.OnClickPositiveListener onClickPositiveListener) {
        if (OpenHandler.openUserLogin(context)) {
            ShowActivationCodeInputDialog mShowActivationCodeInputDialog =  new ShowActivationCodeInputDialog(context);
            mShowActivationCodeInputDialog.setOnClickPositiveListener(onClickPositiveListener);
            mShowActivationCodeInputDialog.show();
        }
    }


    public static void openActivationCodeResultDialog(Context context, String title, String msg) {
        if (OpenHandler.openUserLogin(context)) {
            ShowActivationCodeResultDialog mShowActivationCodeResultDialog = new ShowActivationCodeResultDialog(context);
            mShowActivationCodeResultDialog.setMessage(title);
            mShowActivationCodeResultDialog.setMessageReult(msg);
            mShowActivationCodeResultDialog.show();
        }
    }

    /**
     * After the login check, passes every argument to UserVipCourseDialog in the same order.
     */
    public static void openUserCouserVipDialog(Context context, boolean isGover, Content content, CourseVideoDetailOnClickListener courseVideoDetailOnClickListener, PayHandler.OnPayResultListener onPayResultListener, ContentPlayerUrl ppUrl, int type) {
        if (OpenHandler.openUserLogin(context)) {
            new UserVipCourseDialog(context,
                    isGover, content, courseVideoDetailOnClickListener, onPayResultListener, ppUrl, type).show();
        }
    }
}
