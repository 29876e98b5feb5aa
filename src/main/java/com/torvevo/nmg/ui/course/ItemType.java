/*
 * Integer codes for course list item kinds, grouped under the nested Course class.
 */
package com.torvevo.nmg.ui.course;

/**
 * 教程类型
 */
public class ItemType {



    public static class Course {
        /**
         * 大图视频视频
         */
        public static final int VIDEO_BIG_IMAGE = 10;


        /**
         * 有声故事
         */
        public static final int AUDIO_STORY = 20;
    }


}
