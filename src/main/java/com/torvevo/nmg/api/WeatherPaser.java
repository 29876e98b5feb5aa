/*
 * Turns JSON text from the weather service into beans: either one Weather with current conditions,
 * daily suggestions and a forecast, or a list of WeatherCity search hits. Both methods catch and
 * print every exception instead of throwing it, so callers only ever see the result object, and
 * that object may be partly filled.
 */
package com.torvevo.nmg.api;

import android.text.TextUtils;

import com.torvevo.nmg.bean.Weather;
import com.torvevo.nmg.bean.WeatherCity;
import com.torvevo.nmg.utils.JSONArray;
import com.torvevo.nmg.utils.JSONObject;
import com.torvevo.nmg.utils.Utils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class WeatherPaser {

	/**
	 * Returns null only when status is not OK. If any step throws, the Weather built so far is
	 * returned instead, and it may be empty.
	 */
	public static Weather parseWeatherData(String jsonData) {
		Weather weather = null;
		try {
			weather = new Weather();
			JSONObject rootJson = new JSONObject(jsonData);
			if (rootJson.getString("status").equals("OK")) {

				JSONArray weatherArray = rootJson.getJSONArray("weather");
				// Each array entry writes into the same Weather, so when there are several entries
				// the last one's values win.
				for (int i = 0; i < weatherArray.length(); i++) {
					JSONObject weatherJson = weatherArray.getJSONObject(i);

					weather.setCity(weatherJson.getString("city_name"));

					JSONObject nowJson = weatherJson.getJSONObject("now");

					weather.setNow_text(nowJson.getString("text"));
					weather.setNow_temp(nowJson.getString("temperature"));
					weather.setNow_wind_direction(nowJson
							.getString("wind_direction"));
					weather.setNow_wind_scale(nowJson.getString("wind_scale"));
					weather.setHumidity(nowJson.getString("humidity"));

					JSONObject airJson = nowJson.getJSONObject("air_quality");
					JSONObject cityJson = airJson.getJSONObject("city");
					weather.setAir_quality(cityJson.getString("quality"));
					weather.setAir_pm25(cityJson.getString("pm25"));

					JSONObject todyJson = weatherJson.getJSONObject("today");
					JSONObject sugJson = todyJson
							.getJSONObject("suggestion");

					JSONObject dressJson = sugJson.getJSONObject("dressing");
					weather.setDressing_brief(dressJson.getString("brief"));
					weather.setDressing_details(dressJson.getString("details"));

					JSONObject uvJson = sugJson.getJSONObject("uv");
					weather.setUv_brief(uvJson.getString("brief"));
					weather.setUv_details(uvJson.getString("details"));

					JSONObject carJson = sugJson.getJSONObject("car_washing");
					weather.setCar_washing_brief(carJson.getString("brief"));
					weather.setCar_washing_details(carJson
							.getString("details"));

					JSONObject travelJson = sugJson.getJSONObject("travel");
					weather.setTravel_brief(travelJson.getString("brief"));
					weather.setTravel_detail(travelJson.getString("details"));

					JSONObject fluJSON = sugJson.getJSONObject("flu");
					weather.setFlu_brief(fluJSON.getString("brief"));
					weather.setFlu_details(fluJSON.getString("details"));

					JSONObject sportJson = sugJson.getJSONObject("sport");
					weather.setSport_brief(sportJson.getString("brief"));
					weather.setSport_details(sportJson.getString("details"));

					JSONArray future = weatherJson.getJSONArray("future");
					// Forecast slot jj receives the high, low, wind, code1 and day fields of the
					// jj-th day.
					for (int jj = 0; jj < future.length(); jj++) {
						JSONObject dayJson = future.getJSONObject(jj);

						weather.setTemp(jj, dayJson.getString("high"));
						weather.setMinTemp(jj, dayJson.getString("low"));
						String wind = dayJson.getString("wind");
						// Wind keeps at most its first two characters. A four-character value
						// becomes its first two, a one-character value stays whole, and an empty
						// value leaves slot jj unset.
						if (!TextUtils.isEmpty(wind)) {
							weather.setWind(
									jj,
									wind.substring(0,
											(wind.length() >= 2 ? 2 : wind
													.length())));
						}
						weather.setCode1(jj, dayJson.getString("code1"));
						weather.setWeek(jj, dayJson.getString("day"));
					}
					// Date0 stores the first forecast day's date string exactly as given. Date1 to
					// Date6 come from the dates Utils.getNewSixDaysDate builds from that string,
					// so its list must hold at least six entries.
					JSONObject firstDayJson = future.getJSONObject(0);
					String dateStr = firstDayJson.getString("date");
					weather.setDate0(dateStr);
					List<Date> listDate = Utils.getNewSixDaysDate(dateStr);
					weather.setDate1(Utils.formatDate(listDate.get(0)));
					weather.setDate2(Utils.formatDate(listDate.get(1)));
					weather.setDate3(Utils.formatDate(listDate.get(2)));
					weather.setDate4(Utils.formatDate(listDate.get(3)));
					weather.setDate5(Utils.formatDate(listDate.get(4)));
					weather.setDate6(Utils.formatDate(listDate.get(5)));

				}

			} else {
				weather = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return weather;
	}

	public static List<WeatherCity> parseCityData(String jsonData) {
		List<WeatherCity> cityes = new ArrayList<WeatherCity>();
		// Empty or null input skips parsing and yields an empty list, so this method never returns
		// null.
		if (!TextUtils.isEmpty(jsonData)) {
			try {
				JSONArray array = new JSONArray(jsonData);
				// Every element needs name, en and code. If one element throws, the cities parsed
				// before it stay in the list.
				for (int i = 0; i < array.length(); i++) {
					WeatherCity city = new WeatherCity();
					JSONObject obj = array.getJSONObject(i);
					city.setCityName(obj.getString("name"));
					city.setEncityName(obj.getString("en"));
					city.setCityCode(obj.getString("code"));
					cityes.add(city);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
		return cityes;
	}
}
