// Stand-in for the weather API server: a local HTTP server computing the app's replies from weather-data.json.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

/**
 * Users and their city lists live in memory; weather is derived from each city's base observation
 * (daily mean temperature, humidity, weather code, wind, AQI, sunrise and sunset).
 */
public class WeatherApiServer {

    private static final String[] LV = {"一级", "二级", "三级", "四级", "五级", "六级"};
    private static final String[] AQILV = {"优", "良", "轻度", "中度", "重度", "严重"};
    private static final int[] IAQI = {0, 50, 100, 150, 200, 300, 400, 500};
    private static final int[] LEVEL_TOP = {50, 100, 150, 200, 300};
    private static final String[] WEEK = {"周一", "周二", "周三", "周四", "周五", "周六", "周日"};
    private static final String MONTHS = "正二三四五六七八九十冬腊";
    private static final String DIGITS = "一二三四五六七八九十";
    private static final DateTimeFormatter MINUTE = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");
    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("MM/dd");

    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final Random random = new Random();
    private final JsonObject data;
    private final Map<String, JsonObject> cities = new LinkedHashMap<>();
    private final Map<String, List<String>> userCities = new ConcurrentHashMap<>();
    private final Map<String, Map<String, Object>> wxUsers = new ConcurrentHashMap<>();
    private int cityListVersion = 1;
    private HttpServer server;

    private WeatherApiServer() {
        data = gson.fromJson(new InputStreamReader(WeatherApiServer.class.getResourceAsStream(
                "/stubserver/weather-data.json"), StandardCharsets.UTF_8), JsonObject.class);
        for (JsonElement e : data.getAsJsonArray("cities")) {
            JsonObject c = e.getAsJsonObject();
            cities.put(c.get("code").getAsString(), c);
            cityListVersion = Math.max(cityListVersion, version(c));
        }
    }

    public static WeatherApiServer start() {
        try {
            WeatherApiServer s = new WeatherApiServer();
            s.server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            s.server.createContext("/", s::handle);
            s.server.start();
            return s;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange ex) throws IOException {
        int status = 200;
        String type = "application/json; charset=utf-8";
        byte[] out;
        try {
            Map<String, String> p = params(ex);
            String base = "http://" + ex.getRequestHeaders().getFirst("Host") + "/";
            String path = ex.getRequestURI().getPath().substring(1);
            Object reply = null;
            switch (path) {
                case "api/index": reply = index(p.get("passport"), base); break;
                case "user/syn": reply = sync(p); break;
                case "api/cityall": reply = ok(cityList(cityListVersion)); break;
                case "api/cityinfo": reply = cityInfo(cities.get(p.get("cid")), base); break;
                case "api/aqidetail": reply = aqiDetail(cities.get(p.get("cid"))); break;
                case "user/weixin": reply = weixin(p.get("accessToken"), p.get("openId"), base); break;
                case "da/report": reply = ok(null); break;
                default: break;
            }
            JsonObject pages = data.getAsJsonObject("pages");
            if (reply != null) {
                out = gson.toJson(reply).getBytes(StandardCharsets.UTF_8);
            } else if (path.startsWith("page/") && pages.has(path.substring(5))) {
                JsonArray page = pages.getAsJsonArray(path.substring(5));
                type = "text/html; charset=utf-8";
                out = ("<html><head><meta charset=\"utf-8\"><title>" + page.get(0).getAsString()
                        + "</title></head><body><h3>" + page.get(0).getAsString() + "</h3><p>"
                        + page.get(1).getAsString() + "</p></body></html>").getBytes(StandardCharsets.UTF_8);
            } else if (path.matches("(icon|avatar)/\\w+\\.png")) {
                type = "image/png";
                out = png(path.hashCode() & 0xffffff);
            } else {
                status = 404;
                out = new byte[0];
            }
        } catch (Exception e) {
            status = 500;
            type = "text/plain; charset=utf-8";
            out = e.toString().getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
        ex.getResponseBody().write(out);
        ex.close();
    }

    /** Query parameters (the app's base parameters) together with the form fields of the body. */
    private static Map<String, String> params(HttpExchange ex) throws IOException {
        Map<String, String> p = new HashMap<>();
        String form = "";
        String contentType = ex.getRequestHeaders().getFirst("Content-Type");
        if (contentType != null && contentType.startsWith("application/x-www-form-urlencoded")) {
            form = new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8);
        }
        String query = ex.getRequestURI().getRawQuery();
        for (String pair : ((query == null ? "" : query) + "&" + form).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                p.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
                        URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return p;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static Map<String, Object> obj(Object... keyValues) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) {
            m.put((String) keyValues[i], keyValues[i + 1]);
        }
        return m;
    }

    private static Map<String, Object> ok(Object data) {
        return data == null ? obj("ret", "succ") : obj("ret", "succ", "data", data);
    }

    private static Map<String, Object> fail(int msgCode, String msg) {
        return obj("ret", "fail", "msgCode", msgCode, "msg", msg);
    }

    /** Guests keep the passport they were given; uids follow from passports and openids. */
    private static String uidOf(String key) {
        return String.valueOf(10000000 + Math.floorMod(key.hashCode(), 90000000));
    }

    private String token() {
        return Long.toHexString(random.nextLong() & Long.MAX_VALUE);
    }

    private Object index(String passport, String base) {
        if (passport == null || !passport.startsWith("gp")) {
            passport = "gp" + token();
        }
        Map<String, Object> agreement = new LinkedHashMap<>();
        for (Map.Entry<String, JsonElement> page : data.getAsJsonObject("pages").entrySet()) {
            agreement.put(page.getKey(), base + "page/" + page.getKey());
        }
        return ok(obj("userInfo", obj("uid", uidOf(passport), "nick", "游客", "headimg", "", "customer", 0,
                "passport", passport), "config", obj("city_list_version", cityListVersion, "agreement", agreement)));
    }

    private Object weixin(String accessToken, String openId, final String base) {
        if (openId == null || openId.isEmpty() || accessToken == null || accessToken.isEmpty()) {
            return fail(10002, "微信授权失败");
        }
        return ok(wxUsers.computeIfAbsent(openId, id -> {
            String uid = uidOf("wx" + id);
            return obj("uid", uid, "nick", "微信用户" + uid.substring(4), "headimg", base + "avatar/" + uid + ".png",
                    "customer", 1, "passport", "wx" + token());
        }));
    }

    /** type 1 stores the sent "cid:index,…" list for the uid; both types answer the stored list. */
    private Object sync(Map<String, String> p) {
        String uid = p.containsKey("uid") ? p.get("uid") : "0";
        boolean upload = "1".equals(p.get("type"));
        if (upload) {
            TreeMap<Integer, String> sorted = new TreeMap<>();
            String sent = p.get("data");
            for (String item : sent == null || sent.isEmpty() ? new String[0] : sent.split(",")) {
                String[] cidIndex = item.split(":");
                sorted.put(Integer.parseInt(cidIndex[1]), cidIndex[0]);
            }
            userCities.put(uid, new ArrayList<>(sorted.values()));
        }
        List<String> cids = new ArrayList<>(userCities.getOrDefault(uid, Collections.<String>emptyList()));
        String localCid = p.get("localcid");
        if (upload && localCid != null && !cids.contains(localCid)) {
            cids.add(localCid);
        }
        List<Object> list = new ArrayList<>();
        LocalDateTime now = LocalDateTime.now();
        for (String cid : cids) {
            JsonObject c = cities.get(cid);
            if (c != null) {
                list.add(obj("citycode", cid, "cityname", str(c, "name"), "temp", "" + temp(c, 0, now.getHour()),
                        "wpcode", code(c, 0)));
            }
        }
        return ok(obj("cityList", list));
    }

    private List<Object> cityList(int version) {
        List<Object> list = new ArrayList<>();
        for (JsonObject c : cities.values()) {
            if (version(c) <= version) {
                list.add(obj("citycode", str(c, "code"), "cityname", str(c, "name"), "distrct", str(c, "district"),
                        "privince", str(c, "province")));
            }
        }
        return list;
    }

    private Object cityInfo(JsonObject c, String base) {
        if (c == null) {
            return fail(10001, "城市不存在");
        }
        LocalDateTime now = LocalDateTime.now();
        LocalDate today = now.toLocalDate();
        int hour = now.getHour();
        List<Map<String, Object>> days = new ArrayList<>();
        for (int d = 0; d < 15; d++) {
            Map<String, Object> day = aq(aqi(c, d));
            day.putAll(obj("timedata", today.plusDays(d).format(DAY), "week", week(today, d),
                    "maxtemp", "" + temp(c, d, 14), "mintemp", "" + temp(c, d, 2),
                    "wp", wp(code(c, d)), "wpcode", code(c, d), "wpd", wp(code(c, d)), "wpn", wp(code(c, d + 15)),
                    "wpcoded", code(c, d), "wpcoden", code(c, d + 15), "windird", str(c, "windir"),
                    "windirn", str(c, "windir"), "windspdd", str(c, "windspd"), "windspdn", str(c, "windspd")));
            days.add(day);
        }
        List<Object> hours = new ArrayList<>();
        for (int i = 0; i < 24; i++) {
            LocalDateTime t = now.plusHours(i);
            int d = (int) ChronoUnit.DAYS.between(today, t.toLocalDate());
            Map<String, Object> h = aq(aqiAt(c, t.getHour()));
            h.putAll(obj("timedata", String.format("%02d:00", t.getHour()), "temp", "" + temp(c, d, t.getHour()),
                    "wp", wp(code(c, d)), "wpcode", code(c, d), "windir", str(c, "windir"), "windspd", str(c, "windspd")));
            hours.add(h);
        }
        List<Object> conf = new ArrayList<>();
        for (Map.Entry<String, JsonElement> page : data.getAsJsonObject("pages").entrySet()) {
            conf.add(obj("name", page.getValue().getAsJsonArray().get(0).getAsString(), "icon", "",
                    "type", page.getKey(), "jump", base + "page/" + page.getKey()));
        }
        Map<String, Object> home = obj(
                "date", obj("date", today.getMonthValue() + "月" + today.getDayOfMonth() + "日",
                        "week", WEEK[today.getDayOfWeek().getValue() - 1], "chdate", lunar(today)),
                "weather", obj("temp", "" + temp(c, 0, hour), "hum", "" + humidity(c, hour), "wp", wp(code(c, 0)),
                        "windir", str(c, "windir"), "windspd", str(c, "windspd"), "wpcode", code(c, 0)),
                "aqi", aq(aqi(c, 0)),
                "sun", obj("sunrise", today + " " + str(c, "sunrise"), "sunset", today + " " + str(c, "sunset"),
                        "curtime", now.format(MINUTE)),
                "forecast", obj("td", days.get(0), "tm", days.get(1)),
                "sprite", obj("coincur", "0", "coinall", "0", "coinsp", "0"),
                "conf", conf);
        List<Object> list = new ArrayList<>();
        list.add(obj("type", "hour24", "posid", 0, "data", hours));
        list.add(obj("type", "day15", "posid", 0, "data", days));
        list.add(obj("type", "cminfo", "posid", 0, "data", lifeIndexes(c, hour, base)));
        list.add(obj("type", "friend", "posid", data.get("friendPosid").getAsInt(), "data", new ArrayList<>()));
        return ok(obj("home", home, "list", list));
    }

    private List<Object> lifeIndexes(JsonObject c, int hour, String base) {
        int t = temp(c, 0, hour);
        int a = aqi(c, 0);
        boolean wet = wet(code(c, 0));
        String[][] rows = {
                {"穿衣", t < 5 ? "羽绒服" : t < 12 ? "棉衣" : t < 18 ? "外套" : t < 25 ? "长袖" : "短袖"},
                {"紫外线", "0".equals(code(c, 0)) ? "强" : "1".equals(code(c, 0)) ? "中等" : "弱"},
                {"运动", wet || a > 150 ? "不宜" : "适宜"},
                {"洗车", wet || wet(code(c, 1)) ? "不宜" : "适宜"},
                {"感冒", spread(c, 0) >= 4 || t < 5 ? "易发" : "少发"},
                {"晾晒", wet || humidity(c, hour) > 80 ? "不宜" : "适宜"},
                {"空气污染扩散", a > 100 ? "较差" : "良好"},
                {"雨伞", wet ? "带伞" : "不用带伞"}};
        List<Object> list = new ArrayList<>();
        for (int i = 0; i < rows.length; i++) {
            list.add(obj("cate", rows[i][0], "lv", rows[i][1], "icon", base + "icon/life" + i + ".png"));
        }
        return list;
    }

    private Object aqiDetail(JsonObject c) {
        if (c == null) {
            return fail(10001, "城市不存在");
        }
        int a = aqi(c, 0);
        List<Object> other = new ArrayList<>();
        for (Map.Entry<String, JsonElement> e : data.getAsJsonObject("pollutants").entrySet()) {
            JsonArray bp = e.getValue().getAsJsonArray();
            double sub = Math.min(500, a * bp.get(0).getAsDouble());
            int k = 0;
            while (k < 6 && sub > IAQI[k + 1]) {
                k++;
            }
            double low = bp.get(k + 1).getAsDouble();
            double val = low + (sub - IAQI[k]) * (bp.get(k + 2).getAsDouble() - low) / (IAQI[k + 1] - IAQI[k]);
            other.add(obj("type", e.getKey(), "val", String.format("co".equals(e.getKey()) ? "%.1f" : "%.0f", val),
                    "lv", LV[level((int) Math.round(sub))]));
        }
        LocalDate today = LocalDate.now();
        List<Object> days = new ArrayList<>();
        for (int d = 0; d < 6; d++) {
            Map<String, Object> day = aq(aqi(c, d));
            day.putAll(obj("week", week(today, d), "date", today.plusDays(d).format(DAY)));
            days.add(day);
        }
        List<Object> hours = new ArrayList<>();
        int hour = LocalDateTime.now().getHour();
        for (int i = 0; i < 24; i++) {
            Map<String, Object> h = aq(aqiAt(c, (hour + i) % 24));
            h.put("hour", String.format("%02d:00", (hour + i) % 24));
            hours.add(h);
        }
        return ok(obj("aqi", aq(a), "other", other, "day5", days, "hour24", hours));
    }

    private static String str(JsonObject c, String key) {
        return c.get(key).getAsString();
    }

    private static int version(JsonObject c) {
        return c.has("v") ? c.get("v").getAsInt() : 1;
    }

    private static double seed(JsonObject c) {
        return Math.floorMod(str(c, "code").hashCode(), 628) / 100.0;
    }

    /** 0 now, then a slow swing between -2 and 2 over the following days (day may be fractional). */
    private static double wave(JsonObject c, double day) {
        return Math.sin(seed(c) + day) - Math.sin(seed(c));
    }

    private static int spread(JsonObject c, int day) {
        return 3 + Math.floorMod((int) (seed(c) * 100) + day, 3);
    }

    /** The daily mean drifts with the wave; each day is warmest at 14:00 and coldest at 02:00. */
    private static int temp(JsonObject c, int day, int hour) {
        return c.get("temp").getAsInt() + (int) Math.round(3 * wave(c, day + (hour - 14) / 24.0)
                + spread(c, day) * Math.cos((hour - 14) * Math.PI / 12));
    }

    private static int humidity(JsonObject c, int hour) {
        int hum = c.get("hum").getAsInt() - (int) Math.round(10 * Math.cos((hour - 14) * Math.PI / 12));
        return Math.max(5, Math.min(100, hum));
    }

    private static int aqi(JsonObject c, int day) {
        return Math.max(10, (int) Math.round(c.get("aqi").getAsInt() * (1 + 0.25 * wave(c, day))));
    }

    /** Today's AQI through the hours of the day, highest at 14:00. */
    private static int aqiAt(JsonObject c, int hour) {
        return (int) Math.round(aqi(c, 0) * (1 + 0.15 * Math.sin((hour - 8) * Math.PI / 12)));
    }

    /** Today keeps the observed code; later days (and nights, offset by 15) follow the cycle. */
    private String code(JsonObject c, int day) {
        JsonArray cycle = data.getAsJsonArray("cycle");
        return day == 0 ? str(c, "wpcode")
                : cycle.get(Math.floorMod((int) (seed(c) * 100) + day, cycle.size())).getAsString();
    }

    private String wp(String code) {
        return data.getAsJsonObject("wp").get(code).getAsString();
    }

    private boolean wet(String code) {
        for (JsonElement e : data.getAsJsonArray("wet")) {
            if (e.getAsString().equals(code)) {
                return true;
            }
        }
        return false;
    }

    /** Levels at the AQI breakpoints 50, 100, 150, 200 and 300. */
    private static int level(int aqi) {
        int l = 0;
        while (l < 5 && aqi > LEVEL_TOP[l]) {
            l++;
        }
        return l;
    }

    private static Map<String, Object> aq(int aqi) {
        return obj("aqi", "" + aqi, "aqilv", AQILV[level(aqi)], "lv", LV[level(aqi)]);
    }

    private static String week(LocalDate today, int day) {
        return day == 0 ? "今天" : day == 1 ? "明天" : WEEK[today.plusDays(day).getDayOfWeek().getValue() - 1];
    }

    /** Lunar date from the table of lunar years: start date, then 1 (30 days) or 0 (29) per month, + before a leap month. */
    private String lunar(LocalDate day) {
        String year = null;
        for (JsonElement e : data.getAsJsonArray("lunar")) {
            if (!LocalDate.parse(e.getAsString().substring(0, 10)).isAfter(day)) {
                year = e.getAsString();
            }
        }
        if (year == null) {
            return "";
        }
        long left = ChronoUnit.DAYS.between(LocalDate.parse(year.substring(0, 10)), day);
        int month = 0;
        boolean leap = false;
        for (char m : year.substring(11).toCharArray()) {
            if (m == '+') {
                leap = true;
                continue;
            }
            month += leap ? 0 : 1;
            int length = m == '1' ? 30 : 29;
            if (left < length) {
                int n = (int) left + 1;
                return (leap ? "闰" : "") + MONTHS.charAt(month - 1) + "月" + (n == 10 ? "初十" : n == 20 ? "二十"
                        : n == 30 ? "三十" : "初十廿".charAt(n / 10) + "" + DIGITS.charAt(n % 10 - 1));
            }
            left -= length;
            leap = false;
        }
        return "";
    }

    /** A 24x24 PNG of one colour. */
    private static byte[] png(int rgb) throws IOException {
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        for (int y = 0; y < 24; y++) {
            raw.write(0);
            for (int x = 0; x < 24; x++) {
                raw.write(rgb >> 16);
                raw.write(rgb >> 8);
                raw.write(rgb);
            }
        }
        ByteArrayOutputStream zipped = new ByteArrayOutputStream();
        DeflaterOutputStream deflater = new DeflaterOutputStream(zipped);
        deflater.write(raw.toByteArray());
        deflater.close();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10});
        chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(24).putInt(24).put((byte) 8).put((byte) 2).array());
        chunk(out, "IDAT", zipped.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] body) throws IOException {
        byte[] name = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(name);
        crc.update(body);
        DataOutputStream d = new DataOutputStream(out);
        d.writeInt(body.length);
        d.write(name);
        d.write(body);
        d.writeInt((int) crc.getValue());
    }
}
