/*
 * Holds the per-ViewPager tracking state that FragmentEventUtil reads and changes. The state
 * covers the page names (and optionally counts) indexed by position, the previous and current
 * page, the last selected position, the position saved at pause, and the flags that order these
 * events. Every setter returns the bean, so FragmentEventUtil chains several updates in one
 * expression. Counts are read only when the package-visible needCount is true, and this class
 * never sets it itself.
 */
package com.velrelin.android.basic;

import java.util.ArrayList;

public class FragmentEventUtil$FragmentEventServiceBean
{
	private int lastCount;
	private String lastName;
	private int currentCount;
	private String currentName;
	/**
	 * Index into nameList of the previously selected page; FragmentEventUtil checks it is below
	 * the list size before reading by it.
	 */
	private int lastPosition = 0;
	/**
	 * Set by FragmentEventUtil.onPause and cleared by onResume; while true, page selections are
	 * not reported.
	 */
	private boolean isCallOnPause;
	/**
	 * -1 means no position has been saved by a pause yet, and FragmentEventUtil.onResume then
	 * resumes no page.
	 */
	private int beforChangedViewpagerPosition = -1;
	private int viewPagerDefaultPosition = 0;
	/**
	 * Starts true and is cleared by the first qualifying onGetItem, so the initial page is
	 * reported only once per bean.
	 */
	private boolean stateItemFirst = true;
	/**
	 * Starts false; when true, countList must hold an Integer for every position used in nameList,
	 * or the casts and lookups fail.
	 */
	boolean needCount = false;
    /**
     * Raw list whose entries are cast to String on every read; its indexes are ViewPager
     * positions.
     */
    private ArrayList nameList = null;
	private ArrayList countList = null;
    
    public FragmentEventUtil$FragmentEventServiceBean()
    {
    	this(false);
    }
    
    /**
     * Passing true only allocates countList; needCount is left unchanged.
     */
    public FragmentEventUtil$FragmentEventServiceBean(boolean need)
    {
    	this.nameList = new ArrayList();
    	if ( need )
    	{
    		this.countList = new ArrayList();
    	}
    }
    
    public int getBeforChangedViewpagerPosition()
    {
		return this.beforChangedViewpagerPosition;
	}
    
    public ArrayList getCountList()
    {
		return this.countList;
	}

	public int getCurrentCount()
	{
		return this.currentCount;
	}

	public String getCurrentName()
	{
		return this.currentName;
	}

	public boolean getIsCallOnPause()
	{
		return this.isCallOnPause;
	}

	public int getLastCount()
	{
		return this.lastCount;
	}

	public String getLastName()
	{
		return this.lastName;
	}
	
	public int getLastPosition()
	{
		return this.lastPosition;
	}

	public ArrayList getNameList()
	{
		return this.nameList;
	}

	public int getViewPagerDefaultPosition()
	{
		return this.viewPagerDefaultPosition;
	}

	public boolean isStateItemFirst()
	{
		return this.stateItemFirst;
	}

    public FragmentEventUtil$FragmentEventServiceBean setBeforChangedViewpagerPosition(int beforChangedViewpagerPosition)
    {
		this.beforChangedViewpagerPosition = beforChangedViewpagerPosition;
		return this;
	}

    public FragmentEventUtil$FragmentEventServiceBean setCurrentCount(int currentCount)
    {
		this.currentCount = currentCount;
		
		return this;
	}

    public FragmentEventUtil$FragmentEventServiceBean setCurrentName(String currentName)
    {
		this.currentName = currentName;
		return this;
	}

    public FragmentEventUtil$FragmentEventServiceBean setIsCallOnPause(boolean isCallOnPause)
    {
		this.isCallOnPause = isCallOnPause;
		return this;
	}

    public FragmentEventUtil$FragmentEventServiceBean setLastCount(int lastCount)
    {
		this.lastCount = lastCount;
		return this;
	}

    public FragmentEventUtil$FragmentEventServiceBean setLastName(String lastName)
    {
		this.lastName = lastName;
		return this;
	}

    public FragmentEventUtil$FragmentEventServiceBean setLastPosition(int lastPosition)
    {
    	this.lastPosition = lastPosition;
    	return this;
    }

    /**
     * Setting null or an empty list makes every FragmentEventUtil entry point that checks the list
     * do nothing.
     */
    public FragmentEventUtil$FragmentEventServiceBean setNameList(ArrayList nameList)
    {
    	this.nameList = nameList;
		return this;
	}
      
    public FragmentEventUtil$FragmentEventServiceBean setStateItemFirst(boolean stateItemFirst)
    {
    	this.stateItemFirst = stateItemFirst;
    	return this;
    }
    
    public FragmentEventUtil$FragmentEventServiceBean setViewPagerDefaultPosition(int viewPagerDefaultPosition)
    {
    	this.viewPagerDefaultPosition = viewPagerDefaultPosition;
    	return this;
    }
}
