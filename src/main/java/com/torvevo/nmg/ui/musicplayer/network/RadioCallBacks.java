/*
 * Listener that receives the data section of a decoded radio broadcast reply.
 */
package com.torvevo.nmg.ui.musicplayer.network;

import com.torvevo.nmg.ui.musicplayer.shinyvmusic.bean.RadioBean;

public interface RadioCallBacks {

    void getRadioDetail(RadioBean.RadioData radioData);
}
