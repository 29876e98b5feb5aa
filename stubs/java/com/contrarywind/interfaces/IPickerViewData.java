// Stand-in for Android-PickerView 4.1.x (its com.contrarywind wheel view), not served: written from the app's callers.
package com.contrarywind.interfaces;

/** An item shown in an OptionsPickerView by this text (other items show their toString()). */
public interface IPickerViewData {
    String getPickerViewText();
}
