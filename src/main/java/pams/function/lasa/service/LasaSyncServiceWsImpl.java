/*
 * Exposes the three sync operations of LasaSyncService by delegating to the Spring-managed
 * LasaSyncServiceImpl, which is fetched on first use. Exceptions from user and unit sync become a
 * FAILED result that carries the exception message.
 */
package pams.function.lasa.service;

import com.xdja.pams.common.util.BeanUtils;

import pams.function.lasa.util.MsgMaker;

public class LasaSyncServiceWsImpl implements LasaSyncService {

    private LasaSyncServiceImpl lasaSyncService;

    /**
     * Looks the bean up only while the field is null and rethrows any lookup failure as
     * IllegalStateException.
     */
    public void init() {
        try {
            if (lasaSyncService == null) {
                lasaSyncService = BeanUtils.getBean(LasaSyncServiceImpl.class);
            }
        } catch (Exception e) {
            throw new IllegalStateException("获取同步服务失败", e);
        }
    }


    @Override
    public String synchroUser(String xml) {
        init();
        String result;
        try {
            result = lasaSyncService.synchroUser(xml);
        } catch (Exception e) {
            result = MsgMaker.makeResult(MsgMaker.FAILED, e.getMessage());
        }
        return result;
    }

    @Override
    public String synchroUnit(String xml) {
        init();
        String result;
        try {
            result = lasaSyncService.synchroUnit(xml);
        } catch (Exception e) {
            result = MsgMaker.makeResult(MsgMaker.FAILED, e.getMessage());
        }
        return result;
    }

    @Override
    public String synchroRel(String xml) {
        init();
        return lasaSyncService.synchroRel(xml);
    }
}
