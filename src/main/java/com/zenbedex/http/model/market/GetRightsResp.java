package com.zenbedex.http.model.market;

import java.io.Serializable;
import java.util.List;

/**
 * Dividends and share buy-backs of a company; either list may be null.
 */
public class GetRightsResp implements Serializable {
    private List<DividendData> dividends;
    private List<RightsData> rights;

    public List<DividendData> getDividends() {
        return dividends;
    }

    public List<RightsData> getRights() {
        return rights;
    }
}
