/*
 * Request model for an asset value query, scoped by currency type and account.
 */
package com.zenbedex.http.model.trade;

public class QueryAssetsValueReq extends TradeQueryBaseReq {
	String moneyType = null;
	public QueryAssetsValueReq(String moneyType, String clientId, String accountId) {
		super(clientId, accountId);
		this.moneyType = moneyType;
	}
}
