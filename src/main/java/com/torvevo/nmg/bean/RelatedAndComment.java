/*
 * Holds the Gson-parsed reply that lists contents related to one item together with its comments.
 * Gson fills fields by their names, so the snake_case names must match the JSON keys, and renaming
 * a field stops it from being filled. Each CommentLists entry nests its replies as Comments, which
 * carry only a nick and a text. Every value arrives as a String, including ids, counts and the top
 * flag.
 */
package com.torvevo.nmg.bean;

import java.util.List;

/**
 * Reply of get_content_relatedAndcomment (Gson): related contents and comments with replies.
 */
public class RelatedAndComment {

    private List<RelatedLists> related_lists;
    private List<CommentLists> comment_lists;

    public List<RelatedLists> getRelated_lists() {
        return related_lists;
    }

    public List<CommentLists> getComment_lists() {
        return comment_lists;
    }

    /**
     * One related content. id and hits stay strings exactly as the server sends them, so any
     * arithmetic needs parsing first.
     */
    public static class RelatedLists {

        private String id;
        private String title;
        private String image_url;
        private String singer;
        private String hits;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getImage_url() {
            return image_url;
        }

        public String getSinger() {
            return singer;
        }

        public String getHits() {
            return hits;
        }
    }

    /**
     * One top-level comment with its replies. topCounts and ifTop are the only fields with
     * setters.
     */
    public static class CommentLists {

        private String id;
        private String nick;
        private String comment;
        private String created;
        private String user_photo;
        private String topCounts;
        private String ifTop;
        private List<Comments> comments;

        public String getId() {
            return id;
        }

        public String getNick() {
            return nick;
        }

        public String getComment() {
            return comment;
        }

        public String getCreated() {
            return created;
        }

        public String getUser_photo() {
            return user_photo;
        }

        public String getTopCounts() {
            return topCounts;
        }

        public void setTopCounts(String topCounts) {
            this.topCounts = topCounts;
        }

        public String getIfTop() {
            return ifTop;
        }

        public void setIfTop(String ifTop) {
            this.ifTop = ifTop;
        }

        public List<Comments> getComments() {
            return comments;
        }

        /**
         * True only for the exact string "1". Null, "0", "true" and " 1" all give false.
         */
        public boolean isIfTop() {
            return "1".equals(ifTop);
        }
    }

    /**
     * One reply under a comment, holding only its author's nick and its text.
     */
    public static class Comments {

        private String nick;
        private String comment;

        public String getNick() {
            return nick;
        }

        public String getComment() {
            return comment;
        }
    }
}
