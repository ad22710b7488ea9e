package com.common.util;

import com.common.db.CityInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ItemRegistry {
    
    public static ItemRegistry instance;
    public static ItemRegistry getInstance(){
        if(instance == null){
            instance = new ItemRegistry();
        }
        return instance;
    }
        
    private ArrayList primaryNames = new ArrayList();
    private ArrayList secondaryNames = new ArrayList();
    private ArrayList tertiaryNames = new ArrayList();
    
    public ArrayList primaryValues = new ArrayList();
    public ArrayList secondaryValues = new ArrayList();
    public ArrayList tertiaryValues=new ArrayList();
    
    public ArrayList getPrimaryValues() {
        return primaryValues;
    }
    
    public ArrayList getSecondaryValues() {
        return secondaryValues;
    }
    
    public ArrayList getTertiaryValues() {
        return tertiaryValues;
    }
    
    public ArrayList loadPrimaryFromList(List<CityInfo> cityInfos){
        if(primaryValues.size()>0)primaryValues.clear();
        if(primaryNames.size()>0)primaryNames.clear();
        for(int i=0;i<cityInfos.size();i++){
            primaryNames.add(cityInfos.get(i).getCityName());
            primaryValues.add(cityInfos.get(i).getCityId());
        }
        return this.primaryNames;
    }
    
    // 取出map中tag对应的列表,返回其中的名称List
    public ArrayList loadTagsFromMap(HashMap cityMap,String tag){
        if(tertiaryValues.size()>0)tertiaryValues.clear();
        if(tertiaryNames.size()>0)tertiaryNames.clear();
        
        List<CityInfo> tags = null;
        if(tags == null){
			tags = new ArrayList<CityInfo>();
		}else{
			tags.clear();
		}
        tags = (List<CityInfo>) cityMap.get(tag);
        for(int i=0;i<tags.size();i++){
            tertiaryNames.add(tags.get(i).getCityName());
            tertiaryValues.add(tags.get(i).getCityId());
        }
        return this.tertiaryNames;
    }
    
    private ItemRegistry(){
    }
    // 取出map中province对应的列表,返回其中的名称List
    public ArrayList loadLabelsFromMap(HashMap cityMap,String province){
        if(secondaryValues.size()>0)secondaryValues.clear();
        if(secondaryNames.size()>0)secondaryNames.clear();        
        List<CityInfo> cityInfos = null;
        if(cityInfos == null){
			cityInfos = new ArrayList<CityInfo>();
		}else{
			cityInfos.clear();
		}
        cityInfos = (List<CityInfo>) cityMap.get(province);
        for(int i=0;i<cityInfos.size();i++){
            secondaryNames.add(cityInfos.get(i).getCityName());
            secondaryValues.add(cityInfos.get(i).getCityId());
        }
        return this.secondaryNames;
    }
}
