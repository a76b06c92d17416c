/*
 * JPA entity for a security card, linked to a phone number by a plain string column rather than to
 * a Mobile row.
 */
package com.xdja.pams.scms.entity;

import com.xdja.pams.common.entity.BaseEntity;

import javax.persistence.Entity;

/**
 * 为手机号码发放的安全卡
 */
@Entity
public class Device extends BaseEntity {

    /** 发卡的手机号码 */
    private String mobile;

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }
}
