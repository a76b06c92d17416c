/*
 * Spring service that reads and writes Department rows through the shared JPA EntityManager, with
 * every public method in a transaction from the class-level @Transactional. Lookup by code and by
 * parent key are JPQL queries, and add, update and delete map to persist, merge and remove.
 */
package com.xdja.pams.bims.service;

import com.xdja.pams.bims.entity.Department;

import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * 单位管理
 */
@Service
@Transactional
public class DepManageService {

    @PersistenceContext
    private EntityManager em;

    /**
     * 按单位编码取单位及其上级，没有时返回 null
     */
    public Department getDepartmentByCode(String code) {
        List<Department> list = em.createQuery("from Department where code = :code", Department.class)
                .setParameter("code", code).getResultList();
        // The query sets no order, so when several units share a code, which one is returned is
        // not fixed.
        return list.isEmpty() ? null : list.get(0);
    }

    public void addDep(Department dep) {
        em.persist(dep);
    }

    /**
     * 更新单位，包括其上级
     */
    public void updateDep(Department dep, boolean parentUnchanged) {
        em.merge(dep);
    }

    /**
     * 直接下级单位
     */
    public List<Department> queryChildDepListByParentId(String parentId) {
        // Matches only direct children whose parentDep key equals parentId; deeper levels need
        // repeated calls.
        return em.createQuery("from Department where parentDep.id = :id", Department.class)
                .setParameter("id", parentId).getResultList();
    }

    public void deleteDepById(String id) {
        em.remove(em.find(Department.class, id));
    }
}
