/*
 * Base for controllers; setControls makes the person's own unit the one that the logged-in
 * operator controls.
 */
package com.xdja.pams.common.basecontroler;

import com.xdja.pams.bims.entity.Person;
import com.xdja.pams.login.entity.Operator;

/**
 * 控制器公共部分
 */
public class BaseControler {

    /**
     * 设置登录人员管辖的范围：其所属单位
     */
    protected void setControls(Person person, Operator operator) {
        operator.setControlDep(person.getDepartment());
    }
}
