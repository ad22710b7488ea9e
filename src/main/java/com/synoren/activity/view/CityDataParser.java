/*
 * Parses area JSON with Gson, and both methods read the object stored under the given code key.
 * parseProvinces turns its key/value pairs into CityInfo entries. parseCities turns each key's
 * array of [name, id] pairs into a list of CityInfo stored under that key. Both also append ids to
 * the public name lists, which accumulate across calls.
 */
package com.synoren.activity.view;

import com.common.db.CityInfo;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class CityDataParser {
	//省份
	public ArrayList provinceNames=new ArrayList();
	//城市
	public ArrayList cityNames=new ArrayList();
	public List parseProvinces(String json,String code) {
		List provinceList = new ArrayList();
		// For {"86":{"11":"A"}} with code 86, the entry yields cityId 11 and cityName A, and 11 is
		// appended to provinceNames.
		Set<Map.Entry<String, JsonElement>> gg = new JsonParser().parse(json).getAsJsonObject().getAsJsonObject(code).entrySet();
		CityInfo province = null;
		for (Map.Entry<String, JsonElement> entry : gg) {
			province = new CityInfo();
			province.setCityName(entry.getValue().getAsString());
			province.setCityId(entry.getKey());
			provinceNames.add(entry.getKey());
			provinceList.add(province);
		}

		return provinceList;
	}
	public HashMap parseCities(String json,String code) {
		HashMap<String, List<CityInfo>> cityMap = new HashMap<String, List<CityInfo>>();
		Set<Map.Entry<String, JsonElement>> gg = new JsonParser().parse(json).getAsJsonObject().getAsJsonObject(code).entrySet();
		for (Map.Entry<String, JsonElement> entry : gg) {
			List cityList = new ArrayList();
		JsonArray array = entry.getValue().getAsJsonArray();
			for(int i=0 ;i<array.size();i++){
			CityInfo city = new CityInfo();
			// Each inner array is read as [name, id]; element 1, the id, is what goes into
			// cityNames.
			city.setCityName(array.get(i).getAsJsonArray().get(0).getAsString());
			city.setCityId(array.get(i).getAsJsonArray().get(1).getAsString());
			cityNames.add(array.get(i).getAsJsonArray().get(1).getAsString());
				cityList.add(city);
			}
			cityMap.put(entry.getKey(), cityList);
		}

		return cityMap;
	}
}
