/*
 * Request model for a position detail query. It carries market, stock, page size, position string
 * and an invalidMapped value, and fixes the date range when it is built.
 */
package com.zenbedex.http.model.trade;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class PositionDetailQueryReq extends TradeQueryBaseReq
{
	private final String marketCode;
	private final String stockCode;
	private final int requestNum;
	private final String positionStr;
	private final String startDate;
	private final String endDate;
	private final String invalidMapped;

	public PositionDetailQueryReq(String marketCode, String stockCode, int requestNum, String postStr, String clientId, String accountId, String invalidMapped)
	{
		super(clientId, accountId);
		this.marketCode = marketCode;
		this.stockCode = stockCode;
		this.requestNum = requestNum;
		// The postStr argument is stored under the name positionStr.
		this.positionStr = postStr;
		this.startDate = "0";
		// query range ends today
		this.endDate = new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
		this.invalidMapped = invalidMapped;
	}
}
