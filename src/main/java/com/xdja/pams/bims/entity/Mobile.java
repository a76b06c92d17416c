/*
 * JPA entity for one phone number of a person; it owns the link in Person.mobiledList, so the
 * person column is written from this object's person field, not from that list.
 */
package com.xdja.pams.bims.entity;

import com.xdja.pams.common.entity.BaseEntity;

import javax.persistence.Entity;
import javax.persistence.ManyToOne;

/**
 * 人员的手机号码
 */
@Entity
public class Mobile extends BaseEntity {

    private String mobile;
    @ManyToOne
    private Person person;

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public Person getPerson() {
        return person;
    }

    public void setPerson(Person person) {
        this.person = person;
    }
}
