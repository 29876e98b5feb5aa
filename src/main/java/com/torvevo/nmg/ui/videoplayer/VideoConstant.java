/*
 * Shared player constants: dialog mode codes passed to SelectorDialogFragment, plus string keys.
 */
package com.torvevo.nmg.ui.videoplayer;

/**
 * Description :  视频播放器静态变量
 */
public class VideoConstant {
    public static final String TYPE_RATE_1080P = "1080P";
    public static final int TYPE_SELECTOR = 1;
    public static final int TYPE_RATE = 2;

    public static final String VIDEO_TYPE="video_type";

}
