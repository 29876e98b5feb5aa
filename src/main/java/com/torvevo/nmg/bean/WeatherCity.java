/*
 * Holds one city from the weather service's search, filled by parseCityData from the name, en and
 * code keys. Being Serializable lets it pass through Java serialization.
 */
package com.torvevo.nmg.bean;

import java.io.Serializable;

public class WeatherCity implements Serializable {
	private String cityName;
	private String encityName;
	private String cityCode;

	public String getCityName() {
		return cityName;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	public String getEncityName() {
		return encityName;
	}

	public void setEncityName(String encityName) {
		this.encityName = encityName;
	}

	public String getCityCode() {
		return cityCode;
	}

	public void setCityCode(String cityCode) {
		this.cityCode = cityCode;
	}
}
