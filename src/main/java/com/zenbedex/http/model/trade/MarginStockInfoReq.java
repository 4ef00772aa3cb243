/*
 * Names one stock by market and stock code for a trade query; the constructor takes the codes
 * before clientId and accountId, the reverse of reading order in the base class.
 */
package com.zenbedex.http.model.trade;

public class MarginStockInfoReq extends TradeQueryBaseReq
{
	public String marketCode = null;
	public String stockCode = null;
	public MarginStockInfoReq(String marketCode,String  stockCode, String clientId,
			String accountId)
	{
		super(clientId, accountId);
		this.marketCode = marketCode;
		this.stockCode = stockCode;
	}
}
