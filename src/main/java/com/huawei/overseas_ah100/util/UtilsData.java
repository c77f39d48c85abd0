/*
 * Date and calendar helpers built on Calendar and SimpleDateFormat, working in the default time
 * zone and locale. Most methods read the current clock, optionally move it back by some days, and
 * format it as a string. getDate picks both the pattern and the offset from a numeric flag, while
 * getYearOrMonth, getYearOrDay and getYearOrDays take the offset as their argument. The remaining
 * methods count days in a year or month, measure the gap between dates, and compare or reformat
 * date strings. The only shared state is a per-thread formatter, which IsToday reaches through
 * getDateFormat.
 */
package com.huawei.overseas_ah100.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

public class UtilsData {
	
	/**
	 * A SimpleDateFormat instance must not be shared across threads, so each thread gets its own
	 * "yyyy:MM:dd" formatter, created on first use by getDateFormat.
	 */
	private static ThreadLocal<SimpleDateFormat> dateFormatLocal = new ThreadLocal<>();

	// 根据日期取得星期
 	public static int getWeekOfDate(Date dt) {
		
		// The result equals Calendar.DAY_OF_WEEK, so 1 is Sunday and 7 is Saturday. For a Monday,
		// DAY_OF_WEEK is 2, w becomes 1, and weekDays[1] returns 2.
		int[] weekDays = {1, 2, 3, 4, 5, 6, 7};
		Calendar cal = Calendar.getInstance();
		// A null date keeps the calendar at the current time, so the weekday of today is returned.
		if(dt != null){
			cal.setTime(dt);
		}
		
		int w = cal.get(Calendar.DAY_OF_WEEK) - 1;
		
		if (w < 0){
			w = 0;
		}
		return weekDays[w];
	}

 	/**
 	 * Formats the current time, optionally moved back by a fixed number of days, using the pattern
 	 * tied to dateFlag. Any flag without a case leaves dateStr null, and null is returned.
 	 */
 	public static String getDate(int dateFlag)
 	{
 		
		Date myDate = new Date();
		Calendar calendar=new GregorianCalendar();
		calendar.setTime(myDate);
		String dateStr=null;
		
		
		switch (dateFlag) {
		case 12:
		{
			// Cases 12, 9 and 8 format myDate directly and never touch the calendar.
			SimpleDateFormat dateformat=new SimpleDateFormat("MM-dd");
			dateStr=dateformat.format(myDate);
		 	break;
	 	}
	 	case 11:
	 	{
	 		SimpleDateFormat dateformat=new SimpleDateFormat("yyyy");
	 		// Gives the year of the day 30 days ago, so during the first 30 days of January the
	 		// result is the previous year.
	 		calendar.add(Calendar.DATE,-30);
			myDate = calendar.getTime();
			dateStr=dateformat.format(myDate);
		 	break;
	 	}
	 	case 10:
	 	{
	 		SimpleDateFormat dateformat=new SimpleDateFormat("HH:mm");
	 		calendar.add(Calendar.DATE,0);
			myDate = calendar.getTime();
			dateStr=dateformat.format(myDate);
		 	break;
	 	}
	 	case 9:
	 	{
	 		SimpleDateFormat dateformat=new SimpleDateFormat("MM:dd");
			dateStr=dateformat.format(myDate);
		 	break;
	 	}
	 	case 8:
	 	{
	 		SimpleDateFormat dateformat=new SimpleDateFormat("MM/dd");
			dateStr=dateformat.format(myDate);
		 	break;
	 	}
		case 7:
		{
			SimpleDateFormat dateformat=new SimpleDateFormat("MM");
			calendar.add(Calendar.DATE,0);
			myDate = calendar.getTime();
			dateStr=dateformat.format(myDate);
		 	break;
	 	}
		case 6:
		{
			SimpleDateFormat dateformat=new SimpleDateFormat("yyyy-MM-dd");
			calendar.add(Calendar.DATE,-6);
			myDate = calendar.getTime();
			dateStr=dateformat.format(myDate);
			break;
		}
		case 5:
		{
			SimpleDateFormat dateformat=new SimpleDateFormat("yyyy-MM-dd");
			calendar.add(Calendar.DATE,-5);
			myDate = calendar.getTime();
			dateStr=dateformat.format(myDate);
			break;
		}
		case 4:
		{
			SimpleDateFormat dateformat=new SimpleDateFormat("yyyy-MM-dd");
			calendar.add(Calendar.DATE,-4);
			myDate = calendar.getTime();
			dateStr=dateformat.format(myDate);
			break;
		}
		case 3:
		{
			SimpleDateFormat dateformat=new SimpleDateFormat("yyyy-MM-dd");
			calendar.add(Calendar.DATE,-3);
			myDate = calendar.getTime();
			dateStr=dateformat.format(myDate);
			break;
		}
		case 2:
		{
			SimpleDateFormat dateformat=new SimpleDateFormat("yyyy-MM");
			calendar.add(Calendar.DATE,0);
			myDate = calendar.getTime();
			dateStr=dateformat.format(myDate);
			break;
	 	}
		case 1:
		{	
			SimpleDateFormat dateformat=new SimpleDateFormat("yyyy/MM/dd");
			calendar.add(Calendar.DATE,0);
			myDate = calendar.getTime();
			dateStr=dateformat.format(myDate);
	 		break;
	 	}
		case -1:
		{
			SimpleDateFormat dateformat=new SimpleDateFormat("yyyy-MM-dd");
			calendar.add(Calendar.DATE,0);
			myDate = calendar.getTime();
			// split drops trailing empty strings, so endStr holds exactly year, month and day. The
			// result then has the form yyyy年MM月dd日, with two-digit month and day.
			String dateC=dateformat.format(myDate)+"-";
			String[] endStr = dateC.split("-");
			dateStr= endStr[0]+"年"+endStr[1]+"月"+endStr[2]+"日";
			break;
		}
		case 50:
		{	
			SimpleDateFormat dateformat=new SimpleDateFormat("yyyy:MM:dd HH:mm:ss");
			calendar.add(Calendar.DATE,0);
			myDate = calendar.getTime();
			dateStr=dateformat.format(myDate);
	 		break;
	 	}
		case 100:
		{	
			SimpleDateFormat dateformat=new SimpleDateFormat("yyyy");
			calendar.add(Calendar.DATE,0);
			myDate = calendar.getTime();
			dateStr=dateformat.format(myDate);
	 		break;
	 	}
		case 101:
		{	
			SimpleDateFormat dateformat=new SimpleDateFormat("yyyy");
			calendar.add(Calendar.DATE,-32);
			myDate = calendar.getTime();
			dateStr=dateformat.format(myDate);
	 		break;
	 	}
		case 102:
		{	
			SimpleDateFormat dateformat=new SimpleDateFormat("yyyy");
			calendar.add(Calendar.DATE,0);
			myDate = calendar.getTime();
			dateStr=dateformat.format(myDate);
	 		break;
	 	}
		case 110:
		{	
			SimpleDateFormat dateformat=new SimpleDateFormat("yyyy/MM/dd HH:mm");
			calendar.add(Calendar.DATE,0);
			myDate = calendar.getTime();
			dateStr=dateformat.format(myDate);
	 		break;
	 	}
		case 109:
		{	
			SimpleDateFormat dateformat=new SimpleDateFormat("yyyy/MM/dd");
			// Going back 365 days lands one day after the same calendar date a year earlier
			// whenever a 29 February falls in between. Case 113 instead moves back by one calendar
			// year.
			calendar.add(Calendar.DATE,-365);
			myDate = calendar.getTime();
			dateStr=dateformat.format(myDate);
	 		break;
	 	}
		case 107:
		{	
			SimpleDateFormat dateformat=new SimpleDateFormat("MM/dd");
			calendar.add(Calendar.DATE,-7);
			myDate = calendar.getTime();
			dateStr=dateformat.format(myDate);
	 		break;
	 	}
		case 108:
		{	
			SimpleDateFormat dateformat=new SimpleDateFormat("MM/dd");
			calendar.add(Calendar.DATE,-30);
			myDate = calendar.getTime();
			dateStr=dateformat.format(myDate);
	 		break;
	 	}		
		case 103:
		{	
			SimpleDateFormat dateformat=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			calendar.add(Calendar.DATE,-1);
			myDate = calendar.getTime();
			dateStr=dateformat.format(myDate);
	 		break;
	 	}	
		case 104:
		{	
			SimpleDateFormat dateformat=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			calendar.add(Calendar.DATE,-7);
			myDate = calendar.getTime();
			dateStr=dateformat.format(myDate);
	 		break;
	 	}		
		case 105:
		{	
			SimpleDateFormat dateformat=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			calendar.add(Calendar.DATE,-30);
			myDate = calendar.getTime();
			dateStr=dateformat.format(myDate);
	 		break;
	 	}
		case 112:
		{   
		 		SimpleDateFormat dateformat=new SimpleDateFormat("dd");
		 		calendar.add(Calendar.DATE,0);
				myDate = calendar.getTime();
				dateStr=dateformat.format(myDate);
			 	break;
		}  
		case 111:
		{	
			SimpleDateFormat dateformat=new SimpleDateFormat("MM月dd日 HH:mm");
			calendar.add(Calendar.DATE,0);
			myDate = calendar.getTime();
			dateStr=dateformat.format(myDate);
	 		break;
	 	}
		case 113:
		{	
			SimpleDateFormat dateformat=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			// Calendar.add on YEAR keeps the month and day. A 29 February with no counterpart in
			// the earlier year becomes 28 February.
			calendar.add(Calendar.YEAR,-1);
			myDate = calendar.getTime();
			dateStr=dateformat.format(myDate);
	 		break;
	 	}
		case 51:
		{	
			SimpleDateFormat dateformat=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			calendar.add(Calendar.DATE,0);
			myDate = calendar.getTime();
			dateStr=dateformat.format(myDate);
	 		break;
	 	}
		default:
			break;
		}

		return dateStr;
	}

	/**
	 * Year of the day dateFlag days before today; a negative dateFlag moves forward.
	 */
	public static String getYearOrMonth(int dateFlag)
	{
		Date myDate = new Date();
		Calendar calendar = new GregorianCalendar();
		calendar.setTime(myDate);
		String dateStr = null;
		SimpleDateFormat dateformat = new SimpleDateFormat("yyyy");
		calendar.add(Calendar.DATE, -dateFlag);
		myDate = calendar.getTime();
		dateStr = dateformat.format(myDate);
		return dateStr;
	}

	/**
	 * yyyy-MM-dd of the day dateFlag days before today.
	 */
	public static String getYearOrDay(int dateFlag)
	{
		Date myDate = new Date();
		Calendar calendar = new GregorianCalendar();
		calendar.setTime(myDate);
		String dateStr = null;
		SimpleDateFormat dateformat = new SimpleDateFormat("yyyy-MM-dd");
		calendar.add(Calendar.DATE, -dateFlag);
		myDate = calendar.getTime();
		dateStr = dateformat.format(myDate);
		return dateStr;
	}

	/**
	 * Same day shift as getYearOrDay, but returns the form yyyy年MM月dd日. With dateFlag 1 the result
	 * is yesterday.
	 */
	public static String getYearOrDays(int dateFlag)
	{
		Date myDate = new Date();
		Calendar calendar = new GregorianCalendar();
		calendar.setTime(myDate);
		String dateStr = null;
		SimpleDateFormat dateformat = new SimpleDateFormat("yyyy-MM-dd");
		calendar.add(Calendar.DATE, -dateFlag);
		myDate = calendar.getTime();
		String dateC = dateformat.format(myDate) + "-";
		String[] endStr = dateC.split("-");
		dateStr = endStr[0] + "年" + endStr[1] + "月" + endStr[2] + "日";
		return dateStr;
	}
	
	
   /**
    * Applies the Gregorian leap-year rule. 2000 gives 366 because it divides by 400, and 1900
    * gives 365 because it divides by 100 but not by 400.
    */
   public static int getYearDatenum(int year){
	   
	   int mYearDay;
    
	   if((year%4==0&&year%100!=0)||year%400==0){
       mYearDay=366;
	   }
	   else{
	   mYearDay=365;
	   }
	   return mYearDay;
	   
   }
   
   /**
    * month is zero-based as in Calendar.MONTH (0 is January), which is why the log adds 1. The
    * day of month is set to 1 first, so today's 29th to 31st cannot roll into the next month.
    */
   public static int getMonthDateNum(int year, int month) {
		Calendar c = Calendar.getInstance();
		c.set(Calendar.DAY_OF_MONTH, 1);
		c.set(Calendar.YEAR, year);
		c.set(Calendar.MONTH, month);
		// Writes the resolved year and month to standard output on every call.
		System.out.println("------------" + c.get(Calendar.YEAR) + "年"
				+ (c.get(Calendar.MONTH) + 1) + "月的天数和周数-------------");
		// getActualMaximum counts leap years, so month 1 (February) gives 29 in a leap year and 28
		// otherwise.
		return c.getActualMaximum(Calendar.DAY_OF_MONTH);
	}
   
   /**
    * Months are 1-based here, unlike getMonthDateNum, which is why 1 is subtracted before setting
    * them.
    */
   public static String getIntervalDays(int startYear, int startMonth, int startDay, int endYear, int endMonth, int endDay){
	    Calendar startday = Calendar.getInstance();
	    startday.set(startYear, startMonth - 1, startDay);
	    Calendar endday = Calendar.getInstance();
	    endday.set(endYear, endMonth - 1, endDay);
	    Calendar cal = null;
	    // Swapping the two dates makes the result never negative, whichever order the dates are
	    // given in.
	    if (startday.after(endday)) {
	     cal = startday;
	     startday = endday;
	     endday = cal;
	    }
	    long sl = startday.getTimeInMillis();
	    long el = endday.getTimeInMillis();
	    long ei = el - sl;
	    // Whole days, rounded, so that a 23- or 25-hour day at a daylight-saving change still
	    // counts as one; both calendars carry the same current time of day. 1 to 3 January gives "2".
	    return String.valueOf(Math.round(ei / (1000.0 * 60 * 60 * 24)));
   }
   
   /**
    * Returns true only when day, parsed as "yyyy:MM:dd", is exactly days after today: 0 means
    * today, 1 tomorrow and -1 yesterday. A malformed string throws ParseException to the caller.
    */
   public static boolean IsToday(String day,int days) throws ParseException{
	     Calendar pre = Calendar.getInstance();
	     Date predate = new Date(System.currentTimeMillis());   
	     pre.setTime(predate);
	     

	     Calendar cal = Calendar.getInstance();   
	     Date date = getDateFormat().parse(day);   
	     cal.setTime(date);
	     // Only the day of the year is compared, and only inside one year. A pair across 31
	     // December and 1 January therefore returns false even when it is one day apart.
	     if(cal.get(Calendar.YEAR) == (pre.get(Calendar.YEAR))){   
	             int diffDay = cal.get(Calendar.DAY_OF_YEAR)   
	                            -pre.get(Calendar.DAY_OF_YEAR);  
	             if(diffDay == days)   
	             {   
	                     return true; 
	             }   
	     } 
	     return false;
   }
   
	/**
	 * Creates the calling thread's formatter lazily, with the CHINA locale, and returns the same
	 * instance on every later call from that thread.
	 */
	public static SimpleDateFormat getDateFormat()
	{
		if (null == dateFormatLocal.get())
		{
			dateFormatLocal.set(new SimpleDateFormat("yyyy:MM:dd", Locale.CHINA));
		}

		return dateFormatLocal.get();
	}
	
	public static int getCurrentYear(){
		java.util.Calendar c = java.util.Calendar.getInstance(); 
return c.get(Calendar.YEAR);
	}
	
	/**
	 * Whole days date1 minus date2, rounded so that a daylight-saving change does not cost a day,
	 * for yyyy-MM-dd strings. A parse failure returns 0, the same as equal dates.
	 */
	public static int CompareDate(String date1,String date2){
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
				long time = 0;
				try {
					Date d1 = sdf.parse(date1);
					Date d2 = sdf.parse(date2);
					time = d1.getTime() - d2.getTime();
				} catch (ParseException e) {
					e.printStackTrace();
				}
				return (int) Math.round(time / (1000.0 * 60 * 60 * 24));	
	}
	
	/**
	 * Turns "yyyy-MM-dd HH:mm:ss" into "yyyy.MM.dd". Input without the time part fails to parse,
	 * which prints the stack trace and returns an empty string.
	 */
	public static String TryDate(String s){
		SimpleDateFormat s1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		SimpleDateFormat s2 = new SimpleDateFormat("yyyy.MM.dd");
		String time ="";
		try {
			Date date1 = s1.parse(s);
			time = s2.format(date1);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return time;
	}
	

	
}
