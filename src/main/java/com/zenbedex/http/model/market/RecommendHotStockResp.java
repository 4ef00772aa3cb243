/*
 * Groups recommended stocks into three lists that are read from the keys hs, hk and us, which
 * match the field names because no @SerializedName is given. A missing key leaves its list null,
 * so callers must check before iterating.
 */
package com.zenbedex.http.model.market;

import com.zenbedex.http.model.portfolio.RecommendStockModel;

import java.io.Serializable;
import java.util.List;

public class RecommendHotStockResp implements Serializable {


    private List<RecommendStockModel> hs;
    private List<RecommendStockModel> hk;
    private List<RecommendStockModel> us;

    public List<RecommendStockModel> getHk() {
        return hk;
    }

    public List<RecommendStockModel> getHs() {
        return hs;
    }

    public List<RecommendStockModel> getUs() {
        return us;
    }

    public void setHk(List<RecommendStockModel> hk) {
        this.hk = hk;
    }

    public void setHs(List<RecommendStockModel> hs) {
        this.hs = hs;
    }

    public void setUs(List<RecommendStockModel> us) {
        this.us = us;
    }
}
