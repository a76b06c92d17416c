/*
 * JPA entity for a unit, holding its code, names, sort order and a many-to-one link to its parent
 * unit, so units form a tree through parentDep.
 */
package com.xdja.pams.bims.entity;

import com.xdja.pams.common.entity.BaseEntity;

import javax.persistence.Entity;
import javax.persistence.ManyToOne;

/**
 * 单位
 */
@Entity
public class Department extends BaseEntity {

    /**
     * DepManageService.getDepartmentByCode takes the first matching row when several units share a
     * code.
     */
    private String code;
    private String name;
    private String nameAbbr;
    /**
     * Sort position among units; as a primitive it is 0 until set.
     */
    private long orderField;
    /** 上级单位，随单位一同加载 */
    @ManyToOne
    private Department parentDep;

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

    public String getNameAbbr() {
        return nameAbbr;
    }

    public void setNameAbbr(String nameAbbr) {
        this.nameAbbr = nameAbbr;
    }

    public long getOrderField() {
        return orderField;
    }

    public void setOrderField(long orderField) {
        this.orderField = orderField;
    }

    public Department getParentDep() {
        return parentDep;
    }

    public void setParentDep(Department parentDep) {
        this.parentDep = parentDep;
    }
}
