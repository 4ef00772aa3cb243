/*
 * Holds one user's machine details as five nullable strings with plain getters and setters that do
 * no checking or conversion. The class is serializable, so a populated instance can be written out
 * and read back whole.
 */
package com.utils;

import java.io.Serializable;

/**
 * 类说明:用户机器信息实体类
 */
public class softInfo implements Serializable{
	/**
	 * A fixed serialization ID lets data written earlier still be read after compatible class
	 * changes. Changing it makes those reads fail with InvalidClassException.
	 */
	private static final long serialVersionUID = 6553587774751672442L;
	/**
	 * Every field starts as null, so each getter returns null until its setter has run.
	 */
	private String cisnum=null;		//证用户号码
	private String epaymobile=null; //证手机号码
	private String defaultflag=null; //默认密钥分散就因子 1为默认
	private String devicehardid=null; //设备ID
	private String devicename=null; //设备名
	
	public String getCisnum() {
		return cisnum;
	}
	public String getDefaultflag() {
		return defaultflag;
	}
	public String getDevicehardid() {
		return devicehardid;
	}
	public String getDevicename() {
		return devicename;
	}
	public String getEpaymobile() {
		return epaymobile;
	}
	public void setCisnum(String cisnum) {
		this.cisnum = cisnum;
	}
	public void setDefaultflag(String defaultflag) {
		this.defaultflag = defaultflag;
	}
	public void setDevicehardid(String devicehardid) {
		this.devicehardid = devicehardid;
	}
	public void setDevicename(String devicename) {
		this.devicename = devicename;
	}
	public void setEpaymobile(String epaymobile) {
		this.epaymobile = epaymobile;
	}
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	
	
}
