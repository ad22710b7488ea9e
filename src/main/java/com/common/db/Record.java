/*
 * Row holder for the record table, with a setter for every column. getUserName and getContent both
 * return userName. getAction, getState, getIntValue and getValue all return the same action field.
 * adId, userKey and acNum can be set but have no getter here.
 */
package com.common.db;

import java.util.Date;

/**
 * record表的一行：AdDao按列顺序读出
 */
public class Record {
	private int adId;
	private String userKey;
	private String userName;
	private int action;
	private int acNum;
	private Date time;

	public void setAdId(int adId) {
		this.adId = adId;
	}

	public void setUserKey(String userKey) {
		this.userKey = userKey;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getContent() {
		return userName;
	}

	public int getAction() {
		return action;
	}

	public int getState() {
		return action;
	}

	public int getIntValue() {
		return action;
	}

	public int getValue() {
		return action;
	}

	public void setAction(int action) {
		this.action = action;
	}

	public void setAcNum(int acNum) {
		this.acNum = acNum;
	}

	public Date getTime() {
		return time;
	}

	public void setTime(Date time) {
		this.time = time;
	}
}
