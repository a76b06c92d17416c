/*
 * In-memory login record for one session: the person, the address they logged in from, their
 * powers keyed by power code and the unit they control. The login test finds it in TokenFactory's
 * operator store under the key that the "operator" cookie carries.
 */
package com.xdja.pams.login.entity;

import com.xdja.pams.bims.entity.Department;
import com.xdja.pams.bims.entity.Person;
import com.xdja.pams.upms.entity.SysPower;

import java.util.Map;

/**
 * 登录信息，只保存在内存中
 */
public class Operator {

    private Person person;
    private String loginIp;
    /** 权限，按权限代码 */
    private Map<String, SysPower> topFunctions;
    /** 管辖的单位 */
    private Department controlDep;

    public Person getPerson() {
        return person;
    }

    public void setPerson(Person person) {
        this.person = person;
    }

    public String getLoginIp() {
        return loginIp;
    }

    public void setLoginIp(String loginIp) {
        this.loginIp = loginIp;
    }

    public Map<String, SysPower> getTopFunctions() {
        return topFunctions;
    }

    public void setTopFunctions(Map<String, SysPower> topFunctions) {
        this.topFunctions = topFunctions;
    }

    public Department getControlDep() {
        return controlDep;
    }

    public void setControlDep(Department controlDep) {
        this.controlDep = controlDep;
    }
}
