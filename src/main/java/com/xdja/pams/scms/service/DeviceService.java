/*
 * Reads Device rows by exact phone number; when no card was issued to that number the result is an
 * empty list, not null.
 */
package com.xdja.pams.scms.service;

import com.xdja.pams.scms.entity.Device;

import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import org.springframework.stereotype.Service;

/**
 * 安全卡
 */
@Service
public class DeviceService {

    @PersistenceContext
    private EntityManager em;

    /**
     * 为该手机号码发放的安全卡
     */
    public List<Device> getByMobile(String mobile) {
        return em.createQuery("from Device where mobile = :mobile", Device.class)
                .setParameter("mobile", mobile).getResultList();
    }
}
