package com.zenbedex.http.model.misc;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Groups five message categories, each a MessageDetailResp read from its own JSON key. The fields
 * are public, so the getters and setters are only a second route to the same state.
 */
public class MessageCenterResp implements Serializable {

    @SerializedName("sysmsg")
    public MessageDetailResp sysMsg;

    /**
     * Read from the loginmsg key; it has a getter but no setter, so outside deserialization it can
     * only be assigned through the public field.
     */
    @SerializedName("loginmsg")
    public MessageDetailResp safetyMsg;

    @SerializedName("quotemsg")
    public MessageDetailResp quoteMsg;

    @SerializedName("trademsg")
    public MessageDetailResp tradeMsg;

    @SerializedName("activitymsg")
    public MessageDetailResp activityMsg;


    public MessageDetailResp getActivityMsg() {
        return activityMsg;
    }

    public MessageDetailResp getQuoteMsg() {
        return quoteMsg;
    }

    public MessageDetailResp getSafetyMsg() {
        return safetyMsg;
    }

    public MessageDetailResp getSysMsg() {
        return sysMsg;
    }

    public MessageDetailResp getTradeMsg() {
        return tradeMsg;
    }

    public void setActivityMsg(MessageDetailResp activityMsg) {
        this.activityMsg = activityMsg;
    }

    public void setQuoteMsg(MessageDetailResp quoteMsg) {
        this.quoteMsg = quoteMsg;
    }

    public void setSysMsg(MessageDetailResp sysMsg) {
        this.sysMsg = sysMsg;
    }

    public void setTradeMsg(MessageDetailResp tradeMsg) {
        this.tradeMsg = tradeMsg;
    }
}
