/*
 * Reports playback position and duration 1000 times larger than the base view does, and divides
 * seek targets by 1000, so callers work on one consistent scale.
 */
package com.torvevo.nmg.ui.video.player;

import android.content.Context;
import android.util.AttributeSet;

import com.baidu.cyberplayer.core.BVideoView;

public class MVideoView extends BVideoView {

	public MVideoView(Context context, AttributeSet attrs, int defStyleAttr,
			String ak) {
		super(context, attrs, defStyleAttr, ak);
	}

	public MVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public MVideoView(Context context, AttributeSet attrs, String ak) {
		super(context, attrs, ak);
	}

	public MVideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MVideoView(Context context, String ak) {
		super(context, ak);
	}

	public MVideoView(Context context) {
		super(context);
	}

    public int getCurrentPosition() {
       return super.getCurrentPosition() * 1000;
    }
    
    public int getDuration() {
    	return super.getDuration() * 1000;
    }
    
    /**
     * Example: seekTo(2500) passes 2.5 to the base view, the inverse of the getters' multiply by
     * 1000.
     */
    public void seekTo(double pos) {
    	super.seekTo(pos / 1000);
    }


}
