/*
 * Lists the CommonCode rows of one type through a JPQL query in no set order; a type with no rows
 * gives an empty list.
 */
package com.xdja.pams.syms.service;

import com.xdja.pams.syms.entity.CommonCode;

import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import org.springframework.stereotype.Service;

/**
 * 公共代码
 */
@Service
public class CommonCodePbService {

    @PersistenceContext
    private EntityManager em;

    public List<CommonCode> queryByType(String type) {
        return em.createQuery("from CommonCode where type = :type", CommonCode.class)
                .setParameter("type", type).getResultList();
    }
}
