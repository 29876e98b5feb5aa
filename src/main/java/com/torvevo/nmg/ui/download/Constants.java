/*
 * Shared constants for the download code: a local download folder, the download table name, its
 * column names with their value meanings in trailing comments, and network type codes. Only
 * DOWNLOAD_LOCAL_URL is non-final. Any assignment to it changes the folder for every later reader
 * in the process.
 */
package com.torvevo.nmg.ui.download;

public final class
Constants {
    /**
     * Not final, so it is a mutable static. Code that reads it before and after an assignment can
     * see two different folders.
     */
    public static String DOWNLOAD_LOCAL_URL = "/NeiMengGu/downloadtow/";

    public static final String SP_NAME = "NeiMengGu";
    public static final String TABLE_LOAD_NAME = "downloadinfo4";//文件名
    public static final String TABLE_LOAD_TITLE = "titleid";//节目名
    public static final String TABLE_SINGER = "singer";//歌手
    public static final String TABLE_LOAD_LOADURL = "loadurl";//下载文件的url
    public static final String TABLE_LOAD_FILEURL = "fileurl";//本地文件的url
    public static final String TABLE_LOAD_PIC = "progrmImage";//图片
    public static final String TABLE_LOAD_PID = "progrmId";//节目id
    /**
     * loadtype is a separate column from loadstate. Its comment gives 0 for unfinished or
     * interrupted downloads and 1 for finished ones.
     */
    public static final String TABLE_LOAD_TYPE = "loadtype";//0:下载中，断点等，1：下载完毕
    public static final String TABLE_LOAD_STARTPOS = "startPos";//开始的位置
    public static final String TABLE_LOAD_ENDPOS = "endPos";//结束的位置
    public static final String TABLE_LOAD_STATE = "loadstate";//下载的状态
    public static final String TABLE_LOAD_INFO = "info";//基本信息
    public static final String TABLE_CON_TYPE ="contype";//资源的种类 1：专辑故事，2：音频；3：视频；4：主播风采录
    public static final String TABLE_Story_TYPE ="storytype";//是否包涵专辑故事
    public static final String TABLE_Video_TYPE="videotype";//是否包涵视频1：包含，-1：不包含
    public static final String TABLE_IFLOSSLESS="islossless";//是否无损1：包含，-1：不包含
    public static final String TABLE_ISPAY="ispay";//是否收费0--免费 ，1--按条计费，2--包月计费，3 --即收费又包月
    public static final String TABLE_LRCURL="lrcurl";//歌词
    public static final String TABLE_LOAD_CREATE_TIME="createtime";//创建时间
    public static final String TABLE_LOAD_PUBLISH_TIME="publishtime";//发布时间

    //网络类型
    public static final int TYPE_NETWORK_2G3G = 100;
    /**
     * These two codes are ints, 100 for mobile and 200 for wifi. TYPE_NETWORK below is a String
     * key, a different kind of value from them.
     */
    public static final int TYPE_NETWORK_WIFI = 200;

    public static final String TYPE_NETWORK = "setting_network";

}
