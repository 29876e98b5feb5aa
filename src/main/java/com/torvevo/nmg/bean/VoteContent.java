package com.torvevo.nmg.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * One entry of an old vote event (ui/active): id, title, summary and cover from BaseContent, with
 * its vote count and all its pictures.
 */
public class VoteContent extends BaseContent {

    private int votecount;
    private List<String> imageList = new ArrayList<String>();

    public int getVotecount() {
        return votecount;
    }

    public void setVotecount(int votecount) {
        this.votecount = votecount;
    }

    public List<String> getImageList() {
        return imageList;
    }

    public void setImageList(List<String> imageList) {
        this.imageList = imageList;
    }

    public boolean hasImages() {
        return imageList != null && imageList.size() > 0;
    }
}
