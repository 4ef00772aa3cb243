package com.zenbedex.http.model.market;

import java.io.Serializable;
import java.util.List;

/**
 * The ranked stocks of one concept or industry.
 */
public class MarketOneConceptRankResp implements Serializable {
    private List<RankItemDetailResp> rank;

    public List<RankItemDetailResp> getRank() {
        return rank;
    }
}
