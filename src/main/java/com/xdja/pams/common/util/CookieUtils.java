/*
 * Static helpers for cookies on path "/". addCookie uses max age -1, a session cookie that the
 * browser drops when it closes; removeCookie answers with an empty cookie of max age 0, which
 * tells the browser to delete it.
 */
package com.xdja.pams.common.util;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Cookie 工具
 */
public class CookieUtils {

    public static void addCookie(HttpServletResponse response, String name, String value) {
        response.addCookie(newCookie(name, value, -1));
    }

    /**
     * 请求带有该 Cookie 时，让客户端删除它
     */
    public static void removeCookie(HttpServletRequest request, HttpServletResponse response, String name) {
        Cookie[] cookies = request.getCookies();
        // getCookies returns null when the request has no cookies.
        if (cookies == null) {
            return;
        }
        for (Cookie cookie : cookies) {
            if (name.equals(cookie.getName())) {
                response.addCookie(newCookie(name, "", 0));
            }
        }
    }

    private static Cookie newCookie(String name, String value, int maxAge) {
        Cookie cookie = new Cookie(name, value);
        cookie.setPath("/");
        cookie.setMaxAge(maxAge);
        return cookie;
    }
}
