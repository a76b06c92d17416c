/*
 * Checks a single-sign-on token against a remote SOAP service and maps the identity number it
 * returns to a local Person. checkToken builds the endpoint URL. invokeClient sends the token and
 * returns the raw XML reply, or null on any failure. parseXml pulls either the identity number or
 * an error message into a small map, and checkToken then looks the number up through
 * UserManageService. Outcomes are reported in one map holding a "msg" text and/or a "p" Person,
 * not by exceptions.
 */
package pams.function.lasa.service;

import com.xdja.pams.bims.entity.Person;
import com.xdja.pams.bims.service.UserManageService;
import com.xdja.pams.scms.util.Strings;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.rpc.ParameterMode;

import org.apache.axis.client.Call;
import org.apache.axis.encoding.XMLType;
import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class TokenCheckService {

    private static final Logger LOGGER = LoggerFactory.getLogger(TokenCheckService.class);

    @Autowired
    private UserManageService userManageService;

    /**
     * 通过token去核验数据，返回人员信息
     */
    public Map<String, Object> checkToken(String serverIp, String token) {
        // The map carries "msg" on failure and "p" on success; callers should treat a missing or
        // null "p" as failure, since the no-identity branch below leaves "p" unset.
        Map<String, Object> result = new HashMap<String, Object>();

        if (Strings.isEmpty(serverIp) || Strings.isEmpty(token)) {
            result.put("msg", "参数异常");
            result.put("p", null);
            return result;
        }

        String url = String.format("http://%s/services/querySsoUser", serverIp);
        LOGGER.debug("校验地址:{}", url);
        String resultXml = invokeClient(url, token);
        if (LOGGER.isDebugEnabled()) {
            LOGGER.debug("远程返回结果:{}", resultXml);
        }
        // invokeClient returns null after any remote error, so an empty reply and a failed call
        // both end here.
        if (Strings.isEmpty(resultXml)) { // 异常，则表示认证失败
            result.put("msg", "验证异常");
            result.put("p", null);
            return result;
        }

        Map<String, String> parseResult = parseXml(resultXml);
        LOGGER.debug("解析结果:{}", parseResult);
        String sfzh = parseResult.get("sfzh");
        if (Strings.isEmpty(sfzh)) { //身份证号为空
            LOGGER.info("解析的身份证号为空");
            // The message comes from parseXml; it is null if the reply held an sfzh element with
            // empty text, because then no msg was stored.
            result.put("msg", parseResult.get("msg"));
        } else {
            LOGGER.debug("身份证号:{}", sfzh);
            // The lookup is tried in lower case and then in upper case, so a number stored in
            // either case is found; when the number holds no letters the second query repeats the
            // first.
            Person person = this.userManageService.getUserByIdentifer(sfzh.toLowerCase()); // 转小写
            if (person == null) {
                person = this.userManageService.getUserByIdentifer(sfzh.toUpperCase());// 转大写
            }
            if (person == null) {
                LOGGER.info("根据身份证号没有获取到人员");
                result.put("msg", "登录人员不属于本系统");
            } else {
                LOGGER.info("获取人员成功");
                result.put("p", person);
            }
        }

        return result;
    }

    /**
     * url:调用地址<br>
     * token:令牌
     */
    private String invokeClient(String url, String token) {
        org.apache.axis.client.Service service = new org.apache.axis.client.Service();
        Call call = null;
        try {
            // Each call builds a fresh Axis Service and Call, so no client state is shared between
            // requests.
            call = (Call) service.createCall();
            call.setTargetEndpointAddress(url);
            call.setOperationName("checkUserLogin"); // 调用接口方法名
            // The single string parameter in0 carries the token, and the reply is read as one
            // string of XML.
            call.addParameter("in0", XMLType.XSD_STRING, ParameterMode.IN); // 参数名称，类型，输入类型
            call.setReturnType(XMLType.XSD_STRING); // 返回值类型
            return (String) call.invoke(new Object[]{token});
        } catch (Exception e) {
            // Any failure, including network errors and SOAP faults, is logged and turned into a
            // null return; the stack trace is logged only when debug is enabled.
            if (LOGGER.isDebugEnabled()) {
                LOGGER.error("调用远程接口异常:{}", e.getMessage(), e);
            } else {
                LOGGER.error("调用远程接口异常:{}", e.getMessage());
            }
        }
        return null;
    }

    /**
     * 实现从xml字符串中获取相关信息<br>
     * msg：表示返回信息<br>
     * sfzh:身份证号<br>
     */
    private Map<String, String> parseXml(String xml) {
        Map<String, String> result = new HashMap<String, String>();
        try {
            Document doc = DocumentHelper.parseText(xml);
            if (doc != null) {
                // The paths are relative to the document, so the root element must be named
                // result.
                List list = doc.selectNodes("result/resultHead/operateSign");
                //只有一个元素，返回结果的成功或者失败
                Element op = (Element) list.get(0);
                if (op == null) {
                    result.put("msg", "结果异常");
                } else {
                    String text = op.getText();
                    // Any operateSign other than SUCCESS, compared ignoring case, is a failure
                    // whose text comes from the first resultBody/error element.
                    if (!"SUCCESS".equalsIgnoreCase(text)) { // 失败
                        List errors = doc.selectNodes("result/resultBody/error");
                        Element error = (Element) errors.get(0);
                        result.put("msg", error.getTextTrim()); // 返回错误信息
                    } else { // 成功&获取信息
                        List entries = doc.selectNodes("result/resultBody/entry");
                        if (entries == null || entries.isEmpty()) {
                            result.put("msg", "认证信息异常");
                        } else {
                            // Only the first entry's trimmed sfzh child is used; an entry without
                            // sfzh throws and is reported by the generic catch.
                            Element element = (Element) entries.get(0); // 只有第一个是需要的信息
                            Element sfzh = element.element("sfzh");
                            String sfzhNo = sfzh.getTextTrim();
                            result.put("sfzh", sfzhNo);
                        }
                    }
                }
            }
        } catch (DocumentException e) {
            //解析XML异常
            result.put("msg", "解析校验结果异常");
        } catch (Exception e) {
            // Malformed XML reports 解析校验结果异常 from the catch above, while other runtime errors,
            // such as an expected element being absent, report 解析失败.
            result.put("msg", "解析失败");
        }
        return result;
    }


}
