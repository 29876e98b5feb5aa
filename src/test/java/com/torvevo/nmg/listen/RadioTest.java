/*
 * Plays live radio from the station list, opens the radio player from the mini player, steps to
 * the next station, pauses and refreshes. After the refresh the queue must hold the station alone.
 */
package com.torvevo.nmg.listen;

import android.content.Intent;

import com.torvevo.nmg.R;
import com.torvevo.nmg.ui.musicplayer.ui.activity.RadioPlayActivity;
import com.torvevo.nmg.ui.radio.RadioMainListActivity;

import org.junit.Test;

import static org.junit.Assert.assertTrue;

/** C7 live radio: the station list, the mini player, the radio player. */
public class RadioTest extends ListenBase {

    @Test
    public void c7_listenToLiveRadio() throws Exception {
        RadioMainListActivity stations = open(RadioMainListActivity.class, new Intent());
        await(stations, "草原之声广播");
        tap(stations, "内蒙古音乐之声");
        awaitPlaying(stations, "内蒙古音乐之声");

        click(stations.findViewById(R.id.tv_mini_name));
        RadioPlayActivity radio = next(stations, RadioPlayActivity.class);
        await(radio, "草原音乐全天播放");
        // Next moves from 内蒙古音乐之声 to 草原之声广播, and the screen must then show 蒙古语综合广播.
        click(radio.findViewById(R.id.iv_radio_next));
        awaitPlaying(radio, "草原之声广播");
        await(radio, "蒙古语综合广播");
        click(radio.findViewById(R.id.iv_radio_play));
        assertTrue(player().isPausing());
        // Refresh after the pause must play the current station again.
        tap(radio, "刷新");
        awaitPlaying(radio, "草原之声广播");
        assertTrue("refresh leaves the station alone in the queue", player().queryMusic().size() == 1);
    }
}
