/*
 * Finds the powers granted to a person by joining SysPower to its person_power key collection, and
 * returns them keyed by power code. When there are no grants the result is null rather than an
 * empty map, so callers must check for null.
 */
package com.xdja.pams.upms.service;

import com.xdja.pams.upms.entity.SysPower;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import org.springframework.stereotype.Service;

/**
 * 人员权限
 */
@Service
public class UserPowerService {

    @PersistenceContext
    private EntityManager em;

    /**
     * 授予人员的权限，按权限代码；没有权限时返回 null
     */
    public Map<String, SysPower> queryPersonRoleList(String personId) {
        List<SysPower> powers = em.createQuery(
                "select p from SysPower p join p.personIds personId where personId = :id", SysPower.class)
                .setParameter("id", personId).getResultList();
        if (powers.isEmpty()) {
            return null;
        }
        Map<String, SysPower> map = new HashMap<String, SysPower>();
        for (SysPower power : powers) {
            // When two powers share a code, the one later in the result replaces the earlier one.
            map.put(power.getCode(), power);
        }
        return map;
    }
}
