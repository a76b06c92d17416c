/*
 * Spring calls setApplicationContext when it creates this bean, and the context goes into a static
 * field so that static code can call getBean; before that call the field is null and getBean
 * throws NullPointerException.
 */
package com.xdja.pams.common.util;

import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.stereotype.Component;

/**
 * 供非 Spring 管理的类取得 Spring 中的 bean；Spring 启动时保存应用上下文
 */
@Component
public class BeanUtils implements ApplicationContextAware {

    private static ApplicationContext context;

    @Override
    public void setApplicationContext(ApplicationContext applicationContext) {
        context = applicationContext;
    }

    public static <T> T getBean(Class<T> type) {
        return context.getBean(type);
    }
}
