/*
 * Picks which list item's video plays once a RecyclerView with a LinearLayoutManager comes to
 * rest. It walks the visible positions from first to last, finds each item's player view and
 * starts the first one whose vertical centre on screen lies within rangeTop..rangeBottom. Other
 * scroll states and other layout managers are ignored.
 */
package com.torvevo.nmg.ui.shortVideo;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

/**
 * When a list stops scrolling, plays the first visible item whose player (view id playId) has
 * its centre inside the screen band rangeTop..rangeBottom.
 */
public class ScrollCalculatorHelper {

    private final int playId;
    private final int rangeTop;
    private final int rangeBottom;

    public ScrollCalculatorHelper(int playId, int rangeTop, int rangeBottom) {
        this.playId = playId;
        this.rangeTop = rangeTop;
        this.rangeBottom = rangeBottom;
    }

    public void onScrollStateChanged(RecyclerView view, int scrollState) {
        if (scrollState != RecyclerView.SCROLL_STATE_IDLE || !(view.getLayoutManager() instanceof LinearLayoutManager)) {
            return;
        }
        LinearLayoutManager lm = (LinearLayoutManager) view.getLayoutManager();
        int last = lm.findLastVisibleItemPosition();
        // Max guards against -1 when nothing is visible; last is then -1 too, and the loop does
        // not run.
        for (int i = Math.max(0, lm.findFirstVisibleItemPosition()); i <= last; i++) {
            View item = lm.findViewByPosition(i);
            View player = item == null ? null : item.findViewById(playId);
            if (!(player instanceof StandardGSYVideoPlayer)) continue;
            int[] location = new int[2];
            player.getLocationOnScreen(location);
            // This is in screen coordinates, so the band is too: a 400 px player at y 600 has its
            // centre at 800 and plays for a band of 500..1000.
            int center = location[1] + player.getHeight() / 2;
            if (center >= rangeTop && center <= rangeBottom) {
                StandardGSYVideoPlayer videoPlayer = (StandardGSYVideoPlayer) player;
                // Skips the restart when the manager's position is already i and the player is
                // playing; either way, only this first match is handled.
                if (GSYVideoManager.instance().getPlayPosition() != i
                        || videoPlayer.getCurrentPlayer().getCurrentState() != StandardGSYVideoPlayer.CURRENT_STATE_PLAYING) {
                    videoPlayer.startPlayLogic();
                }
                return;
            }
        }
    }
}
