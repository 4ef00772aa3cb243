/*
 * Serializable holder for a two-level map of string to string to long; the map is stored and
 * returned by reference, and setItems replaces it whole.
 */
package com.zenbedex.http.model.information;

import java.io.Serializable;
import java.util.HashMap;

public class InfoIdCacheModel implements Serializable {

    private HashMap<String,HashMap<String,Long>> items;

    public InfoIdCacheModel(HashMap<String,HashMap<String,Long>> items) {
        this.items = items;
    }

    public HashMap<String,HashMap<String,Long>> getItems() {
        return items;
    }

    public void setItems(HashMap<String,HashMap<String,Long>> items) {
        this.items = items;
    }

}
