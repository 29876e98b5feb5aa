/*
 * Shows a play indicator whose image holds an AnimationDrawable, and animates it from playback
 * broadcasts. After startRegisterLayout registers the receiver on the host context, each UPDATE
 * broadcast stores its Music and status. The animation starts when status is 3 and stops
 * otherwise, but only while MyApplication.mediaPlayer exists and the music has a non-empty save
 * path. Tapping the image broadcasts PLAY for the last received music, opens MusicPlayActivity,
 * then notifies the listener. startRegisterLayout and unregisterRegisterLayout must be paired,
 * since Context.unregisterReceiver throws for a receiver that is not registered.
 */
package com.torvevo.nmg.ui.play.widge;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.torvevo.nmg.R;
import com.torvevo.nmg.base.MyApplication;
import com.torvevo.nmg.ui.play.MusicPlayActivity;
import com.torvevo.nmg.ui.play.bean.Music;

import java.util.ArrayList;
import java.util.List;

public class PlayStateShowLayout extends RelativeLayout {

    /**
     * Created once in init, so both registration calls always refer to the same receiver instance.
     */
    MusicReciver myReciver;
    private Context context;

    private ImageView playImageBtn;

    Drawable imageDrawable = null;
    /**
     * Last Music carried by an UPDATE broadcast; while it is null, a tap opens the player without
     * sending PLAY.
     */
    private Music music;
    /**
     * Holds -1 when the broadcast carries no "status" extra, which falls into the stop branch.
     */
    private int status;
    /**
     * 音乐点击控件回调
     */
    private OnPlayShowListener listener;

    public PlayStateShowLayout(Context context) {
        super(context);
        init(context);
    }

    public PlayStateShowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public void setOnPlayShowListener(OnPlayShowListener onOnPlayShowListener) {
        listener = onOnPlayShowListener;
    }

    /**
     * Inflating into this view lets findViewById find the image; reset casts the drawable, so the
     * layout's image must be an AnimationDrawable or init throws ClassCastException.
     */
    protected void init(Context context) {
        this.context = context;
        LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mInflater.inflate(R.layout.relativelayout_play_show, this);
        myReciver = new MusicReciver();

        playImageBtn = (ImageView) findViewById(R.id.play_image);
        playImageBtn.setOnClickListener(new OnClick());
        //动画
        this.reset();
    }

    /**
     * UPDATE_ALL is received too, but onReceive ignores every action except UPDATE.
     */
    public void startRegisterLayout() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.torvevo.nmg.action.UPDATE_ALL");
        filter.addAction("com.torvevo.nmg.action.UPDATE");
        context.registerReceiver(myReciver, filter);
    }

    public void unregisterRegisterLayout() {
        context.unregisterReceiver(myReciver);
    }

    @SuppressLint("ShowToast")
    private void showPlayMusic() {
        showMusic(context,music,null);
    }

    public final void start() {
        AnimationDrawable animationDrawable = (AnimationDrawable) playImageBtn.getDrawable();
        animationDrawable.start();
    }

    public final void reset() {
        AnimationDrawable animationDrawable = (AnimationDrawable) playImageBtn.getDrawable();
        animationDrawable.stop();
    }

    /**
     * start and reset cast whatever is set here, so the drawable passed in must be an
     * AnimationDrawable.
     */
    public final void setLoadingDrawable(Drawable loadingDrawable) {
        playImageBtn.setImageDrawable(loadingDrawable);
    }

    public interface OnPlayShowListener {
        void onShow();
    }


    /**
     * The list is attached only when music is non-null, e.g. showMusic(ctx, null, list) opens the
     * activity with no list and no PLAY broadcast. The cast requires the caller's list to be an
     * ArrayList, and FLAG_ACTIVITY_NEW_TASK lets a non-Activity context start the activity.
     */
    public static void showMusic(Context context, Music music,List<Integer> mcIdList) {
        Intent playActivityIntent = new Intent(context, MusicPlayActivity.class);

        if(music!=null){
            Intent playIntent = new Intent("com.torvevo.nmg.action.PLAY");
            playIntent.putExtra("music", music);
            if (mcIdList != null) {
                playActivityIntent.putIntegerArrayListExtra("list", (ArrayList<Integer>) mcIdList);
            }
            context.sendBroadcast(playIntent);
        }
        playActivityIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(playActivityIntent);
    }

    class OnClick implements OnClickListener {
        @Override
        public void onClick(View v) {
            if (v.getId() == playImageBtn.getId()) {
                showPlayMusic();
                if (listener != null) {
                    listener.onShow();
                }
            }
        }
    }

    private class MusicReciver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("com.torvevo.nmg.action.UPDATE")) {
                // Overwritten even with null, so a later tap follows the most recent broadcast.
                music = (Music) intent.getSerializableExtra("music");
                status = intent.getIntExtra("status", -1);
                if (MyApplication.mediaPlayer != null
                        && music != null
                        && !TextUtils.isEmpty(music.getSavePath())) {
                    // Any status other than 3, including the -1 default, stops the animation.
                    if (status == 3) {
                        PlayStateShowLayout.this.start();

                    } else {
                        PlayStateShowLayout.this.reset();
                    }
                }
            }

        }

    }
}
