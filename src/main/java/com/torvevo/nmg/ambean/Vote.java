/*
 * Carries one ballot with its texts, the user's permission to vote, its choice mode, a linked
 * prize draw and its items. getAllVoteItemImgs is the one derived value: it collects the items'
 * pictures in item order.
 */
package com.torvevo.nmg.ambean;

import java.util.ArrayList;
import java.util.List;

/**
 * A ballot with its items; total is the number of votes cast.
 */
public class Vote {

    private int id;
    private String title;
    private String image;
    private String desc;
    private String question;
    private int total;
    private boolean isAllowVote;
    private Type type;
    /**
     * Prize draw tied to this ballot; it stays 0 unless set.
     */
    private int drawRaffleId;
    private List<VoteItem> voteItems;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public boolean isAllowVote() {
        return isAllowVote;
    }

    public void setIsAllowVote(boolean isAllowVote) {
        this.isAllowVote = isAllowVote;
    }

    public Type getType() {
        return type;
    }

    public void setType(Type type) {
        this.type = type;
    }

    public int getDrawRaffleId() {
        return drawRaffleId;
    }

    public void setDrawRaffleId(int drawRaffleId) {
        this.drawRaffleId = drawRaffleId;
    }

    public List<VoteItem> getVoteItems() {
        return voteItems;
    }

    public void setVoteItems(List<VoteItem> voteItems) {
        this.voteItems = voteItems;
    }

    /**
     * Returns a new list on each call, with one entry per item in item order, so an index here
     * matches the same index in voteItems. An item without an image adds null rather than being
     * skipped, and null voteItems gives an empty list. For items with images a, b and none, the
     * result is [a, b, null].
     */
    public ArrayList<String> getAllVoteItemImgs() {
        ArrayList<String> imgs = new ArrayList<String>();
        if (voteItems != null) {
            for (VoteItem item : voteItems) {
                imgs.add(item.getImage());
            }
        }
        return imgs;
    }

    public enum Type {
        /**
         * Each choice mode carries a display label meaning single choice and multiple choice,
         * which getLabel returns.
         */
        single("单选"), multiple("多选");

        private final String label;

        Type(String label) {
            this.label = label;
        }

        public String getLabel() {
            return label;
        }
    }
}
