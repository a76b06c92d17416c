/*
 * Writes login records: saveLoginLog builds a LoginLog, whose constructor sets loginTime, and
 * persists it. @Transactional sits on the method, so the call joins a caller's transaction or
 * starts its own.
 */
package com.xdja.pams.logms.service;

import com.xdja.pams.logms.entity.LoginLog;

import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * 系统日志
 */
@Service
public class SystemLogService {

    @PersistenceContext
    private EntityManager em;

    /**
     * 保存一条登录日志，记录当前时间
     */
    @Transactional
    public void saveLoginLog(String personCode, String personName, String depCode, String depName, String ip,
                             int result, String loginType, String terminal, String remark) {
        em.persist(new LoginLog(personCode, personName, depCode, depName, ip, result, loginType, terminal, remark));
    }
}
