/*
 * Emptiness checks that, unlike Util.varCheckEmp, treat whitespace-only strings as not empty.
 */
package com.xdja.pams.scms.util;

/**
 * 字符串判断
 */
public class Strings {

    public static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }

    public static boolean isNotEmpty(String s) {
        return !isEmpty(s);
    }
}
