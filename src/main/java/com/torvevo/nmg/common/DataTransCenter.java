package com.torvevo.nmg.common;

import android.text.TextUtils;

import com.torvevo.nmg.bean.Content;
import com.torvevo.nmg.ui.digitalalbum.vo.DigitalAlbumDetailContentListsBean;
import com.torvevo.nmg.ui.digitalalbum.vo.DigitalAlbumDetailSections;
import com.torvevo.nmg.ui.digitalalbum.vo.RecommendListsBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns the Gson beans of the digital album screens into the Content the rest of the app shows,
 * opens and plays.
 */
public class DataTransCenter {

    private static DataTransCenter instance;

    public static DataTransCenter getInstance() {
        if (instance == null) {
            instance = new DataTransCenter();
        }
        return instance;
    }

    /** Banner entries; a null list gives an empty one. */
    public List<Content> recommendLists2Content(List<RecommendListsBean> beans) {
        List<Content> list = new ArrayList<Content>();
        if (beans == null) {
            return list;
        }
        for (RecommendListsBean bean : beans) {
            Content content = new Content();
            content.setId(bean.getId());
            content.setTitle(bean.getTitle());
            content.setType(bean.getType());
            content.setImgUrl(bean.getImg_url());
            content.setIfPay(bean.getIfPay());
            content.setCommendId(bean.getCommendId());
            list.add(content);
        }
        return list;
    }

    /**
     * Tracks of an album as audio contents (type 2 unless the track says otherwise), with the
     * album's singer and pictures. A track that may be heard without buying (auditionType "1") is
     * marked ifPay "1", i.e. playable on its own inside a paid album, which the album screen plays
     * through OpenHandler.playAccompany: that fetches the detail of the accompaniment id, so each
     * track carries its own id there. All tracks share the album id as their list id.
     */
    public List<Content> contentDetailLists2Content(List<DigitalAlbumDetailContentListsBean> tracks,
                                                    List<DigitalAlbumDetailSections> sections, int digitalAlbumId) {
        List<Content> list = new ArrayList<Content>();
        if (tracks == null) {
            return list;
        }
        DigitalAlbumDetailSections album = sections != null && sections.size() > 0 ? sections.get(0) : null;
        for (DigitalAlbumDetailContentListsBean track : tracks) {
            Content content = new Content();
            content.setId(track.getId());
            content.setTitle(track.getTitle());
            content.setType(TextUtils.isEmpty(track.getType()) ? Content.AUDIO : Integer.parseInt(track.getType()));
            content.setIfPay("1".equals(track.getAuditionType()) ? "1" : "0");
            content.setAccompanyId(track.getId());
            content.setDigitalalbumId(digitalAlbumId);
            content.setListId(digitalAlbumId);
            if (album != null) {
                content.setSinger(album.getSingerName());
                content.setImgUrl(album.getImage_url());
                content.setImage_gsurl(album.getImg_gsurl());
            }
            list.add(content);
        }
        return list;
    }
}
