/*
 * Static helpers that format millisecond times and Date values with SimpleDateFormat patterns,
 * parse yyyy-MM and yyyy-MM-dd strings, and step or measure calendar months. Every method builds
 * its own formatter or Calendar per call, so nothing is shared between calls, and all of them work
 * in the device's default time zone. Parse failures are absorbed, and callers get the current
 * time, 0 or an empty string instead of an exception.
 */
package com.mellerex.home.util;

import android.annotation.SuppressLint;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

@SuppressLint("SimpleDateFormat")
public class DateUtils {
	/**
	 * 获取系统当前的时间，格式为：yyyy-MM-dd HH:mm:ss
	 * @return 当前时间
	 */
	public static String getFormatDate(){
		SimpleDateFormat simpleDateFormat=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		return simpleDateFormat.format(new Date(System.currentTimeMillis()));
	}
	public static String getTime(Date date){
		SimpleDateFormat simpleDateFormat=new SimpleDateFormat("yyyy-MM-dd");
		return simpleDateFormat.format(date);
	}
	public static Date getNextDay(){	
		// One day ahead is now plus 86,400,000 ms; the int product 60*60*1000*24 still fits in int
		// before it is widened to long.
		long time=System.currentTimeMillis()+60*60*1000*24;
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"); 
		return new Date(time);
    }
	public static long getTimeByStr(String str){
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd"); 
		try {
			// Parsing yyyy-MM-dd yields midnight of that day in the default zone; on
			// ParseException the current time is returned as the result.
			return formatter.parse(str).getTime();
		} catch (ParseException e) {
			return System.currentTimeMillis();
		}
	}
    public static String convertTimeToFormat(long time){  
        long curTime=System.currentTimeMillis();  
        // temp is the age in whole seconds; a time in the future gives a negative value, matches
        // no branch and falls through to the final "刚刚".
        long temp=(curTime-time)/1000;  
        if(temp<60 && temp>=0){  
            return "刚刚";  
        }else if(temp>=60 && temp <3600){  
            return (temp/60)+"分钟前";  
        }else if(temp>=3600 && temp <86400){  
            return (temp/3600)+"小时前";  
        }else if(temp>=86400 && temp <2592000){  
            return (temp/86400)+"天前";  
        }else if(temp>=2592000 && temp <31104000){  
            // Months count as 30 days and years as 360 days (31104000 s); for example 40 days is
            // 3456000 s, and 3456000/86400/30 = 1 gives "1个月前".
            return (temp/86400/30)+"个月前";  
        }else if(temp>=31104000){  
            return (temp/86400/30/12)+"年前";  
        }  
        return "刚刚";  
    }
    /**
     * @param date 需要转换的日期毫秒值
     * @return 日期
     */
    public static String getFormatDateYear(long date){
    	SimpleDateFormat simpleDateFormat=new SimpleDateFormat("yyyy");    	
    	return simpleDateFormat.format(new Date(date));
    } 
    public static String getFormat(String date){
    	SimpleDateFormat simpleDateFormat=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");    	
    	// The string must hold a decimal millisecond value; otherwise Long.parseLong throws
    	// NumberFormatException, which is not caught here.
    	return simpleDateFormat.format(new Date(Long.parseLong(date)));
    } 
    
    /**
     * @return 获取当前时间 年月  2017-01
     */
    public static String getFormatDateYearMonth(){
    	SimpleDateFormat simpleDateFormat=new SimpleDateFormat("yyyy-MM");    	
    	return simpleDateFormat.format(new Date());
    } 
    /**
     * @param date 需要转换的日期毫秒值
     * @return 自定义日期格式
     */
    public static String getFormat(String date,String pattern){
    	SimpleDateFormat simpleDateFormat=new SimpleDateFormat(pattern);    	
    	return simpleDateFormat.format(new Date(Long.parseLong(date)));
    } 
    
    
    /**
     * 获取年月的天数，返回
	 * 
     * @param pattern 日期格式 yyyy-MM
     * @return 返回该年月的天数
     */
	public static int getMonthInDay(String pattern){
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM");
        Date date;
        try {
            // yyyy-MM parses to the first day of that month, so getActualMaximum reports its
            // length, e.g. 29 for February of a leap year; unparsable input returns 0.
            date = sdf.parse(pattern);
            Calendar a = Calendar.getInstance();
            a.setTime(date);
            return a.getActualMaximum(Calendar.DAY_OF_MONTH);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return 0;
	}
	/**
     * 获取当前月的第几号
	 * @param newUnixtime 日期的 Unix 毫秒值
     * @return 返回 当月的第几号
     */
	public static int getDayOfMonthIndex(String newUnixtime){
       Calendar cal = Calendar.getInstance();
       // The day is read in the default time zone, so one millisecond value can give a different
       // day on devices in other zones.
       cal.setTimeInMillis(Long.parseLong(newUnixtime));
       return cal.get(Calendar.DATE);
	}
	/**
	 * 
	 * @param beforeStr 需要计算的日期
	 *          格式为(yyyy-MM)
	 * @return 返回计算后的日期<br/>
	 *          格式为(yyyy-MM) 获取某一时间一个月前的日期
	 */
	public static String getLastMonth(String beforeStr) {
            try {
            	 SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM");
            	 Date date;
					date = sdf.parse(beforeStr);
            	 Calendar c = Calendar.getInstance();             
                 c.setTime(date);
                 // Calendar.add rolls the year as well, so a January input gives December of the
                 // previous year.
                 c.add(Calendar.MONTH, -1);
                 return sdf.format(c.getTime());                 
			} catch (ParseException e) {
			}          
            return "";
        }
	/**
	 * 
	 * @param beforeStr 需要计算的日期
	 *          格式为(yyyy-MM)
	 * @return 返回计算后的日期<br/>
	 *          格式为(yyyy-MM) 获取某一时间一个月后的日期
	 */
	public static String getPreMonth(String beforeStr) {
            try {
            	 SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM");
            	 Date date;
					date = sdf.parse(beforeStr);
            	 Calendar c = Calendar.getInstance();             
                 c.setTime(date);
                 // Adds one month, despite the method name, and December rolls into January of the
                 // next year; like the method above, it returns an empty string when parsing
                 // fails.
                 c.add(Calendar.MONTH, +1);
                 return sdf.format(c.getTime());                 
			} catch (ParseException e) {
			}          
            return "";
        }
}
