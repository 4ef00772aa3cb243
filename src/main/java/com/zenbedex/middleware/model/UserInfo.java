/*
 * Holds the signed-in user's session state: identity numbers, contact details, biometric flags,
 * market levels, the current account id and several server responses. It is a plain holder with
 * getters and setters, and getTradeSession is the only getter that handles null. Three fields are
 * transient, so serializers that skip transient fields leave them out, while the other fields,
 * including the profile and stream responses, are kept.
 */
package com.zenbedex.middleware.model;

import cn.belnorex.utils.StringUtils;

import com.zenbedex.http.model.user.BrokerAccountsResp;
import com.zenbedex.http.model.user.StreamInfoData;
import com.zenbedex.http.model.user.UserProfileResp;

import java.util.ArrayList;
import java.util.List;

/**
 * 交易登录账户Session
 */
public class UserInfo implements JsonSerializable {

    //用户uin
    private int uin;

    //绑定手机号
    private String mobile;

    //是否开启生物认证
    private int bioStatus;

    //生物身份证
    private int bioUin;

    //登陆名称
    private String loginName;

    //生物识别交易重置标志
    private int bioReset;

    //头像
    private String avatarUrl;

    //当前账户
    private String currentAccountId = "";

    /**
     * Transient, so a copy restored by a serializer that skips transient fields does not carry the
     * account models over. The getter returns this live list, so callers that change it change
     * this object.
     */
    private transient List<EbcAccountModel> ebcAccountModels = new ArrayList<>();

    //昵称
    private String nickname;

    //上报状态
    private int nsqReportStatus;

    //账户开户状态
    private int accountStatus;

    //邮箱
    private String email;

    //H  港股
    private int hkStockLev;

    //A 股
    private int aStockLev;

    //uin login session
    private String loginSession;

    /**
     * brokerAccountsResp and tradeSession are transient as well; a copy restored without them has
     * both at null, and getTradeSession hides that by returning "".
     */
    private transient BrokerAccountsResp brokerAccountsResp;

    private transient String tradeSession;

    /**
     * userProfileResp and streamInfoData, unlike brokerAccountsResp, are not transient and stay
     * with the object when it is serialized.
     */
    private UserProfileResp userProfileResp;

    private StreamInfoData streamInfoData;

    private int loginType;

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }

    public void setHkStockLev(int hkStockLev) {
        this.hkStockLev = hkStockLev;
    }

    public void setAStockLev(int AStockLev) {
        aStockLev = AStockLev;
    }

    /**
     * Starts as "" but the setter accepts any value, so it is null after
     * setCurrentAccountId(null).
     */
    public String getCurrentAccountId(){
        return currentAccountId;
    }


    public List<EbcAccountModel> getEbcAccountModels(){
        return ebcAccountModels;
    }
    public String getEmail() {
        return email;
    }

    public int getHkStockLev() {
        return hkStockLev;
    }

    public int getAStockLev() {
        return aStockLev;
    }


    public String getLoginName() {
        return loginName;
    }

    public String getLoginSession() {
        return loginSession;
    }

    public String getMobile() {
        return mobile;
    }

    public String getNickname() {
        return nickname;
    }

    public int getNsqReportStatus() {
        return nsqReportStatus;
    }

    public StreamInfoData getStreamInfoData() {
        return streamInfoData;
    }

    /**
     * Turns a null session into "" through StringUtils.nullToEmpty; the other getters return their
     * fields as stored.
     */
    public String getTradeSession() {
        return StringUtils.nullToEmpty((CharSequence) tradeSession);
    }

    public int getUin() {
        return uin;
    }

    public UserProfileResp getUserProfileResp() {
        return userProfileResp;
    }

    /**
     * Stores the caller's list itself, so later changes to it show through getEbcAccountModels;
     * passing null replaces the initial empty list, and the getter then returns null.
     */
    public void setEbcAccountModels(List<EbcAccountModel> ebcAccountModels) {
        this.ebcAccountModels = ebcAccountModels;
    }

    public void setCurrentAccountId(String currentAccountId) {
        this.currentAccountId = currentAccountId;
    }

    public void setBioStatus(int bioStatus) {
        this.bioStatus = bioStatus;
    }

    public int getBioStatus() {
        return bioStatus;
    }

    public void setLoginSession(String loginSession) {
        this.loginSession = loginSession;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setNsqReportStatus(int nsqReportStatus) {
        this.nsqReportStatus = nsqReportStatus;
    }

    public void setUin(int uin) {
        this.uin = uin;
    }

    public int getAccountStatus() {
        return accountStatus;
    }

    public void setBioReset(int bioReset) {
        this.bioReset = bioReset;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setBioUin(int bioUin) {
        this.bioUin = bioUin;
    }

    public int getBioUin() {
        return bioUin;
    }

    public BrokerAccountsResp getBrokerAccountsResp() {
        return brokerAccountsResp;
    }

    public void setLoginType(int loginType) {
        this.loginType = loginType;
    }

    public void setTradeSession(String tradeSession) {
        this.tradeSession = tradeSession;
    }

    public void setAccountStatus(int accountStatus) {
        this.accountStatus = accountStatus;
    }

    public void setBrokerAccountsResp(BrokerAccountsResp brokerAccountsResp) {
        this.brokerAccountsResp = brokerAccountsResp;
    }

    public void setUserProfileResp(UserProfileResp userProfileResp) {
        this.userProfileResp = userProfileResp;
    }

    public void setStreamInfoData(StreamInfoData streamInfoData) {
        this.streamInfoData = streamInfoData;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public int getBioReset() {
        return bioReset;
    }
}
