/*
 * Static helpers for the client address, plain-text and JSON output, and blank-string checks; a
 * single static Jackson ObjectMapper serves every toJsonStr call.
 */
package com.xdja.pams.common.util;

import java.io.IOException;
import java.io.UncheckedIOException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

/**
 * 常用工具
 */
public class Util {

    private static final ObjectMapper MAPPER = new ObjectMapper();

    /**
     * 客户端地址：有转发头时取转发头，否则取连接的地址
     */
    public static String getRemortIP(HttpServletRequest request) {
        String ip = request.getHeader("x-forwarded-for");
        // The header is returned whole, so behind several proxies it can be a comma-separated list
        // such as "a, b" rather than a single address.
        return varCheckEmp(ip) ? request.getRemoteAddr() : ip;
    }

    /**
     * 以 UTF-8 向客户端写出文本
     */
    public static void writeUtf8Text(HttpServletResponse response, String text) {
        response.setContentType("text/plain;charset=UTF-8");
        try {
            response.getWriter().write(text);
        } catch (IOException e) {
            // The checked exception is wrapped so that callers need no throws clause.
            throw new UncheckedIOException(e);
        }
    }

    /**
     * 对象转 JSON 字符串
     */
    public static String toJsonStr(Object obj) {
        try {
            return MAPPER.writeValueAsString(obj);
        } catch (JsonProcessingException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /**
     * 为 null 或空白时返回 true
     */
    public static boolean varCheckEmp(String s) {
        // trim makes whitespace-only values count as empty, so "  " gives true, unlike
        // Strings.isEmpty.
        return s == null || s.trim().isEmpty();
    }
}
