// Stand-in for ConvenientBanner 2.0.x (com.bigkoo.convenientbanner), not served: written from the app's callers.
package com.bigkoo.convenientbanner.holder;

import android.content.Context;
import android.view.View;

/** Makes the view of one banner page and fills it with that page's data. */
public interface Holder<T> {
    View createView(Context context);

    void UpdateUI(Context context, int position, T data);
}
