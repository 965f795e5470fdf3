/*
 * Classifies scanned QR strings and rewrites them for lookup. checkRule first tries the built-in
 * patterns, then a check-character test plus rules loaded from the local database.
 * getcodeTypeByeRule turns the resulting rule number and string into a code type, and encryptRule1
 * and encryptRule replace a trailing part of the string with its MD5 form. The rule list is static
 * and is filled by constructing an instance, so checkRule's database step needs a constructor call
 * first; isGetRules reports whether that load produced any rules.
 */
package com.zalvarex.app.data.utils;

import android.content.Context;
import android.util.Log;

import com.zalvarex.app.common.bean.RulesJsonBean;
import com.zalvarex.app.common.util.helper.java.security.MD5Helper;
import com.zalvarex.app.data.controller.DabataseDB;
import com.zalvarex.app.data.controller.DataBaseUtils;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ZalvarexQrcodeHelper {

    /**
     * Shared by all instances; each construction reloads it from the database.
     */
    public static List<RulesJsonBean.Rule> rules;

    public static final int RULE1 = 1;
    public static final int RULE2 = 2;
    public static final int RULE3 = 3;

    public ZalvarexQrcodeHelper(Context context) {
        rules = DataBaseUtils.getDBUtils().getRules(DabataseDB.initDabataseDB(context));
    }

    public boolean isGetRules() {
        if ((rules != null && rules.size() != 0)) {
            return true;
        }
        return false;

    }

    /**
     * Three patterns that checkRule applies case-insensitively; [\S\ ]+ accepts one or more
     * non-whitespace characters or spaces after the query key.
     */
    public static String[] rulesArray = {"^http://www\\.scanvendor\\.example/[bcd]\\?w=[\\S\\ ]+", "^http://scanvendor\\.example/[bcd]\\?w=[\\S\\ ]+", "^http://.*scanvendor\\.example/(add\\?no)=[\\S\\ ]+"};





    /**
     * Only the three www prefixes with b, d or c are rewritten: the rest of the string is
     * uppercased and passed to GetMD5Code. For example, the b prefix followed by abc becomes that
     * prefix plus GetMD5Code("ABC"); any other string is returned unchanged.
     */
    public String encryptRule1(String sourceStr) {
        String endcodeStr = null;
        String startStr = "http://www.scanvendor.example/b?w=";
        String startStr1 = "http://www.scanvendor.example/d?w=";
        String startStr2 = "http://www.scanvendor.example/c?w=";

        Log.i("debug", "二维码源码" + sourceStr);

        if (sourceStr.startsWith(startStr)) {
            endcodeStr = sourceStr.substring(startStr.length());
            endcodeStr = StringToMD5.GetMD5Code(endcodeStr.toUpperCase());
            endcodeStr = startStr + endcodeStr;
        } else if (sourceStr.startsWith(startStr1)) {
            endcodeStr = sourceStr.substring(startStr1.length());
            endcodeStr = StringToMD5.GetMD5Code(endcodeStr.toUpperCase());
            endcodeStr = startStr1 + endcodeStr;
        } else if (sourceStr.startsWith(startStr2)) {
            endcodeStr = sourceStr.substring(startStr2.length());
            endcodeStr = StringToMD5.GetMD5Code(endcodeStr.toUpperCase());
            endcodeStr = startStr2 + endcodeStr;
        } else {
            endcodeStr = sourceStr;
        }
        Log.i("debug", "二维码加密码" + endcodeStr);
        return endcodeStr;
    }


    public String encryptRule(String sourceStr) {

        String md5Str = null;
        String ret = null;
        String startStr = null;
        Log.i("debug", "二维码源码" + sourceStr);
        // Keeps everything except the last 17 characters and hashes those 17 after uppercasing
        // them; a string shorter than 17 throws StringIndexOutOfBoundsException.
        startStr = sourceStr.substring(0, sourceStr.length() - 17);
        md5Str = sourceStr.substring(sourceStr.length() - 17);

        md5Str = StringToMD5.GetMD5Code(md5Str.toUpperCase());
        ret = startStr + md5Str;
        Log.i("debug", "二维码加密码" + ret);
        return ret;

    }

    public int checkRule(String sourceStr) {
        int type = -1;



        // Index 1 is skipped, so this loop returns only 1 or 3 and never reports rule 2.
        for (int i = 0; i < rulesArray.length; i++) {
            if (i != 1) {
                System.out.println("尝试规则" + i);
                Pattern p = Pattern.compile(rulesArray[i], Pattern.CASE_INSENSITIVE);
                Matcher m = p.matcher(sourceStr);
                if (m.matches()) {
                    return (i + 1);
                }
            }

        }
        int length = sourceStr.length();
        // A string shorter than 17 cannot hold the 16 checked characters plus the check character.
        if (length < 17) {
            return -1;
        }
        // The last character is a check digit taken from the MD5 of the 16 characters before it
        String inputMd5 = sourceStr.substring(length - 17, length - 1);
        String md5 = MD5Helper.md5_16(inputMd5.toUpperCase());
        if (md5.substring(9, 10).equals(sourceStr.substring(length - 1))) {
            Log.i("debug", "500符合最新规则码" + sourceStr + "16位做md5" + md5);
            type = -1;
            // Reads the static rules, so the list must already be loaded; the first database rule
            // that matches the whole string gives 500, and no match gives -1.
            for (int i = 0; i < rules.size(); i++) {
                Log.i("debug", "尝试获取回来的规则" + i + "：" + rules.get(i).getRULE());
                Log.i("debug", "尝试匹配规则" + i + ":" + rules.get(i).getRULE());
                Pattern p = Pattern.compile(rules.get(i).getRULE(), Pattern.CASE_INSENSITIVE);
                Matcher m = p.matcher(sourceStr);
                if (!sourceStr.startsWith("http://.*scanvendor/add?no")) {
                    if (m.matches()) {
                        return 500;
                    }
                }
            }
            return type;
        }

        return type;
    }

    public String getcodeTypeByeRule(String soucestr, int rule) {
        switch (rule) {
            case RULE1:
                if (soucestr.contains("www.scanvendor.example/b?w=")) {
                    return "2d";
                } else if (soucestr.contains("www.scanvendor.example/d?w=")) {
                    return "x2d";
                } else if (soucestr.contains("www.scanvendor.example/c?w=")) {
                    return "c2d";
                }
                break;
            case RULE2:
                if (soucestr.contains("scanvendor.example/b?w")) {
                    return "2d";
                } else if (soucestr.contains("scanvendor.example/d?w")) {
                    return "x2d";
                } else if (soucestr.contains("scanvendor.example/c?w=")) {
                    return "c2d";
                }
                return "other";
            case RULE3:
                if (soucestr.contains("http://scanvendor.example/add?no=") || soucestr.contains("http://www.scanvendor.example/add?no=")) {
                    return "fi2d";
                }
                break;
            case 500:
                if (soucestr.contains("b?w")) {
                    return "2d";
                } else if (soucestr.contains("d?w")) {
                    return "x2d";
                } else if (soucestr.contains("c?w")) {
                    return "c2d";
                }
                return "other";
            default:
                break;
        }
        return "error";
    }
}
