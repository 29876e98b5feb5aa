/*
 * Builds requests to a remote weather service and passes them, with the caller's callback, to the
 * inherited get or post of Api. The two current-weather lookups send a URL-encoded city name or
 * code and a usertoken that getWeatherToken derives from today's date, so the token changes when
 * the local date changes. The city search posts the raw name with no token.
 */
package com.torvevo.nmg.api;

import com.torvevo.nmg.utils.StrMd5;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.xutils.common.Callback;

public class WeatherApi extends Api {

	/**
	 * Formats the date in the device's default time zone, trims the spaces and drops the hyphens
	 * to get yyyyMMdd, and puts wxjy in front. It then runs StrMd5.reverse and StrMd5.MD5 on the
	 * result, in that order.
	 */
	private static String getWeatherToken() {
		String mturl = null;
		long nowTime = System.currentTimeMillis();
		Date date = new Date(nowTime);
		SimpleDateFormat sdf = new SimpleDateFormat(
				" yyyy-MM-dd ", Locale.CHINA);
		String d = sdf.format(date);
		mturl = "wxjy" + d.trim().replaceAll("-", "");
		mturl = StrMd5.reverse(mturl);
		mturl = StrMd5.MD5(mturl);
		return mturl;

	}

	public static void getCurrentWeatherByCityName(String cityName,
			final Callback.CommonCallback<String> callBack) throws Throwable {
		String url = "http://203.0.113.10:8080/weather/cityallByName.jspa";
		ReqParams params = new ReqParams(url);
		params.addQueryStringParameter("cityName", URLEncoder.encode(cityName));
		params.addQueryStringParameter("usertoken", getWeatherToken());
		get(params, callBack);
	}

	public static void getCurrentWeatherByCityCode(String cityCode,
			final Callback.CommonCallback<String> callBack) throws Throwable {
		String url = "http://203.0.113.10:8080/weather/cityallByJson.jspa";
		ReqParams params = new ReqParams(url);
		params.addQueryStringParameter("citycode", URLEncoder.encode(cityCode));
		params.addQueryStringParameter("usertoken", getWeatherToken());
		get(params, callBack);
	}

	public static void getCityAddByName(String cityName, Callback.CommonCallback<String> callBack)
			throws Throwable {
		String url = "http://203.0.113.10:8080/weather/searchCity.jspa";
		ReqParams params = new ReqParams(url);
		params.addBodyParameter("cityName", cityName);
		post(params, callBack);

	}
}
