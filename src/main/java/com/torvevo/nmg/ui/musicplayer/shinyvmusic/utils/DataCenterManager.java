/*
 * Converts Content records into player and column beans and builds the fixed list of sleep-timer
 * choices. The Music conversion uses dataCommon for title, singer, id and cover, then sets its own
 * type fields.
 */
package com.torvevo.nmg.ui.musicplayer.shinyvmusic.utils;

import android.text.TextUtils;

import com.torvevo.nmg.bean.ColumnClassify;
import com.torvevo.nmg.bean.Content;
import com.torvevo.nmg.ui.musicplayer.itemtype.TimingItem;
import com.torvevo.nmg.ui.musicplayer.shinyvmusic.bean.Music;

import java.util.ArrayList;
import java.util.List;

/**
 * 数据中心
 */
public class DataCenterManager {

    /**
     * 伴奏
     */
    public static Music accompanyContent2Music(Content content) {
        Music model = dataCommon(content);
        model.setLocalNetRadio(2);
        model.setType(2);
        // A blank accompany id maps to 0. A non-numeric one makes Integer.parseInt throw
        // NumberFormatException.
        model.setAccompanId(!TextUtils.isEmpty(content.getAccompanyId()) ? Integer.parseInt(content.getAccompanyId()) : 0);
        return model;
    }

    /**
     * A null content throws NullPointerException on its first getter.
     */
    private static Music dataCommon(Content content) {
        Music model = new Music();
        model.setTitle(content.getTitle());
        model.setArtist(content.getSinger());
        model.setSongId(content.getId());
        model.setCoverPath(content.getImgUrl());
        return model;
    }

    /**
     * 创建定时数据
     * <p>
     * STATE: 1-未开启 2-10分钟后 3-20分钟后 4-30分钟后 5-60分钟后 6-90分钟后 7-120分钟后
     */
    public static List<TimingItem> timingData() {
        List<TimingItem> timingItemList = new ArrayList<>();
        // The first item carries no duration. Each later item carries its delay in milliseconds,
        // for example 10 * 60 * 1000 = 600000 for ten minutes.
        timingItemList.add(new TimingItem(1, "不开启"));
        timingItemList.add(new TimingItem(2, "10分钟后", 10 * 60 * 1000));
        timingItemList.add(new TimingItem(3, "20分钟后", 20 * 60 * 1000));
        timingItemList.add(new TimingItem(4, "30分钟后", 30 * 60 * 1000));
        timingItemList.add(new TimingItem(5, "60分钟后", 60 * 60 * 1000));
        timingItemList.add(new TimingItem(6, "90分钟后", 90 * 60 * 1000));
        timingItemList.add(new TimingItem(7, "120分钟后", 120 * 60 * 1000));
        return timingItemList;
    }

    /**
     * Maps the content's section type, id and title onto a ColumnClassify.
     */
    public static ColumnClassify Content2ColumnClassify(Content content) {
        ColumnClassify classify = new ColumnClassify();
        classify.setType(content.getSection_type());
        classify.setId(content.getSection_id());
        classify.setName(content.getSection_title());
        return classify;
    }

}
