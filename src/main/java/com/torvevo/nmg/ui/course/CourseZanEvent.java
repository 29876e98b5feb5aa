package com.torvevo.nmg.ui.course;

/**
 * Event: a course was collected or liked; start 200 asks course lists to reload.
 */
public class CourseZanEvent {

    private int start;

    public int getStart() {
        return start;
    }

    public void setStart(int start) {
        this.start = start;
    }
}
