/*
 * Opens a ScreenPopWindow anchored to the stored item view on each click, passing the stored
 * context, an empty string and the value 7.
 */
package com.torvevo.nmg.ui.folktale.listener;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import com.torvevo.nmg.ui.screen.ScreenPopWindow;

public class SelectedClickListener implements View.OnClickListener {

    private Context context;
    private RelativeLayout item_View;

    public SelectedClickListener(Context context, RelativeLayout item_View) {
        super();
        this.context = context;
        this.item_View = item_View;
    }

    @Override
    public void onClick(View v) {
        // A new window object is built for every click, and no reference to it is kept.
        ScreenPopWindow mwindow = new ScreenPopWindow();
        mwindow.showScreenWindow(context, item_View, "", 7);
    }
}
