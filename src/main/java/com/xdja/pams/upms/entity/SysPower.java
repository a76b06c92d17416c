/*
 * JPA entity for a power with a code and a name. Its grants are an element collection of person
 * keys in table person_power, one row per power_id and person_id pair; UserPowerService joins
 * through that table, and the login test grants a power by inserting such a row.
 */
package com.xdja.pams.upms.entity;

import com.xdja.pams.common.entity.BaseEntity;

import java.util.Set;

import javax.persistence.CollectionTable;
import javax.persistence.Column;
import javax.persistence.ElementCollection;
import javax.persistence.Entity;
import javax.persistence.JoinColumn;

/**
 * 权限
 */
@Entity
public class SysPower extends BaseEntity {

    private String code;
    private String name;
    /** 授予该权限的人员主键 */
    @ElementCollection
    @CollectionTable(name = "person_power", joinColumns = @JoinColumn(name = "power_id"))
    @Column(name = "person_id")
    private Set<String> personIds;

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
