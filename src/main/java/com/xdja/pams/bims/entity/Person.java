/*
 * JPA entity for a person: identity fields, login state such as the failed-login counter, the
 * owning unit and the phone numbers. The unit is mapped twice, once as the department association
 * and once as the read-only depId column on the same key, so the key can be read without loading
 * the Department. The mobile list is the inverse side of Mobile.person, and UserManageService
 * rebuilds it on save so that it matches the stored Mobile rows.
 */
package com.xdja.pams.bims.entity;

import com.xdja.pams.common.entity.BaseEntity;

import java.util.Date;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;

/**
 * 人员
 */
@Entity
public class Person extends BaseEntity {

    /** 姓名 */
    private String name;
    /** 警号 */
    private String code;
    /** 登录密码 */
    private String password;
    /** 身份证号 */
    private String identifier;
    /** 性别 */
    private String sex;
    /** 排序号 */
    private long orderField;
    /** 姓名简拼 */
    private String nameBriefSpell;
    /** 人员类型 */
    private String personType;
    /** 职务 */
    private String position;
    /** 警种 */
    private String police;
    /** 领导级别 */
    private String leaderLevel;
    /** 通信集团类型 */
    private String commType;
    /** 登录失败次数 */
    private int loginErrorTimes;
    /** 所属单位，随人员一同加载 */
    @ManyToOne
    private Department department;
    /** 所属单位的主键，与 department 同列 */
    @Column(name = "department_id", insertable = false, updatable = false)
    private String depId;
    /**
     * Stored as its own column; nothing in this class keeps it equal to the department's code.
     */
    private String depCode;
    /** 手机号码 */
    @OneToMany(mappedBy = "person")
    private List<Mobile> mobiledList;
    /** 最后更新时间 */
    private Date lastUpdateTime;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getIdentifier() {
        return identifier;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public long getOrderField() {
        return orderField;
    }

    public void setOrderField(long orderField) {
        this.orderField = orderField;
    }

    public String getNameBriefSpell() {
        return nameBriefSpell;
    }

    public void setNameBriefSpell(String nameBriefSpell) {
        this.nameBriefSpell = nameBriefSpell;
    }

    public String getPersonType() {
        return personType;
    }

    public void setPersonType(String personType) {
        this.personType = personType;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getPolice() {
        return police;
    }

    public void setPolice(String police) {
        this.police = police;
    }

    public String getLeaderLevel() {
        return leaderLevel;
    }

    public void setLeaderLevel(String leaderLevel) {
        this.leaderLevel = leaderLevel;
    }

    public String getCommType() {
        return commType;
    }

    public void setCommType(String commType) {
        this.commType = commType;
    }

    public int getLoginErrorTimes() {
        return loginErrorTimes;
    }

    /**
     * The login test expects a successful single sign-on to reset this counter to 0.
     */
    public void setLoginErrorTimes(int loginErrorTimes) {
        this.loginErrorTimes = loginErrorTimes;
    }

    public Department getDepartment() {
        return department;
    }

    /**
     * JPA writes department_id from this field; depId on the same object keeps its old value until
     * the row is read again.
     */
    public void setDepartment(Department department) {
        this.department = department;
    }

    public String getDepId() {
        return depId;
    }

    /**
     * Has no effect on the stored unit key, because the depId column is neither inserted nor
     * updated; change the unit with setDepartment.
     */
    public void setDepId(String depId) {
        this.depId = depId;
    }

    public String getDepCode() {
        return depCode;
    }

    public void setDepCode(String depCode) {
        this.depCode = depCode;
    }

    public List<Mobile> getMobiledList() {
        return mobiledList;
    }

    /**
     * JPA ignores this list when writing, since Mobile.person owns the link; addUser and
     * updateUser read the numbers from it and then replace it with the persisted Mobile objects.
     */
    public void setMobiledList(List<Mobile> mobiledList) {
        this.mobiledList = mobiledList;
    }

    public Date getLastUpdateTime() {
        return lastUpdateTime;
    }

    /**
     * addUser and updateUser stamp the current time before saving;
     * updateUserNotUpdateLastupdatetime keeps whatever value the object already carries.
     */
    public void setLastUpdateTime(Date lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }
}
