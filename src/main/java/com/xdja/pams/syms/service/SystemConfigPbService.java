/*
 * Reads one configuration value by code and selects only the value column; when several rows share
 * a code, the first one returned is used, and a missing code gives null.
 */
package com.xdja.pams.syms.service;

import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import org.springframework.stereotype.Service;

/**
 * 系统配置
 */
@Service
public class SystemConfigPbService {

    @PersistenceContext
    private EntityManager em;

    /**
     * 配置项的值，没有时返回 null
     */
    public String getValueByCode(String code) {
        List<String> list = em.createQuery("select value from SystemConfig where code = :code", String.class)
                .setParameter("code", code).getResultList();
        return list.isEmpty() ? null : list.get(0);
    }
}
