package com.synoren.activity.game;

/**
 * 拉动接口
 * 
 */
public interface Pullable
{
    /**
     * 判断是否可以下拉，如果不需要下拉功能可以直接return false
     * 
     * @return true表示支持下拉功能,false表示不支持下拉功能
     */
    public boolean canPullDown();
    
    /**
     * 判断是否可以上拉，如果不需要上拉功能可以直接return false
     * 
     * @return true表示支持上拉功能,false表示不支持上拉功能
     */
    public boolean canPullUp();
}
