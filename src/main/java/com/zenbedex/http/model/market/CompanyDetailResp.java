package com.zenbedex.http.model.market;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Company or product profile of a security; coOverview is null when the server has none.
 */
public class CompanyDetailResp implements Serializable {
    @SerializedName("co_overview")
    public CoOverViewData coOverview;
}
