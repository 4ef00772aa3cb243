package com.zenbedex.http.model.market;

import java.io.Serializable;

/**
 * Warrant and CBBC figures of a security; technicalData is null when the server has none.
 */
public class TechnicalDataResp implements Serializable {
    public TechnicalData technicalData;
}
