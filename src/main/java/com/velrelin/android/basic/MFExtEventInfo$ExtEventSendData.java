/*
 * Holds one send package built by MFExtEventInfo.getAllExtEvent: a JSONArray of up to 200 event
 * objects and, in the same order, the millisecond time keys of those rows, which
 * clearExtEvents(dbm, stamps) can delete.
 */
package com.velrelin.android.basic;

import java.util.ArrayList;

import org.json.JSONArray;

public class MFExtEventInfo$ExtEventSendData {
	ArrayList stemps; // 本包中事件的时间戳
	JSONArray jsonArray; // 待发送数据
	
	public MFExtEventInfo$ExtEventSendData() {
	}
	
	public MFExtEventInfo$ExtEventSendData(ArrayList stemps, JSONArray jsonArray) {
		this.stemps = stemps;
		this.jsonArray = jsonArray;
	}
	public JSONArray getJsonArray() {
		return jsonArray;
	}
	public ArrayList getStemps() {
		return stemps;
	}
	public void setJsonArray(JSONArray jsonArray) {
		this.jsonArray = jsonArray;
	}
	public void setStemps(ArrayList stemps) {
		this.stemps = stemps;
	}
	
}
