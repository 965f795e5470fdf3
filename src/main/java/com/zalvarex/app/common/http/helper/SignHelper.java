/*
 * Builds the signing string for a parameter map by sorting its key=value entries
 * case-insensitively, joining them with no separator and appending a fixed secret.
 */
package com.zalvarex.app.common.http.helper;

import java.util.Arrays;
import java.util.Map;

public class SignHelper {
    public static final String TAG = SignHelper.class.getSimpleName();

    private static final String secret_key = "YOUR_SIGN_SECRET";

    /**
     * POST请求Sign生成;按参数忽略大小写排序
      * @param requestParas
     * @return
     */
    public static String getSign(Map<String,String> requestParas) {
        // Mutates the caller's map, so an earlier sign entry never becomes part of its own input.
        requestParas.remove("sign"); // 如果map中包含sign值，则移除
        Object[] tempObject = requestParas.entrySet().toArray();
        String[] requestParamArray = new String[tempObject.length];
        for (int i = 0; i < tempObject.length; i++) {
            // Entry toString yields "key=value".
            requestParamArray[i] = tempObject[i].toString(); // 将map中的项放入string数组
        }
        // Whole entries are sorted, so {b=2, A=1} gives "A=1b=2" before the secret is appended.
        Arrays.sort(requestParamArray, String.CASE_INSENSITIVE_ORDER); // 根据请求参数名，对数组进行排序

        StringBuilder sign = new StringBuilder();
        for (int i = 0; i < requestParamArray.length; i++) {
            sign.append(requestParamArray[i]); // 将map中的值放入一个string
        }
        sign.append(secret_key);

        String temp = sign.toString();
        // Returns the plain concatenation, unhashed.
        return temp;
    }
}
