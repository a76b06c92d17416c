/*
 * Spring transactional service for Person rows and the Mobile rows that point at them. The
 * uniqueness checks count other persons that hold a code or identifier. addUser and updateUser
 * stamp lastUpdateTime and then share saveWithMobiles, which makes the stored Mobile rows match
 * the person's numbers. delete removes the Mobile rows before the person.
 */
package com.xdja.pams.bims.service;

import com.xdja.pams.bims.entity.Mobile;
import com.xdja.pams.bims.entity.Person;
import com.xdja.pams.common.util.Util;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * 人员管理
 */
@Service
@Transactional
public class UserManageService {

    @PersistenceContext
    private EntityManager em;

    /**
     * 按身份证号取人员，没有时返回 null
     */
    public Person getUserByIdentifer(String identifier) {
        List<Person> list = em.createQuery("from Person where identifier = :no", Person.class)
                .setParameter("no", identifier).getResultList();
        return list.isEmpty() ? null : list.get(0);
    }

    /**
     * 警号是否已被人员使用
     */
    public boolean checkCode(String code) {
        return checkCode(code, null);
    }

    /**
     * 警号是否已被 id 以外的人员使用
     */
    public boolean checkCode(String code, String id) {
        return isHeld("code", code, id);
    }

    public boolean checkIdentifer(String identifier) {
        return checkIdentifer(identifier, null);
    }

    public boolean checkIdentifer(String identifier, String id) {
        return isHeld("identifier", identifier, id);
    }

    private boolean isHeld(String field, String value, String id) {
        // field is only "code" or "identifier" from the callers here; null id becomes a non-null
        // value, because p.id <> null is never true and would then count nothing.
        return em.createQuery("select count(p) from Person p where p." + field + " = :value and p.id <> :id", Long.class)
                .setParameter("value", value).setParameter("id", id == null ? "" : id)
                .getSingleResult() > 0;
    }

    /**
     * 返回第一个已被使用的手机号码，都未被使用时返回 null；空白的跳过
     */
    public String checkMobileIsExist(String[] mobiles) {
        for (String mobile : mobiles) {
            // Nulls and blanks are skipped; given [" ", "139", "138"] with only 138 stored, 139
            // and 138 are looked up and "138" is returned.
            if (!Util.varCheckEmp(mobile) && getMobile(mobile) != null) {
                return mobile;
            }
        }
        return null;
    }

    /**
     * 已保存的手机号码及其人员，没有时返回 null
     */
    public Mobile getMobile(String mobile) {
        List<Mobile> list = em.createQuery("from Mobile where mobile = :mobile", Mobile.class)
                .setParameter("mobile", mobile).getResultList();
        return list.isEmpty() ? null : list.get(0);
    }

    public void addUser(Person person) {
        person.setLastUpdateTime(new Date());
        saveWithMobiles(person, true);
    }

    /**
     * 更新人员，其手机号码变为当前列表中的号码
     */
    public void updateUser(Person person) {
        person.setLastUpdateTime(new Date());
        saveWithMobiles(person, false);
    }

    public void updateUserNotUpdateLastupdatetime(Person person) {
        // Merges the object as given, without stamping lastUpdateTime or reconciling Mobile rows.
        em.merge(person);
    }

    /**
     * 删除人员及其手机号码
     */
    public void delete(String id) {
        // The bulk delete of Mobile rows runs first, so no Mobile row still refers to the person
        // when it is removed.
        em.createQuery("delete from Mobile where person.id = :id").setParameter("id", id).executeUpdate();
        em.remove(em.find(Person.class, id));
    }

    // 保存人员，并让已保存的手机号码与人员的号码列表一致
    private void saveWithMobiles(Person person, boolean isNew) {
        // The numbers are read before the list is replaced; LinkedHashSet keeps their order and
        // drops duplicates, so [a, b, a] becomes {a, b}.
        Set<String> numbers = new LinkedHashSet<String>();
        if (person.getMobiledList() != null) {
            for (Mobile m : person.getMobiledList()) {
                numbers.add(m.getMobile());
            }
        }
        List<Mobile> mobiles = new ArrayList<Mobile>();
        person.setMobiledList(mobiles);
        Person saved = person;
        if (isNew) {
            em.persist(person);
        } else {
            // merge returns the managed copy, and new Mobile rows must point at that copy.
            saved = em.merge(person);
        }
        List<Mobile> old = em.createQuery("from Mobile where person.id = :id", Mobile.class)
                .setParameter("id", saved.getId()).getResultList();
        for (Mobile m : old) {
            // A stored number that is still wanted is kept and taken out of numbers, so only new
            // ones remain; with stored {a, c} and wanted {a, b}, a is kept, c is deleted and b is
            // created below.
            if (numbers.remove(m.getMobile())) {
                mobiles.add(m);
            } else {
                em.remove(m);
            }
        }
        for (String number : numbers) {
            Mobile m = new Mobile();
            m.setMobile(number);
            m.setPerson(saved);
            em.persist(m);
            mobiles.add(m);
        }
        // The final list holds the kept rows first, then the new ones.
        saved.setMobiledList(mobiles);
    }
}
