// Stand-in for Android-PickerView 4.1.x (com.bigkoo.pickerview), not served: written from the app's callers.
package com.bigkoo.pickerview.view;

import android.content.Context;
import android.view.View;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.contrarywind.interfaces.IPickerViewData;

import java.util.List;

/** Up to three linked wheels: the second lists options2.get(first), the third options3.get(first).get(second). */
public class OptionsPickerView extends BasePickerView {
    private final OnOptionsSelectListener listener;
    /**
     * The wheels here are platform NumberPickers, whereas the library draws its own WheelView, so
     * look and scrolling differ from the real picker.
     */
    private final NumberPicker wheel1, wheel2, wheel3;
    private List options1, options2, options3;

    public OptionsPickerView(Context context, OnOptionsSelectListener listener, String title, int dividerColor,
                             int textColorCenter, int textSize) {
        super(context, title, dividerColor, textColorCenter, textSize);
        this.listener = listener;
        wheel1 = addWheel();
        wheel2 = addWheel();
        wheel3 = addWheel();
        wheel1.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                fillWheel2();
            }
        });
        wheel2.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                fillWheel3();
            }
        });
    }

    public void setPicker(List options1, List options2, List options3) {
        this.options1 = options1;
        this.options2 = options2;
        this.options3 = options3;
        setLabels(wheel1, labels(options1));
        wheel2.setVisibility(options2 == null ? View.GONE : View.VISIBLE);
        wheel3.setVisibility(options3 == null ? View.GONE : View.VISIBLE);
        fillWheel2();
    }

    private void fillWheel2() {
        if (options2 != null) {
            setLabels(wheel2, labels(child(options2, wheel1.getValue())));
        }
        fillWheel3();
    }

    private void fillWheel3() {
        if (options3 != null) {
            setLabels(wheel3, labels(child(child(options3, wheel1.getValue()), wheel2.getValue())));
        }
    }

    private static List child(List list, int index) {
        return list != null && index < list.size() ? (List) list.get(index) : null;
    }

    private static String[] labels(List items) {
        int size = items == null ? 0 : items.size();
        String[] labels = new String[size];
        for (int i = 0; i < size; i++) {
            Object item = items.get(i);
            labels[i] = item instanceof IPickerViewData ? ((IPickerViewData) item).getPickerViewText() : String.valueOf(item);
        }
        return labels;
    }

    @Override
    protected void onConfirm(View v) {
        if (listener != null && options1 != null && !options1.isEmpty()) {
            listener.onOptionsSelect(wheel1.getValue(), wheel2.getValue(), wheel3.getValue(), v);
        }
    }
}
