/*
 * Builds date-picker labels: fixed year and month lists, plus day lists sized to a given month.
 * Each label is a number followed by a suffix read from resources, with values under 10
 * zero-padded. The application context must therefore be set before this class loads or any of its
 * methods run.
 */
package com.zalvarex.app;

import com.zalvarex.app.application.ICheckApplication;

import java.util.ArrayList;

public class CalendarList{
	public static ArrayList<String> YearList = new ArrayList<String>(){
		{
			// Years 1895 through 2014 inclusive, 120 entries, with no zero padding.
			for (int i = 1895; i <= 2014; i++) {
				add(String.valueOf(i)+ICheckApplication.getContext().getResources().getString(R.string.year));
			}
		}
	};
	public static ArrayList<String> MonthList = new ArrayList<String>(){
		{
			for (int i = 1; i <= 12; i++) {
				if(i<10){
					add("0"+String.valueOf(i)+ICheckApplication.getContext().getResources().getString(R.string.month));
				}else{
					add(String.valueOf(i)+ICheckApplication.getContext().getResources().getString(R.string.month));
				}
			}
		}
	};
	
	public static ArrayList<String> DayList(int howManyDays){
		ArrayList<String> selectSpecialday = new ArrayList<String>();
		for (int i = 1; i <= howManyDays; i++) {
			if(i<10){
				selectSpecialday.add("0"+String.valueOf(i)+ICheckApplication.getContext().getResources().getString(R.string.day));
			}else{
				selectSpecialday.add(String.valueOf(i)+ICheckApplication.getContext().getResources().getString(R.string.day));
			}
		}
		return selectSpecialday;
	}
	/**
	 * month is 1-based: 4, 6, 9 and 11 give 30 days, and 2 gives 29 or 28 by the Gregorian rule
	 * (1900 gives 28, 2000 gives 29). Any other value, including one outside 1 to 12, gives 31.
	 */
	public static ArrayList<String> select_day(int year,int month){
		ArrayList<String> selectday = new ArrayList<String>();
		if(month==4 || month==6 || month==9 || month==11){
			selectday.addAll(DayList(30));
		}else{
			if(month==2){
				// && binds tighter than ||, so this reads as (divisible by 4 and not by 100) or
				// divisible by 400.
				if( (year % 4 == 0) && (year % 100 != 0) || (year % 400 == 0)){
					selectday.addAll(DayList(29));
				}else{
					selectday.addAll(DayList(28));
				}
			}else{
				selectday.addAll(DayList(31));
			}
		}
		return selectday;
	}
}
