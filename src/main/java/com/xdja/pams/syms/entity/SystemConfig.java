/*
 * JPA entity for one configuration entry, a code and its value; the value maps to column
 * config_value, and SystemConfigPbService reads it by code.
 */
package com.xdja.pams.syms.entity;

import com.xdja.pams.common.entity.BaseEntity;

import javax.persistence.Column;
import javax.persistence.Entity;

/**
 * 系统配置项
 */
@Entity
public class SystemConfig extends BaseEntity {

    private String code;
    @Column(name = "config_value")
    private String value;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
