/*
 * Holds one city's weather. Current readings are single strings, twelve advice strings are packed
 * into one array, and per-day forecast values sit in arrays of DAYS slots indexed by day. The
 * named setters, such as setSport_details and setDate3, each write one fixed slot, and the indexed
 * getters read those slots back, so both must keep the same layout. Nothing is parsed or checked
 * here; every value stays a String.
 */
package com.torvevo.nmg.bean;

/**
 * One city's weather from the weather server: the current conditions, today's advice (brief and
 * details per topic) and the forecast, slot 0 being today.
 */
public class Weather {
	/**
	 * The size of every forecast array, so day indexes run from 0 to 6.
	 */
	public static final int DAYS = 7;

	private String city;
	private String now_text;
	private String now_temp;
	private String now_wind_direction;
	private String now_wind_scale;
	private String humidity;
	private String air_quality;
	private String air_pm25;
	/** Advice as brief/details pairs: dressing, uv, car washing, travel, flu, sport. */
	private final String[] advice = new String[12];
	/**
	 * The forecast arrays are final and created once, so setters only fill slots. A slot that was
	 * never set reads as null.
	 */
	private final String[] temp = new String[DAYS];
	private final String[] minTemp = new String[DAYS];
	private final String[] wind = new String[DAYS];
	private final String[] code1 = new String[DAYS];
	private final String[] week = new String[DAYS];
	private final String[] date = new String[DAYS];

	public String getCity() { return city; }
	public void setCity(String city) { this.city = city; }
	public String getNow_text() { return now_text; }
	public void setNow_text(String now_text) { this.now_text = now_text; }
	public String getNow_temp() { return now_temp; }
	public void setNow_temp(String now_temp) { this.now_temp = now_temp; }
	public String getNow_wind_direction() { return now_wind_direction; }
	public void setNow_wind_direction(String d) { now_wind_direction = d; }
	public String getNow_wind_scale() { return now_wind_scale; }
	public void setNow_wind_scale(String s) { now_wind_scale = s; }
	public String getHumidity() { return humidity; }
	public void setHumidity(String humidity) { this.humidity = humidity; }
	public String getAir_quality() { return air_quality; }
	public void setAir_quality(String air_quality) { this.air_quality = air_quality; }
	public String getAir_pm25() { return air_pm25; }
	public void setAir_pm25(String air_pm25) { this.air_pm25 = air_pm25; }

	/**
	 * Each topic writes its brief to an even slot and its details to the next odd slot. For
	 * example, car washing is topic 2 and uses slots 4 and 5.
	 */
	public void setDressing_brief(String s) { advice[0] = s; }
	public void setDressing_details(String s) { advice[1] = s; }
	public void setUv_brief(String s) { advice[2] = s; }
	public void setUv_details(String s) { advice[3] = s; }
	public void setCar_washing_brief(String s) { advice[4] = s; }
	public void setCar_washing_details(String s) { advice[5] = s; }
	public void setTravel_brief(String s) { advice[6] = s; }
	public void setTravel_detail(String s) { advice[7] = s; }
	public void setFlu_brief(String s) { advice[8] = s; }
	public void setFlu_details(String s) { advice[9] = s; }
	public void setSport_brief(String s) { advice[10] = s; }
	public void setSport_details(String s) { advice[11] = s; }

	/** Brief of advice topic i (0 dressing, 1 uv, 2 car washing, 3 travel, 4 flu, 5 sport). */
	public String getAdviceBrief(int i) { return advice[2 * i]; }
	/**
	 * The details of topic i sit right after its brief: sport, topic 5, reads advice[11]. An i
	 * outside 0 to 5, for example 6, which reads advice[13], throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public String getAdviceDetails(int i) { return advice[2 * i + 1]; }

	public String getTemp(int i) { return temp[i]; }
	/**
	 * Indexes of DAYS or more are dropped without error, but a negative index throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public void setTemp(int i, String s) { if (i < DAYS) temp[i] = s; }
	public String getMinTemp(int i) { return minTemp[i]; }
	public void setMinTemp(int i, String s) { if (i < DAYS) minTemp[i] = s; }
	public String getWind(int i) { return wind[i]; }
	public void setWind(int i, String s) { if (i < DAYS) wind[i] = s; }
	/**
	 * getCode1 and the other indexed getters do no range check, so getTemp(7) throws.
	 */
	public String getCode1(int i) { return code1[i]; }
	public void setCode1(int i, String s) { if (i < DAYS) code1[i] = s; }
	public String getWeek(int i) { return week[i]; }
	public void setWeek(int i, String s) { if (i < DAYS) week[i] = s; }
	public String getDate(int i) { return date[i]; }
	/**
	 * Dates have one setter per slot instead of an indexed one. Each writes its fixed slot, and
	 * getDate(i) reads it back.
	 */
	public void setDate0(String s) { date[0] = s; }
	public void setDate1(String s) { date[1] = s; }
	public void setDate2(String s) { date[2] = s; }
	public void setDate3(String s) { date[3] = s; }
	public void setDate4(String s) { date[4] = s; }
	public void setDate5(String s) { date[5] = s; }
	public void setDate6(String s) { date[6] = s; }
}
