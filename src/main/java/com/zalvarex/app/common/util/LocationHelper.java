/*
 * Static accessors that read address, province, city, district, latitude and longitude from the
 * BDLocationUtils singleton. Each substitutes a localized failure string resource when that value
 * is null or empty. Every value is returned as a String, coordinates included, so callers always
 * get displayable text and never null. The Context is only used to look up the fallback resource
 * strings.
 */
package com.zalvarex.app.common.util;

import android.content.Context;
import android.text.TextUtils;

import com.zalvarex.app.R;
import com.zalvarex.app.common.util.helper.android.location.BDLocationUtils;

public class LocationHelper {

	private static final String TAG = "LocationHelper";// log tag

    public static String getAddress(Context context){
        String address = BDLocationUtils.getInstance().getAddress();
        // TextUtils.isEmpty is true both for null and for a zero-length string, so both cases fall
        // back to the resource text.
        if(TextUtils.isEmpty(address)){
            address = context.getResources().getString(R.string.location_fail);
        }
        return address;
    }
    
    public static String getProvince(Context context){
        String province = BDLocationUtils.getInstance().getProvince();
        if(TextUtils.isEmpty(province)){
            province = context.getResources().getString(R.string.location_failProvince);
        }
        return province;
    }
    
    public static String getCity(Context context){
        String city = BDLocationUtils.getInstance().getCity();
        if(TextUtils.isEmpty(city)){
            city = context.getResources().getString(R.string.location_failCity);
        }
        return city;
    }
    
    public static String getDistric(Context context){
        // Follows the same pattern with the district value and its own failure resource.
        String DISTRIC = BDLocationUtils.getInstance().getDistrict();
        if(TextUtils.isEmpty(DISTRIC)){
            DISTRIC = context.getResources().getString(R.string.location_failDistrict);
        }
        return DISTRIC;
    }
    
    public static String getLatitude(Context context){
        // The latitude is read as text, and its fallback is the location_failLatitude resource
        // rather than a number.
        String latitude = BDLocationUtils.getInstance().getLatitude();
        if(TextUtils.isEmpty(latitude)){
            latitude = context.getResources().getString(R.string.location_failLatitude);
        }
        return latitude;
    }
    
    public static String getLongitude(Context context){
        String longitude = BDLocationUtils.getInstance().getLongitude();
        if(TextUtils.isEmpty(longitude)){
            longitude = context.getResources().getString(R.string.location_failLongitude);
        }
        return longitude;
    }

}
