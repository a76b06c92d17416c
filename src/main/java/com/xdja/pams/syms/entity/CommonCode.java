/*
 * JPA entity for one code and its display name inside a group named by type;
 * CommonCodePbService.queryByType returns every row of one group.
 */
package com.xdja.pams.syms.entity;

import com.xdja.pams.common.entity.BaseEntity;

import javax.persistence.Entity;

/**
 * 公共代码：按类型分组的代码与名称
 */
@Entity
public class CommonCode extends BaseEntity {

    private String type;
    private String code;
    private String name;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
