package com.torvevo.nmg.ui.search;

/**
 * View-type codes for search rows. SearchSingleAdapter maps raw content types onto these, so each
 * value must stay distinct.
 */
public class SearchType {

    public static final int SINGLE_SINGLE=1;//单曲
    public static final int MUSICA_MAN=2;//歌手
    public static final int SHORT_VIDEO=3;//短视频
    public static final int VIDEO_COURSE=4;//在线课程  视频
    public static final int AUDIO_COURSE=5;//在线课程  音频
    public static final int VIDEO=6;//视频
    public static final int DIGITAL_ALBUM=7;//数字化专辑 下的视频
    public static final int SONG_MENU=8;//歌单
    public static final int AUDIO_BOOK=9;//有声读物 音频

}
