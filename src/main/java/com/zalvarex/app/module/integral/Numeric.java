/*
 * Formats numeric strings or doubles for points display: the 2Decimal variants drop trailing zeros
 * and keep at most two decimals, and the 0 variants always show two. Both use a DecimalFormat
 * built with the default locale's symbols.
 */
package com.zalvarex.app.module.integral;

import java.text.DecimalFormat;

public class Numeric {
	
	/**
	 * A null or unparsable input returns "err" instead of throwing, so "abc" gives "err" and
	 * "10.50" gives "10.5".
	 */
	public static String balanceToString2Decimal(String tmp){
		String totalAmount;
		if(tmp == null){
			totalAmount = "err";
		}else{
			DecimalFormat decimalFormat=new DecimalFormat("0.##");//最多保留2位小数,不足2位时不补0.
			double aa;
			try{
				aa=Double.parseDouble(tmp); //转换为double类型
			}catch(Exception e){
				e.printStackTrace();
				return "err";
			}
			 
			totalAmount=decimalFormat.format(aa);//format 返回的是字符串
		}
		return totalAmount;
	}
	
	public static String balanceToString2Decimal(double value){
		DecimalFormat decimalFormat=new DecimalFormat("0.##");//最多保留2位小数,不足2位时不补0.
		String totalAmount=decimalFormat.format(value);//format 返回的是字符串
		return totalAmount;
	}
	
	/**
	 * Same null and parse handling as above, but "3" gives "3.00".
	 */
	public static String balanceToString0(String tmp){
		String totalAmount;
		if(tmp == null){
			totalAmount = "err";
		}else{
			DecimalFormat decimalFormat=new DecimalFormat("0.00");//构造方法的字符格式这里如果小数不足2位,会以0补足.
			double aa;
			try{
				aa=Double.parseDouble(tmp); //转换为double类型
			}catch(Exception e){
				e.printStackTrace();
				return "err";
			}
			 
			totalAmount=decimalFormat.format(aa);//format 返回的是字符串
		}
		return totalAmount;
	}
	
	public static String balanceToString0(double value){
		DecimalFormat decimalFormat=new DecimalFormat("0.00");//构造方法的字符格式这里如果小数不足2位,会以0补足.
		String totalAmount=decimalFormat.format(value);//format 返回的是字符串
		return totalAmount;
	}
	
	
}
