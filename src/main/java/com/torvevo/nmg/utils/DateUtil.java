/*
 * Static helpers that parse, format and compare date strings for display, mostly using the full
 * pattern yyyy-MM-dd HH:mm:ss and the day-only pattern yyyy-MM-dd declared as constants here. Most
 * methods catch parse or format failures and return a sentinel instead (an empty string, 0, -1,
 * false or the current time), so callers must check results; getAge instead lets failures
 * propagate. The relative-time methods (getDays, getDaysBeffor, getDaysNewInt, getShowTime) turn
 * millisecond differences into labels in minutes, hours, days, weeks or months. Month arguments
 * are 1-based and are shifted to Calendar's 0-based months internally. Every method builds fresh
 * SimpleDateFormat and Calendar objects, so no formatter state is shared between calls.
 */
package com.torvevo.nmg.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Silences the lint warning about SimpleDateFormat without an explicit locale; every formatter
 * except the one in getWeekDay uses the device default locale, so localized names such as weekdays
 * follow it.
 */
@SuppressLint("SimpleDateFormat")
public class DateUtil {

	/**
	 * Methods that take a single time string and no input pattern assume this pattern for parsing,
	 * e.g. getTimeFromFromat(String, String), isToady, compareSecond and getDaysBeffor.
	 */
	public final static String FORMAT_ALL = "yyyy-MM-dd HH:mm:ss";//时间全格式

	public final static String FORMAT_Y_M_D = "yyyy-MM-dd";//时间格式
	public final static String FORMAT_Y_M_DHm = "yyyy-MM-dd HH:mm";//时间格式

	public final static String FORMAT_YpMpD = "yyyy.MM.dd";//时间格式
	public final static String FORMAT_YpMpDHm = "yyyy.MM.dd HH:mm";//时间格式



	/**
	 * Uses a single M, so months below ten print without a leading zero, unlike FORMAT_YCMCDC.
	 */
	public final static String FORMAT_YCMC = "yyyy年M月";//时间格式
	public final static String FORMAT_YCMCDC = "yyyy年MM月dd日";//时间格式
	public final static String FORMAT_Y_M = "yyyy-MM";//时间格式
	public final static String FORMAT_MM_dd = "MM-dd";//时间格式
	public final static String FORMAT_MM_ddHHmm = "MM-dd HH:mm";//时间格式
	public final static String FORMAT_MMpdd = "MM.dd";//时间格式
	public final static String FORMAT_MMCddCHHmm = "MM月dd日 HH:mm";//时间格式
	public final static String FORMAT_YM = "yyyyMM";//时间格式
	public final static String FORMAT_HHmm = "HH:mm";//时间格式
    public final static String FORMAT_YMD = "yyyyMMdd";//时间格式
    public final static String FORMAT_Y = "yyyy";//时间格式
    public final static String FORMAT_MM = "MM";//时间格式
    public final static String FORMAT_dd = "dd";//时间格式

	/**
	 * 按给定年月和格式返回时间字符串
	 * @return
	 */
	public static String getTimeFromFromat(int year, int month, String format){
		try {
			Date date = new Date();
			// Date.setYear takes years since 1900 and setMonth is zero-based. The time of day is
			// taken from now, and the day is today's, capped at the target month's length.
			date.setDate(Math.min(date.getDate(), getMonthDays(year, month)));
			date.setYear(year - 1900);
			date.setMonth(month - 1);
			SimpleDateFormat sdf = new SimpleDateFormat(format);
			return sdf.format(date );
		} catch (Exception e) {
			 
		}
		// Reached when formatting throws, e.g. for a null or malformed pattern.
		return "";
	}

	/**
	 * 根据时间格式标准，返回时间戳
	 * @param time
	 * @param format
	 * @return
	 */
	public static String getTimeFromFromat(String time, String format){
		try {
			// The input must always match FORMAT_ALL; only the output uses format, so an input
			// whose time part is 08:30:00 with FORMAT_HHmm gives 08:30.
			SimpleDateFormat sdf = new SimpleDateFormat(FORMAT_ALL);
			Date date = sdf.parse(time);
			SimpleDateFormat sdf1 = new SimpleDateFormat(format);
			return sdf1.format(date);
		} catch (Exception e) {
		}
		return "";
	}
    /**
     * 从字符串得到时间戳
     * @return
     */
    public static Date getTimeFromFromat(String time){
        try {
            SimpleDateFormat sdf = new SimpleDateFormat(FORMAT_ALL);
            return sdf.parse(time);
        } catch (Exception e) {
        }
        // On a parse failure the current time is returned, so bad input looks the same as now to
        // the caller.
        return new Date();
    }
	public  static String getDateFromFromat(Date time) {
		try {
			SimpleDateFormat sdf = new SimpleDateFormat(FORMAT_Y_M_D);
			 
			return sdf.format(time);
		} catch (Exception e) {
		}
		return "";
	}

	public static String getDateFromFromat(Date time,String format) {
		try {
			SimpleDateFormat sdf = new SimpleDateFormat(format);
			return sdf.format(time);
		} catch (Exception e) {
		}
		return "";
	}

	public static String getTimeFromatFromFromat(String time, String inFormat, String outFormat) {
		try {
            // Converts between two caller-given patterns; any mismatch between time and inFormat
            // yields an empty string.
            SimpleDateFormat sdf = new SimpleDateFormat(inFormat);
            Date date = sdf.parse(time);
            SimpleDateFormat sdf1 = new SimpleDateFormat(outFormat);
            return sdf1.format(date);
		} catch (Exception e) {
		}
		return "";
	}

	/**
	 * 从日期字符串得到当月的日
	 * @return
	 */
	public static int getDayFromFromat(String time){
		try {
			SimpleDateFormat sdf = new SimpleDateFormat(FORMAT_Y_M_D);
			Date date = sdf.parse(time);
			SimpleDateFormat sdf1 = new SimpleDateFormat(FORMAT_dd);
			// The day is printed as two digits and turned into an int by StringUtil.string2int,
			// giving 1 to 31; 0 signals a parse failure.
			return StringUtil.string2int(sdf1.format(date));
		} catch (Exception e) {
		}
		return 0;
	}

	/**
	 * 时间为今天时按给定格式返回，否则返回年月日
	 * @return
	 */
	public static String getTimeFromFromat( long time,String fromat){
		try {
			Date date = new Date(time);
			 String currentDay = getNowDateYMd();
			 SimpleDateFormat sdf = new SimpleDateFormat(FORMAT_Y_M_D);
			 String thatDay = sdf.format(date);
			 // Days are compared as yyyy-MM-dd strings in the default time zone: a time on today's
			 // date is formatted with the caller's pattern, any other day falls back to its
			 // yyyy-MM-dd string.
			 if(thatDay.equals(currentDay)){
				 SimpleDateFormat sdf1 = new SimpleDateFormat(fromat);
					return sdf1.format(date);
			 } 
			return thatDay;
		} catch (Exception e) {
		}
		return "";
	}
	/***
	 * 将秒换成天数和小时
	 * @param second
	 * @return
	 */
	public static String getSecond(String second){
		long secondInt = 0;
		try {
			secondInt = Long.parseLong(second);
		} catch (Exception e) {
		// Non-numeric input yields an empty string rather than a zero duration.
		return "";
		}
	    // Days come from whole 86400-second units and hours from the remainder, e.g. 90000 gives 1
	    // day and 1 hour, so "1天1小时"; 7200 gives only "2小时".
	    int day =(int)secondInt/(24*60*60);
	    int hour=(int)((secondInt%(24*60*60))/(60*60));
	    String str="";
	    if(day>0){
	        str=day+"天";
	    }
	     
	    if(hour>=0){
	        str=str+hour+"小时";
	    }else{
	         str=str+"0小时";
	    }
		return str;
	}
	/**
	 * 得到当前时间戳
	 * @return
	 */
	public static String getNowDate(){
		Date date = new Date(System.currentTimeMillis());
		SimpleDateFormat sdf = new SimpleDateFormat(FORMAT_ALL);
		return sdf.format(date);
	}
	
	
	/**
	 * 得到当前时间戳
	 * @return
	 */
	public static String getNowDateYMd(){
		Date date = new Date(System.currentTimeMillis());
		SimpleDateFormat sdf = new SimpleDateFormat(FORMAT_Y_M_D);
		
		return sdf.format(date);
	}
	
	/**
	 * Same as the overload above, but the output uses the caller's pattern.
	 */
	public static String getNowDateYMd(String moshi){
		Date date = new Date(System.currentTimeMillis());
		SimpleDateFormat sdf = new SimpleDateFormat(moshi);
		
		return sdf.format(date);
	}
	
	public static String getNowTimeHM(){
		Date date = new Date(System.currentTimeMillis());
		SimpleDateFormat sdf = new SimpleDateFormat(FORMAT_HHmm);
		return sdf.format(date);
	}
	
	public static SpannableString getShowTime(Context context, String time, int dayTextSize, int timeTextSize){
		// getDaysNewInt gives 0 for a time today or later, 1 for yesterday, 2 for earlier, and -1
		// for an empty time, which falls through to the empty result at the end.
		int mark = DateUtil.getDaysNewInt(DateUtil.getNowDateYMd(), time);
		switch (mark) {
		case 0:
                return new SpannableString("今天");
		case 1:
                return new SpannableString("昨天");
		case 2:
			SimpleDateFormat oldformatter = new SimpleDateFormat(FORMAT_ALL);
			// Day then month without padding, separated by a slash.
			SimpleDateFormat dateFormat = new SimpleDateFormat("d/M");
			String oldMonth = "";
			try {
				oldMonth = dateFormat.format(oldformatter.parse(time));
			} catch (Exception e) {
				 
			}
			
			if(StringUtil.isEmpty(oldMonth)){
				 
				return new SpannableString("");
			}
			String[] times = oldMonth.split("/");
			SpannableString sp = new SpannableString(oldMonth);
			// The first span covers the day digits plus the slash and the second covers the month,
			// e.g. "5/3" has times[0] = "5", so 0 to 2 ("5/") gets dayTextSize and 2 to 3 ("3")
			// gets timeTextSize; both arguments are dimension resource ids resolved to pixels.
			sp.setSpan(new AbsoluteSizeSpan(context.getResources().getDimensionPixelSize(dayTextSize)), 0, times[0].length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			sp.setSpan(new AbsoluteSizeSpan(context.getResources().getDimensionPixelSize(timeTextSize)), times[0].length() + 1, sp.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			return sp;
		}
		return new SpannableString("");
	}
	
	 /**
	 * 根据生日计算周岁　yyyy-MM-dd
	 * @param birthDay
	 * @return
	 * @throws Exception
	 */
	public static int getAge(String birthDay) throws Exception {
	        // A ParseException from a string not in yyyy-MM-dd propagates to the caller.
	        Date birthDate = new SimpleDateFormat("yyyy-MM-dd").parse(birthDay);
			Calendar cal = Calendar.getInstance();
			// A birth date later than the current instant throws instead of returning a negative
			// age.
			if (cal.getTime().before(birthDate)) {
			    throw new IllegalArgumentException("The birthDay is before Now.It's unbelievable!");
			}
			int yearNow = cal.get(Calendar.YEAR);  // 当前年份
			int monthNow = cal.get(Calendar.MONTH);  // 当前月份
			int dayOfMonthNow = cal.get(Calendar.DAY_OF_MONTH); // 当前日期
			cal.setTime(birthDate);
			int yearPass = cal.get(Calendar.YEAR);
			int monthPass = cal.get(Calendar.MONTH);
			int dayOfMonthPass = cal.get(Calendar.DAY_OF_MONTH);
			// Starts from the year difference and subtracts one if this year's birthday is still
			// ahead, e.g. born in month index 5 on day 10 and now 30 years later in month 5 on day
			// 9 gives 29, while month 6 gives 30.
			int age = yearNow - yearPass;  // 计算整岁数 　
			if (monthNow <= monthPass) { 
			    if (monthNow == monthPass) {
			        if (dayOfMonthNow < dayOfMonthPass) age--;// 当前日期在生日之前，年龄减一 
			    } else {
			         age--; // 当前月份在生日之前，年龄减一
			    }
        } 
        return age;
	 }

	 /**
	  * 比较两个年份
	  * @param one
	  * @param two
	  * @return one与two是否为同一年
	  */
	 public static boolean compareYear(String one, String two) {
         try {
             Calendar oneDate = Calendar.getInstance();
             Calendar twoDate = Calendar.getInstance();
             // Parsing with yyyy yields midnight on the first day of that year, so equal instants
             // mean the same year; a parse failure returns false.
             oneDate.setTime(new SimpleDateFormat(FORMAT_Y).parse(one));
             twoDate.setTime(new SimpleDateFormat(FORMAT_Y).parse(two));
             return oneDate.compareTo(twoDate ) == 0;
         } catch (ParseException e) {
             e.printStackTrace();
         }

         return false;

	 }
	 
	 /**
	  * 比较两个时间
	  * @param begin
	  * @param end
	  * @return begin是否晚于end
	  */
	 public static boolean compareDate(String begin, String end) {
		    try {
		        Calendar beginDate = Calendar.getInstance();
		        Calendar endDate = Calendar.getInstance();
		        beginDate.setTime(new SimpleDateFormat(FORMAT_Y_M_D).parse(begin ));
		        endDate.setTime(new SimpleDateFormat(FORMAT_Y_M_D).parse(end ));
	           // True only when begin is strictly later; equal dates and parse failures both give
	           // false.
	           return beginDate.compareTo(endDate ) > 0;
		    } catch (ParseException e) {
		        e.printStackTrace();
		    }

		    return false;

		}

	 /**
	  * Same comparison with a caller-given pattern for both strings.
	  */
	 public static boolean compareDate(String begin, String end,String formate) {
	     try {
	         Calendar beginDate = Calendar.getInstance();
	         Calendar endDate = Calendar.getInstance();
	         beginDate.setTime(new SimpleDateFormat(formate).parse(begin ));
	         endDate.setTime(new SimpleDateFormat(formate).parse(end ));
	        return beginDate.compareTo(endDate ) > 0;
	     } catch (ParseException e) {
	         e.printStackTrace();
	     }

	     return false;

	 }
	 

	 /**
	  * 比较两个时间相差多少秒
	  * @param begin
	  * @param end
	  * @return
	  */
	 public static long compareSecond(String begin, String end) {
		    try {
		        Calendar beginDate = Calendar.getInstance();
		        Calendar endDate = Calendar.getInstance();
		        beginDate.setTime(new SimpleDateFormat(FORMAT_ALL).parse(begin ));
		        endDate.setTime(new SimpleDateFormat(FORMAT_ALL).parse(end ));
	            long beginTime = beginDate.getTimeInMillis();
	            long endTime = endDate.getTimeInMillis();
	            // Positive when begin is later; integer division truncates toward zero, so -1500
	            // ms gives -1. A parse failure also returns -1, the same value as a begin one
	            // second earlier than end.
	            return (beginTime-endTime)/1000;
		    } catch (ParseException e) {
		        e.printStackTrace();
		    }

		    return -1;
	 }
	 /**
	  * 按给定格式比较两个时间相差多少秒
	  * @param begin
	  * @param end
	  * @param formate
	  * @return
	  */
	 public static long compareSecond(String begin, String end,String formate) {
		    try {
		        Calendar beginDate = Calendar.getInstance();
		        Calendar endDate = Calendar.getInstance();
		        beginDate.setTime(new SimpleDateFormat(formate).parse(begin ));
		        endDate.setTime(new SimpleDateFormat(formate).parse(end ));
				long beginTime = beginDate.getTimeInMillis();
				long endTime = endDate.getTimeInMillis();
				return (beginTime-endTime)/1000;
		    } catch (ParseException e) {
                e.printStackTrace();
		    }

		    return -1;
	 }
	 
	 
	 
	 
	 /**
	  * 比较给定日期与当前时间，晚于当前返回正数，早于当前返回负数，出错返回1
	  * @param year
	  * @param month
	  * @param day
	  * @return
	  */
	 public static int compareSameDate(int year,int month,int day){
	    	Calendar currentDate=null;
	    	Calendar nextSelectDate=null;
	    	int result = 0;
	    	try{
	    	currentDate = Calendar.getInstance();
	    	// Cloning keeps the current time of day, so only the date fields differ;
	    	// Calendar.compareTo yields -1, 0 or 1, with 0 exactly when the given day is today.
	    	nextSelectDate = (Calendar) currentDate.clone();
			nextSelectDate.set(year, month -1, day);
			result =nextSelectDate.compareTo(currentDate);
	    	}catch (Exception e) {
	    		e.printStackTrace();
	    		result = 1;
			}
		return result;
	    	
	 }
	 
	 /**
	  * 比较两个 yyyy-MM-dd 日期，解析出错返回-1
	  * @param date
	  * @param time
	  * @return
	  */
	 public static int compareSameDate(String date,String time){
	    	int result = 0;
	    	try{
		        Calendar beginDate = Calendar.getInstance();
		        Calendar endDate = Calendar.getInstance();
		        beginDate.setTime(new SimpleDateFormat(FORMAT_Y_M_D).parse(date ));
		        endDate.setTime(new SimpleDateFormat(FORMAT_Y_M_D).parse(time ));
				// Yields -1, 0 or 1; a parse failure also gives -1, the same as the first date
				// being earlier.
				result = beginDate.compareTo(endDate);
	    	}catch (ParseException e) {
	    		e.printStackTrace();
	    		result = -1;
			}
		return result;
	    	
	 }
	 
	 public static String getTimeOfMinute(String lastTime) {
			try {
				 Date oldDate = new SimpleDateFormat(FORMAT_ALL).parse(lastTime);
				 Date nowDate = new Date(System.currentTimeMillis());
				// The difference runs from the parsed time up to now, so past times give positive
				// spans.
				return getDays(nowDate, oldDate);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return "";
		}
	 
	 public static String getDays(Date d1, Date d2 ) { 
			long hours= 0;
			try {
				 // Whole hours truncated toward zero; above 24 hours it switches to days, above 30
				 // days to months of 30 days, above 7 days to weeks, e.g. 31 days gives "1个月", 30
				 // days gives "4周", and exactly 24 hours stays "24小时".
				 hours = (d1.getTime() -  d2.getTime() ) / (1000 * 60 * 60);
			 	
				 if(hours > 24){
				 hours = (d1.getTime() -  d2.getTime() ) / (1000 * 60 * 60 * 24);
				     if(hours > 30){
				 	hours = (d1.getTime() -  d2.getTime() ) / (1000 * 60 * 60 * 24) / 30;
				 	return hours + "个月";
				     }
				     if(hours > 7){
				     hours = (d1.getTime() -  d2.getTime() ) / (1000 * 60 * 60 * 24) / 7;
				 	return hours + "周";
				     }
				     else
				     return hours + "天";
				 }
			 	
			 	// Under one hour and not in the future gives minutes, e.g. 59 minutes 59 seconds
			 	// gives "59分钟".
			 	if(hours == 0l && d1.getTime() >= d2.getTime()){
			 		hours = (d1.getTime() -  d2.getTime() ) /  (1000 * 60 );
			 		return hours + "分钟";
			 	}
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			// Reached for a d2 later than d1, e.g. 30 minutes ahead truncates to 0 hours and skips
			// the minute branch, or after an exception such as a null date; both give "刚刚".
			// Otherwise 1 to 24 hours gives "N小时".
			if(hours <= 0l){
				return "刚刚";
			}
			return  hours + "小时";
		 }

	 /**
	  * 判断时间相对某天的位置：当天或之后返回0，前一天内返回1，更早返回2，参数为空返回-1
	  * @param endDate
	  * @param beginDateTime
	  * @return
	  */
	 public static int getDaysNewInt(String endDate, String beginDateTime){
		 
		 if(endDate == null || "".equals(endDate)){
			 return -1;
		 }
		 if(beginDateTime == null || "".equals(beginDateTime)){
			 return -1;
		 }
		
		 SimpleDateFormat formatDay = new SimpleDateFormat(FORMAT_Y_M_D);
		 SimpleDateFormat formatTime = new SimpleDateFormat(FORMAT_ALL);
		 long begin = 0;
		try {
			// endDate is parsed as midnight at the start of its day and beginDateTime as a full
			// timestamp, so hr counts hours from that time up to the midnight: 18:00 the day
			// before gives 6 and so 1, 10:00 on the day gives -10 and so 0, two days earlier gives
			// 2. A parse failure returns 0, the same as today.
			begin = formatDay.parse(endDate).getTime();
			long end = formatTime.parse(beginDateTime).getTime();
			float hr = (begin - end) / (1000 * 60 * 60.0f);
			if(hr <= 0){
				return 0;
			}
			else if(hr > 0 && hr < 24){
				return 1;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return 0;
		}
		 return 2;
	 }

	 /**
	  * 返回2个日期之前
	  * @param endDate
	  * @param beginDateTime
	  * @return
	  */
	 public static String getDaysBeffor(String endDate, String beginDateTime){
		 if(endDate == null || "".equals(endDate)){
			 return "";
		 }
		 if(beginDateTime == null || "".equals(beginDateTime)){
			 return "";
		 }

		 SimpleDateFormat formatTime = new SimpleDateFormat(FORMAT_ALL);
		 long hours= 0;
		try {
			Date d1 = formatTime.parse(endDate);
			Date d2 = formatTime.parse(beginDateTime);
			// Same thresholds as getDays with "前" appended; negative differences are clamped, so
			// an end 5 hours before begin gives "0小时前" and 30 minutes before gives "0分钟前".
			hours = (d1.getTime() -  d2.getTime() ) / (1000 * 60 * 60);
			if(hours > 24){
				hours = (d1.getTime() -  d2.getTime() ) / (1000 * 60 * 60 * 24);
				if(hours > 30){
					hours = (d1.getTime() -  d2.getTime() ) / (1000 * 60 * 60 * 24) / 30;
					if(hours <= 0){
						hours = 0;
					}
					return hours + "个月前";
				}
				if(hours > 7){
					hours = (d1.getTime() -  d2.getTime() ) / (1000 * 60 * 60 * 24) / 7;
					if(hours <= 0){
						hours = 0;
					}
					return hours + "周前";
				}
				else
					return hours + "天前";
			}

			if(hours == 0l){
				hours = (d1.getTime() -  d2.getTime() ) /  (1000 * 60 );
				if(hours <= 0){
					hours = 0;
				}
				return hours + "分钟前";
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		 if(hours <= 0l){
			hours = 0;
		 }
		 return  hours + "小时前";
	 }

	 /**
	  * 返回某天的今天几点格式
	  * @param beginDateTime
	  * @return
	  */
	 public static String getDaysSpecialToday(String beginDateTime){
		 if(beginDateTime == null || "".equals(beginDateTime)){
			 return "";
		 }

		 SimpleDateFormat formatTime = new SimpleDateFormat(FORMAT_ALL);
		try {
			Date d1 = formatTime.parse(beginDateTime);
			SimpleDateFormat formatDay = new SimpleDateFormat(FORMAT_Y_M_D);
			// getNowDate returns a full timestamp, but parse(String) with yyyy-MM-dd reads only
			// the leading date and ignores the rest; beginDateTime is cut the same way, so both
			// become midnight and are equal only on the same calendar day.
			Date nowDate = formatDay.parse(getNowDate());
			Date oldDate = formatDay.parse(beginDateTime);
			if(nowDate.equals(oldDate)){
				return "今天" + new SimpleDateFormat(FORMAT_HHmm).format(d1);
			}
			else
				return new SimpleDateFormat(FORMAT_MMCddCHHmm).format(d1);
		} catch (Exception e) {
			e.printStackTrace();
		}
		 return "";
	 }

	/**
	 * 计算两个日期的间隔，type 为 Y/M/D 时分别按年、月、天计算，起始晚于结束时返回负数
	 * @param startDate
	 * @param endDate
	 * @param type
	 * @return
	 */
	public static int calInterval(Date startDate, Date endDate, String type) {
		int interval = 0;
		int reversed;
		// Swaps so start is never after end; the interval is negated at the end if a swap
		// happened.
		if (compareDate(startDate, endDate) > 0) {
			reversed = 1;
			Date temp = endDate;
			endDate = startDate;
			startDate = temp;
		} else {
			reversed = 0;
		}
		Calendar startCal = Calendar.getInstance();
		startCal.setTime(startDate);
		int startYear = startCal.get(Calendar.YEAR);
		int startMonth = startCal.get(Calendar.MONTH);
		int startDayOfYear = startCal.get(Calendar.DAY_OF_YEAR);
		Calendar endCal = Calendar.getInstance();
		endCal.setTime(endDate);
		int endYear = endCal.get(Calendar.YEAR);
		int endMonth = endCal.get(Calendar.MONTH);
		int endDayOfYear = endCal.get(Calendar.DAY_OF_YEAR);
		// type is trimmed and matched as a single letter in either case; null or any other value
		// leaves the interval 0.
		if ("Y".equals(cTrim(type)) || "y".equals(cTrim(type))) {
			interval = endYear - startYear;
			// Whole years are judged by month only, ignoring the day, e.g. start month index 5 and
			// end month index 4 of the next year gives 0.
			if (endMonth < startMonth) {
				interval--;
			}
		} else if ("M".equals(cTrim(type)) || "m".equals(cTrim(type))) {
			interval = (endYear - startYear) * 12 + (endMonth - startMonth);
		} else if ("D".equals(cTrim(type)) || "d".equals(cTrim(type))) {
			// Counts 365 per year plus the day-of-year difference, e.g. start at day 60 of a leap
			// year and end at day 10 of the next year gives 365 - 50 = 315, plus 1 for the leap
			// start year, so 316.
			interval = (endYear - startYear) * 365 + (endDayOfYear - startDayOfYear);
			// 闰年多一天
			for (; startYear < endYear; startYear++) {
				if (isLeapYear(startYear)) {
					interval++;
				}
			}
		}
		return reversed != 0 ? -interval : interval;
	}

	private static int compareDate(Date d1, Date d2) {
		Calendar cal1 = Calendar.getInstance();
		cal1.setTime(d1);
		Calendar cal2 = Calendar.getInstance();
		cal2.setTime(d2);
		return cal1.compareTo(cal2);
	}

	/**
	 * Returns the sign of comparing the two instants, the same as compareDate.
	 */
	private static int compareDateInHour(Date d1, Date d2) {
		Calendar cal1 = Calendar.getInstance();
		cal1.setTime(d1);
		Calendar cal2 = Calendar.getInstance();
		cal2.setTime(d2);
		return cal1.compareTo(cal2);
	}

	// 判断是否为润年
	private static boolean isLeapYear(int year) {
		// Gregorian rule: divisible by 4 except centuries, unless divisible by 400, so 1900 is not
		// leap and 2000 is.
		if (((year % 4) == 0 && (year % 100) != 0) || ((year % 400) == 0)) {
			return (true);
		} else {
			return (false);
		}
	}

	public static String cTrim(String str) {
		// Maps null to an empty string so calInterval's type checks work on a null type.
		return str != null ? str.trim() : "";
	}

	/**
	 * 不足两位时补0
	 * @param time
	 * @return
	 */
	public static String formatTime(long time) {
		// Pads 0 to 9 to two digits, e.g. 5 gives "05" and 12 gives "12".
		if (time > 9) {
			return "" + time;
		}
		return "0" + time;
	}

	/**
	 * 返回两个时间之差，格式为 时:分:秒
	 * @param startTime
	 * @param endTime
	 * @return
	 */
	public static String betweenTime(String startTime, String endTime) {
		long diff;
		try {
			Date begin = new SimpleDateFormat(FORMAT_ALL).parse(startTime);
			diff = new SimpleDateFormat(FORMAT_ALL).parse(endTime).getTime() - begin.getTime();
		} catch (Exception e) {
			e.printStackTrace();
			diff = 0;
		}
		// Whole days are removed before the hours and never printed, e.g. 26 h 3 m 4 s gives
		// "02:03:04"; a parse failure gives "00:00:00".
		long day = diff / (24 * 60 * 60 * 1000);
		long hour = diff / (60 * 60 * 1000) - day * 24;
		long min = diff / (60 * 1000) - day * 24 * 60 - hour * 60;
		long sec = diff / 1000 - day * 24 * 60 * 60 - hour * 60 * 60 - min * 60;
		return formatTime(hour) + ":" + formatTime(min) + ":" + formatTime(sec);
	}

	public static String formatTime(String time) {
		int value = StringUtil.string2int(time);
		// The string is a millisecond count, e.g. "125000" gives 2 minutes and 5 seconds, so
		// "02:05".
		int minute = value / 60000;
		return formatTime(minute) + ":" + formatTime((value - minute * 60000) / 1000);
	}

	public static int getYear() {
		Date date = new Date();
		return Integer.parseInt(new SimpleDateFormat(FORMAT_Y).format(date));
	}

	public static int getMonth() {
		Date date = new Date();
		// Returns the month as 1 to 12.
		return Integer.parseInt(new SimpleDateFormat(FORMAT_MM).format(date));
	}

	public static boolean isLeap(int year) {
		int rest = year % 100;
		// Same Gregorian rule as isLeapYear written with the century remainder.
		return rest == 0 && year % 400 == 0 || rest != 0 && year % 4 == 0;
	}

	/**
	 * 返回某年某月的天数，月份无效时返回0
	 * @param year
	 * @param month
	 * @return
	 */
	public static int getDays(int year, int month) {
		// February takes 29 or 28 from the leap rule; months outside 1 to 12 give 0.
		int days = isLeap(year) ? 29 : 28;
		switch (month) {
		case 1:
		case 3:
		case 5:
		case 7:
		case 8:
		case 10:
		case 12:
			days = 31;
			break;
		case 2:
			break;
		case 4:
		case 6:
		case 9:
		case 11:
			days = 30;
			break;
		default:
			days = 0;
			break;
		}
		return days;
	}

	/**
	 * 返回某年某月的星期日个数
	 * @param year
	 * @param month
	 * @return
	 */
	public static int getSundays(int year, int month) {
		// Full weekday names come from the default locale and are compared to "星期日", so the count
		// is nonzero only when that locale renders Sunday in that form.
		SimpleDateFormat sdf = new SimpleDateFormat("EEEE");
		Calendar cal = Calendar.getInstance();
		cal.set(Calendar.YEAR, year);
		cal.set(Calendar.MONTH, month - 1);
		int sundays = 0;
		for (int day = 1; day <= getDays(year, month); day++) {
			cal.set(Calendar.DAY_OF_MONTH, day);
			if (sdf.format(cal.getTime()).equals("星期日")) {
				sundays++;
			}
		}
		return sundays;
	}

	public static int getCurrentMonthLastDay() {
		Calendar cal = Calendar.getInstance();
		cal.set(Calendar.DATE, 1);
		// Rolling DATE back from day 1 wraps to the month's last day without changing the month,
		// e.g. a 30-day month gives 30.
		cal.roll(Calendar.DATE, -1);
		return cal.get(Calendar.DATE);
	}

	public static int getMonthDays(int year, int month) {
		Calendar cal = Calendar.getInstance();
		// Clearing first resets the day and time fields so a leftover day cannot spill into the
		// next month; the actual maximum is the month length, e.g. month 2 gives 28 or 29.
		cal.clear();
		cal.set(Calendar.YEAR, year);
		cal.set(Calendar.MONTH, month - 1);
		return cal.getActualMaximum(Calendar.DATE);
	}

	/**
	 * 返回某天是星期几，星期日为0
	 * @param year
	 * @param month
	 * @param day
	 * @return
	 */
	public static int getWeekIndex(int year, int month, int day) {
		Calendar cal = Calendar.getInstance();
		cal.set(year, month - 1, day);
		// DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so the result is 0 to 6.
		int index = cal.get(Calendar.DAY_OF_WEEK) - 1;
		return index < 0 ? 0 : index;
	}

	 /**
	  * 判断给定日期与现在是否相同
	  * @param time
	  * @return
	  */
	public static boolean isToady(String time){
        // The input must be in FORMAT_ALL; an unparsable string becomes empty and the result
        // false.
        String t = getTimeFromFromat(time, FORMAT_Y_M_D);
        Date date = new Date();
        String now = new SimpleDateFormat(FORMAT_Y_M_D).format(date);
		return StringUtil.isEmpty(t) ? false :
				(StringUtil.isEmpty(now) ? false :
						(t.equals(now) ? true : false));
	}
	public static String getDynamicString(String time){
		if(isToady(time)){
			// Today gives "今天 " plus HH:mm; other days give MM-dd HH:mm, or an empty string if
			// time does not parse.
			return "今天 " + DateUtil.getTimeFromFromat(time, "HH:mm");
		}else{
			 return DateUtil.getTimeFromFromat(time, "MM-dd HH:mm");
		}
	}

	public static String getMyDynamicDay(String time){
		if(isToady(time)){
			return "今天 ";
		}else{
			return DateUtil.getTimeFromFromat(time, "dd");
		}
	}

	public static String getMyDynamicMonth(String time){
		if(isToady(time)){
			return DateUtil.getTimeFromFromat(time, "HH:mm");
		}else{
			return DateUtil.getTimeFromFromat(time, "MM") + "月";
		}
	}

	public static String getSEString(String start,String end, String formate){

		// Both ends are parsed as FORMAT_ALL; they are joined with a hyphen, or either is returned
		// alone if the other fails, or an empty string if both fail.
		String s = DateUtil.getTimeFromFromat(start, formate);
		String e = DateUtil.getTimeFromFromat(end, formate);


		if(!TextUtils.isEmpty(s)&&!TextUtils.isEmpty(e)){
			return s+"-"+e;
		}else if (!TextUtils.isEmpty(s)){
			return s;
		}else if (!TextUtils.isEmpty(e)){
			return e;
		}else{

		return "";
		}
	}
	public static String getSEString(String start,String end, String formate,String outputFormat){

		// Same joining rule, with the input pattern given by the caller.
		String s = DateUtil.getTimeFromatFromFromat(start, formate, outputFormat);
		String e = DateUtil.getTimeFromatFromFromat(end, formate, outputFormat);
		 

		if(!TextUtils.isEmpty(s)&&!TextUtils.isEmpty(e)){
			return s+"-"+e;
		}else if (!TextUtils.isEmpty(s)){
			return s;
		}else if (!TextUtils.isEmpty(e)){
			return e;
		}else{

		return "";
		}
	}


	public static String getWeekDay(String time) {
		try {
			SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
			Date d = simpleDateFormat.parse(time);

			// Locale.CHINA fixes the weekday name regardless of the device locale; input must be
			// yyyy-MM-dd, and a failure returns an empty string.
			SimpleDateFormat sdf = new SimpleDateFormat("EEEE", Locale.CHINA);
			String week = sdf.format(d);
			return week ;
		} catch (Exception e) {
			return "";
		}
	}

}
