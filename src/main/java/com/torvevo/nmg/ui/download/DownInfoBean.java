/*
 * Carries one download item: names, image, lyrics url, local save path, remote url, state and
 * content flags. It implements Serializable, and downInfoBeanList lets one bean hold further beans
 * of the same type. DownPathLoadDataHandler gets these beans from OpenDialog.getDownInfoBean and
 * hands each one to the download service.
 */
package com.torvevo.nmg.ui.download;

import java.io.Serializable;
import java.util.List;

public class DownInfoBean implements Serializable{
    /**
     * An int that defaults to 0 until set, so 0 cannot tell an unset id apart from an id of 0.
     */
    private int id;
    private String musicName;
    private String singer;
    /**
     * A separate field from typecontent below. The values this type uses are not listed here, so
     * don't treat the two as interchangeable.
     */
    private int type;
    private String image;
    /**
     * Defaults to 0 until setDown_state runs. Its values are not defined in this class.
     */
    private int down_state;
    private String filelrcUrl;
    private String saveDownPath;
    private String downUrlPath;
    /**
     * A nested list of the same bean type. Serializing a bean also serializes this list and each
     * bean inside it, so deep nesting enlarges the output.
     */
    private List<DownInfoBean> downInfoBeanList;
    /**
     * 1 is album, 2 is radio and 3 is broadcaster showcase; 0, the int default, matches none of
     * them.
     */
    private int typecontent;//内容类型1.专辑，2.电台3.主播风采
    private int ifLossless;//是否无损1-是 0-否
    private String info;//基本信息
    /**
     * 0 is free, 1 is charged per item, 2 is monthly, and 3 is both charged and monthly.
     */
    private int ispay;//是否收费0--免费 1--按条计费 2--包月计费 3 --即收费又包月'
    /**
     * No is -1 rather than 0, so a bean never given a value (0) reads as neither yes nor no.
     */
    private int videotype;//是否包含视频1：是，-1：否
    /**
     * Same convention as videotype: 1 means yes, -1 means no, and an unset 0 matches neither.
     */
    private int storytype;//是否包含专辑故事1：是，-1：否

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getMusicName() {
        return musicName;
    }

    public void setMusicName(String musicName) {
        this.musicName = musicName;
    }

    public String getSinger() {
        return singer;
    }

    public void setSinger(String singer) {
        this.singer = singer;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public int getDown_state() {
        return down_state;
    }

    public void setDown_state(int down_state) {
        this.down_state = down_state;
    }

    public String getFilelrcUrl() {
        return filelrcUrl;
    }

    public void setFilelrcUrl(String filelrcUrl) {
        this.filelrcUrl = filelrcUrl;
    }

    public String getSaveDownPath() {
        return saveDownPath;
    }

    public void setSaveDownPath(String saveDownPath) {
        this.saveDownPath = saveDownPath;
    }

    public String getDownUrlPath() {
        return downUrlPath;
    }

    public void setDownUrlPath(String downUrlPath) {
        this.downUrlPath = downUrlPath;
    }

    public int getTypecontent() {
        return typecontent;
    }

    public void setTypecontent(int typecontent) {
        this.typecontent = typecontent;
    }

    public int getIfLossless() {
        return ifLossless;
    }

    public void setIfLossless(int ifLossless) {
        this.ifLossless = ifLossless;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public int getIspay() {
        return ispay;
    }

    public void setIspay(int ispay) {
        this.ispay = ispay;
    }

    public List<DownInfoBean> getDownInfoBeanList() {
        return downInfoBeanList;
    }

    public void setDownInfoBeanList(List<DownInfoBean> downInfoBeanList) {
        this.downInfoBeanList = downInfoBeanList;
    }

    public int getVideotype() {
        return videotype;
    }

    public void setVideotype(int videotype) {
        this.videotype = videotype;
    }

    public int getStorytype() {
        return storytype;
    }

    public void setStorytype(int storytype) {
        this.storytype = storytype;
    }
}
