/*
 * Spring singleton that keeps login state in memory: a TokenStore of values keyed by string in a
 * ConcurrentHashMap, so concurrent requests can share it. Entries stay until invalidate removes
 * them or the process ends.
 */
package com.xdja.pams.common.token;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.springframework.stereotype.Component;

/**
 * 内存中的登录信息
 */
@Component
public class TokenFactory {

    private final TokenStore operator = new TokenStore();

    public TokenStore getOperator() {
        return operator;
    }

    /**
     * 按 key 保存的值
     */
    public static class TokenStore {

        private final Map<String, Object> values = new ConcurrentHashMap<String, Object>();

        /**
         * 以新生成的随机 key 保存，返回该 key
         */
        public String add(Object value) {
            // A random UUID without its dashes, which is 32 hex characters.
            String key = UUID.randomUUID().toString().replace("-", "");
            values.put(key, value);
            return key;
        }

        public void add(String key, Object value) {
            values.put(key, value);
        }

        public Object get(String key) {
            return values.get(key);
        }

        public void invalidate(String key) {
            values.remove(key);
        }
    }
}
