/*
 * Endpoints of the replacement backend server (see StubServer): login and account, merchant
 * context, payment, trade records, shifts, messages, settings, loan, onboarding and WeChat OAuth.
 * Each answer is computed from the in-memory data and the request.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

import static stubserver.StubServer.*;

final class Endpoints {

    private static final String MS = "/ms/merchant-server";
    private static final String TOUCH = "/touch-provider/";
    private static final String[] CHANNELS = {"WX", "ALI", "BANK", "UNIONQR", "DY"};

    /** WeChat access token -> openid; codes already exchanged */
    private static final Map<String, String> wxTokens = new HashMap<>();
    private static final Set<String> wxCodes = new HashSet<>();
    /** roleId + ":" + messageId of messages read */
    private static final Set<String> readFlags = new HashSet<>();
    private static final List<JsonObject> pushDevices = new ArrayList<>();
    static final List<JsonObject> logs = new ArrayList<>();
    /** userId -> onboarding application */
    private static final Map<String, JsonObject> applications = new HashMap<>();

    private Endpoints() {
    }

    private static void on(String path, Handler h) {
        ROUTES.put(path, h);
    }

    private static void raw(String path, Handler h) {
        ROUTES.put(path, h);
        RAW.add(path);
    }

    static void register() {
        // ---------------- A. login, account and security
        on(MS + "/app/user/get-image-code", c -> captcha());
        on(MS + "/wx/user/send-phone", c -> {
            String phone = c.s("phoneNo");
            if (rolesByPhone(phone).isEmpty()) throw err("99999", "该手机号未注册");
            sendSms(phone);
            return null;
        });
        on(MS + "/app/user/send-phone", c -> {
            String phone = c.s("phoneNo");
            if (!phone.matches("1\\d{10}")) throw err("99999", "请输入正确的手机号");
            for (JsonObject r : rolesByPhone(phone)) {
                if (!str(r, "userId").equals(c.ses().userId)) throw err("99999", "该手机号已被其他账号绑定");
            }
            if (phone.equals(str(c.role(), "phone"))) throw err("99999", "新手机号不能与原手机号相同");
            sendSms(phone);
            return null;
        });
        on(MS + "/wx/user/shortLogin", c -> {
            String phone = c.s("mchNoOrPhone");
            List<JsonObject> roles = rolesByPhone(phone);
            if (roles.isEmpty()) throw err("99999", "该手机号未注册");
            checkSms(phone, c.s("imgCode"), true);
            login(c, str(roles.get(0), "userId"), roles);
            return loginArray(roles);
        });
        on(MS + "/app/user/login", c -> {
            if (!c.s("uuid").isEmpty()) checkCaptcha(c.s("uuid"), c.any("imgCode", "code"));
            String account = c.any("mchNoOrPhone", "phone", "loginName", "account");
            List<JsonObject> roles = rolesByPhone(account);
            JsonObject m = by("merchants", "merchNo", account);
            if (m == null) m = by("merchants", "loginName", account);
            for (JsonObject r : list("roles")) {
                if (roles.isEmpty() && m != null && str(r, "merchNo").equals(str(m, "merchNo")) && str(r, "type").equals("1")) {
                    roles = rolesByPhone(str(r, "phone"));
                }
            }
            JsonObject user = roles.isEmpty() ? null : by("users", "id", str(roles.get(0), "userId"));
            if (user == null || !decryptPassword(c.any("pwdCode", "password", "pwd")).equals(str(user, "password"))) {
                throw err("99999", "账号或密码错误");
            }
            login(c, str(user, "id"), roles);
            return loginArray(roles);
        });
        on(MS + "/wx/user/logout", c -> {
            if (c.ses != null) sessions.remove(c.ses.token);
            return null;
        });
        on(MS + "/app/user/app-auth", c -> {
            JsonObject user = null;
            for (JsonObject u : list("users")) {
                if (!c.s("openId").isEmpty() && c.s("openId").equals(str(u, "openId"))
                        || !c.s("unionId").isEmpty() && c.s("unionId").equals(str(u, "unionId"))) user = u;
            }
            JsonObject r = new JsonObject();
            Session s;
            if (user == null) {
                s = login(c, null, new ArrayList<>());
                s.wx = pick(c.p, "headimgurl", "sex", "nickName", "openId", "unionId");
                r.addProperty("isBindPhone", "N");
            } else {
                bindWx(user, c.p);
                List<JsonObject> roles = rolesOfUser(str(user, "id"));
                s = login(c, str(user, "id"), roles);
                r.addProperty("isBindPhone", "Y");
                r.add("merchList", loginArray(roles));
            }
            r.addProperty("mini_token", s.token);
            return r;
        });
        on(MS + "/app/user/app-bing-phone", c -> {
            if (c.ses == null || c.ses.wx == null) throw err("99999", "请先进行微信授权");
            String phone = c.s("phone");
            List<JsonObject> roles = rolesByPhone(phone);
            if (roles.isEmpty()) throw err("99999", "该手机号未注册");
            checkSms(phone, c.s("phoneCode"), true);
            JsonObject user = by("users", "id", str(roles.get(0), "userId"));
            bindWx(user, c.ses.wx);
            login(c, str(user, "id"), roles);
            return loginArray(roles);
        });
        on(MS + "/app/user/app-auth-modify", c -> {
            bindWx(c.user(), c.p);
            return null;
        });
        on(MS + "/wx/user/reset-password-new", c -> {
            checkSms(c.s("phone"), c.s("phoneCode"), false);
            verified.put(c.s("phone"), now() + 600);
            return null;
        });
        on(MS + "/wx/user/updat-password", c -> {
            List<JsonObject> roles = rolesByPhone(c.s("phone"));
            if (roles.isEmpty()) throw err("99999", "该手机号未注册");
            checkSms(c.s("phone"), c.s("phoneCode"), true);
            String pwd = decryptPassword(c.s("pwdCode"));
            if (pwd.isEmpty()) throw err("99999", "请输入新密码");
            by("users", "id", str(roles.get(0), "userId")).addProperty("password", pwd);
            return null;
        });
        on(MS + "/app/user/app-modify-phone", c -> {
            JsonObject role = c.role();
            String newPhone = c.s("newPhone");
            if (!c.s("oldPhone").equals(str(role, "phone"))) throw err("99999", "原手机号不正确");
            Long until = verified.get(newPhone);
            if (until == null || until < now()) throw err("99999", "请先验证新手机号");
            for (JsonObject r : rolesByPhone(newPhone)) {
                if (!str(r, "userId").equals(str(role, "userId"))) throw err("99999", "该手机号已被其他账号绑定");
            }
            if ("all".equals(c.s("scope"))) {
                for (JsonObject r : rolesOfUser(str(role, "userId"))) r.addProperty("phone", newPhone);
            } else {
                role.addProperty("phone", newPhone);
            }
            verified.remove(newPhone);
            return null;
        });
        on("/ms/push/active", c -> {
            JsonObject d = null;
            for (JsonObject o : pushDevices) {
                if (str(o, "merchantId").equals(c.s("merchantId")) && str(o, "platform").equals(c.s("platform"))) d = o;
            }
            if (d == null) pushDevices.add(d = new JsonObject());
            for (String k : new String[]{"merchantId", "platform", "status"}) d.addProperty(k, c.s(k));
            return null;
        });
        Handler confirm = c -> {
            if (!c.ses().roleIds.contains(c.s("id"))) throw err("99999", "无权查看该商户");
            c.ses.roleId = c.s("id");
            return loginBean(c.role());
        };
        on(MS + "/app/user/confirm", confirm);
        on(MS + "/app/user/confirm-new", confirm);
        on(MS + "/store/get", confirm);

        // ---------------- B. merchant context, home page
        Handler storeList = c -> {
            JsonArray a = new JsonArray();
            for (JsonObject s : roleStores(c.role())) a.add(pick(s, "id", "name", "status"));
            return a;
        };
        on(MS + "/store/listComboboxAll-mini", storeList);
        on(MS + "/store/listCombobox", storeList);
        on(MS + "/store/listPagerVO", c -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject s : roleStores(c.role())) rows.add(pick(s, "id", "name", "status"));
            return pageVo(rows, c);
        });
        on(MS + "/merchant/info", c -> pick(c.merchant(), "accessId", "accessKey", "appPn", "isSubscribe", "loginName", "merchName", "typeName"));
        on(MS + "/merchant/subscription-information", c -> {
            JsonObject m = c.merchant();
            JsonObject o = pick(m, "operator", "agentName", "agentAddress", "aliRate", "wxRate", "bankRate", "unionQrRate");
            o.add("phone", m.get("operatorPhone"));
            return o;
        });
        on(MS + "/merchant/settle-info", c -> {
            JsonObject o = pick(c.merchant(), "settle_accType", "fyd_apply_status", "settle_birthday", "fyd_white_list", "fyd_submit_flag");
            o.addProperty("type", str(c.role(), "type"));
            return o;
        });
        on(MS + "/app/user/version", c -> {
            if (!"android".equals(c.s("plat"))) throw err("10001", "不支持的平台");
            JsonObject v = seed.getAsJsonObject("version");
            List<String> tags = new ArrayList<>();
            v.getAsJsonArray("tags").forEach(t -> tags.add(t.getAsString()));
            // the release file it names: bytes of its own, not a package signed like the app
            files.putIfAbsent(str(v, "apkFile"), ("release " + str(v, "versionName")).getBytes(StandardCharsets.UTF_8));
            return p(String.join("_", str(v, "versionName"), base + "/files/" + str(v, "apkFile"), str(v, "versionCode"),
                    str(v, "forceUpdate"), String.join("#", tags)));
        });
        on(MS + "/common/log/upload", c -> {
            JsonObject o = new JsonObject();
            o.addProperty("roleId", str(c.role(), "id"));
            o.addProperty("fileName", c.s("fileName"));
            o.addProperty("size", Base64.getMimeDecoder().decode(c.s("fileStr")).length);
            o.addProperty("time", LocalDateTime.now().format(DT));
            logs.add(o);
            return o;
        });
        on(MS + "/statistics/business-data", c -> {
            LocalDate today = LocalDate.now();
            LocalDate from = "month".equals(c.s("range")) ? today.withDayOfMonth(1) : "yesterday".equals(c.s("range")) ? today.minusDays(1) : today;
            LocalDate to = "yesterday".equals(c.s("range")) ? from : today;
            BigDecimal sum = BigDecimal.ZERO;
            int count = 0;
            Set<String> customers = new HashSet<>();
            for (JsonObject t : trades(scope(c, c.s("userId")), ok().and(between(from, to)))) {
                sum = sum.add(amount(t));
                if (amount(t).signum() > 0) {
                    count++;
                    customers.add(str(t, "userId"));
                }
            }
            JsonObject o = new JsonObject();
            o.addProperty("tradeAmount", money(sum));
            o.addProperty("tradeCount", count);
            o.addProperty("customerCount", customers.size());
            return o;
        });
        on(MS + "/account/settle-amount", c -> {
            // balance: today's net takings, settled tomorrow; withdrawable now only for merchants with D0 withdrawal
            BigDecimal sum = BigDecimal.ZERO;
            for (JsonObject t : trades(scope(c, ""), ok().and(between(LocalDate.now(), LocalDate.now())))) sum = sum.add(amount(t));
            boolean d0 = c.merchant().get("d0Withdrawal").getAsBoolean();
            JsonObject o = new JsonObject();
            o.addProperty("balance", money(sum).toPlainString());
            o.addProperty("withdrawalEnabled", d0);
            o.addProperty("withdrawableBalance", money(d0 ? sum : BigDecimal.ZERO).toPlainString());
            return o;
        });
        on(MS + "/banner/list", c -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject b : list("banners")) {
                if (c.s("bannerType").isEmpty() || num(c.s("bannerType"), -1) == num(str(b, "bannerType"), -2)) rows.add(b.deepCopy());
            }
            rows.sort(Comparator.comparingInt(b -> num(str(b, "sort"), 0)));
            return page(rows, 1, rows.size());
        });
        Handler menu = c -> {
            JsonArray a = new JsonArray();
            for (JsonObject m : list("menus")) {
                if (csv(str(m, "types")).contains(str(c.role(), "type"))) a.add(pick(m, "id", "name", "image"));
            }
            return a;
        };
        on(MS + "/menu/getByUserId", menu);
        on(MS + "/merchantmenu/getMenu", menu);
        on(TOUCH + "user/getIndexTotalData", c -> {
            LocalDate today = LocalDate.now();
            int type = num(c.s("type"), 0);
            LocalDate from = type == 1 ? today.minusDays(1) : type == 2 ? today.withDayOfMonth(1) : today;
            LocalDate to = type == 1 ? from : today;
            List<JsonObject> list = trades(scope(c, ""), ok().and(between(from, to)));
            BigDecimal sum = BigDecimal.ZERO;
            for (JsonObject t : list) sum = sum.add(amount(t));
            JsonObject o = new JsonObject();
            o.addProperty("totalAmount", sum.movePointRight(2).intValue());
            o.addProperty("totalNum", list.size());
            return o;
        });
        on(TOUCH + "user/getUserInfo", c -> {
            JsonObject o = new JsonObject();
            o.addProperty("id", str(c.role(), "id"));
            o.addProperty("name", str(c.user(), "name"));
            o.addProperty("phone", str(c.role(), "phone"));
            o.addProperty("merchNo", str(c.role(), "merchNo"));
            return o;
        });

        // ---------------- C. collecting payment, payment codes
        raw("/saas/api/v2/pay/passive-pay", Endpoints::passivePay);
        raw("/saas/api/v2/pay/order-query", c -> {
            JsonObject r = payReply(c);
            if (r.has("result_code")) return r;
            JsonObject t = null;
            for (JsonObject o : list("trades")) {
                if (str(o, "tradeNo").equals(c.s("trade_no")) && str(o, "merchNo").equals(c.s("merch_no"))) t = o;
            }
            if (t == null) {
                r.addProperty("result_code", "20003");
                r.addProperty("result_msg", "交易不存在");
                return r;
            }
            // The customer has entered the password by the time the app asks: the trade settles.
            if ("3".equals(str(t, "status"))) t.addProperty("status", "1");
            r.addProperty("result_code", "10000");
            r.addProperty("result_msg", str(t, "resultMsg"));
            tradeReply(r, t);
            return r;
        });
        on(MS + "/trade-record/scan_quary_detail", c -> {
            String no = c.s("searchNo");
            for (JsonObject t : trades(scope(c, ""), t -> true)) {
                if (!no.isEmpty() && (no.equals(str(t, "id")) || no.equals(str(t, "tradeNo")) || no.equals(str(t, "outTradeNo")))) {
                    JsonObject o = pick(t, "id", "payMode");
                    o.addProperty("flag", amount(t).signum() < 0 ? "-1" : "1");
                    return o;
                }
            }
            throw err("99999", "未查询到该笔交易");
        });
        on(TOUCH + "merch/getCollection", c -> {
            JsonObject m = c.merchant();
            if (!m.has("collection")) return JsonNull.INSTANCE;
            JsonObject o = pick(m.getAsJsonObject("collection"), "id", "code", "nfcTag", "status");
            o.addProperty("qrCode", base + "/mq/pay.html?code=" + str(o, "code"));
            o.addProperty("shopName", str(m, "merchShortName"));
            o.addProperty("merchNo", str(m, "merchNo"));
            o.addProperty("merchName", str(m, "merchName"));
            BigDecimal sum = BigDecimal.ZERO;
            for (JsonObject t : trades(scope(c, ""), ok().and(between(LocalDate.now(), LocalDate.now())))) sum = sum.add(amount(t));
            o.addProperty("txnAmt", sum.movePointRight(2).intValue());
            return o;
        });
        on(MS + "/terminal/getQrCodeBackGround", c -> {
            JsonArray a = new JsonArray();
            JsonObject term = by("terminals", "sn", c.s("sn"));
            JsonObject store = term == null ? null : by("stores", "id", str(term, "storeId"));
            if (store == null || !str(store, "merchNo").equals(c.s("merchNo"))) return a;
            for (JsonElement e : term.getAsJsonArray("qrStyles")) {
                JsonObject o = e.getAsJsonObject().deepCopy();
                o.addProperty("storeName", str(store, "name"));
                a.add(o);
            }
            return a;
        });

        // ---------------- D. trade records
        on(MS + "/trade-record/trade-date", c -> {
            Map<LocalDate, List<JsonObject>> days = new HashMap<>();
            for (JsonObject t : trades(scope(c, c.s("storeId")), ok().and(payFilter(c)))) {
                days.computeIfAbsent(time(str(t, "tradeEndTime")).toLocalDate(), d -> new ArrayList<>()).add(t);
            }
            LocalDate today = LocalDate.now();
            days.putIfAbsent(today, new ArrayList<>());
            List<JsonObject> rows = new ArrayList<>();
            days.keySet().stream().filter(d -> !d.isAfter(today)).sorted(Comparator.reverseOrder()).forEach(d -> {
                BigDecimal sum = BigDecimal.ZERO;
                for (JsonObject t : days.get(d)) sum = sum.add(amount(t));
                JsonObject o = new JsonObject();
                o.addProperty("date", d.toString());
                o.addProperty("tradeTotal", String.valueOf(days.get(d).size()));
                o.addProperty("tradeAmount", money(sum));
                rows.add(o);
            });
            return pageVo(rows, c);
        });
        on(MS + "/trade-record/query-range", c -> {
            List<JsonObject> list = trades(scope(c, c.s("storeId")), rangeFilter(c));
            BigDecimal sum = BigDecimal.ZERO;
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject t : list) {
                sum = sum.add(amount(t));
                rows.add(pick(t, "id", "tradeEndTime", "userId", "terminalType", "terminalName", "terminalMdoel", "sn", "remark", "tradeAmount",
                        "discountAmount", "realAmount", "refundMode", "payType", "payMode", "specialBusinessType"));
            }
            JsonObject o = new JsonObject();
            // A string, as the app keeps it: a number would lose its trailing zeros on the way.
            o.addProperty("tradeAmount", money(sum).toPlainString());
            o.add("pageVo", pageVo(rows, c));
            return o;
        });
        on(MS + "/terminal/get-terminal-list", c -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject t : inStores(list("terminals"), scope(c, c.s("storeId")))) rows.add(pick(t, "id", "name", "pn", "sn", "modelName", "untieStatus"));
            return pageVo(rows, c);
        });
        on(MS + "/cashier/listCombobox", c -> {
            JsonArray a = new JsonArray();
            for (JsonObject o : inStores(list("cashiers"), scope(c, c.s("storeId")))) a.add(pick(o, "id", "name", "status"));
            return a;
        });
        on(MS + "/common/dictionary/getDictionaryEnum", c -> {
            JsonArray a = new JsonArray();
            JsonArray d = seed.getAsJsonObject("dictionaries").getAsJsonArray(c.s("dicType"));
            if (d != null) d.forEach(e -> a.add(pick(e.getAsJsonObject(), "id", "name")));
            return a;
        });
        on(TOUCH + "sett/getTradRecordList", c -> {
            JsonElement pg = c.p.get("page");
            JsonObject page = pg == null || pg.isJsonNull() ? new JsonObject()
                    : pg.isJsonObject() ? pg.getAsJsonObject() : JsonParser.parseString(pg.getAsString()).getAsJsonObject();
            String no = c.p.has("param") && c.p.get("param").isJsonObject() ? str(c.p.getAsJsonObject("param"), "orderNumber") : "";
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject t : trades(scope(c, ""), t -> str(t, "tradeNo").contains(no) || str(t, "outTradeNo").contains(no) || str(t, "id").contains(no))) {
                JsonObject o = new JsonObject();
                o.addProperty("id", str(t, "id"));
                o.addProperty("creatTime", str(t, "tradeEndTime"));
                o.addProperty("tradeAmount", String.valueOf(amount(t).movePointRight(2).intValue()));
                rows.add(o);
            }
            JsonObject o = new JsonObject();
            o.add("entityList", page(rows, num(str(page, "pageNo"), 1), num(str(page, "pageSize"), 20)));
            o.addProperty("total", rows.size());
            return o;
        });

        // ---------------- E. shift handover
        on(MS + "/merchant/shift/info", c -> {
            JsonArray a = new JsonArray();
            for (JsonObject term : inStores(list("terminals"), scope(c, c.s("storeId")))) {
                JsonObject last = null;
                for (JsonObject sh : list("shifts")) {
                    if (str(sh, "pn").equals(str(term, "pn")) && (last == null || str(sh, "signInTime").compareTo(str(last, "signInTime")) > 0)) last = sh;
                }
                JsonObject staff = last == null ? null : by("staff", "id", str(last, "userId"));
                JsonObject o = pick(term, "pn", "sn");
                o.addProperty("cashierName", str(staff, "name"));
                o.addProperty("img", str(staff, "img"));
                o.addProperty("status", last == null ? "未签到" : str(last, "signOutTime").isEmpty() ? "当班中" : "已交班");
                a.add(o);
            }
            JsonObject o = new JsonObject();
            o.add("list", a);
            return o;
        });
        on(MS + "/staff/all", c -> {
            JsonArray a = new JsonArray();
            for (JsonObject o : inStores(list("staff"), scope(c, c.s("storeId")))) a.add(pick(o, "id", "name"));
            return a;
        });
        on(MS + "/merchant/classify/queryHistoryCount", c -> {
            JsonObject term = by("terminals", "pn", c.s("pn"));
            if (term == null || !roleStores(c.role()).contains(by("stores", "id", str(term, "storeId")))) throw err("10001", "设备不存在");
            String begin = c.s("signin_time_begin"), end = c.s("signout_time_end");
            List<JsonObject> shifts = new ArrayList<>();
            for (JsonObject sh : list("shifts")) {
                String in = str(sh, "signInTime"), out = str(sh, "signOutTime");
                if (!str(sh, "pn").equals(c.s("pn")) || "single".equals(c.s("type")) && !str(sh, "userId").equals(c.s("userid"))) continue;
                if (!begin.isEmpty() && in.compareTo(begin) < 0 || !end.isEmpty() && (out.isEmpty() ? in : out).compareTo(end + ":59") > 0) continue;
                shifts.add(sh);
            }
            shifts.sort((a, b) -> str(b, "signInTime").compareTo(str(a, "signInTime")));
            Map<String, JsonArray> months = new LinkedHashMap<>();
            for (JsonObject sh : shifts) {
                String out = str(sh, "signOutTime");
                JsonObject o = pick(sh, "shift_id", "signInTime", "signOutTime");
                o.addProperty("name", str(by("staff", "id", str(sh, "userId")), "name"));
                o.addProperty("receipt_amount", shiftCount(sh).get("receipt_amount").getAsString());
                months.computeIfAbsent((out.isEmpty() ? str(sh, "signInTime") : out).substring(0, 7), k -> new JsonArray()).add(o);
            }
            JsonObject map = new JsonObject();
            months.keySet().stream().sorted(Comparator.reverseOrder()).forEach(k -> map.add(k, months.get(k)));
            JsonObject o = new JsonObject();
            o.add("shift_map", map);
            return o;
        });
        on(MS + "/merchant/classify/queryShiftCount", c -> {
            JsonObject sh = by("shifts", "shift_id", c.s("shiftId"));
            JsonObject term = sh == null ? null : by("terminals", "pn", str(sh, "pn"));
            if (term == null || !roleStores(c.role()).contains(by("stores", "id", str(term, "storeId")))) throw err("10001", "交班记录不存在");
            return shiftCount(sh);
        });

        // ---------------- F. messages
        on(MS + "/message/message-list", c -> {
            JsonObject role = c.role();
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject m : messages(role)) {
                boolean read = readFlags.contains(str(role, "id") + ":" + str(m, "id"));
                if (!c.s("type").isEmpty() && !c.s("type").equals(str(m, "type")) || !c.s("status").isEmpty() && read != "1".equals(c.s("status"))) continue;
                JsonObject o = pick(m, "id", "type", "title", "content", "publishTime", "linkType", "imgLink", "linkContent", "mainContent");
                o.addProperty("status", read ? "1" : "0");
                rows.add(o);
            }
            rows.sort((a, b) -> str(b, "publishTime").compareTo(str(a, "publishTime")));
            return pageVo(rows, c);
        });
        on(TOUCH + "api/msg/getMsgDetail", c -> {
            JsonObject m = message(c);
            JsonObject o = pick(m, "content");
            o.addProperty("createTime", str(m, "publishTime"));
            return o;
        });
        on(TOUCH + "api/msg/updateMsgRead", c -> {
            readFlags.add(str(c.role(), "id") + ":" + str(message(c), "id"));
            return null;
        });

        // ---------------- G. settlement postscript
        on("/ms/merchant/postscript/info", c -> c.merchant().getAsJsonObject("postscript").deepCopy());
        on("/ms/merchant/postscript/set", c -> {
            if (!"1".equals(str(c.role(), "type"))) throw err("10001", "仅管理员可设置");
            String type = c.s("type");
            if (!type.matches("|1|2|3")) throw err("10001", "附言类型错误");
            if (type.equals("2") && c.s("content").trim().isEmpty()) throw err("10001", "请输入结算附言");
            JsonObject ps = c.merchant().getAsJsonObject("postscript");
            ps.addProperty("type", type);
            ps.addProperty("postScript", type.equals("2") ? c.s("content").trim() : "");
            return ps.deepCopy();
        });

        // ---------------- H. business loan
        on(MS + "/fuminbank/fuyidai/get-settle-person", c -> {
            JsonObject o = new JsonObject();
            o.addProperty("name", str(c.merchant(), "settleName"));
            o.addProperty("card", str(c.merchant(), "settleCard"));
            return o;
        });
        on(MS + "/fuminbank/fuyidai/auth", c -> {
            JsonObject m = c.merchant();
            JsonObject o = new JsonObject();
            if (!m.get("fyd_submit_flag").getAsBoolean()) {
                o.addProperty("code", "20001");
                o.addProperty("msg", "授权已提交，请勿重复提交");
            } else {
                m.addProperty("fyd_submit_flag", false);
                m.addProperty("fyd_apply_status", "P");
                o.addProperty("code", "10000");
                o.addProperty("msg", "授权成功");
            }
            return o;
        });
        on(MS + "/fuminbank/fuyidai/get-token", c -> {
            JsonObject o = pick(c.merchant().getAsJsonObject("loan"), "siteKey", "appKey", "appId", "siteId");
            o.addProperty("token", newToken());
            return o;
        });

        // ---------------- I. merchant onboarding
        on(TOUCH + "merch/getMerchInfo", c -> {
            JsonObject a = applications.get(c.ses().userId);
            if (a != null) return a.deepCopy();
            JsonObject o = new JsonObject();
            for (String k : new String[]{"merchInfo", "bankDto", "imgInfo"}) o.add(k, JsonNull.INSTANCE);
            o.addProperty("operateStep", 0);
            o.addProperty("status", 0);
            return o;
        });
        on(TOUCH + "merch/saveMerchInfo", c -> {
            for (String k : new String[]{"legalPerson", "legalPhone", "mercName", "idCardNum", "cityCode", "areaCode", "addrDetail"}) {
                if (c.s(k).trim().isEmpty()) throw err("10001", "请完善商户基础信息");
            }
            JsonObject a = applications.computeIfAbsent(c.ses().userId, u -> {
                JsonObject n = new JsonObject();
                n.addProperty("id", applications.size() + 1);
                n.add("bankDto", JsonNull.INSTANCE);
                n.add("imgInfo", new JsonArray());
                n.addProperty("status", 0);
                return n;
            });
            JsonObject info = pick(c.p, "legalPerson", "legalPhone", "mercName", "idCardValidityPeroid", "idCardNum", "provCode", "cityCode",
                    "areaCode", "addrDetail", "customMccType");
            info.addProperty("provCode", parentCode(c.s("cityCode")));
            info.add("id", a.get("id"));
            a.add("merchInfo", info);
            a.addProperty("operateStep", Math.max(1, a.has("operateStep") ? a.get("operateStep").getAsInt() : 1));
            JsonObject o = new JsonObject();
            o.add("id", a.get("id"));
            return o;
        });
        on(TOUCH + "merch/saveMerchSettleInfo", c -> {
            JsonObject a = applications.get(c.ses().userId);
            if (a == null) throw err("10001", "请先填写商户基础信息");
            for (String k : new String[]{"accName", "accNum", "bankCityCode", "bankAreaCode", "bankCode", "bankNameBranch", "phone"}) {
                if (c.s(k).trim().isEmpty()) throw err("10001", "请完善结算信息");
            }
            JsonObject bank = pick(c.p, "accName", "accNum", "bankCityCode", "bankAreaCode", "bankCode", "bankNameBranch", "phone");
            bank.addProperty("bankProvCode", parentCode(c.s("bankCityCode")));
            bank.addProperty("bankCodeName", str(by("banks", "bankCode", c.s("bankCode")), "bankName"));
            for (String k : new String[]{"bankProvCode", "bankCityCode", "bankAreaCode"}) bank.addProperty(k + "Name", regionName(str(bank, k)));
            a.add("bankDto", bank);
            a.addProperty("operateStep", Math.max(2, a.get("operateStep").getAsInt()));
            return null;
        });
        raw(TOUCH + "merch/saveMerchImg", c -> {
            JsonObject a = applications.get(c.ses().userId);
            int type = num(c.s("imgType"), 0);
            if (a == null || num(c.s("merchId"), -1) != a.get("id").getAsInt()) throw err("10001", "请先填写商户基础信息");
            if (type != 1 && type != 7 && type != 8) throw err("10001", "影像类型错误");
            String url = "";
            if (!c.s("imgBase").isEmpty()) {
                String name = "netin-" + a.get("id").getAsInt() + "-" + type + ".jpg";
                files.put(name, Base64.getMimeDecoder().decode(c.s("imgBase")));
                url = base + "/files/" + name;
            }
            JsonArray imgs = new JsonArray();
            for (JsonElement e : a.getAsJsonArray("imgInfo")) {
                if (e.getAsJsonObject().get("imgType").getAsInt() != type) imgs.add(e);
            }
            JsonObject img = new JsonObject();
            img.addProperty("imgType", type);
            img.addProperty("imgUrl", url);
            img.add("merchId", a.get("id"));
            imgs.add(img);
            a.add("imgInfo", imgs);
            if (imgs.size() == 3) a.addProperty("operateStep", 3);
            JsonObject o = new JsonObject();
            o.addProperty("return_code", "SUCCESS");
            o.addProperty("return_msg", "OK");
            o.addProperty("imgUrl", url);
            return o;
        });
        on(TOUCH + "merch/merchJoin", c -> {
            JsonObject a = applications.get(c.ses().userId);
            if (a == null || a.get("bankDto").isJsonNull() || a.getAsJsonArray("imgInfo").size() < 3) throw err("10001", "请先完善入网资料");
            a.addProperty("status", 1);
            return null;
        });
        on(TOUCH + "user/getBankType", c -> seed.getAsJsonArray("banks").deepCopy());
        on(TOUCH + "user/getIndustryType", c -> seed.getAsJsonArray("industries").deepCopy());
        on(TOUCH + "user/getCity", c -> {
            String parent = c.any("parentCode", "code", "cityCode");
            JsonArray nodes = parent.isEmpty() ? seed.getAsJsonArray("regions") : region(parent) == null ? new JsonArray()
                    : region(parent).has("children") ? region(parent).getAsJsonArray("children") : new JsonArray();
            JsonArray a = new JsonArray();
            nodes.forEach(e -> a.add(pick(e.getAsJsonObject(), "city", "cityCode")));
            return a;
        });

        // ---------------- WeChat OAuth, answering the codes "wxcode-<n>[-<account>]" of the sign-in stand-in
        raw("/wx/sns/oauth2/access_token", c -> {
            String code = c.s("code");
            JsonObject o = new JsonObject();
            if (!code.startsWith("wxcode-") || !wxCodes.add(code)) {
                o.addProperty("errcode", 40029);
                o.addProperty("errmsg", "invalid code");
                return o;
            }
            String x = code.substring(code.indexOf('-', 7) < 0 ? 7 : code.indexOf('-', 7) + 1), token = newToken();
            // A token stays valid for the life of the process, although the reply gives expires_in
            // 7200; WeChat rejects a token once that time has passed.
            wxTokens.put(token, x);
            o.addProperty("access_token", token);
            o.addProperty("expires_in", 7200);
            o.addProperty("openid", "openid-" + x);
            o.addProperty("unionid", "unionid-" + x);
            o.addProperty("scope", "snsapi_userinfo");
            return o;
        });
        raw("/wx/sns/userinfo", c -> {
            String x = wxTokens.get(c.s("access_token"));
            JsonObject o = new JsonObject();
            if (x == null || !c.s("openid").equals("openid-" + x)) {
                o.addProperty("errcode", 40001);
                o.addProperty("errmsg", "invalid credential");
                return o;
            }
            JsonObject user = by("users", "openId", "openid-" + x);
            o.addProperty("openid", "openid-" + x);
            o.addProperty("unionid", "unionid-" + x);
            o.addProperty("nickname", user != null && !str(user, "nickName").isEmpty() ? str(user, "nickName") : "微信用户" + x);
            // sex is always 1 here, whatever the user; WeChat's reply also carries province, city,
            // country and privilege, which this reply leaves out.
            o.addProperty("sex", 1);
            o.addProperty("headimgurl", user != null && !str(user, "avatarUrl").isEmpty() ? str(user, "avatarUrl") : base + "/img/40c057.png");
            return o;
        });
    }

    // ------------------------------------------------------------------ roles and scope

    static List<JsonObject> rolesByPhone(String phone) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject r : list("roles")) {
            if (!phone.isEmpty() && phone.equals(str(r, "phone"))) out.add(r);
        }
        return out;
    }

    static List<JsonObject> rolesOfUser(String userId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject r : list("roles")) {
            if (userId.equals(str(r, "userId"))) out.add(r);
        }
        return out;
    }

    /** A boss sees all the merchant's stores, a clerk or store manager the ones assigned. */
    static List<JsonObject> roleStores(JsonObject role) {
        Set<String> own = csv(str(role, "storeIds").replaceAll("[\\[\\]\"]", ""));
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject s : list("stores")) {
            if (str(s, "merchNo").equals(str(role, "merchNo")) && ("1".equals(str(role, "type")) || own.contains(str(s, "id")))) out.add(s);
        }
        return out;
    }

    /** The store ids a storeId/userId value means: "" or a role id or merchNo = the role's scope. */
    static Set<String> scope(Ctx c, String v) {
        JsonObject role = c.role();
        Set<String> out = new LinkedHashSet<>();
        for (String part : (v.isEmpty() ? str(role, "id") : v).split(",")) {
            List<JsonObject> stores = c.ses().roleIds.contains(part) ? roleStores(by("roles", "id", part))
                    : part.equals(str(role, "merchNo")) ? roleStores(role) : new ArrayList<>();
            for (JsonObject s : roleStores(role)) {
                if (part.equals(str(s, "id"))) stores.add(s);
            }
            for (JsonObject s : stores) out.add(str(s, "id"));
        }
        return out;
    }

    static List<JsonObject> inStores(List<JsonObject> rows, Set<String> stores) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : rows) {
            if (stores.contains(str(o, "storeId"))) out.add(o);
        }
        return out;
    }

    static JsonObject loginBean(JsonObject role) {
        JsonObject u = by("users", "id", str(role, "userId"));
        JsonObject m = by("merchants", "merchNo", str(role, "merchNo"));
        JsonObject o = pick(role, "id", "merchNo", "type", "phone");
        o.add("merchShortName", m.get("merchShortName"));
        o.add("agentNo", m.get("agentNo"));
        o.add("name", u.get("name"));
        o.add("nickName", u.get("nickName"));
        o.add("avatarUrl", u.get("avatarUrl"));
        for (String k : new String[]{"fyd_apply_status", "fyd_submit_flag", "settle_accType", "settle_birthday", "fyd_white_list"}) o.add(k, m.get(k));
        return o;
    }

    static JsonArray loginArray(List<JsonObject> roles) {
        JsonArray a = new JsonArray();
        for (JsonObject r : roles) a.add(loginBean(r));
        return a;
    }

    /** Binds a WeChat identity {headimgurl, nickName, openId, unionId} to the user, and to no other. */
    static void bindWx(JsonObject user, JsonObject wx) {
        for (JsonObject u : list("users")) {
            if (u != user && str(u, "openId").equals(str(wx, "openId"))) u.addProperty("openId", "");
        }
        user.addProperty("openId", str(wx, "openId"));
        user.addProperty("unionId", str(wx, "unionId"));
        user.addProperty("nickName", str(wx, "nickName"));
        user.addProperty("avatarUrl", str(wx, "headimgurl"));
    }

    static JsonObject pageVo(List<JsonObject> rows, Ctx c) {
        JsonObject o = new JsonObject();
        o.addProperty("total", rows.size());
        o.add("rows", page(rows, num(c.s("page"), 1), num(c.s("rows"), Math.max(rows.size(), 1))));
        return o;
    }

    // ------------------------------------------------------------------ trades

    /** The trades of the given stores that pass the filter, newest first. */
    static List<JsonObject> trades(Set<String> stores, Predicate<JsonObject> f) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject t : list("trades")) {
            if (stores.contains(str(t, "storeId")) && f.test(t)) out.add(t);
        }
        out.sort((a, b) -> str(b, "tradeEndTime").compareTo(str(a, "tradeEndTime")));
        return out;
    }

    static Predicate<JsonObject> ok() {
        return t -> "1".equals(str(t, "status"));
    }

    static Predicate<JsonObject> between(LocalDate from, LocalDate to) {
        return t -> {
            LocalDate d = time(str(t, "tradeEndTime")).toLocalDate();
            return !d.isBefore(from) && !d.isAfter(to);
        };
    }

    /** payType and payMode filters; FRONT_CONSUME / WX_FRONT_REFUND stand for all consume / refund modes. */
    static Predicate<JsonObject> payFilter(Ctx c) {
        Set<String> types = csv(c.s("payType")), modes = new HashSet<>();
        for (String m : csv(c.s("payMode"))) {
            String kind = m.equals("FRONT_CONSUME") ? "consume" : m.equals("WX_FRONT_REFUND") ? "refund" : null;
            if (kind == null) modes.add(m);
            for (JsonElement e : seed.getAsJsonObject("dictionaries").getAsJsonArray("front_pay_mode")) {
                if (kind != null && kind.equals(str(e.getAsJsonObject(), "kind"))) modes.add(str(e.getAsJsonObject(), "id"));
            }
        }
        return t -> (types.isEmpty() || types.contains(str(t, "payType"))) && (modes.isEmpty() || modes.contains(str(t, "payMode")));
    }

    /** The query-range filters: time window, terminals, pay type and mode, status, trade no, amount, cashier. */
    static Predicate<JsonObject> rangeFilter(Ctx c) {
        LocalDateTime from = null, to = null;
        if (!c.s("startDate").isEmpty()) {
            LocalDate sd = LocalDate.parse(c.s("startDate")), ed = c.s("endDate").isEmpty() ? sd : LocalDate.parse(c.s("endDate"));
            if (!c.s("startTime").isEmpty() && !c.s("endTime").isEmpty()) {
                from = sd.atTime(LocalTime.parse(c.s("startTime")));
                to = ed.atTime(LocalTime.parse(c.s("endTime"))).plusMinutes(1);
            } else {
                from = sd.atStartOfDay();
                to = ed.isAfter(sd) ? ed.atStartOfDay() : sd.plusDays(1).atStartOfDay();
            }
        }
        LocalDateTime f = from, t2 = to;
        String termType = c.s("terminalType"), status = c.s("tradeStatus"), no = c.s("tradeNo"), qa = c.s("queryAmount");
        Set<String> pns = csv(c.s("queryPns")), cashiers = csv(c.s("cashierId"));
        BigDecimal limit = new BigDecimal(str(seed.getAsJsonObject("payRules"), "queryAmountLimit"));
        return payFilter(c).and(t -> {
            LocalDateTime at = time(str(t, "tradeEndTime"));
            if (f != null && (at.isBefore(f) || !at.isBefore(t2))) return false;
            if ((!termType.isEmpty() || !pns.isEmpty()) && !termType.equals(str(t, "terminalType")) && !pns.contains(str(t, "pn"))) return false;
            if (!status.isEmpty() && !status.equals(str(t, "status"))) return false;
            if (!no.isEmpty() && !no.equals(str(t, "tradeNo")) && !no.equals(str(t, "outTradeNo"))) return false;
            if (!qa.isEmpty() && (amount(t).abs().compareTo(limit) >= 0) != "1".equals(qa)) return false;
            return cashiers.isEmpty() || cashiers.contains(str(t, "cashierId"));
        });
    }

    /** Both pay calls: a bad sign answers FAIL; otherwise the reply so far (return_code SUCCESS). */
    private static JsonObject payReply(Ctx c) {
        JsonObject r = new JsonObject();
        String bad = signError(c.body);
        r.addProperty("return_code", bad == null ? "SUCCESS" : "FAIL");
        r.addProperty("return_msg", bad == null ? "OK" : bad);
        if (bad != null) r.addProperty("result_code", "FAIL");
        if (bad != null) r.addProperty("result_msg", bad);
        return r;
    }

    private static void tradeReply(JsonObject r, JsonObject t) {
        r.addProperty("out_trade_no", str(t, "outTradeNo"));
        r.addProperty("trade_no", str(t, "tradeNo"));
        r.addProperty("pay_type", str(t, "payType"));
        r.addProperty("trade_status", str(t, "status"));
        r.addProperty("total_amount", str(t, "tradeAmount"));
    }

    /**
     * The customer's code decides the channel (10-15 WeChat, 25-30 Alipay, 62 UnionPay QR); the
     * amount decides the outcome: from payRules.failFrom it fails, from passwordFrom it waits for
     * the customer's password (settled by the next order query), else it succeeds.
     */
    private static JsonObject passivePay(Ctx c) {
        JsonObject r = payReply(c);
        if (r.has("result_code")) return r;
        String merchNo = c.s("merch_no"), amount = c.s("total_amount"), auth = c.s("auth_code"), out = c.s("out_trade_no");
        JsonObject rules = seed.getAsJsonObject("payRules");
        JsonObject role = by("roles", "id", c.s("cashier_no"));
        JsonObject store = by("stores", "id", c.s("store_no"));
        int prefix = auth.matches("\\d{16,24}") ? Integer.parseInt(auth.substring(0, 2)) : -1;
        String payType = prefix >= 10 && prefix <= 15 ? "WX" : prefix >= 25 && prefix <= 30 ? "ALI" : prefix == 62 ? "UNIONQR" : null;
        String error = by("merchants", "merchNo", merchNo) == null ? "商户不存在"
                : role == null || !merchNo.equals(str(role, "merchNo")) ? "收银员不存在"
                : store == null || !roleStores(role).contains(store) ? "门店不存在"
                : !"1".equals(str(store, "status")) ? "门店已注销"
                : !amount.matches("\\d+(\\.\\d{1,2})?") || new BigDecimal(amount).signum() <= 0 ? "金额格式错误"
                : payType == null ? "不支持的付款码"
                : out.isEmpty() || by("trades", "outTradeNo", out) != null ? "商户交易号重复" : null;
        r.addProperty("out_trade_no", out);
        if (error != null) {
            r.addProperty("result_code", "20001");
            r.addProperty("result_msg", error);
            return r;
        }
        BigDecimal a = new BigDecimal(amount);
        boolean fail = a.compareTo(new BigDecimal(str(rules, "failFrom"))) >= 0;
        boolean wait = a.compareTo(new BigDecimal(str(rules, "passwordFrom"))) >= 0;
        JsonObject t = new JsonObject();
        t.addProperty("storeId", str(store, "id"));
        t.addProperty("pn", c.s("pn"));
        t.addProperty("userId", str(role, "phone"));
        t.addProperty("payType", payType);
        t.addProperty("payMode", "CONSUME");
        t.addProperty("tradeAmount", a);
        t.addProperty("status", fail ? "2" : wait ? "3" : "1");
        t.addProperty("resultMsg", fail ? str(rules, "failMsg") : "OK");
        t.addProperty("outTradeNo", out);
        t.addProperty("tradeNo", "T" + LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyyMMddHHmmss")) + (seq + 1));
        addTrade(t);
        r.addProperty("result_code", "10000");
        r.addProperty("result_msg", str(t, "resultMsg"));
        tradeReply(r, t);
        return r;
    }

    // ------------------------------------------------------------------ shifts

    /** A shift's successful trades on its terminal, summed per channel: consume, refund, net. */
    static JsonObject shiftCount(JsonObject sh) {
        String in = str(sh, "signInTime"), out = str(sh, "signOutTime"), end = out.isEmpty() ? LocalDateTime.now().format(DT) : out;
        Map<String, BigDecimal[]> sums = new LinkedHashMap<>();
        sums.put("", new BigDecimal[]{BigDecimal.ZERO, BigDecimal.ZERO, BigDecimal.ZERO, BigDecimal.ZERO});
        for (String ch : CHANNELS) sums.put(ch.toLowerCase() + "_", new BigDecimal[]{BigDecimal.ZERO, BigDecimal.ZERO, BigDecimal.ZERO, BigDecimal.ZERO});
        for (JsonObject t : list("trades")) {
            String at = str(t, "tradeEndTime");
            if (!str(t, "pn").equals(str(sh, "pn")) || !"1".equals(str(t, "status")) || at.compareTo(in) < 0 || at.compareTo(end) > 0) continue;
            int k = amount(t).signum() < 0 ? 2 : 0;
            for (String p : new String[]{"", str(t, "payType").toLowerCase() + "_"}) {
                BigDecimal[] s = sums.get(p);
                if (s == null) continue;
                s[k] = s[k].add(amount(t).abs());
                s[k + 1] = s[k + 1].add(BigDecimal.ONE);
            }
        }
        JsonObject o = new JsonObject();
        for (Map.Entry<String, BigDecimal[]> e : sums.entrySet()) {
            BigDecimal[] s = e.getValue();
            o.addProperty(e.getKey() + "forword_amount", money(s[0]).toPlainString());
            o.addProperty(e.getKey() + "forword_count", s[1].toPlainString());
            o.addProperty(e.getKey() + "reve_amount", money(s[2]).toPlainString());
            o.addProperty(e.getKey() + "reve_count", s[3].toPlainString());
            o.addProperty(e.getKey() + "receipt_amount", money(s[0].subtract(s[2])).toPlainString());
        }
        JsonObject term = by("terminals", "pn", str(sh, "pn"));
        o.addProperty("time_start", in);
        o.addProperty("time_end", out);
        o.addProperty("time_query", LocalDateTime.now().format(DT));
        o.addProperty("userName", str(by("staff", "id", str(sh, "userId")), "name"));
        o.addProperty("cashierName", str(term, "name").isEmpty() ? str(term, "modelName") : str(term, "name"));
        o.addProperty("return_code", 10000);
        o.addProperty("sign", "");
        return o;
    }

    // ------------------------------------------------------------------ messages, regions

    /** Messages for everyone, for the role's merchant, or for the role itself. */
    static List<JsonObject> messages(JsonObject role) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject m : list("messages")) {
            String to = str(m, "target");
            if (to.equals("all") || to.equals(str(role, "merchNo")) || to.equals(str(role, "id"))) out.add(m);
        }
        return out;
    }

    static JsonObject message(Ctx c) {
        for (JsonObject m : messages(c.role())) {
            if (num(str(m, "id"), -1) == num(c.s("msgId"), -2)) return m;
        }
        throw err("10001", "消息不存在");
    }

    static JsonObject region(String code) {
        List<JsonArray> todo = new ArrayList<>();
        todo.add(seed.getAsJsonArray("regions"));
        while (!todo.isEmpty()) {
            for (JsonElement e : todo.remove(0)) {
                JsonObject o = e.getAsJsonObject();
                if (code.equals(str(o, "cityCode"))) return o;
                if (o.has("children")) todo.add(o.getAsJsonArray("children"));
            }
        }
        return null;
    }

    static String regionName(String code) {
        return str(region(code), "city");
    }

    /** The code of the region that holds the given one ("" for a province or an unknown code). */
    static String parentCode(String code) {
        List<JsonObject> todo = new ArrayList<>(list("regions"));
        while (!todo.isEmpty()) {
            JsonObject o = todo.remove(0);
            if (!o.has("children")) continue;
            for (JsonElement e : o.getAsJsonArray("children")) {
                if (code.equals(str(e.getAsJsonObject(), "cityCode"))) return str(o, "cityCode");
                todo.add(e.getAsJsonObject());
            }
        }
        return "";
    }
}
