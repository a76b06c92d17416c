/*
 * Signs in a user who arrives from a third-party server with a token. One endpoint passes the
 * server address and token to a redirect page. The other checks the token through
 * TokenCheckService. If it yields a person with a power map, it resets their error count, builds
 * an Operator, and stores it in the token factory under a generated key. That key is linked from
 * the person id and written to the "operator" cookie. Every outcome is answered with a JSON
 * ReturnResult that carries the next URL.
 */
package pams.function.lasa.controller;

import com.xdja.pams.bims.entity.Person;
import com.xdja.pams.bims.service.UserManageService;
import com.xdja.pams.common.basecontroler.BaseControler;
import com.xdja.pams.common.bean.ReturnResult;
import com.xdja.pams.common.token.TokenFactory;
import com.xdja.pams.common.util.CookieUtils;
import com.xdja.pams.common.util.MessageManager;
import com.xdja.pams.common.util.Util;
import com.xdja.pams.login.entity.Operator;
import com.xdja.pams.logms.service.SystemLogService;
import com.xdja.pams.syms.service.SystemConfigPbService;
import com.xdja.pams.upms.entity.SysPower;
import com.xdja.pams.upms.service.UserPowerService;

import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Scope;
import org.springframework.context.support.ResourceBundleMessageSource;
import org.springframework.stereotype.Controller;
import org.springframework.ui.ModelMap;
import org.springframework.web.bind.annotation.RequestMapping;

import pams.function.lasa.service.TokenCheckService;

/**
 * Session scope gives each HTTP session its own controller instance under Spring.
 */
@Controller
@Scope(value = "session")
public class LasaLoginController extends BaseControler {
    private static final Logger LOGGER = LoggerFactory.getLogger(LasaLoginController.class);

    @Autowired
    private UserPowerService userPowerService;

    @Autowired
    private TokenCheckService tokenCheckService;


    @Autowired
    private SystemConfigPbService systemConfigPbService;

    @Autowired
    private SystemLogService systemLogService;

    @Autowired
    private UserManageService userManage;

    @Autowired
    private ResourceBundleMessageSource message;

    @Autowired
    private TokenFactory tokenFactory;


    /**
     * 将第三方参数传至重定向页面
     * @param serverip 第三方服务器ip
     * @param token  对应第三方用户的token
     * @param modelMap 页面参数
     * @return 重定向页面
     */
    @RequestMapping("/LasaLoginController/toLsCheckLogin.do")
    public String toCheckToken(String serverip, String token, ModelMap modelMap) {
        if (LOGGER.isDebugEnabled()) {
            LOGGER.debug("第三方参数serverip:{}", serverip);
        }
        modelMap.addAttribute("serverIp",serverip);
        modelMap.addAttribute("token",token);

        return "lasa/default/login_redirect";
    }

    /**
     * 第三方用户登录pams系统
     * @param serverip 第三方服务器ip
     * @param token  对应第三方用户的token
     */
    @RequestMapping("/LasaLoginController/lsCheckLogin.do")
    public void checkToken(String serverip, String token, HttpServletRequest request, HttpServletResponse response) {
        ReturnResult rtnResult = new ReturnResult();
        // This error URL remains the target only when the person is found but has no power map;
        // the other two branches overwrite it.
        String sendUrl = "/error/error";
        // A value of 1 marks success in the login log and drops to 0 only for a person without
        // powers; a failed token check writes no log at all.
        int operateResult = 1;
        //验证token
        Map<String, Object> map = tokenCheckService.checkToken(serverip, token);
        // The result map carries the matched person under "p" and, on failure, the error text
        // under "msg".
        Person person = (Person) map.get("p");
        if(null == person){//验证失败
            //该person不存在，重定向至系统登录页面
            LOGGER.info("验证失败,跳转到登录页");
            rtnResult.setRtnCode("1");
            rtnResult.setRtnMsg((String) map.get("msg"));//验证失败的错误信息
            sendUrl = "/login/loginControler/toLoginPage.do";
        }else{
            //验证通过，person存在。跳转页面至登录之后的首页index.do
            //得到用户的权限
            Map<String,SysPower> mapPower = userPowerService.queryPersonRoleList(person.getId());
            //判断该用户是否存在权限
            if(mapPower == null){
                rtnResult.setRtnCode("1");
                rtnResult.setRtnMsg(MessageManager.getProMessage(message,"login.error.msg.power"));
                operateResult = 0;
                LOGGER.info("该人员没有权限, 跳转到异常页面");
            }else{
                // A successful sign-in clears the failed-login counter and saves it for the
                // person.
                person.setLoginErrorTimes(0);
                userManage.updateUserNotUpdateLastupdatetime(person);

                //设置用户权限到登录信息
                Operator operator = new Operator();
                operator.setPerson(person);
                operator.setLoginIp(Util.getRemortIP(request));
                operator.setTopFunctions(mapPower);
                this.setControls(person, operator);
                //根据配置isOtherLogin处理该账号的原有登录
                if ("1".equals(systemConfigPbService.getValueByCode("isOtherLogin"))) {
                    //判断是否有其他人在此账号登录
                    String key = (String) tokenFactory.getOperator().get(person.getId());
                    //清除原有登录
                    tokenFactory.getOperator().invalidate(person.getId());
                    // The person-id entry holds the key of any earlier login. When isOtherLogin is
                    // "1", both that link and the old Operator are invalidated, so only the new
                    // login stays usable. A blank key means there was no earlier login to drop.
                    if (StringUtils.isNotBlank(key)) {
                        tokenFactory.getOperator().invalidate(key);
                    }
                }
                // The old cookie is removed before the new key is issued, so the client keeps only
                // one operator cookie.
                CookieUtils.removeCookie(request, response, "operator");
                //生成 operator 保存到内存
                String key = tokenFactory.getOperator().add(operator);
                //生成关联登录信息
                tokenFactory.getOperator().add(person.getId(),key);
                //把登录信息的key保存到客户端cookie
                CookieUtils.addCookie(response, "operator", key);

                // Reached only after the Operator is stored, its key is linked from the person id,
                // and the cookie is set.
                sendUrl = "/login/loginControler/index.do";
            }
            // This runs for every found person, with or without powers, and expects the person to
            // have a department.
            systemLogService.saveLoginLog(
                    person.getCode(), person.getName(), person.getDepartment().getCode(),
                    person.getDepartment().getName(), Util.getRemortIP(request), operateResult,"","","");
        }

        rtnResult.setUrl(sendUrl);
        // The client gets the target URL inside the UTF-8 JSON body rather than through an HTTP
        // redirect.
        Util.writeUtf8Text(response,Util.toJsonStr(rtnResult));
    }





}
