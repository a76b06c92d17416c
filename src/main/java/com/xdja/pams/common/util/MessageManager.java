/*
 * Looks up a message by key in the given MessageSource, with no arguments, for the current
 * request's locale from LocaleContextHolder.
 */
package com.xdja.pams.common.util;

import org.springframework.context.MessageSource;
import org.springframework.context.i18n.LocaleContextHolder;

/**
 * 读取资源文件中的提示信息
 */
public class MessageManager {

    public static String getProMessage(MessageSource source, String key) {
        return source.getMessage(key, null, LocaleContextHolder.getLocale());
    }
}
