// Stand-in for BaseRecyclerViewAdapterHelper 2.x (com.chad.library), not served: written from the app's callers.
package com.chad.library.adapter.base.entity;

import java.util.ArrayList;
import java.util.List;

/** An item whose sub items the adapter inserts after it on expand and removes on collapse. */
public abstract class AbstractExpandableItem<T> {
    private boolean expanded;
    private List<T> subItems;

    public boolean isExpanded() {
        return expanded;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    public List<T> getSubItems() {
        return subItems;
    }

    public void addSubItem(T subItem) {
        if (subItems == null) {
            subItems = new ArrayList<>();
        }
        subItems.add(subItem);
    }

    public abstract int getLevel();
}
