// Stand-in for Android-PickerView 4.1.x (com.bigkoo.pickerview), not served: written from the app's callers.
package com.bigkoo.pickerview.listener;

import java.util.Date;

public interface OnTimeSelectChangeListener {
    void onTimeSelectChanged(Date date);
}
