/*
 * Holds integer codes 1 to 6 for shake, interaction and live-room success events; no two of the
 * six constants share a value.
 */
package com.torvevo.nmg.ambean;

public class ShakeType {
    //摇一摇投票成功
    public static final int VOTE_SUC = 3;
    //互动签到成功
    public static final int HD_SIGN_SUC = 2;
    //直播投票
    public static final int LR_VOTE_SUC = 4;
    //直播评论
    public static final int LR_COMMENT_SUC = 6;
    //互动投票成功
    public static final int HD_VOTE_SUC = 1;
    //互动上传照片成功
    public static final int HD_UPWORK_SUC = 5;
}
