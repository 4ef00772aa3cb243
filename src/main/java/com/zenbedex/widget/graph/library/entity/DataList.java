/*
 * Holds a chart series' item list and replaces null with an immutable empty list on first read, so
 * size and getItem never see null.
 */
package com.zenbedex.widget.graph.library.entity;

import java.util.Collections;
import java.util.List;

public abstract class DataList<T> {
    private List<T> items;

    public List<T> getItems() {
        if (items == null) {
            setItems(Collections.<T>emptyList());
        }
        return items;
    }

    public int size() {
        return getItems().size();
    }

    public void setItems(List<T> entries) {
        this.items = entries;
    }

    /**
     * Returns null only for an empty list; an out-of-range index on a non-empty list throws from
     * List.get.
     */
    public T getItem(int index) {
        if (getItems().isEmpty()) {
            return null;
        }
        return getItems().get(index);
    }
}
