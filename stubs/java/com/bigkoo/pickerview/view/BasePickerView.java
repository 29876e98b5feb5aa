// Stand-in for Android-PickerView 4.1.x (com.bigkoo.pickerview), not served: written from the app's callers.
package com.bigkoo.pickerview.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

/** A dialog of NumberPicker wheels with a title and confirm/cancel buttons. */
public abstract class BasePickerView {
    protected final Context context;
    private final String title;
    private final int textColorCenter;
    private final int textSize;
    private final LinearLayout root;
    private final LinearLayout wheels;

    protected BasePickerView(Context context, String title, int dividerColor, int textColorCenter, int textSize) {
        this.context = context;
        this.title = title;
        this.textColorCenter = textColorCenter;
        this.textSize = textSize;
        root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        View divider = new View(context);
        divider.setBackgroundColor(dividerColor);
        root.addView(divider, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
        wheels = new LinearLayout(context);
        root.addView(wheels, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    protected NumberPicker addWheel() {
        NumberPicker wheel = new NumberPicker(context);
        wheel.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        // NumberPicker gets text color and size setters only at API 29, so on older versions these
        // wheels keep the platform style; the library's own wheels apply both on every version.
        if (Build.VERSION.SDK_INT >= 29) {
            wheel.setTextColor(textColorCenter);
            wheel.setTextSize(textSize * context.getResources().getDisplayMetrics().scaledDensity);
        }
        wheels.addView(wheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        return wheel;
    }

    protected static void setLabels(NumberPicker wheel, String[] labels) {
        if (labels.length == 0) {
            labels = new String[]{""};
        }
        wheel.setDisplayedValues(null);
        wheel.setMinValue(0);
        wheel.setMaxValue(labels.length - 1);
        wheel.setDisplayedValues(labels);
        wheel.setValue(0);
    }

    protected abstract void onConfirm(View v);

    public void show() {
        if (root.getParent() instanceof ViewGroup) {
            ((ViewGroup) root.getParent()).removeView(root);
        }
        // Shown as an AlertDialog here, while the library by default slides its picker up from the
        // bottom of the screen.
        new AlertDialog.Builder(context).setTitle(title).setView(root)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        onConfirm(root);
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }
}
