/*
 * Drives the unit and person sync calls of LasaSyncServiceWsImpl with hand-built XML messages,
 * then checks both the reply string and the rows in the database. The static helpers build a
 * message whose OperateType (A, U or D in these tests) picks add, update or delete, and which
 * wraps one or more entry elements. parentOf and mobilesOf read the stored state back through a
 * JdbcTemplate on the DataSource from the Spring context. Within each test the calls must run in
 * order, because later steps depend on rows that earlier steps wrote. Replies are compared whole
 * against MsgMaker.makeResult: code 0 for success, or code 1 with a message.
 */
package pams.function.lasa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.List;

import javax.sql.DataSource;

import org.dom4j.DocumentHelper;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.context.ContextConfiguration;
import org.springframework.test.context.junit4.SpringRunner;
import org.springframework.test.context.web.WebAppConfiguration;

import pams.function.lasa.service.LasaSyncServiceWsImpl;
import pams.function.lasa.util.MsgMaker;

/**
 * 同步 Web 服务：经 LasaSyncServiceWsImpl 同步单位与人员
 */
@RunWith(SpringRunner.class)
@WebAppConfiguration
@ContextConfiguration("classpath:applicationContext.xml")
public class LasaSyncServiceTest {

    /**
     * The expected reply for every successful call; assertEquals demands exactly this text.
     */
    static final String OK = MsgMaker.makeResult("0", "操作成功");

    /**
     * Built directly with new rather than taken from the Spring context, while dataSource below is
     * injected from that context.
     */
    private final LasaSyncServiceWsImpl ws = new LasaSyncServiceWsImpl();

    @Autowired
    private DataSource dataSource;

    private JdbcTemplate jdbc;

    @Before
    public void setUp() {
        // Rebuilt before each test from the injected DataSource, so the read-back queries use the
        // context's database.
        jdbc = new JdbcTemplate(dataSource);
    }

    /**
     * Entries are joined with no separator, so two entries become two sibling entry elements in
     * one messageBody; values are inserted without XML escaping.
     */
    static String message(String type, String... entries) {
        return "<message><messageHead><OperateType>" + type + "</OperateType></messageHead><messageBody>"
                + String.join("", entries) + "</messageBody></message>";
    }

    /**
     * pxh is fixed at 3; the delete steps pass an empty name and parent, and those deletes still
     * succeed.
     */
    static String unit(String code, String name, String parentCode) {
        return "<entry><dwbm>" + code + "</dwbm><dwmc>" + name + "</dwmc><sjdwbm>" + parentCode
                + "</sjdwbm><pxh>3</pxh></entry>";
    }

    /** 人员条目，mobiles 依次填入 lxdh、jtdh、ydhm、lthm、dxxlthm */
    static String person(String code, String sfzh, String unitCode, String... mobiles) {
        // copyOf pads to five slots with null. For example, ("13000000001", "", "13000000002")
        // gives lxdh and ydhm numbers, an empty jtdh, and null lthm and dxxlthm; any numbers past
        // the fifth are dropped.
        String[] m = Arrays.copyOf(mobiles, 5);
        return "<entry><xm>人员" + code + "</xm><jh>" + code + "</jh><dlmm>pw</dlmm>"
                + "<lxdh>" + text(m[0]) + "</lxdh><jtdh>" + text(m[1]) + "</jtdh><ydhm>" + text(m[2]) + "</ydhm>"
                + "<lthm>" + text(m[3]) + "</lthm><dxxlthm>" + text(m[4]) + "</dxxlthm>"
                + "<ssdwdm>" + unitCode + "</ssdwdm><sfzh>" + sfzh + "</sfzh><xb>1</xb><pxh>7</pxh>"
                + "<xmjp>ry</xmjp><yhlx>非警员</yhlx></entry>";
    }

    /**
     * Turns the null padding from copyOf into an empty element body.
     */
    private static String text(String s) {
        return s == null ? "" : s;
    }

    private static String failed(String msg) {
        return MsgMaker.makeResult("1", msg);
    }

    /**
     * The left join yields null for a department with no parent; queryForObject throws if the code
     * matches no row or several.
     */
    private String parentOf(String code) {
        return jdbc.queryForObject("select p.code from Department d left join Department p on p.id = d.parentDep_id"
                + " where d.code = ?", String.class, code);
    }

    /**
     * Ordered by mobile so the result can be compared with Arrays.asList regardless of insert
     * order; an unknown identifier gives an empty list.
     */
    private List<String> mobilesOf(String sfzh) {
        return jdbc.queryForList("select m.mobile from Mobile m join Person p on p.id = m.person_id"
                + " where p.identifier = ? order by m.mobile", String.class, sfzh);
    }

    @Test
    public void unitsAreAddedUpdatedMovedAndDeleted() {
        // One A message adds both units; U11 names U1, added just before it in the same batch, as
        // its parent.
        assertEquals(OK, ws.synchroUnit(message("A", unit("U1", "一局", "100000"), unit("U11", "一处", "U1"))));
        assertEquals("U1", parentOf("U11"));

        // The U message both renames U11 and moves it under 100000, and the next two assertions
        // check each change.
        assertEquals(OK, ws.synchroUnit(message("U", unit("U11", "二处", "100000"))));
        assertEquals("100000", parentOf("U11"));
        assertEquals("二处", jdbc.queryForObject("select name from Department where code = 'U11'", String.class));

        assertEquals(OK, ws.synchroUnit(message("A", unit("U12", "三处", "U1"))));
        // U1 still has child U12, so the delete is refused with code 1 and a message naming the
        // unit and its code.
        assertEquals(failed("一局[U1]有下级部门不可删除"), ws.synchroUnit(message("D", unit("U1", "一局", ""))));
        // The child comes before its parent in one D batch, and the whole batch succeeds, removing
        // both.
        assertEquals(OK, ws.synchroUnit(message("D", unit("U12", "", ""), unit("U1", "", ""))));
        assertEquals(0, (int) jdbc.queryForObject("select count(*) from Department where code in ('U1', 'U12')",
                Integer.class));
    }

    @Test
    public void personsAreAddedUpdatedAndDeleted() {
        // The empty jtdh slot is not stored: only the two non-empty numbers appear in Mobile.
        assertEquals(OK, ws.synchroUser(message("A", person("P1", "110101199001010011", "100000",
                "13000000001", "", "13000000002"))));
        assertEquals(Arrays.asList("13000000001", "13000000002"), mobilesOf("110101199001010011"));

        // This Device row ties a card to 13000000002. The U message below lists only 13000000003,
        // which would drop that number, so the update is refused with the number in the message,
        // trailing space included.
        jdbc.update("insert into Device(id, mobile) values (?, ?)", "card-P1", "13000000002");
        assertEquals(failed("下面的已申请过卡的手机号不可删除：13000000002 "),
                ws.synchroUser(message("U", person("P1", "110101199001010011", "100000", "13000000003"))));

        // Keeping 13000000002 lets the update through. The person is found by sfzh, since jh
        // changes from P1 to P1b and the stored code follows it.
        assertEquals(OK, ws.synchroUser(message("U", person("P1b", "110101199001010011", "100000",
                "13000000002", "13000000003"))));
        assertEquals(Arrays.asList("13000000002", "13000000003"), mobilesOf("110101199001010011"));
        assertEquals("P1b", jdbc.queryForObject("select code from Person where identifier = '110101199001010011'",
                String.class));

        // The delete carries no mobiles, yet both the Person row and its Mobile rows are gone
        // afterwards.
        assertEquals(OK, ws.synchroUser(message("D", person("P1b", "110101199001010011", "100000"))));
        assertEquals(0, (int) jdbc.queryForObject("select count(*) from Person where identifier = '110101199001010011'",
                Integer.class));
        assertTrue(mobilesOf("110101199001010011").isEmpty());
    }

    @Test
    public void brokenRulesAnswerCodeOneAndChangeNothing() throws Exception {
        // R1 with mobile 13100000001 is the record that each of the following adds collides with.
        assertEquals(OK, ws.synchroUser(message("A", person("R1", "110101199001010021", "100000", "13100000001"))));

        // Same jh with a new sfzh trips the jh check. The next two adds reuse only the mobile,
        // then only the sfzh. Each message starts with xm[jh] of the rejected entry.
        assertEquals(failed("人员R1[R1]-警号已经存在"),
                ws.synchroUser(message("A", person("R1", "110101199001010022", "100000"))));
        assertEquals(failed("人员R2[R2]-手机号已经存在"),
                ws.synchroUser(message("A", person("R2", "110101199001010022", "100000", "13100000001"))));
        assertEquals(failed("人员R2[R2]-身份证号已经存在"),
                ws.synchroUser(message("A", person("R2", "110101199001010021", "100000"))));
        // An unknown unit code gives a message ending in &. Parsing the reply with dom4j shows
        // that the & is escaped in the XML and reads back intact.
        String noUnit = ws.synchroUser(message("A", person("R2", "110101199001010022", "NOUNIT")));
        assertEquals(failed("人员R2[R2]-没有部门&"), noUnit);
        assertEquals("人员R2[R2]-没有部门&", DocumentHelper.parseText(noUnit).valueOf("result/message"));
        // An operate type other than A, U or D.
        assertEquals(failed("操作类型错误"), ws.synchroUser(message("X", person("R2", "110101199001010022", "100000"))));
        assertEquals(failed("修改的人员不存在"),
                ws.synchroUser(message("U", person("R2", "110101199001010022", "100000"))));
        assertEquals(failed("删除的人员不存在"),
                ws.synchroUser(message("D", person("R2", "110101199001010022", "100000"))));
        // An empty body gets the generic parameter error rather than an exception.
        assertEquals(failed("参数异常"), ws.synchroUser(""));

        // 一批中有一条出错时整批回滚
        assertEquals(failed("人员R1[R1]-警号已经存在"), ws.synchroUser(message("A",
                person("R3", "110101199001010023", "100000", "13100000003"),
                person("R1", "110101199001010024", "100000"))));
        // R3 is valid and comes first in the batch, yet neither its Person row nor its mobile
        // remains after R1 fails.
        assertEquals(0, (int) jdbc.queryForObject("select count(*) from Person where code = 'R3'", Integer.class));
        assertEquals(0, (int) jdbc.queryForObject("select count(*) from Mobile where mobile = '13100000003'",
                Integer.class));
    }
}
