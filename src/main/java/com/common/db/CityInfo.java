/*
 * Serializable pair of a city id and name.
 */
package com.common.db;

import java.io.Serializable;

public class CityInfo implements Serializable {

	private String cityId;
    private String cityName;

	public String getCityId() {
		return cityId;
	}
	public void setCityId(String cityId) {
		this.cityId = cityId;
	}
	public String getCityName() {
		return cityName;
	}
	public void setCityName(String cityName) {
		this.cityName = cityName;
	}
	
	@Override
	public String toString() {
	  // E.g. id 1 and name X print as Cityinfo [id=1, city_name=X].
	  return "Cityinfo [id=" + cityId + ", city_name=" + cityName + "]";
	 } 
			
}
