/*
 * Spring MVC tests of the single-sign-on login controller against a stub SSO server that runs as a
 * separate Java process. The class starts the server once with a temporary file that maps tokens
 * to identifier numbers, and reads its port from its first output line. Each test adds persons
 * through synchroUser, adjusts rows with JdbcTemplate and posts a server address and a token. It
 * then checks the JSON result, the operator cookie, the token store and the login log.
 */
package pams.function.lasa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.model;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.view;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.xdja.pams.common.token.TokenFactory;
import com.xdja.pams.login.entity.Operator;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.servlet.http.Cookie;
import javax.sql.DataSource;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.test.context.ContextConfiguration;
import org.springframework.test.context.junit4.SpringRunner;
import org.springframework.test.context.web.WebAppConfiguration;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.setup.MockMvcBuilders;
import org.springframework.web.context.WebApplicationContext;

import pams.function.lasa.service.LasaSyncServiceWsImpl;

/**
 * 单点登录：入口页面与经替身登录服务器的登录
 */
@RunWith(SpringRunner.class)
@WebAppConfiguration
@ContextConfiguration("classpath:applicationContext.xml")
public class LasaLoginControllerTest {

    private static Process sso;
    private static String ssoAddress;

    @Autowired
    private WebApplicationContext context;
    @Autowired
    private TokenFactory tokenFactory;
    @Autowired
    private DataSource dataSource;

    private MockMvc mvc;
    private JdbcTemplate jdbc;

    @BeforeClass
    public static void startSsoServer() throws Exception {
        // The file is passed to the stub server and removed when the test JVM exits.
        File tokens = File.createTempFile("sso-tokens", ".properties");
        tokens.deleteOnExit();
        // t-power and t-nopower belong to persons that the tests add, and t-stranger to an
        // identifier that no test adds; t-unknown is absent from the file.
        Files.write(tokens.toPath(), ("t-power=110101199001010031\nt-nopower=110101199001010032\n"
                + "t-stranger=110101199001010039\n").getBytes(StandardCharsets.UTF_8));
        String java = System.getProperty("java.home") + "/bin/java";
        // Runs the stub as a single-file source program with the JDK's own java launcher; stderr
        // is merged into stdout so that one reader sees all output.
        sso = new ProcessBuilder(java, "stubs/SsoServer.java", "0", tokens.getPath()).redirectErrorStream(true).start();
        String line = new BufferedReader(new InputStreamReader(sso.getInputStream())).readLine();
        ssoAddress = "127.0.0.1:" + line.substring(line.lastIndexOf(' ') + 1);
    }

    @AfterClass
    public static void stopSsoServer() {
        // Stops the stub so that no server process outlives the test class.
        sso.destroy();
    }

    @Before
    public void setUp() {
        mvc = MockMvcBuilders.webAppContextSetup(context).build();
        jdbc = new JdbcTemplate(dataSource);
    }

    private JsonNode login(String serverip, String token) throws Exception {
        return new ObjectMapper().readTree(loginResponse(serverip, token).getContentAsString());
    }

    private MockHttpServletResponse loginResponse(String serverip, String token) throws Exception {
        return mvc.perform(post("/LasaLoginController/lsCheckLogin.do").param("serverip", serverip)
                .param("token", token)).andReturn().getResponse();
    }

    private void addPerson(String code, String sfzh) {
        // Fails the test unless synchroUser answers LasaSyncServiceTest.OK.
        assertEquals(LasaSyncServiceTest.OK, new LasaSyncServiceWsImpl().synchroUser(
                LasaSyncServiceTest.message("A", LasaSyncServiceTest.person(code, sfzh, "100000"))));
    }

    private void assertFailed(JsonNode result, String msg, String url) {
        // rtnCode "1" marks a failed login, and url is the page that comes next.
        assertEquals("1", result.get("rtnCode").asText());
        assertEquals(msg, result.get("rtnMsg").asText());
        assertEquals(url, result.get("url").asText());
    }

    @Test
    public void entryPageCarriesServerAndToken() throws Exception {
        // serverip and token come back as model attributes serverIp and token for the redirect
        // view.
        mvc.perform(get("/LasaLoginController/toLsCheckLogin.do").param("serverip", "127.0.0.1:9090")
                .param("token", "abc"))
                .andExpect(view().name("lasa/default/login_redirect"))
                .andExpect(model().attribute("serverIp", "127.0.0.1:9090"))
                .andExpect(model().attribute("token", "abc"));
    }

    @Test
    public void personWithPowerIsLoggedInAndSecondLoginEndsTheFirst() throws Exception {
        addPerson("L1", "110101199001010031");
        String personId = jdbc.queryForObject("select id from Person where code = 'L1'", String.class);
        // Grants the power with key 'login' by inserting the person_power row directly.
        jdbc.update("INSERT INTO person_power(power_id, person_id) SELECT 'login', id FROM Person WHERE code = ?", "L1");
        // A nonzero count lets the test see that the login resets it to 0.
        jdbc.update("update Person set loginErrorTimes = 3 where id = ?", personId);

        MockHttpServletResponse response = loginResponse(ssoAddress, "t-power");
        assertEquals("/login/loginControler/index.do",
                new ObjectMapper().readTree(response.getContentAsString()).get("url").asText());
        Cookie cookie = response.getCookie("operator");
        String key = cookie.getValue();
        // The cookie value is the store key of the new Operator, and the store also maps the
        // person key back to that cookie key.
        assertEquals(personId, ((Operator) tokenFactory.getOperator().get(key)).getPerson().getId());
        assertEquals(key, tokenFactory.getOperator().get(personId));
        assertEquals(0, (int) jdbc.queryForObject("select loginErrorTimes from Person where id = ?", Integer.class,
                personId));
        assertEquals(1, (int) jdbc.queryForObject("select count(*) from LoginLog where personCode = 'L1' and result = 1",
                Integer.class));

        // A second login must issue a new key, drop the first one and point the person key at the
        // new one.
        String secondKey = loginResponse(ssoAddress, "t-power").getCookie("operator").getValue();
        assertNotEquals(key, secondKey);
        assertNull(tokenFactory.getOperator().get(key));
        assertEquals(secondKey, tokenFactory.getOperator().get(personId));
    }

    @Test
    public void failedLoginsAnswerCodeOne() throws Exception {
        addPerson("L2", "110101199001010032");
        // A known person without powers gets an error-page url and one login log row with result
        // 0.
        assertFailed(login(ssoAddress, "t-nopower"), "该人员没有权限，请联系管理员授权", "/error/error");
        assertEquals(1, (int) jdbc.queryForObject("select count(*) from LoginLog where personCode = 'L2' and result = 0",
                Integer.class));

        String loginPage = "/login/loginControler/toLoginPage.do";
        // An unknown token and a token for no local person get different messages, but both lead
        // to the login page.
        assertFailed(login(ssoAddress, "t-unknown"), "token无效或已过期", loginPage);
        assertFailed(login(ssoAddress, "t-stranger"), "登录人员不属于本系统", loginPage);
        assertFailed(login(ssoAddress, ""), "参数异常", loginPage);
        assertFailed(login("", "t-power"), "参数异常", loginPage);
        int closedPort;
        // Binding port 0 takes a free port and closing the socket releases it, so most likely
        // nothing is listening when the login connects, which gives the verification-error answer.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        assertFailed(login("127.0.0.1:" + closedPort, "t-power"), "验证异常", loginPage);
    }
}
