/*
 * Mapped superclass that gives every entity a string id, filled by Hibernate's uuid2 generator on
 * persist, so a new object's id stays null until then.
 */
package com.xdja.pams.common.entity;

import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.MappedSuperclass;

import org.hibernate.annotations.GenericGenerator;

/**
 * 实体公共部分：UUID 字符串主键
 */
@MappedSuperclass
public abstract class BaseEntity {

    @Id
    @GeneratedValue(generator = "uuid")
    @GenericGenerator(name = "uuid", strategy = "uuid2")
    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
