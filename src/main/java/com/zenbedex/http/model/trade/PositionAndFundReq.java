/*
 * Request model for a position and fund query. It carries a market code and turns a margin flag
 * into an account-type code.
 */
package com.zenbedex.http.model.trade;

public class PositionAndFundReq extends TradeQueryBaseReq
{
	public static final String MARGIN = "1";
	public static final String NOT_MARGIN = "0";
	public String marketCode = null;
	public String accountType = null;  //1-信用账户,0-非信用账户
	public PositionAndFundReq(String marketCode, String clientId,
			String accountId,boolean isMargin)
	{
		super(clientId, accountId);
		this.marketCode = marketCode;
		// A true flag stores MARGIN "1" and a false flag stores NOT_MARGIN "0", so accountType is
		// never null after construction.
		if(isMargin){
			accountType=MARGIN;
		}else {
			accountType=NOT_MARGIN;
		}
	}
}
