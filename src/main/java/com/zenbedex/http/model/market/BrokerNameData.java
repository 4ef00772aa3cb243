package com.zenbedex.http.model.market;

import java.io.Serializable;

/**
 * A broker's name in simplified and traditional Chinese and in English.
 */
public class BrokerNameData implements Serializable {
    private String simplifiedName;
    private String traditionalName;
    private String englishName;

    public String getSimplifiedName() {
        return simplifiedName;
    }

    public String getTraditionalName() {
        return traditionalName;
    }

    public String getEnglishName() {
        return englishName;
    }
}
