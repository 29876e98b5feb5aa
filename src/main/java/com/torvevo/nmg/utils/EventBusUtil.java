package com.torvevo.nmg.utils;

import com.torvevo.nmg.ui.course.CourseZanEvent;
import com.torvevo.nmg.ui.digitalalbum.listener.DigitalAlbumEvent;
import com.torvevo.nmg.ui.shortVideo.VideoZanEvent;
import com.torvevo.nmg.ui.user.eventbus.UserEvent;
import com.torvevo.nmg.ui.video.eventbus.VideoSelector;

import org.greenrobot.eventbus.EventBus;

/**
 * EventBus 注册与各类事件的发送
 */
public class EventBusUtil {

    public static void register(Object subscriber) {
        if (!EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().register(subscriber);
        }
    }

    public static void unregister(Object subscriber) {
        if (EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().unregister(subscriber);
        }
    }

    public static void postUserEvent(UserEvent event) {
        EventBus.getDefault().post(event);
    }

    public static void postVideoSelectorEvent(VideoSelector event) {
        EventBus.getDefault().post(event);
    }

    public static void postZanStart(VideoZanEvent event) {
        EventBus.getDefault().post(event);
    }

    public static void postCourseZanStart(CourseZanEvent event) {
        EventBus.getDefault().post(event);
    }

    /** 粘性发送：详情页在启动后注册时仍能收到专辑 id */
    public static void postDigalAlbumEvent(DigitalAlbumEvent event) {
        EventBus.getDefault().postSticky(event);
    }

    public static <T> T getStickyEvent(Class<T> eventType) {
        return EventBus.getDefault().getStickyEvent(eventType);
    }

    public static void removeStickyEvent(Object event) {
        EventBus.getDefault().removeStickyEvent(event);
    }
}
