// Stand-in for BaseRecyclerViewAdapterHelper 2.x (com.chad.library), not served: written from the app's callers.
package com.chad.library.adapter.base.entity;

/** A list item that names the view type (and so the layout) it is shown with. */
public interface MultiItemEntity {
    int getItemType();
}
