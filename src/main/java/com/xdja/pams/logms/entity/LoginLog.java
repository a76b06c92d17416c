/*
 * JPA entity for one login attempt that copies the person and unit fields as plain text instead of
 * linking them, so later edits to a person or unit leave past records unchanged. The public
 * constructor stamps loginTime with the current time, and JPA uses the protected no-argument
 * constructor; the login test reads result 1 as success and 0 as failure.
 */
package com.xdja.pams.logms.entity;

import com.xdja.pams.common.entity.BaseEntity;

import java.util.Date;

import javax.persistence.Entity;

/**
 * 登录日志
 */
@Entity
public class LoginLog extends BaseEntity {

    private String personCode;
    private String personName;
    private String depCode;
    private String depName;
    private String ip;
    /** 登录结果 */
    private int result;
    private String loginType;
    private String terminal;
    private String remark;
    private Date loginTime;

    protected LoginLog() {
    }

    public LoginLog(String personCode, String personName, String depCode, String depName, String ip, int result,
                    String loginType, String terminal, String remark) {
        this.personCode = personCode;
        this.personName = personName;
        this.depCode = depCode;
        this.depName = depName;
        this.ip = ip;
        this.result = result;
        this.loginType = loginType;
        this.terminal = terminal;
        this.remark = remark;
        this.loginTime = new Date();
    }
}
