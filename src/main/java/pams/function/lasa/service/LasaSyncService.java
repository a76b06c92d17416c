/*
 * Defines a SOAP web service contract for receiving person, unit and person-unit relation data.
 * Each kind arrives as one string parameter named in0 in the given namespace, and each method
 * returns a string result.
 */
package pams.function.lasa.service;

import javax.jws.WebParam;
import javax.jws.WebService;

@WebService
public interface LasaSyncService {
    /**
     * 同步人员数据
     */
    String synchroUser(@WebParam(name = "in0", targetNamespace = "http://service.webservice.xdja.com/") String personUserData);

    /**
     * 同步单位数据
     */
    String synchroUnit(@WebParam(name = "in0", targetNamespace = "http://service.webservice.xdja.com/") String unitData);

    /**
     * 同步人员与单位的关系数据
     */
    String synchroRel(@WebParam(name = "in0", targetNamespace = "http://service.webservice.xdja.com/") String relData);

}
