/*
 * Shows three linked scroll pickers for province, city and county, filled from the area.json
 * asset. Each constructor parses that asset once, through CityDataParser, into a province list and
 * two maps read under the keys area1 and area2. The pickers then take their item lists from those
 * structures through the ItemRegistry returned by getInstance. onFinishInflate builds the pickers
 * with fixed starting selections and attaches change listeners, while restoreSelection reselects
 * the names stored by the three setters. The text getters read the pickers' current selections, so
 * one of those two methods must run first.
 */
package com.synoren.activity.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.synoren.activity.R;
import com.common.db.CityInfo;
import com.common.util.FileUtil;
import com.common.util.ItemRegistry;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CityPicker extends LinearLayout {
	private static ArrayList provinces = new ArrayList<String>();

	private static ArrayList cities = new ArrayList<String>();

	private static ArrayList counties = new ArrayList<String>();

	ScrollerNumberPicker provincePicker;
	ScrollerNumberPicker cityPicker;
	ScrollerNumberPicker countyPicker;
	OnLoadFinishedListener selectingListener;
	
	int provinceIndex = -1,cityIndex = -1,countyIndex = -1;

	String cityCodeString;// 市的代码

	private String cityName;
	/**
	 * 当前县的名称
	 */
	private String countyName;

	ItemRegistry areaUtil;
	private String cityString;
	private String provinceString;
	private List areaProvinces = new ArrayList();
	HashMap areaCities = new HashMap();
	HashMap areaCounties = new HashMap();

	private Context context;

	@SuppressLint("HandlerLeak")
	Handler cityHandler = new CityHandler(this);
	
	public CityPicker(Context context) {
		super(context);
		this.context = context;
		getaddressinfo();
	}

	public CityPicker(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		getaddressinfo();
	}

	/**
	 * Runs in both constructors, before any picker exists; the asset is read once into a string
	 * and parsed three times, so later picker data comes from memory.
	 */
	private void getaddressinfo() {
		CityDataParser cityDataParser = new CityDataParser();
		String areaString = FileUtil.readAssetAsString(context, "area.json");
		areaProvinces = cityDataParser.parseProvinces(areaString, "area0");
		areaCities = cityDataParser.parseCities(areaString, "area1");
		areaCounties = cityDataParser.parseCities(areaString, "area2");
	}

	/**
	 * Inflates the layout if not yet inflated and reselects the values given through setProvinceString,
	 * setCityString and setCountryString, so call those setters first. Only the first province
	 * whose name matches is used. If none matches, the city and county pickers get no data here.
	 */
	public void restoreSelection() {// 恢复选择状态
		// onFinishInflate inflates the layout and sets the pickers, so a null picker means it has
		// not run; inflating again here would add a second copy of the layout.
		if (provincePicker == null) {
			LayoutInflater.from(getContext()).inflate(R.layout.city_picker, this);
		}
		areaUtil = ItemRegistry.getInstance();
		provincePicker = (ScrollerNumberPicker) findViewById(R.id.province);
		cityPicker = (ScrollerNumberPicker) findViewById(R.id.city);
		countyPicker = (ScrollerNumberPicker) findViewById(R.id.couny);
		provincePicker.setData(areaUtil.loadPrimaryFromList(areaProvinces));
		CityInfo cityInfo = new CityInfo();
		for (int i = 0; i < areaProvinces.size(); i++) {
			cityInfo = (CityInfo) areaProvinces.get(i);
			if (cityInfo.getCityName().equals(provinceString)) {
				provincePicker.setDefault(i);
				ArrayList tmp = areaUtil.loadLabelsFromMap(areaCities,
						cityInfo.getCityId());
				cityPicker.setData(tmp);
				// Neither this loop nor the county loop breaks, so if a name appears twice, the
				// later match's index is the one left selected.
				for (int j = 0; j < tmp.size(); j++) {
					if (tmp.get(j).equals(cityName)) {
						cityPicker.setDefault(j);
						// The county key is taken from getSecondaryValues at index j, the position
						// of the matched city label, so that list must be in the same order as
						// tmp.
						ArrayList tmp1 = areaUtil
								.loadTagsFromMap(
										areaCounties,
										(String) areaUtil.getSecondaryValues()
												.get(j));
						countyPicker.setData(tmp1);
						for (int k = 0; k < tmp1.size(); k++) {
							if (tmp1.get(k).equals(countyName)) {
								countyPicker.setDefault(k);
							}
						}
					}
				}
				break;
			}
		}

	}

	/**
	 * Example: selections A, B and C give "A-B-C", while getCity_string returns "ABC" for the same
	 * selections.
	 */
	public String getCityStringSplit() {
		cityString = provincePicker.getSelectedText() + "-"
				+ cityPicker.getSelectedText() + "-"
				+ countyPicker.getSelectedText();
		return cityString;
	}

	public String getCity_code_string() {
		return cityCodeString;
	}

	public String getCity_string() {
		cityString = provincePicker.getSelectedText()
				+ cityPicker.getSelectedText() + countyPicker.getSelectedText();
		return cityString;
	}

	@Override
	public void onFinishInflate() {
		super.onFinishInflate();
		LayoutInflater.from(getContext()).inflate(R.layout.city_picker, this);
		areaUtil = ItemRegistry.getInstance();
		provincePicker = (ScrollerNumberPicker) findViewById(R.id.province);
		cityPicker = (ScrollerNumberPicker) findViewById(R.id.city);
		countyPicker = (ScrollerNumberPicker) findViewById(R.id.couny);
		provincePicker.setData(areaUtil.loadPrimaryFromList(areaProvinces));
		// Every picker starts at index 1, the second entry, and the city and county keys are also
		// read at index 1, so each level needs at least two entries.
		provincePicker.setDefault(1);
		cityPicker.setData(areaUtil.loadLabelsFromMap(areaCities, (String)areaUtil
				.getPrimaryValues().get(1)));
		cityPicker.setDefault(1);
		countyPicker.setData(areaUtil.loadTagsFromMap(areaCounties, (String)areaUtil.getSecondaryValues().get(1)));
		countyPicker.setDefault(1);
		// Listeners are attached only here; restoreSelection does not attach them.
		provincePicker.setOnSelectListener(new ProvinceChangeListener(this));
		cityPicker.setOnSelectListener(new CityChangeListener(this));
		countyPicker.setOnSelectListener(new DistrictChangeListener(this));
	}

	/**
	 * Stored only so that restoreSelection can match against it.
	 */
	public void setCityString(String city) {
		this.cityName = city;
	}

	public void setCountryString(String district) {
		this.countyName = district;
	}

	public void setOnSelectingListener(OnLoadFinishedListener selectingListener) {
		this.selectingListener = selectingListener;
	}

	public void setProvinceString(String cityFather) {
		this.provinceString = cityFather;
	}

}
