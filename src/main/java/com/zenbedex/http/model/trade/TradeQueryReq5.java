package com.zenbedex.http.model.trade;

public class TradeQueryReq5 extends TradeQueryBaseReq
{
	public String marketCode = null;
	public String stockCode = null;
	public TradeQueryReq5(String marketCode,String  stockCode, String uin,
			String session)
	{
		super(uin, session);
		this.marketCode = marketCode;
		this.stockCode = stockCode;
	}
}
