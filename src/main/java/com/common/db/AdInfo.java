/*
 * Serializable value object for one ad, filled from an adInfo row by AdDao.queryAd and also
 * carrying fields the table does not store. Two static helpers treat ad ids that begin with task
 * as tasks and extract the rest of the id as the task id.
 */
package com.common.db;

import java.io.Serializable;

public class AdInfo implements Serializable {
	
	private int rowId; 	//id in database 
	private String adId; //广告id
	private String imageUrl;    //广告图片
	private String leftLink;//点击广告图片跳转
	private int leftNum;
	private int rightNum;
	private int times;
	/**
	 * Starts at 1 until set; queryAd overwrites it from the type column.
	 */
	private int type = 1; //广告类型
	private String endTime;//结束时间
	private String updateTime; //更新时间
	/**
	 * Separate from type and not stored in adInfo; starts at 0.
	 */
	private int adType ;
	private int trigger = 0;
	/**
	 * content, title and extra start as empty strings, so their getters return non-null values
	 * until a null is set.
	 */
	private String content = ""; 
	private String title = "";
	private String extra = "";
    private   String detailUrl;
	private int displayLimit;
	
    /**
     * True only for ids starting with the lowercase prefix task, e.g. task42 or task alone; ids
     * that StringUtils.isEmpty rejects give false.
     */
    public static boolean isTaskAd(String adId){
    	boolean isTask = false;
    	if(!com.common.util.StringUtils.isEmpty(adId) && adId.startsWith("task")){
    		isTask = true;
    	}
    	return isTask ;
    }
    
    /**
     * Returns what follows the task prefix: task42 gives 42 and task alone gives an empty string.
     * Any other id gives 0, and so does an exception while slicing.
     */
    public static String getTaskId(String adId){
       	 String id;
   	 try {
   	  if(!com.common.util.StringUtils.isEmpty(adId) && adId.startsWith("task")){
   			 adId.indexOf("task");
   			 id = adId.substring("task".length(), adId.length());
   	  } else {
   		 id = "0";
   	  }
	 } catch (Exception e) {
         e.printStackTrace();
         id = "0";
	 }
   	  return id ;
      }

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setTrigger(int trigger) {
		this.trigger = trigger;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setAdType(int adType) {
		this.adType = adType;
	}

	public String getExtra() {
		return extra;
	}
	public void setExtra(String extra) {
		this.extra = extra;
	}

	public void setRowId(int rowId) {
		this.rowId = rowId;
	}

	public String getDetailUrl() {
		return detailUrl;
	}

	public void setDetailUrl(String detailUrl) {
		this.detailUrl = detailUrl;
	}

	public void setLeftNum(int leftNum) {
		this.leftNum = leftNum;
	}
	public int getTrigger() {
		return trigger;
	}

	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}
	public void setRightNum(int rightNum) {
		this.rightNum = rightNum;
	}
	public int getAdType() {
		return adType;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public void setTimes(int times) {
		this.times = times;
	}

	public String getEndTime() {
		return endTime;
	}

	public void setAdId(String adId) {
		this.adId = adId;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getAdId() {
		return adId;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public void setDisplayLimit(int displayLimit) {
		this.displayLimit = displayLimit;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setLeftLink(String leftLink) {
		this.leftLink = leftLink;
	}

	public String getLeftLink() {
		return leftLink;
	}

	public int getLeftNum() {
		return leftNum;
	}

	public int getRightNum() {
		return rightNum;
	}

	public int getTimes() {
		return times;
	}

	public int getType() {
		return type;
	}

	public int getDisplayLimit() {
		return displayLimit;
	}

	@Override
    public String toString() {
        // Lists the stored columns plus updateTime, adType and trigger; content, title, extra,
        // detailUrl and displayLimit are left out.
        return "AdInfo{" +
                "_id=" + rowId +
                ", adid='" + adId + '\'' +
                ", img='" + imageUrl + '\'' +
                ", leftlink='" + leftLink + '\'' +
                ", leftnum=" + leftNum +
                ", rightnum=" + rightNum +
                ", times=" + times +
                ", type=" + type +
                ", endtime='" + endTime + '\'' +
                ", udpatetime='" + updateTime + '\'' +
                ", adType=" + adType +
                ", trigger=" + trigger +
                '}';
    }
}
