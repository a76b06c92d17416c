/*
 * Applies user and unit synchronization messages, delivered as XML strings, to the local
 * personnel, department and device data. Each public entry point parses the message with parseXml,
 * reads the operation type from message/messageHead/OperateType and the records from
 * message/messageBody/entry, turns every entry into a Person or Department, and hands it to
 * resolvePerson or resolveDep. Those methods check the record against stored data and then add,
 * update or delete it through the injected services. Parse problems come back as a FAILED result
 * string. Validation failures are thrown as RuntimeException, so the surrounding transaction rolls
 * back and no earlier entry of the same message stays applied.
 */
package pams.function.lasa.service;

import com.xdja.pams.bims.entity.Department;
import com.xdja.pams.bims.entity.Mobile;
import com.xdja.pams.bims.entity.Person;
import com.xdja.pams.bims.service.DepManageService;
import com.xdja.pams.bims.service.UserManageService;
import com.xdja.pams.common.util.Util;
import com.xdja.pams.scms.entity.Device;
import com.xdja.pams.scms.service.DeviceService;
import com.xdja.pams.scms.util.Strings;
import com.xdja.pams.syms.entity.CommonCode;
import com.xdja.pams.syms.service.CommonCodePbService;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.dom4j.Document;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

import pams.function.lasa.util.MsgMaker;

@Service
public class LasaSyncServiceImpl {

    private static final Logger LOGGER = LoggerFactory.getLogger(LasaSyncServiceImpl.class);

    @Autowired
    private UserManageService userManageService;
    @Autowired
    private DepManageService depManageService;
    @Autowired
    private CommonCodePbService commonCodePbService;
    @Autowired
    private DeviceService deviceService;

    /**
     * The three accepted OperateType values; one type applies to every entry in a message.
     */
    private static final String OPT_TYPE_A = "A";
    private static final String OPT_TYPE_U = "U";
    private static final String OPT_TYPE_D = "D";


    /**
     * 用戶同步
     */
    @Transactional
    public String synchroUser(String xml) {
        if (LOGGER.isDebugEnabled()) {
            LOGGER.debug("synchroUser信息参数:{}", xml);
        }
        // An empty message is answered with a FAILED result before any parsing, and nothing is
        // thrown.
        if (Strings.isEmpty(xml)) {
            return MsgMaker.makeResult(MsgMaker.FAILED,"参数异常");
        }
        String changeType = null;
        List entrys = null;
        // A missing OperateType node makes getType throw, and that is reported through the same
        // FAILED result as malformed XML, so no write happens in either case.
        try {
            Document doc = parseXml(xml);
            if (doc == null) {
                LOGGER.info("解析xml失败");
                return MsgMaker.makeResult(MsgMaker.FAILED,"解析异常");
            }
            changeType = getType(doc);
            entrys = getEntrys(doc);
        } catch (Exception e) {
            if (LOGGER.isDebugEnabled()) {
                LOGGER.error("解析失败:{}", e.getMessage(), e);
            } else {
                LOGGER.error("解析失败:{}", e.getMessage());
            }
            return MsgMaker.makeResult(MsgMaker.FAILED,"操作失败");
        }
        LOGGER.debug("操作类型:{}", changeType);
        // The type is checked once here, before any entry is touched; an empty entry list with a
        // valid type still yields SUCCESS.
        if (!OPT_TYPE_D.equals(changeType) && !OPT_TYPE_U.equals(changeType) && !OPT_TYPE_A.equals(changeType)) {
            return MsgMaker.makeResult(MsgMaker.FAILED,"操作类型错误");
        }
        // Entries are handled in document order, and resolvePerson writes each one as soon as it
        // passes its checks.
        try {
            for (int i = 0; i < entrys.size(); i++) {
                Element entry = (Element) entrys.get(i);
                Person person = parsePerson(entry);
                resolvePerson(person, changeType);
            }
        } catch (Exception e) {
            // Every failure leaves as an unchecked exception, which Spring's default rule turns
            // into a rollback of the whole message. A RuntimeException keeps only its message
            // text, and any other exception is replaced by a fixed text; LasaSyncServiceWsImpl
            // turns that text into the FAILED reply.
            if (e instanceof RuntimeException) {
                throw new RuntimeException(e.getMessage());
            }
            throw new RuntimeException("操作失败");
        }
        return MsgMaker.makeResult(MsgMaker.SUCCESS,"操作成功");
    }

    /**
     * 单位同步
     */
    @Transactional
    public String synchroUnit(String xml) {
        if (LOGGER.isDebugEnabled()) {
            LOGGER.debug("synchroUnit参数信息:{}", xml);
        }
        if (Strings.isEmpty(xml)) {
            return MsgMaker.makeResult(MsgMaker.FAILED,"参数异常");
        }
        String changeType = null;
        List entrys = null;
        try {
            Document doc = parseXml(xml);
            if (doc == null) {
                LOGGER.info("解析xml失败");
                return MsgMaker.makeResult(MsgMaker.FAILED,"解析异常");
            }
            changeType = getType(doc);
            entrys = getEntrys(doc);
        } catch (Exception e) {
            if (LOGGER.isDebugEnabled()) {
                LOGGER.error("解析失败:{}", e.getMessage(), e);
            } else {
                LOGGER.error("解析失败:{}", e.getMessage());
            }
            return MsgMaker.makeResult(MsgMaker.FAILED,"操作失败");
        }
        // Unlike synchroUser, the type is not checked here; resolveDep rejects an unknown type at
        // the first entry, so a message with no entries succeeds whatever its type.
        LOGGER.debug("操作类型:{}", changeType);
        List<Department> deps;
        try {
            // All entries are parsed before any is resolved, so an entry with a missing field
            // aborts the message before a single department is written.
            deps = new ArrayList<Department>();
            for (int i = 0; i < entrys.size(); i++) {
                Element entry = (Element) entrys.get(i);
                deps.add(parseDep(entry));
            }
            // Departments are resolved in document order, so a parent added by an earlier entry
            // has already gone through addDep before a later child looks it up by code.
            for (Department d : deps) {
                resolveDep(d, changeType);
            }
        } catch (Exception e) {
            if (e instanceof RuntimeException) {
                throw new RuntimeException(e.getMessage());
            }
            throw new RuntimeException("操作失败");
        }
        return MsgMaker.makeResult(MsgMaker.SUCCESS,"操作成功");

    }


    /**
     * 同步用戶部門關係
     */
    public String synchroRel(String xml) {
        // Reports success for any input without reading it.
        return MsgMaker.makeResult(MsgMaker.SUCCESS,"操作成功");
    }


    // 解析xml，不加载外部实体
    private Document parseXml(String xml) throws Exception {
        // External general and parameter entities and external DTD loading are switched off, so
        // the reader resolves nothing outside the given string; setFeature throws for a feature it
        // does not recognise, and callers report that as a parse failure.
        SAXReader reader = new SAXReader();
        reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
        reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        reader.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
        return reader.read(new StringReader(xml));
    }

    private String getType(Document document) {
        // Only the first OperateType node counts; if there is none, get(0) throws
        // IndexOutOfBoundsException.
        List elements = document.selectNodes("message/messageHead/OperateType");
        Element e = (Element) elements.get(0);
        return e.getTextTrim();
    }

    private List getEntrys(Document document) {
        // Returns the raw dom4j node list, which callers cast item by item to Element; the list is
        // empty when the body holds no entry.
        return document.selectNodes("message/messageBody/entry");
    }

    /**
     * Builds an unsaved Person from one entry; the children xm, jh, dlmm, lxdh, jtdh, ydhm, lthm,
     * dxxlthm, ssdwdm, sfzh, xb, pxh, xmjp and yhlx must all be present, since getPropertieText
     * fails on any missing one.
     */
    private Person parsePerson(Element entry) {
        Person person = new Person();
        person.setName(getPropertieText(entry, "xm"));
        person.setCode(getPropertieText(entry, "jh"));
        person.setPassword(getPropertieText(entry, "dlmm"));

        List<Mobile> list = parseMobile(entry, person);
        // The mobile list is set only when at least one non-empty number was given; otherwise the
        // Person keeps its default list.
        if (!list.isEmpty()) {
            person.setMobiledList(list);
        }
        // An unknown ssdwdm leaves the department unset here; resolvePerson rejects such a person
        // for add and update but not for delete.
        Department d = depManageService.getDepartmentByCode(getPropertieText(entry, "ssdwdm"));
        if (d != null) {
            person.setDepartment(d);
            person.setDepCode(d.getCode());
            person.setDepId(d.getId());
        }
        person.setIdentifier(getPropertieText(entry, "sfzh"));
        person.setSex(getPropertieText(entry, "xb"));
        // A non-numeric or empty pxh falls back to 9999, so both "" and "1a" give 9999.
        person.setOrderField(parseLong(getPropertieText(entry, "pxh"), 9999));
        person.setNameBriefSpell(getPropertieText(entry, "xmjp"));
        String yhlx = getPropertieText(entry, "yhlx");
        // Either of the two listed yhlx values gives person type 3; any other value, including an
        // empty one, gives 1.
        if ("非警员".equals(yhlx) || "兼职人员".equals(yhlx)) {
            person.setPersonType("3");
        } else {
            person.setPersonType("1");
        }
        // Position, police and leader level are not read from the entry; each comes from a code
        // table lookup, with a fixed code when nothing matches, and all three lookups run again
        // for every entry.
        List<CommonCode> positionList = commonCodePbService.queryByType("2011");
        for (CommonCode position : positionList) {
            if ("其他".equals(position.getName())) {
                person.setPosition(position.getCode());
                break;
            }
        }
        if (Strings.isEmpty(person.getPosition())) {
            person.setPosition("28");
        }

        List<CommonCode> policeList = commonCodePbService.queryByType("2012");
        for (CommonCode police : policeList) {
            if ("其他".equals(police.getName())) {
                person.setPolice(police.getCode());
                break;
            }
        }
        if (Strings.isEmpty(person.getPolice())) {
            person.setPolice("22");
        }
        List<CommonCode> leaderLevels = commonCodePbService.queryByType("grade");
        for (CommonCode ll : leaderLevels) {
            // Unlike the two lookups above, this one matches on a name that contains the text, and
            // the first such code in list order wins.
            if (ll.getName().contains("普通警员")) {
                person.setLeaderLevel(ll.getCode());
                break;
            }
        }
        if (Strings.isEmpty(person.getLeaderLevel())) {
            person.setLeaderLevel("3");
        }
        return person;
    }

    // 解析手机号
    private List<Mobile> parseMobile(Element entry, Person person) {
        List<Mobile> list = new ArrayList<Mobile>();
        // The set drops duplicates across the five fields, so the same number in lxdh and ydhm
        // gives one Mobile; the HashSet's iteration order, not the field order, decides the list
        // order.
        Set<String> mobileNos = new HashSet<String>();
        mobileNos.add(getPropertieText(entry, "lxdh"));
        mobileNos.add(getPropertieText(entry, "jtdh"));
        mobileNos.add(getPropertieText(entry, "ydhm"));
        mobileNos.add(getPropertieText(entry, "lthm"));
        mobileNos.add(getPropertieText(entry, "dxxlthm"));
        // getTextTrim returns an empty string for an empty element, so this removes the single
        // entry that stands for all blank fields.
        mobileNos.remove(""); // 空的号码不要
        if (!mobileNos.isEmpty()) {
            Mobile m;
            for (String s : mobileNos) {
                m = new Mobile();
                // Each Mobile points back to the Person being built, which is not yet saved.
                m.setPerson(person);
                m.setMobile(s);
                list.add(m);
            }
        }
        return list;
    }

    // 同步过来的人员信息与本地人员信息合并
    private void updatePerson(Person localPerson, Person syncPerson) {
        // Copies the synced values onto the loaded entity so that updateUser saves the existing
        // record; leaderLevel and depCode are not copied, so they keep their local values.
        localPerson.setDepId(syncPerson.getDepId());
        localPerson.setNameBriefSpell(syncPerson.getNameBriefSpell());
        localPerson.setOrderField(syncPerson.getOrderField());
        localPerson.setSex(syncPerson.getSex());
        localPerson.setIdentifier(syncPerson.getIdentifier());// 身份证号
        localPerson.setDepartment(syncPerson.getDepartment());// 单位与部门

        localPerson.setMobiledList(syncPerson.getMobiledList());// 手机号码
        localPerson.setName(syncPerson.getName());// 姓名
        localPerson.setCode(syncPerson.getCode());// 警号
        localPerson.setPassword(syncPerson.getPassword());// 登录密码
        localPerson.setCommType(syncPerson.getCommType());// 通信集团类型
        localPerson.setPersonType(syncPerson.getPersonType());// 人员类型
        localPerson.setPolice(syncPerson.getPolice());// 警员
        localPerson.setPosition(syncPerson.getPosition());// 职务
    }

    // 人员的处理
    private void resolvePerson(Person person, String changeType) {
        if (person == null) {
            return;
        }
        // 将手机号处理成string通过，链接
        String allMobiles = getAllMobileString(person.getMobiledList());

        // Police number and name are required for every change type, delete included.
        if (Strings.isEmpty(person.getCode())) {
            LOGGER.info("没有警号");
            throw new RuntimeException("没有警号");
        }
        if (Strings.isEmpty(person.getName())) {
            LOGGER.info("没有姓名");
            throw new RuntimeException("没有姓名");
        }

        if (Strings.isNotEmpty(person.getIdentifier())) {
            // The identifier is tried in lower case and then in upper case, so a stored value that
            // differs only in letter case, such as a final x against X, is still found.
            Person localPerson = userManageService.getUserByIdentifer(person.getIdentifier().toLowerCase());
            if (localPerson == null) {
                localPerson = userManageService.getUserByIdentifer(person.getIdentifier().toUpperCase());
            }
            // Add checks run in a fixed order: police number, mobiles, identifier, then
            // department; the first failure stops the whole message.
            if (OPT_TYPE_A.equals(changeType)) {
                //判断警号是否已经存在
                if (userManageService.checkCode(person.getCode())) {
                    LOGGER.info("警号已经存在");
                    throw new RuntimeException(String.format("%s[%s]-警号已经存在",person.getName(),person.getCode()));
                }
                // 同数据库进行做比较(用于判断手机号是否存在)
                String tmp = userManageService.checkMobileIsExist(allMobiles.split(","));
                // A non-null return is taken to mean that at least one of the numbers is already
                // in use.
                if (tmp != null) {
                    LOGGER.info("手机号已经存在");
                    throw new RuntimeException(String.format("%s[%s]-手机号已经存在",person.getName(),person.getCode()));
                }
                // 同本地数据库的身份证号进行对比
                if (userManageService.checkIdentifer(person.getIdentifier())) {
                    LOGGER.info("身份证号已经存在");
                    throw new RuntimeException(String.format("%s[%s]-身份证号已经存在",person.getName(),person.getCode()));
                }
                // 检查部门
                Department department = person.getDepartment();
                if (department == null) {
                    LOGGER.info("没有部门");
                    throw new RuntimeException(String.format("%s[%s]-没有部门&",person.getName(),person.getCode()));
                }
                userManageService.addUser(person);
            } else if (OPT_TYPE_U.equals(changeType)) {
                // Update and delete need the person found by the synced identifier, so the
                // identifier cannot change through this path. The mobile check that follows runs
                // before the police number, identifier and department checks, and it throws on its
                // own conflicts.
                if (localPerson == null) {
                    LOGGER.info("人员不存在");
                    throw new RuntimeException("修改的人员不存在");
                }
                // 同数据库进行做比较 此处过滤同身份证号的手机号
                List<Mobile> mobiles = checkUpdateMobile(allMobiles.split(","), localPerson);
                //判断警号是否已经存在
                if (userManageService.checkCode(person.getCode(),localPerson.getId())) {
                    LOGGER.info("警号已经存在");
                    throw new RuntimeException(String.format("%s[%s]-警号已经存在",person.getName(),person.getCode()));
                }

                // 同本地数据库的身份证号进行对比
                if (userManageService.checkIdentifer(person.getIdentifier(),localPerson.getId())) {
                    LOGGER.info("身份证号已经存在");
                    throw new RuntimeException(String.format("%s[%s]-身份证号已经存在",person.getName(),person.getCode()));
                }

                // A person whose ssdwdm matched no stored unit stops here.
                Department department = person.getDepartment();
                if (department == null) {
                    LOGGER.info("没有部门");
                    throw new RuntimeException(String.format("%s[%s]-没有部门&",person.getName(),person.getCode()));
                }
                // 处理手机号是否申请过卡
                List<Mobile> oldMobileList = localPerson.getMobiledList();// 本地存在的手机号码
                // A local number that is missing from the new list and has devices returned by
                // deviceService.getByMobile cannot be removed; all such numbers are collected so
                // that one error lists them, for example "139 137 ".
                StringBuilder canNotDelMobile = new StringBuilder();
                for (Mobile m : oldMobileList) {
                    // Devices are fetched for every local number, but only the numbers dropped
                    // from the new list are checked.
                    List<Device> devices = deviceService.getByMobile(m.getMobile());
                    if (!Arrays.asList(allMobiles.split(",")).contains(m.getMobile())) {
                        if (devices != null && !devices.isEmpty()) {
                            canNotDelMobile.append(m.getMobile()).append(" ");
                        }
                    }
                }
                String cnm = canNotDelMobile.toString();
                if (!"".equals(cnm)) {
                    LOGGER.info("已经申请过卡的手机号不可删除");
                    throw new RuntimeException("下面的已申请过卡的手机号不可删除：" + cnm);
                }
                // The checked list holds this person's existing Mobile records plus new ones for
                // numbers seen for the first time, and updatePerson swaps it in for the local list
                // as a whole.
                person.setMobiledList(mobiles);
                person.setId(localPerson.getId());
                // The id is copied onto the sync copy, but the loaded localPerson is the object
                // that gets saved.
                updatePerson(localPerson, person);
                userManageService.updateUser(localPerson);
            } else if (OPT_TYPE_D.equals(changeType)) {
                if (localPerson == null) {
                    LOGGER.info("删除的人员不存在");
                    throw new RuntimeException("删除的人员不存在");
                }
                // Delete uses only the local id; the other synced fields are ignored, although
                // code and name were still required above.
                userManageService.delete(localPerson.getId());
            }
        } else {
            LOGGER.info("没有身份证号");
            throw new RuntimeException(String.format("%s[%s]没有身份证号",person.getName(),person.getCode()));
        }
    }

    // 按照身份证号变更时 自定义判断手机号
    private List<Mobile> checkUpdateMobile(String[] mStrings, Person p) {
        // Holds the first number that caused a conflict; the loop stops as soon as it is set.
        String tmp = null;// 判断的依据标准
        Map<String, String> mMap = new HashMap<String, String>();
        List<Mobile> mobileList = new ArrayList<Mobile>();
        for (String m : mStrings) {
            // Pieces that Util.varCheckEmp flags are skipped rather than checked.
            if (Util.varCheckEmp(m)) {
                continue;
            }
            // 新数据自身+新数据
            if (mMap.get(m) != null) {
                // A number listed twice in the new data, for example 139 twice, is a conflict at
                // its second occurrence.
                tmp = m;
                break;
            }
            mMap.put(m, m);
            // Looks up the stored record for the number; a record owned by another person id is a
            // conflict, while one owned by p is reused as is.
            Mobile tmpMobile = userManageService.getMobile(m);
            // 原数据+新数据 (按身份证绑定)
            if (tmpMobile != null && !p.getId().equals(tmpMobile.getPerson().getId())) {
                tmp = m;
                break;
            }
            // 没原有数据存在 认为新数据
            if (tmpMobile == null) {
                // A number that is not stored yet becomes a new Mobile with only its number set
                // and no person link.
                tmpMobile = new Mobile();
                tmpMobile.setMobile(m);
            }
            mobileList.add(tmpMobile);
        }
        // The error text does not include the conflicting number.
        if (tmp != null) {
            throw new RuntimeException("手机号已经存在");
        }
        return mobileList;
    }

    // 将手机号处理成string通过，链接
    private String getAllMobileString(List<Mobile> mList) {
        // A null list and an empty list both give an empty string.
        if (mList == null || mList.isEmpty()) {
            return "";
        }
        StringBuilder sb = new StringBuilder("");
        // Joins the numbers in list order with commas and no spaces, so 138 and 139 give
        // "138,139".
        for (int i = 0; i < mList.size(); i++) {
            if (i == 0) {
                sb.append(mList.get(i).getMobile());
            } else {
                sb.append(",").append(mList.get(i).getMobile());
            }
        }
        return sb.toString();
    }


    // 解析部门
    private Department parseDep(Element entry) {
        // Builds an unsaved Department from dwbm, dwmc, sjdwbm and pxh only; the short name simply
        // repeats dwmc.
        Department d = new Department();
        d.setCode(getPropertieText(entry, "dwbm"));
        d.setName(getPropertieText(entry, "dwmc"));
        d.setNameAbbr(d.getName());

        // The parent is a placeholder holding only sjdwbm; resolveDep swaps in the stored parent
        // before saving.
        Department parentDep = new Department();
        parentDep.setCode(getPropertieText(entry, "sjdwbm"));
        d.setParentDep(parentDep);
        // A non-numeric pxh defaults to 999 here, not the 9999 used for persons.
        d.setOrderField(parseLong(getPropertieText(entry, "pxh"), 999));
        return d;
    }


    // 部门更新
    private void resolveDep(Department d, String changeType) {
        // The unit's own dwbm is the key: add requires it to be absent, update requires it to
        // exist, and delete silently skips an unknown code.
        String parentCode = d.getParentDep().getCode();
        Department local = depManageService.getDepartmentByCode(d.getCode());
        if (OPT_TYPE_A.equals(changeType)) {
            if (local != null) {
                LOGGER.info("部门已经存在");
                throw new RuntimeException(String.format("%s[%s]部门已经存在",d.getName(),d.getCode()));
            }
            if (Strings.isEmpty(parentCode)) {
                LOGGER.info("没有父级编码");
                throw new RuntimeException(String.format("%s[%s]没有父级编码",d.getName(),d.getCode()));
            }
            // The parent must already be stored, so an entry whose parent appears later in the
            // same message fails.
            Department parent = getParent(parentCode);
            if (parent == null) {
                LOGGER.info("没有父级部门");
                throw new RuntimeException(String.format("%s[%s]没有父级单位",d.getName(),d.getCode()));
            }
            d.setParentDep(parent);
            depManageService.addDep(d);
        } else if (OPT_TYPE_U.equals(changeType)) {
            if (local == null) {
                LOGGER.info("部门不存在不可修改");
                throw new RuntimeException(String.format("%s[%s]系统不存在不可修改",d.getName(),d.getCode()));
            } else {
                if (Strings.isEmpty(parentCode)) {
                    LOGGER.info("没有父级编码");
                    throw new RuntimeException(String.format("%s[%s]没有父级编码",d.getName(),d.getCode()));
                }

                Department parent = getParent(parentCode);
                if (parent == null) {
                    LOGGER.info("没有父级部门");
                    throw new RuntimeException(String.format("%s[%s]没有父级部门",d.getName(),d.getCode()));
                }
                // 判断修改部门是否将父级部门修改
                boolean flag = parentCode.equals(local.getParentDep().getCode());
                // flag is true when the parent code is unchanged (both "100", for example) and is
                // passed on to depManageService.updateDep; the stored unit must have a parent,
                // because its code is read above.
                updateDep(local, d);
                // updateDep copies only the name, code, short name and order, so the parent is set
                // separately with the stored entity.
                local.setParentDep(parent);
                depManageService.updateDep(local, flag);
            }
        } else if (OPT_TYPE_D.equals(changeType)) {
            LOGGER.info("删除操作");
            if (local == null) {
                return;
            }
            // Only a unit without children is deleted; units are never removed recursively.
            List<Department> children = depManageService.queryChildDepListByParentId(local.getId());
            if (children == null || children.isEmpty()) {
                depManageService.deleteDepById(local.getId());
            } else {
                LOGGER.info("有下级部门不可删除");
                throw new RuntimeException(String.format("%s[%s]有下级部门不可删除",d.getName(),d.getCode()));
            }
        } else {
            // Reached for any type other than A, U or D, since synchroUnit does not check the type
            // first.
            throw new RuntimeException("操作类型异常");
        }
    }

    // 获取父级部门
    private Department getParent(String parentCode) {
        return depManageService.getDepartmentByCode(parentCode);
    }


    // 部门更新
    private void updateDep(Department local, Department sync) {
        local.setName(sync.getName());
        // The copied code equals the local code, because local was found by it.
        local.setCode(sync.getCode());
        local.setNameAbbr(sync.getNameAbbr());
        local.setOrderField(sync.getOrderField());
    }


    private String getPropertieText(Element entry, String prop) {
        // dom4j's element returns null when the entry has no such child, so a missing field throws
        // here; a present but blank field yields an empty string after trimming.
        return entry.element(prop).getTextTrim();
    }

    private long parseLong(String s, long defaultVal) {
        try {
            // Any parse failure, including null, empty text or overflow, returns defaultVal; "12"
            // gives 12 and "x" gives the default.
            return Long.parseLong(s);
        } catch (Exception e) {
            return defaultVal;
        }
    }

}
