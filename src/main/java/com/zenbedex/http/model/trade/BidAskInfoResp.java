/*
 * Response model for a trading query. Its public data field holds a BidAskInfo with balances, bid
 * and ask units, fee limits, market flags and option expiry dates, almost all kept as strings.
 * Callers read the values through getters. Only enableVol can be changed afterwards.
 */
package com.zenbedex.http.model.trade;

import java.util.List;

public class BidAskInfoResp extends TradeBaseResp
{
	/**
	 * Public and unset by any code here, so it stays null until something fills it.
	 */
	public BidAskInfo data;
	
	public static class BidAskInfo
	{
		private String enableBalance;
		private String bidUnit;
		private String askUnit;
		private String feeBalance;
		private String cashBalance;
		private String enableVol;
		private String marketable;
		private List<String> expiryDateList;  //	到期期权合约日期 (只适用于衍生品市场)
		private String overflowRatio;
		private String minFare;  //最小手续费
		private String feeType;
		private String maxFare;	 //最大手续费
		private String oddLotable;  //市场是否支持零股交易
		private String moneyType;   //	返回货币种类
		private String orderProps;
		private String feeCount;
		private String unifiedEnableBalance; // 所有现金账户可用余额	多币种账户时使用
		private String singleEnableBalance;  // 设置币种资金账户可用余额	多币种账户时使用
		/**
		 * Kept as a boxed Double so that an absent value can stay null; getTotalOrderBalance turns
		 * that null into zero.
		 */
		private Double totalOrderBalance; // 期权总权利金
		private String usingMarginBalance;
		
		public String getAskUnit() {
			return askUnit;
		}

		public String getBidUnit() {
			return bidUnit;
		}
		
		public String getCashBalance() {
			return cashBalance;
		}
		
		public String getEnableBalance() {
			return enableBalance;
		}
		
		public String getEnableVol() {
			return enableVol;
		}
		
		/**
		 * Returns this instance, so calls can be chained, for example
		 * info.setEnableVol("100").getEnableVol() gives "100".
		 */
		public BidAskInfo setEnableVol(String value){
			enableVol=value;
			return this;
		}
		
		public List<String> getExpiryDateList() {
			return expiryDateList;
		}
		
		public String getFeeBalance() {
			return feeBalance;
		}
		
		public String getFeeCount() {
			return feeCount;
		}
		
		public String getFeeType() {
			return feeType;
		}
		
		public String getMarketable() {
			return marketable;
		}
		
		public String getMaxFare() {
			return maxFare;
		}
		public String getMinFare() {
			return minFare;
		}
		
		public String getMoneyType() {
			return moneyType;
		}
		
		public String getOddLotable() {
			return oddLotable;
		}
		
		public String getOrderProps() {
			return orderProps;
		}
		
		public String getOverflowRatio() {
			return overflowRatio;
		}
		
		public String getSingleEnableBalance() {
			return singleEnableBalance;
		}
		
		/**
		 * Unboxes with a null check. A missing value reads as 0.0, the same as an explicit zero,
		 * so callers can't tell the two apart.
		 */
		public double getTotalOrderBalance() {
			return totalOrderBalance == null ? 0d : totalOrderBalance;
		}
		
		public String getUnifiedEnableBalance() {
			return unifiedEnableBalance;
		}
		
		public String getUsingMarginBalance() {
			return usingMarginBalance;
		}
	}
}
