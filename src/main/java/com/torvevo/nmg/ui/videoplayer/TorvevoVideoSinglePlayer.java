/*
 * Wraps the library's standard player with none of the episode, quality or trial logic of the list
 * player; each constructor only forwards to the library and keeps the context.
 */
package com.torvevo.nmg.ui.videoplayer;

import android.content.Context;
import android.util.AttributeSet;

import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

public class TorvevoVideoSinglePlayer extends StandardGSYVideoPlayer {

    private Context mContext;


    public TorvevoVideoSinglePlayer(Context context, Boolean fullFlag) {
        super(context, fullFlag);
        mContext = context;
    }

    public TorvevoVideoSinglePlayer(Context context) {
        super(context);
        mContext = context;
    }

    public TorvevoVideoSinglePlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }



}
