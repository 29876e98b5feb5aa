/*
 * String constants shared by the music player's receivers and its service. Receivers compare an
 * incoming intent's action against them, and RemoteControlReceiver, NoisyAudioStreamReceiver and
 * similar callers pass them to PlayService.startCommand as the command to run.
 */
package com.torvevo.nmg.ui.musicplayer.shinyvmusic.receiver;

public interface Actions {

    String LOCK_SCREEN = "com.torvevo.neimenggu.lock";

    //播放下一首, 与绑定 action
    String ACTION_MEDIA_NEXT = "com.torvevo.neimenggu.music.ACTION_MEDIA_NEXT";

    String ACTION_MEDIA_PREVIOUS = "com.torvevo.neimenggu.music.ACTION_MEDIA_PREVIOUS";

    String ACTION_MEDIA_PALY_STOP = "com.torvevo.neimenggu.music.ACTION_MEDIA_PLAY_STOP";

    String ACTION_MEDIA_PLAY_PAUSE = "com.torvevo.neimenggu.music.ACTION_MEDIA_PLAY_PAUSE";

    String ACTION_MEDIA_PLAY_CLOSE = "com.torvevo.neimenggu.music.ACTION_MEDIA_PLAY_CLOSE";

    String ACTION_MEDIA_PLAY_NOTIFY = "com.torvevo.neimenggu.music.ACTION_MEDIA_PLAY_NOTIFY";

    String ACTION_MEDIE_PLAY_CHANGE_ACCOMPANY = "com.torvevo.neimenggu.music.action_medie_play_change_accompany";

    String Action_MEDIA_PLAY_TIMING = "com.torvevo.neimenggu.music.action_media_play_timing";

    /**
     * Unlike the other action strings, this value has no app prefix; it is the platform's
     * volume-change broadcast action.
     */
    String VOLUME_CHANGED_ACTION = "android.media.VOLUME_CHANGED_ACTION";

    /**
     * These accompany keys are short bare names with no package-style prefix, unlike the action
     * strings above and below.
     */
    String ACCOMPANY_NOT = "accompany_not";
    String ACCOMPANY_NOT_SERVICE = "accompany_not_service";
    String ACCOMPANY_NAME = "accompany_name";
    String ACCOMPANY_NAME_SERVICE = "accompany_name_service";
    String ACCOMPANY_CONTENT ="accompany_content" ;
    String ACCOMPANY_BUY="accompany_buy";
    String ACCOMPANY_BUY_SERVICE="accompany_buy_service";

    /**
     * These two accompany values use the full music action prefix, unlike the bare keys just
     * above.
     */
    String ACCOMPANY_BUY_NOT="com.torvevo.neimenggu.music.accompany_buy_not";
    String ACCOMPANY_BUY_NOT_SERVICE="com.torvevo.neimenggu.music.accompany_buy_not_service";

    /**
     * Use the com.torvevo.nmg prefix. RoundCoverAdapterReceiver and FolkRoundCoverAdapterReceiver
     * match on these two.
     */
    String COVER_ADAPTER_NOTIFY = "com.torvevo.nmg.cover_adapter_notify";
    String COVER_ADAPTER_NOTIFY_FOLK = "com.torvevo.nmg.cover_adapter_notify_folk";
}
