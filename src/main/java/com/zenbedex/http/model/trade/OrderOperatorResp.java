/*
 * Response model for an order operation, holding an Order with its order ID plus an error_times
 * string.
 */
package com.zenbedex.http.model.trade;

import com.google.gson.annotations.SerializedName;

public class OrderOperatorResp extends TradeBaseResp
{
	public static class Order
	{
		/**
		 * Maps the JSON key "orderID", with its capital D, onto this field.
		 */
		@SerializedName("orderID")
		private String orderId;
		
		public String getOrderId() {
			return orderId;
		}
	}
	
	private Order data = null;
	private String error_times;
	

	public Order getData() {
		return data;
	}
	
	public String getErrorTimes(){
		return error_times;
	}
}
