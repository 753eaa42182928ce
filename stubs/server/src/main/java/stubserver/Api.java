// Stands in for the BK app's backend: one method per APIService path, each answer computed from the state.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonElement;

import stubserver.Store.Log;
import stubserver.Store.Message;
import stubserver.Store.Progress;
import stubserver.Store.Project;
import stubserver.Store.User;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Properties;

/**
 * call maps each path to a handler and returns null for an unknown one; handlers read trimmed
 * string parameters and resolve the acting user and the project through user and project, which
 * throw Fail with ERROR when either is missing. Login and password changes use their own codes,
 * BAD_LOGIN and BAD_OLD_PASSWORD, and every other refusal goes through fail with ERROR. Changes
 * are written straight into the shared Store, and most are followed by s.log and s.notify so the
 * project log and the message lists record them. Replies are nested LinkedHashMaps built by obj,
 * whose keys keep the order they are given in, with success flags and check statuses sent as
 * strings such as "true" or "2".
 */
final class Api {
    static final int OK = 1001, BAD_LOGIN = 2000, BAD_OLD_PASSWORD = 2004, ERROR = 3000;

    /** A refusal: the app toasts msg for any code but 1001, 2000 and 2004. */
    static final class Fail extends Exception {
        final int code;

        Fail(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    // accepts both 2024-05-01 and 2024-5-1
    private static final DateTimeFormatter LOOSE_DAY = DateTimeFormatter.ofPattern("yyyy-M-d");
    private static final Gson GSON = new Gson();

    private final Store s;
    private final Properties conf;

    Api(Store s, Properties conf) {
        this.s = s;
        this.conf = conf;
    }

    /** Returns the reply payload, or null for a path it doesn't know. base is http://host:port. */
    Object call(String path, Map<String, String> p, List<Wire.Part> files, String base) throws Fail {
        switch (path) {
            case "user/login": return login(p);
            case "user/updatePassword": return updatePassword(p);
            case "user/exit": user(p.get("userId")); return success(true);
            case "user/queryAddressList": return addressList();
            case "user/queryUserRelations": return obj("url", fileUrl(base, conf.getProperty("relationImage")));
            case "system/queryArea": return areas();
            case "system/getLastVersion": return lastVersion(base);
            case "project/list": return list(p);
            case "project/add": return add(p, files);
            case "project/update": return update(p, files);
            case "project/detail": return obj("project", detail(project(p), base));
            case "project/delete": s.removeProject(project(p)); return success(true);
            case "project/check": return check(p);
            case "project/delay": return delay(p);
            case "project/logs": return logs(p);
            case "project/progressList": return progressList(p);
            case "project/saveOrUpdateProgress": return saveProgress(p);
            case "project/messages": return messages(p);
            case "project/deleteMessageById": return deleteMessage(p);
            case "project/deleteAttachs": return deleteAttachs(p);
            case "project/hasNewMessages": return hasNewMessages(p);
            default: return null;
        }
    }

    // ---- user and system

    private Object login(Map<String, String> p) throws Fail {
        String name = trim(p.get("userName"));
        for (User u : s.users.values()) {
            if (u.userName.equals(name) && u.password.equals(p.get("password"))) {
                return obj("user", obj("userId", u.userId, "userName", u.userName, "password", u.password,
                        "realName", u.realName, "mobilePhone", u.mobilePhone,
                        "departs", Collections.singletonList(obj("departCode", u.depart.departCode,
                                "departName", u.depart.departName, "orgCode", u.depart.orgCode)),
                        "roles", Collections.singletonList(obj("roleId", u.roleId))));
            }
        }
        throw new Fail(BAD_LOGIN, "账号或密码有误");
    }

    private Object updatePassword(Map<String, String> p) throws Fail {
        User u = user(p.get("userId"));
        if (!u.password.equals(p.get("oldPassword"))) throw new Fail(BAD_OLD_PASSWORD, "旧密码错误");
        String password = trim(p.get("password"));
        if (password.isEmpty()) throw fail("新密码不能为空");
        u.password = password;
        return success(true);
    }

    private Object addressList() {
        List<Object> list = new ArrayList<>();
        for (Store.Depart d : s.departs) {
            List<Object> users = new ArrayList<>();
            for (User u : d.users) {
                users.add(obj("userId", u.userId, "realName", u.realName, "mobilePhone", u.mobilePhone));
            }
            list.add(obj("departCode", d.departCode, "departName", d.departName, "users", users));
        }
        return obj("list", list);
    }

    private Object areas() {
        List<Object> list = new ArrayList<>();
        for (Store.Area a : s.areas) list.add(obj("areaCode", a.areaCode, "areaName", a.areaName));
        return obj("list", list);
    }

    private Object lastVersion(String base) {
        return obj("versionCode", Integer.parseInt(conf.getProperty("versionCode").trim()),
                "versionName", conf.getProperty("versionName"),
                "content", conf.getProperty("versionNotes"),
                "url", fileUrl(base, conf.getProperty("apkFile")));
    }

    // ---- projects

    private Object list(Map<String, String> p) throws Fail {
        User u = user(p.get("userId"));
        String type = trim(p.get("type"));
        if (type.isEmpty()) type = "3";
        if (!Arrays.asList("1", "3", "4", "5", "6").contains(type)) throw fail("项目列表类型有误：" + type);
        String name = trim(p.get("name")).toLowerCase();
        String status = trim(p.get("checkStatus"));
        String visual = trim(p.get("visual"));
        String org = trim(p.get("orgCode"));
        List<Project> rows = new ArrayList<>();
        for (Project pr : s.projects.values()) {
            boolean mine = pr.userId.equals(u.userId);
            boolean keep = s.canSee(pr, u.userId)
                    && (org.isEmpty() || org.equals(pr.orgCode))
                    && (name.isEmpty() || pr.name.toLowerCase().contains(name))
                    && (status.isEmpty() || status.equals(String.valueOf(pr.checkStatus)))
                    && (visual.isEmpty() || visual.equals(pr.visual));
            switch (type) {
                case "3": keep &= mine || pr.users.contains(u.userId); break;
                case "4": keep &= mine; break;
                case "5": keep &= pr.checkStatus == 1 && pr.checkUserId.equals(u.userId); break;
                case "6": keep &= s.needsDelayDecision(pr, u.userId); break;
                default: break;
            }
            if (keep) rows.add(pr);
        }
        rows.sort(Comparator.comparing((Project pr) -> pr.createDate).thenComparing(pr -> pr.projectId).reversed());
        List<Object> out = new ArrayList<>();
        for (Project pr : page(rows, p)) {
            long left = ChronoUnit.DAYS.between(LocalDate.now(), pr.endDate);
            out.add(obj("projectId", pr.projectId, "name", pr.name, "checkStatus", String.valueOf(pr.checkStatus),
                    "num", (int) Math.max(0, left), "userName", s.realName(pr.userId), "departCode", pr.departCode,
                    "startDate", ts(pr.startDate), "endDate", ts(pr.endDate),
                    "createDate", Store.TS.format(pr.createDate)));
        }
        return obj("list", out);
    }

    private Object detail(Project pr, String base) {
        List<Object> users = new ArrayList<>();
        for (String id : pr.users) {
            User u = s.users.get(id);
            if (u != null) users.add(obj("userId", u.userId, "userName", u.realName,
                    "departCode", u.depart.departCode, "departName", u.depart.departName));
        }
        List<String> attachs = new ArrayList<>();
        for (String name : pr.attachs) attachs.add(fileUrl(base, name));
        User creator = s.users.get(pr.userId);
        return obj("projectId", pr.projectId, "name", pr.name, "code", pr.code, "buildOrgName", pr.buildOrgName,
                "contractAmount", pr.contractAmount, "areaCode", pr.areaCode, "areaName", s.areaName(pr.areaCode),
                "customeName", pr.customeName, "customePhone", pr.customePhone, "customeEmail", pr.customeEmail,
                "userId", pr.userId, "userName", s.realName(pr.userId), "departCode", pr.departCode,
                "departName", creator == null ? "" : creator.depart.departName, "orgCode", pr.orgCode,
                "checkUserId", pr.checkUserId, "checkUserName", s.realName(pr.checkUserId),
                "checkStatus", String.valueOf(pr.checkStatus), "checkContent", pr.checkContent,
                "delayContent", pr.delayContent, "visual", pr.visual,
                "startDate", ts(pr.startDate), "endDate", ts(pr.endDate),
                "createDate", Store.TS.format(pr.createDate), "users", users, "projectAttachs", attachs);
    }

    private Object add(Map<String, String> p, List<Wire.Part> files) throws Fail {
        User creator = user(p.get("userId"));
        Project pr = new Project();
        applyBasic(pr, p, true);
        pr.users.addAll(contactIds(p.get("userInfos")));
        if (pr.users.isEmpty()) throw fail("至少要有一个参与人");
        pr.projectId = s.nextId("P");
        pr.userId = creator.userId;
        pr.departCode = creator.depart.departCode;
        pr.orgCode = creator.depart.orgCode;
        pr.createDate = Store.now();
        s.projects.put(pr.projectId, pr);
        s.log(pr, creator.userId, "创建了项目");
        int added = storeFiles(pr, files);
        if (added > 0) s.log(pr, creator.userId, "上传了" + added + "个附件");
        s.notify(pr, creator.userId, "11", "创建了项目");
        return obj("success", "true", "projectId", pr.projectId);
    }

    /** Edits arrive as diffs; the request's userId and departCode are the editor's, not the creator's. */
    private Object update(Map<String, String> p, List<Wire.Part> files) throws Fail {
        Project pr = project(p);
        String actor = user(first(p.get("currUserId"), p.get("userId"))).userId;
        List<String> users = new ArrayList<>(pr.users);
        users.removeAll(contactIds(p.get("deleteUserInfos")));
        for (String id : contactIds(p.get("addUserInfos"))) if (!users.contains(id)) users.add(id);
        if (users.isEmpty()) throw fail("至少要有一个参与人");
        LocalDate oldEnd = pr.endDate;
        List<String> changed = applyBasic(pr, p, false);

        List<String> joined = new ArrayList<>(), left = new ArrayList<>();
        for (String id : users) if (!pr.users.contains(id)) joined.add(s.realName(id));
        for (String id : pr.users) if (!users.contains(id)) left.add(s.realName(id));
        pr.users = users;
        int removed = removeAttachs(pr, p.get("deleteAttachs"));
        int added = storeFiles(pr, files);

        if (!changed.isEmpty()) {
            s.log(pr, actor, "修改了项目基本信息：" + String.join("、", changed));
            s.notify(pr, actor, "11", "修改了项目基本信息");
        }
        if (!joined.isEmpty()) s.log(pr, actor, "添加了参与人：" + String.join("、", joined));
        if (!left.isEmpty()) s.log(pr, actor, "移除了参与人：" + String.join("、", left));
        if (!joined.isEmpty() || !left.isEmpty()) s.notify(pr, actor, "11", "调整了项目参与人");
        if (added > 0) {
            s.log(pr, actor, "上传了" + added + "个附件");
            s.notify(pr, actor, "14", "新增了" + added + "个附件");
        }
        if (removed > 0) {
            s.log(pr, actor, "删除了" + removed + "个附件");
            s.notify(pr, actor, "15", "删除了" + removed + "个附件");
        }
        boolean edited = !changed.isEmpty() || !joined.isEmpty() || !left.isEmpty();
        if (pr.checkStatus == 4 && edited) {
            // editing a rejected project sends it back to its reviewer
            pr.checkStatus = 1;
            pr.checkContent = "";
            s.log(pr, actor, "重新提交审核");
        }
        if (!pr.endDate.equals(oldEnd)) pr.delayAnswered = false;
        return success(true);
    }

    /** Validates every basic field first, then applies them; returns the labels of those that changed. */
    private List<String> applyBasic(Project pr, Map<String, String> p, boolean creating) throws Fail {
        String name = pick(p, "name", pr.name, creating, "项目名称");
        String code = pick(p, "code", pr.code, creating, "项目编号");
        String build = pick(p, "buildOrgName", pr.buildOrgName, creating, "建设单位");
        String amount = pick(p, "contractAmount", pr.contractAmount, creating, "合同金额");
        String area = pick(p, "areaCode", pr.areaCode, creating, "项目区域");
        String contact = pick(p, "customeName", pr.customeName, creating, "甲方联系人");
        String phone = pick(p, "customePhone", pr.customePhone, creating, "甲方电话");
        String email = pick(p, "customeEmail", pr.customeEmail, creating, "甲方邮箱");
        String checker = pick(p, "checkUserId", pr.checkUserId, creating, "审核人");
        String visual = pick(p, "visual", pr.visual, false, "可见范围");
        LocalDate start = day(pick(p, "startDate", creating ? null : pr.startDate.toString(), creating, "项目开始时间"), "项目开始时间");
        LocalDate end = day(pick(p, "endDate", creating ? null : pr.endDate.toString(), creating, "项目结束时间"), "项目结束时间");
        if (s.areaName(area).isEmpty()) throw fail("项目区域不存在");
        if (!s.users.containsKey(checker)) throw fail("审核人不存在");
        if (!visual.equals("1") && !visual.equals("2")) throw fail("可见范围有误");
        if (end.isBefore(start)) throw fail("项目结束时间不能早于开始时间");

        List<String> changed = new ArrayList<>();
        diff(changed, "项目名称", pr.name, name);
        diff(changed, "项目编号", pr.code, code);
        diff(changed, "建设单位", pr.buildOrgName, build);
        diff(changed, "合同金额", pr.contractAmount, amount);
        diff(changed, "项目区域", pr.areaCode, area);
        diff(changed, "甲方联系人", pr.customeName, contact);
        diff(changed, "甲方电话", pr.customePhone, phone);
        diff(changed, "甲方邮箱", pr.customeEmail, email);
        diff(changed, "审核人", pr.checkUserId, checker);
        diff(changed, "可见范围", pr.visual, visual);
        diff(changed, "开始时间", pr.startDate, start);
        diff(changed, "结束时间", pr.endDate, end);
        pr.name = name;
        pr.code = code;
        pr.buildOrgName = build;
        pr.contractAmount = amount;
        pr.areaCode = area;
        pr.customeName = contact;
        pr.customePhone = phone;
        pr.customeEmail = email;
        pr.checkUserId = checker;
        pr.visual = visual;
        pr.startDate = start;
        pr.endDate = end;
        return changed;
    }

    private Object check(Map<String, String> p) throws Fail {
        Project pr = project(p);
        User actor = user(p.get("userId"));
        if (pr.checkStatus != 1) throw fail("该项目不是待审核状态");
        // the reviewer, or anyone of the managers' department, may decide
        if (!actor.userId.equals(pr.checkUserId) && !"A03".equals(actor.depart.departCode)) {
            throw fail("您不是该项目的审核人");
        }
        String decision = trim(p.get("checkStatus"));
        if (decision.equals("2")) {
            pr.checkStatus = 2;
            pr.checkContent = "";
            pr.delayAnswered = false;
            s.log(pr, actor.userId, "审核通过了项目");
            addProgress(pr, "1", actor.userId, "审核通过", "项目进入执行阶段");
            s.notify(pr, actor.userId, "1", "审核通过了项目，项目进行中");
        } else if (decision.equals("4")) {
            String reason = trim(p.get("checkContent"));
            if (reason.isEmpty()) throw fail("请填写驳回理由");
            pr.checkStatus = 4;
            pr.checkContent = reason;
            s.log(pr, actor.userId, "驳回了项目，理由：" + reason);
            s.notify(pr, actor.userId, "3", "驳回了项目：" + reason);
        } else {
            throw fail("审核结果有误");
        }
        return success(true);
    }

    /** The app sends no user id here: the question is only put to the creator, who is taken as the actor. */
    private Object delay(Map<String, String> p) throws Fail {
        Project pr = project(p);
        if (pr.checkStatus != 2 || pr.delayAnswered) throw fail("该项目无需处理延期");
        String type = trim(p.get("type"));
        if (type.equals("1")) {
            pr.delayAnswered = true;
            s.log(pr, pr.userId, "确认项目将如期完成");
            s.notify(pr, pr.userId, "6", "确认项目将如期完成");
        } else if (type.equals("2")) {
            String reason = trim(p.get("content"));
            if (reason.isEmpty()) throw fail("请填写延期理由");
            LocalDate end = day(trim(p.get("endDate")), "延期时间");
            if (!end.isAfter(pr.endDate)) throw fail("延期时间需晚于原结束时间" + Store.DAY.format(pr.endDate));
            if (end.isBefore(LocalDate.now())) throw fail("延期时间不能早于今天");
            String text = "延期至" + Store.DAY.format(end) + "：" + reason;
            pr.endDate = end;
            pr.checkStatus = 5;
            pr.delayContent = reason;
            pr.delayAnswered = true;
            s.log(pr, pr.userId, "将项目" + text);
            addProgress(pr, "1", pr.userId, "项目延期", text);
            s.notify(pr, pr.userId, "5", text);
        } else {
            throw fail("延期类型有误");
        }
        return success(true);
    }

    private Object logs(Map<String, String> p) throws Fail {
        Project pr = project(p);
        List<Log> mine = new ArrayList<>();
        for (Log l : s.logs) if (l.projectId.equals(pr.projectId)) mine.add(l);
        Collections.reverse(mine);
        mine.sort(Comparator.comparing((Log l) -> l.at).reversed());
        List<Object> out = new ArrayList<>();
        int year = Integer.MIN_VALUE;
        for (Log l : mine) {
            if (l.at.getYear() != year) {
                year = l.at.getYear();
                out.add(obj("type", 0, "createDate", year + "年"));
            }
            out.add(obj("type", 1, "createDate", Store.TS.format(l.at), "userName", s.realName(l.userId),
                    "content", l.content));
        }
        return obj("list", out);
    }

    private Object progressList(Map<String, String> p) throws Fail {
        Project pr = project(p);
        List<Progress> mine = new ArrayList<>();
        for (Progress g : s.progress) if (g.projectId.equals(pr.projectId)) mine.add(g);
        mine.sort(Comparator.comparing((Progress g) -> g.at));
        List<Object> out = new ArrayList<>();
        for (Progress g : mine) {
            User u = s.users.get(g.userId);
            out.add(obj("progressId", g.progressId, "type", g.type, "title", g.title, "content", g.content,
                    "userId", g.userId, "userName", s.realName(g.userId),
                    "departCode", u == null ? "" : u.depart.departCode,
                    "departName", u == null ? "" : u.depart.departName,
                    "createDate", Store.TS.format(g.at)));
        }
        return obj("list", out);
    }

    private Object saveProgress(Map<String, String> p) throws Fail {
        Project pr = project(p);
        User u = user(p.get("userId"));
        String title = trim(p.get("title"));
        String content = trim(p.get("content"));
        if (title.isEmpty() && content.isEmpty()) throw fail("请填写进度标题或内容");
        String label = title.isEmpty() ? (content.length() > 12 ? content.substring(0, 12) + "…" : content) : title;
        String id = trim(p.get("progressId"));
        Progress g = null;
        for (Progress x : s.progress) if (x.progressId.equals(id) && x.projectId.equals(pr.projectId)) g = x;
        if (g != null) {
            g.title = title;
            g.content = content;
            s.log(pr, u.userId, "更新了项目进度：" + label);
            s.notify(pr, u.userId, "13", "更新了项目进度：" + label);
        } else {
            String type = trim(p.get("type"));
            g = addProgress(pr, type.isEmpty() ? "2" : type, u.userId, title, content);
            s.log(pr, u.userId, "添加了项目进度：" + label);
            s.notify(pr, u.userId, "12", "添加了项目进度：" + label);
        }
        return obj("success", "true", "progressId", g.progressId);
    }

    private Progress addProgress(Project pr, String type, String userId, String title, String content) {
        Progress g = new Progress();
        g.progressId = s.nextId("G");
        g.projectId = pr.projectId;
        g.type = type;
        g.userId = userId;
        g.title = title;
        g.content = content;
        g.at = Store.now();
        s.progress.add(g);
        return g;
    }

    private Object deleteAttachs(Map<String, String> p) throws Fail {
        Project pr = project(p);
        String who = first(p.get("currUserId"), p.get("userId"));
        String actor = s.users.containsKey(who) ? who : pr.userId;
        int removed = removeAttachs(pr, first(p.get("deleteAttachs"), first(p.get("attachs"), p.get("urls"))));
        if (removed > 0) {
            s.log(pr, actor, "删除了" + removed + "个附件");
            s.notify(pr, actor, "15", "删除了" + removed + "个附件");
        }
        return success(removed > 0);
    }

    // ---- messages

    private Object messages(Map<String, String> p) throws Fail {
        User u = user(p.get("userId"));
        String type = trim(p.get("type"));
        if (!type.equals("1") && !type.equals("2")) throw fail("消息类型有误");
        boolean updates = type.equals("1");
        List<Message> mine = new ArrayList<>();
        for (Message m : s.messages) if (m.toUserId.equals(u.userId) && m.isUpdate() == updates) mine.add(m);
        Collections.reverse(mine);
        mine.sort(Comparator.comparing((Message m) -> m.at).reversed());
        List<Object> out = new ArrayList<>();
        for (Message m : page(mine, p)) {
            out.add(obj("messageId", m.messageId, "projectId", m.projectId, "projectName", m.projectName,
                    "type", m.type, "userName", s.realName(m.userId), "content", m.content,
                    "createDate", Store.TS.format(m.at)));
        }
        // opening the list counts as reading all of that kind
        for (Message m : mine) m.read = true;
        return obj("list", out);
    }

    private Object deleteMessage(Map<String, String> p) {
        String id = trim(p.get("messageId"));
        return success(s.messages.removeIf(m -> m.messageId.equals(id)));
    }

    private Object hasNewMessages(Map<String, String> p) throws Fail {
        User u = user(p.get("userId"));
        boolean approvals = false, delays = false, work = false, updates = false;
        for (Project pr : s.projects.values()) {
            approvals |= pr.checkStatus == 1 && pr.checkUserId.equals(u.userId);
            delays |= s.needsDelayDecision(pr, u.userId);
        }
        for (Message m : s.messages) {
            if (!m.toUserId.equals(u.userId) || m.read) continue;
            if (m.isUpdate()) updates = true;
            else work = true;
        }
        return obj("obj", obj("value1", String.valueOf(approvals), "value2", String.valueOf(delays),
                "value3", String.valueOf(work), "value4", String.valueOf(updates)));
    }

    // ---- helpers

    private User user(String id) throws Fail {
        User u = id == null ? null : s.users.get(id.trim());
        if (u == null) throw fail("用户不存在，请重新登录");
        return u;
    }

    private Project project(Map<String, String> p) throws Fail {
        String id = trim(p.get("projectId"));
        if (id.isEmpty()) throw fail("项目尚未创建，请先上传项目");
        Project pr = s.projects.get(id);
        if (pr == null) throw fail("项目不存在或已被删除");
        return pr;
    }

    /** User ids of a JSON array of contacts, e.g. [{"userId":"U1001","name":"张伟",...}]. */
    private List<String> contactIds(String json) throws Fail {
        List<String> ids = new ArrayList<>();
        if (trim(json).isEmpty()) return ids;
        JsonElement arr;
        try {
            arr = GSON.fromJson(json, JsonElement.class);
        } catch (RuntimeException e) {
            throw fail("参与人数据有误");
        }
        if (arr == null || !arr.isJsonArray()) throw fail("参与人数据有误");
        for (JsonElement e : arr.getAsJsonArray()) {
            JsonElement id = e.isJsonObject() ? e.getAsJsonObject().get("userId") : null;
            if (id == null || id.isJsonNull()) continue;
            if (!s.users.containsKey(id.getAsString())) throw fail("参与人不存在：" + id.getAsString());
            if (!ids.contains(id.getAsString())) ids.add(id.getAsString());
        }
        return ids;
    }

    private int storeFiles(Project pr, List<Wire.Part> files) {
        int n = 0;
        for (Wire.Part f : files) {
            if (f.filename == null) continue;
            String ext = f.filename.contains(".") ? f.filename.substring(f.filename.lastIndexOf('.')).toLowerCase() : "";
            if (!ext.matches("\\.[a-z0-9]{1,5}")) ext = ".png";
            String name = pr.projectId + "-" + s.nextId("F") + ext;
            s.uploads.put(name, new Store.Upload(f.contentType, f.bytes));
            pr.attachs.add(name);
            n++;
        }
        return n;
    }

    /** Takes URLs (or bare file names) separated by commas, a trailing comma allowed. */
    private int removeAttachs(Project pr, String csv) {
        int n = 0;
        for (String url : trim(csv).split(",")) {
            String name = url.trim().replaceAll("[?#].*$", "");
            name = name.substring(name.lastIndexOf('/') + 1);
            if (!name.isEmpty() && pr.attachs.remove(name)) {
                s.uploads.remove(name);
                n++;
            }
        }
        return n;
    }

    private static <T> List<T> page(List<T> rows, Map<String, String> p) {
        int no = Math.max(1, number(p.get("pageNo"), 1));
        int size = Math.min(100, Math.max(1, number(p.get("pageSize"), 10)));
        long from = (long) (no - 1) * size;
        if (from >= rows.size()) return Collections.emptyList();
        return rows.subList((int) from, (int) Math.min(rows.size(), from + size));
    }

    private static String pick(Map<String, String> p, String key, String old, boolean required, String label) throws Fail {
        String v = trim(p.get(key));
        if (!v.isEmpty()) return v;
        if (required) throw fail(label + "不能为空");
        return old;
    }

    private static LocalDate day(String text, String label) throws Fail {
        String t = trim(text);
        if (t.isEmpty()) throw fail(label + "不能为空");
        try {
            return LocalDate.parse(t.split("\\s+")[0], LOOSE_DAY);
        } catch (DateTimeParseException e) {
            throw fail(label + "格式有误：" + t);
        }
    }

    private static void diff(List<String> changed, String label, Object before, Object after) {
        if (!Objects.equals(before, after)) changed.add(label);
    }

    private static String ts(LocalDate d) {
        return Store.TS.format(d.atStartOfDay());
    }

    private static String fileUrl(String base, String name) {
        return base + "/files/" + name;
    }

    private static Map<String, Object> success(boolean ok) {
        return obj("success", String.valueOf(ok));
    }

    static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    private static Fail fail(String msg) {
        return new Fail(ERROR, msg);
    }

    private static String trim(String s) {
        return s == null ? "" : s.trim();
    }

    private static String first(String a, String b) {
        return trim(a).isEmpty() ? b : a;
    }

    private static int number(String s, int fallback) {
        try {
            return Integer.parseInt(trim(s));
        } catch (NumberFormatException e) {
            return fallback;
        }
    }
}
