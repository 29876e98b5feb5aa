/*
 * Adjusts view sizes and backgrounds. It sets a view's height from its width and a ratio, either
 * at once or on the first pre-draw pass once the width is known, computes grid cell sizes from the
 * screen width, builds rounded, stroked backgrounds, and, after layout, resizes each TabLayout tab
 * to the width of its text.
 */
package com.torvevo.nmg.utils;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 视图尺寸比例、背景等
 */
public class ViewUtils {

    /** 高度按宽度取 width:height 的比例 */
    public static void setViewRate(final View view, final int width, final int height) {
        // Once the view is laid out, the height is applied right away. For example, width 1080 at
        // 16:9 gives 1080*9/16 = 607 with integer division.
        if (view.getWidth() > 0) {
            setHeight(view, view.getWidth() * height / width);
            return;
        }
        view.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // Removing the listener first makes it run only once.
                view.getViewTreeObserver().removeOnPreDrawListener(this);
                setHeight(view, view.getWidth() * height / width);
                // Returning false cancels this draw, so the frame is drawn again with the new
                // height.
                return false;
            }
        });
    }

    static void setHeight(View view, int height) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp == null) {
            // A view without layout params gets new params that are MATCH_PARENT wide.
            lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        } else if (lp.height == height) {
            // When the height is unchanged, setLayoutParams and the layout request it starts are
            // skipped.
            return;
        }
        lp.height = height;
        view.setLayoutParams(lp);
    }

    /** 屏幕分 columns 列时，每列宽度及按 width:height 得到的高度 */
    public static int[] getViewWH(Context context, int columns, int width, int height) {
        // Integer division is used. For example, a 1080px screen with 3 columns gives 360, and a
        // 4:3 ratio then gives 360*3/4 = 270.
        int w = DeviceUtils.getScreenWidth(context) / columns;
        return new int[]{w, w * height / width};
    }

    /** 纯色带边框的圆角背景 */
    public static void setDrawableBgColor(View view, int strokeColor, int strokeWidth, int fillColor, int radius) {
        // A new drawable is made for each view, so views never share background state.
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(fillColor);
        drawable.setStroke(strokeWidth, strokeColor);
        drawable.setCornerRadius(radius);
        view.setBackground(drawable);
    }

    /** TabLayout 下划线与文字等宽：每个 tab 宽度设为其文字宽度，并留左右间距 */
    public static void reflex(final TabLayout tabLayout) {
        // Posting delays the work until the tabs have been laid out, so the text widths are known.
        tabLayout.post(new Runnable() {
            @Override
            public void run() {
                // The cast depends on the TabLayout's first child being a LinearLayout with one
                // child per tab.
                LinearLayout strip = (LinearLayout) tabLayout.getChildAt(0);
                int margin = Utils.dip2px(tabLayout.getContext(), 10);
                for (int i = 0; i < strip.getChildCount(); i++) {
                    View tabView = strip.getChildAt(i);
                    TextView text = findText(tabView);
                    if (text == null) continue;
                    int w = text.getWidth();
                    if (w == 0) {
                        // A width of 0 means the text is not laid out yet. Measuring with
                        // unspecified specs gives its natural width.
                        text.measure(0, 0);
                        w = text.getMeasuredWidth();
                    }
                    // Clearing the padding makes the tab view, and so the indicator under it,
                    // exactly as wide as its text.
                    tabView.setPadding(0, 0, 0, 0);
                    LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) tabView.getLayoutParams();
                    lp.width = w;
                    // Each tab gets 10dp on both sides.
                    lp.leftMargin = margin;
                    lp.rightMargin = margin;
                    tabView.setLayoutParams(lp);
                    tabView.invalidate();
                }
            }
        });
    }

    private static TextView findText(View view) {
        // The search is depth-first and returns the first TextView it finds, which can be the view
        // itself.
        if (view instanceof TextView) return (TextView) view;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView t = findText(group.getChildAt(i));
                if (t != null) return t;
            }
        }
        return null;
    }
}
