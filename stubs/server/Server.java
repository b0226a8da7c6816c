// Stand-in for the shop backend of the app, which is not part of this project.
// It answers the calls listed in shared/server-contract.md (part B) for every host name the app uses
// (all of them map to 127.0.0.1, so it dispatches by path only). JDK only, no libraries.
//
// Run:   java stubs/server/Server.java [port [data-file]]     (port 80 by default, data.txt beside this file)
// Data:  loaded once from the plain text data file at start and held in memory (changes are not written back).
// Log:   one line per request on stdout; SMS codes of /restful/common/vercode are "delivered" there too.
//        register and findpassword need the last code delivered to that mobile as "captcha".

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * One HTTP handler serves every call. All state lives in the static maps below, and each request
 * runs under LOCK. Every JSON answer is an envelope: "result" is "1" or "0", and "response" holds
 * the payload or the reason.
 */
public class Server {

    /**
     * Used for createDate of registered shops and saved bookings and for timed relative dates.
     * Because its fields are fixed-width and ordered from year down to minute, comparing the
     * strings orders them by time, which the message sort in list relies on.
     */
    static final DateTimeFormatter MINUTE = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");
    /**
     * Upload URLs are this prefix plus the stored name. Its path part /upload/ is the one route
     * serves stored files from.
     */
    static final String UPLOAD_PREFIX = "http://m.petapp.example/upload/";
    static final LocalDate START = LocalDate.now();

    /** Record kinds of the data file, indexed by the app's queryType / find target. */
    static final String[] KINDS = {null, "member", null, "employee", "pet", "foster", "train", "booking",
            "beauty", "salary", null, null, "message"};

    // Model field lists: "jsonName[=storedKey]:type"; type s=string, d=date string (>=10 chars),
    // i=integer, f=decimal number, b=boolean. Missing values are "" / 0 / false.
    static final String PET = "id:i petGender:s petSn:s petImage:s petBodyWeight:s petColor:s petBirthday:s isMember:s"
            + " petHair:s mobile:s petName:s petBodyHeight:s petType:s petMaster:s petAge:s";
    /**
     * Fields that query/list renders per kind. render keeps the token order as the JSON key order.
     * "Icon=icon:s" sends the stored key icon under the JSON name Icon.
     */
    static final Map<String, String> LIST_MODEL = Map.of(
            "member", "id:i isMember:s icon:s pets:i latestConsumeDate:s name:s latestConsumption:s petNames:s"
                    + " totalConsumption:s mobile:s address:s gender:s",
            "employee", "id:i employeeSn:s title:s name:s Icon=icon:s address:s mobile:s idCard:s",
            "pet", PET,
            "foster", "id:i price:i prePayment:i transactionId:s petMaster:s tendStatus:s isMember:b endTime:d"
                    + " startTime:d petImage:s petName:s",
            "train", "id:i prePayment:f transactionId:s petMaster:s isMember:b price:f endTime:d startTime:d"
                    + " trainContent:s petImage:s petName:s trainStatus:s",
            "booking", "id:i serviceItems:s isMember:b employeeId:i customer:s userCreate:s mobile:s memo:s"
                    + " transactionId:s bookingStatus:i employeeName:s createDate:s bookingTime:s",
            "beauty", "id:i consumeMoney:f employeeId:i petImage:s petBeautyType:s transactionId:s createDate:s"
                    + " petName:s consumeContent:s petEmployeeName:s employeeName:s isMember:b mobile:s memberId:i"
                    + " beautyTime:s petMaster:s petId:i",
            "salary", "id:i shopId=shop:s shopName:s employeeId:s employeeName:s employeeIcon:s salaryDate:s"
                    + " incomeTax:i salary:i checkIn:i employeeDeduct:s complains:s socialInsurance:i housingFund:i"
                    + " salaryPaid:i memo:s",
            "message", "id:i title:s content:s isAppRead:b messageType:i createDate:d contentId:i isDelete:b");
    /**
     * Fields that find renders per kind. A kind without an entry here, such as message, gets the
     * not-found failure from find.
     */
    static final Map<String, String> DETAIL_MODEL = Map.of(
            "member", "id:i gender:s name:s latestConsumeDate:s latestConsumption:s petNames:s totalConsumption:s"
                    + " mobile:s pets:i",
            "employee", "id:i icon:s employeeSn:s gender:s entrantDate:s idCard:s mobile:s address:s title:s name:s",
            "pet", PET,
            "foster", "id:i price:s prePayment:s memo:s petName:s consumeMoney:s petEmployee:s startTime:d endTime:d"
                    + " petImage:s tendStatus:s petMaster:s mobile:s",
            "train", "id:i price:s prePayment:s memo:s petName:s consumeMoney:s petEmployee:s startTime:d endTime:d"
                    + " petImage:s trainStatus:s petMaster:s mobile:s",
            "booking", "id:i serviceItem=serviceItems:s bookingTime:s employeeName:s bookingStatus:i createDate:s"
                    + " customer:s transactionId:s memo:s mobile:s employeeId:i",
            "beauty", "id:i petBeautyType:s petName:s beautyTime:s consumeContent:s petEmployeeName:s petMaster:s"
                    + " mobile:s",
            "salary", "id:i employeeId:i employeeName:s salaryDate:d incomeTax:s salary:s checkIn:s employeeDeduct:s"
                    + " complains:s socialInsurance:s housingFund:s salaryPaid:s");
    /**
     * Shop view returned by login. monthIncome and totalIncome are not stored; login computes them
     * and puts them into a copy. adminMobile is the shop's own mobile.
     */
    static final String MINE_SHOP = "id:i shopName:s adminId:i createDate:s adminMobile=mobile:s adminIcon:s shopCode:s"
            + " monthIncome:f adminName:s totalIncome:f";
    /**
     * Request parameters copied into a new booking on save, and overwritten on update only when
     * present. id, shop, transactionId, createDate and userCreate are set by the server alone.
     */
    static final String[] BOOKING_FIELDS = {"bookingTime", "customer", "mobile", "serviceItems", "employeeName",
            "employeeId", "bookingStatus", "memo"};
    /** Turnover sources: kind, service type label, amount key, date key. */
    static final String[][] TURNOVER = {{"beauty", "美容", "consumeMoney", "beautyTime"},
            {"foster", "寄养", "price", "startTime"}, {"train", "训练", "price", "startTime"}};

    // ---- state (every access holds LOCK) ----
    static final Object LOCK = new Object();
    /** kind ("shop", "member", ...) → records; a record is a map of stored keys to string values. */
    static final Map<String, List<Map<String, String>>> DATA = new LinkedHashMap<>();
    /** mobile → token of its last login. */
    static final Map<String, String> TOKENS = new HashMap<>();
    /** mobile → verification code last sent to it by SMS. */
    static final Map<String, String> CODES = new HashMap<>();
    /**
     * Stored name → bytes of each upload, served back by GET /upload/<name>. It is held in memory
     * only, so uploads are gone after a restart.
     */
    static final Map<String, byte[]> UPLOADS = new HashMap<>();
    /**
     * Source of the 16 random bytes behind each login token.
     */
    static final SecureRandom RANDOM = new SecureRandom();
    /**
     * Raised once per upload while LOCK is held. Two uploads in the same millisecond therefore
     * still get different names.
     */
    static int uploadCount;

    /**
     * code is the HTTP status, type the Content-Type and body the bytes sent. note only goes into
     * the log line.
     */
    record Reply(int code, String type, byte[] body, String note) {}

    /**
     * filename is null for plain form fields. route turns those parts into parameters and keeps
     * the others for upload.
     */
    record Part(String name, String filename, byte[] data) {}

    /**
     * Loading finishes before the server starts, so no handler sees a half-filled DATA. Eight
     * threads take requests, but route runs under LOCK, so they overlap only while reading bodies
     * and writing replies.
     */
    public static void main(String[] args) throws Exception {
        // A port argument that is not a number throws NumberFormatException, and the server does
        // not start.
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 80;
        Path file = args.length > 1 ? Path.of(args[1]) : defaultDataFile();
        load(file);
        // Bound to the loopback address only, so only this machine can reach it.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", Server::handle);
        server.setExecutor(Executors.newFixedThreadPool(8));
        server.start();
        StringBuilder counts = new StringBuilder();
        // Counts come out in DATA's insertion order: the KINDS entries in index order, then shop.
        DATA.forEach((k, v) -> counts.append(' ').append(k).append('=').append(v.size()));
        System.out.println("shop backend stand-in on http://127.0.0.1:" + port + "/ data " + file + ":" + counts);
    }

    /** data.txt beside this source file (found from the launch command line), else in the working directory. */
    static Path defaultDataFile() {
        // In source-launch mode one argument is the path of Server.java. If the OS gives no
        // arguments, the array is empty and the working directory is used instead.
        for (String a : ProcessHandle.current().info().arguments().orElse(new String[0])) {
            if (a.endsWith("Server.java")) return Path.of(a).toAbsolutePath().resolveSibling("data.txt");
        }
        return Path.of("data.txt");
    }

    // ================= data file =================

    static final Pattern RELATIVE_DATE = Pattern.compile("@([+-]?\\d+)(?:\\s+(\\d{1,2}):(\\d{2}))?");

    /**
     * The file is made of "[kind]" section lines, each opening a new record, followed by key=value
     * lines that fill it. Each non-shop record is tied to the nearest [shop] above it through its
     * "shop" key.
     */
    static void load(Path file) throws IOException {
        // Every named kind plus shop gets a list up front. Later DATA.get(kind) calls for these
        // kinds never return null, and a section of any other name is rejected.
        for (String k : KINDS) if (k != null) DATA.put(k, new ArrayList<>());
        DATA.put("shop", new ArrayList<>());
        List<String> lines = Files.readAllLines(file, StandardCharsets.UTF_8);
        Map<String, String> rec = null, shop = null;
        for (int n = 0; n < lines.size(); n++) {
            String line = lines.get(n).trim();
            if (line.isEmpty() || line.startsWith("#")) continue;
            // Every section line starts a new record, even when the kind repeats: two "[pet]"
            // lines give two pet records.
            if (line.startsWith("[") && line.endsWith("]")) {
                String kind = line.substring(1, line.length() - 1).trim();
                if (!DATA.containsKey(kind)) throw new IllegalArgumentException(file + ":" + (n + 1) + ": unknown section " + line);
                // A record placed before any [shop] is rejected, which also keeps the shop
                // dereference below from hitting null.
                if (!kind.equals("shop") && shop == null) throw new IllegalArgumentException(file + ":" + (n + 1) + ": no [shop] above");
                rec = new LinkedHashMap<>();
                DATA.get(kind).add(rec);
                if (kind.equals("shop")) {
                    shop = rec;
                } else {
                    // All of a shop's key lines come before its first child section, so an
                    // explicit id is known by now. A shop without one gets the next free shop id
                    // here, so its children can carry it; shops 1 and one without an id give that
                    // shop 2.
                    if (!shop.containsKey("id")) shop.put("id", String.valueOf(nextId(DATA.get("shop"), "id")));
                    rec.put("shop", shop.get("id"));
                }
                continue;
            }
            int eq = line.indexOf('=');
            // eq < 1 rejects lines without '=' and lines with an empty key. A key line before any
            // section is also rejected.
            if (rec == null || eq < 1) throw new IllegalArgumentException(file + ":" + (n + 1) + ": expected key=value in a section");
            // Only the first '=' splits, so a value may contain more of them. Values that are not
            // "@..." forms stay unchanged.
            rec.put(line.substring(0, eq).trim(), relativeDate(line.substring(eq + 1).trim()));
        }
        // records without an id get the next free one of their kind (a [shop] gets its id before its records)
        for (List<Map<String, String>> list : DATA.values()) {
            // Runs after the whole file is read, so every explicit id is already counted. Pets
            // with ids 5, none, none become 5, 6, 7.
            for (Map<String, String> r : list) if (!r.containsKey("id")) r.put("id", String.valueOf(nextId(list, "id")));
        }
        for (Map<String, String> s : DATA.get("shop")) {
            // adminId is filled the same way across all shops.
            if (!s.containsKey("adminId")) s.put("adminId", String.valueOf(nextId(DATA.get("shop"), "adminId")));
        }
    }

    /** "@-2 10:30" → two days before the start day at 10:30 ("yyyy-MM-dd HH:mm"); "@-2" → "yyyy-MM-dd". */
    static String relativeDate(String v) {
        // matches() needs the whole value to be a relative date. "@3" becomes START plus three
        // days as yyyy-MM-dd, and "@-1 9:05" the day before START at 09:05. An hour above 23 or
        // minutes above 59 throw, which stops load.
        Matcher m = RELATIVE_DATE.matcher(v);
        if (!m.matches()) return v;
        LocalDate d = START.plusDays(Integer.parseInt(m.group(1)));
        if (m.group(2) == null) return d.toString();
        return d.atTime(Integer.parseInt(m.group(2)), Integer.parseInt(m.group(3))).format(MINUTE);
    }

    /**
     * Missing or non-numeric values count as 0 through toLong, so an empty list gives 1. After the
     * highest id is deleted, the next save gets that id again.
     */
    static long nextId(List<Map<String, String>> list, String key) {
        long max = 0;
        for (Map<String, String> r : list) max = Math.max(max, toLong(r.get(key)));
        return max + 1;
    }

    // ================= HTTP =================

    static void handle(HttpExchange ex) {
        // The body is read before LOCK is taken, and the reply is written after it is released.
        // Only route itself runs one request at a time.
        try {
            String method = ex.getRequestMethod(), path = ex.getRequestURI().getPath();
            byte[] body = ex.getRequestBody().readAllBytes();
            Reply r;
            try {
                synchronized (LOCK) {
                    r = route(method, path, ex.getRequestHeaders().getFirst("Content-Type"), body);
                }
            } catch (Exception e) {
                // Any exception from route becomes a 500 envelope with result "0", so the client
                // still gets JSON. The stack trace goes to stderr.
                e.printStackTrace();
                r = json(500, obj("result", "0", "response", "server error: " + e));
            }
            ex.getResponseHeaders().set("Content-Type", r.type());
            // For HttpServer, -1 means no body and 0 would mean chunked, so an empty body, such as
            // a zero-byte upload, is sent as -1.
            ex.sendResponseHeaders(r.code(), r.body().length == 0 ? -1 : r.body().length);
            ex.getResponseBody().write(r.body());
            System.out.println(LocalTime.now().truncatedTo(ChronoUnit.SECONDS) + " " + method + " " + path
                    + " -> " + r.code() + " " + r.note());
        } catch (IOException e) {
            System.out.println("I/O error: " + e);
        } finally {
            // Releases the exchange on every path, including after an I/O error.
            ex.close();
        }
    }

    /**
     * Order matters. Stored images answer GET, everything else must be POST, the four account
     * calls need no token, and every other known path needs a valid token.
     */
    static Reply route(String method, String path, String contentType, byte[] body) {
        // An unknown upload name falls through to the POST check and gets a 404. Images are always
        // labelled image/jpeg, whatever their extension.
        if (method.equals("GET") && path.startsWith("/upload/")) {
            byte[] data = UPLOADS.get(path.substring("/upload/".length()));
            if (data != null) return new Reply(200, "image/jpeg", data, data.length + " bytes");
        }
        if (!method.equals("POST")) return notFound();
        // A single trailing slash is dropped, so "/v2/post/save/" reaches the same handler. "/"
        // itself is kept.
        if (path.length() > 1 && path.endsWith("/")) path = path.substring(0, path.length() - 1);

        Map<String, String> p = new HashMap<>();
        List<Part> parts = new ArrayList<>();
        // Parameters come only from the body, never from the URL query. In multipart bodies only
        // the fields without a filename become parameters.
        if (contentType != null && contentType.toLowerCase().startsWith("multipart/form-data")) {
            parts = multipart(body, contentType);
            for (Part part : parts) if (part.filename() == null) p.put(part.name(), new String(part.data(), StandardCharsets.UTF_8));
        } else {
            p = form(new String(body, StandardCharsets.UTF_8));
        }

        switch (path) {
            case "/restful/common/register": return register(p);
            case "/restful/common/vercode": return vercode(p);
            case "/restful/common/findpassword": return findPassword(p);
            case "/v2/restful/common/login": return login(p);
            default: break;
        }
        // find paths are accepted by prefix. Their two segments are checked in find.
        boolean known = path.startsWith("/v2/restful/query/find/") || Arrays.asList("/v2/restful/query/list",
                "/v2/restful/statistics", "/v2/post/save", "/v2/post/update", "/v2/post/delete",
                "/v3/restful/fileupload", "/v3/restful/updateIcon").contains(path);
        if (!known) return notFound();
        // The token check covers every remaining call, uploads included.
        Map<String, String> shop = authorizedShop(p);
        if (shop == null) return fail("凭证失效");
        String sid = shop.get("id");
        switch (path) {
            case "/v2/restful/query/list": return list(sid, p);
            case "/v2/restful/statistics": return statistics(sid);
            case "/v2/post/save": return post("save", sid, shop, p);
            case "/v2/post/update": return post("update", sid, shop, p);
            case "/v2/post/delete": return post("delete", sid, shop, p);
            case "/v3/restful/fileupload": return upload(parts, false);
            case "/v3/restful/updateIcon": return upload(parts, true);
            // Only find paths get here, because known already let through nothing else.
            default: return find(shop, path.substring("/v2/restful/query/find/".length()));
        }
    }

    /**
     * Unknown paths get a 404 status but still the JSON envelope.
     */
    static Reply notFound() {
        return json(404, obj("result", "0", "response", "not found"));
    }

    /**
     * Business failures use HTTP 200 with result "0" and the reason in "response", so clients have
     * to check result, not the status.
     */
    static Reply fail(String reason) {
        return json(200, obj("result", "0", "response", reason));
    }

    static Reply ok(Object response) {
        return json(200, obj("result", "1", "response", response));
    }

    /**
     * The note carries the result field into the log line.
     */
    static Reply json(int code, Map<String, Object> o) {
        StringBuilder sb = new StringBuilder();
        write(sb, o);
        return new Reply(code, "application/json; charset=utf-8", sb.toString().getBytes(StandardCharsets.UTF_8),
                "result=" + o.get("result"));
    }

    /**
     * URL-decoded, so '+' becomes a space. A pair without '=' gets an empty value, a pair with a
     * bad escape such as "%zz" is kept raw, and a repeated key keeps its last value.
     */
    static Map<String, String> form(String body) {
        Map<String, String> p = new HashMap<>();
        for (String pair : body.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq), v = eq < 0 ? "" : pair.substring(eq + 1);
            try {
                p.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
            } catch (IllegalArgumentException e) {
                p.put(k, v);
            }
        }
        return p;
    }

    // ================= multipart =================

    static final Pattern BOUNDARY = Pattern.compile("boundary=(?:\"([^\"]*)\"|([^;\\s]+))", Pattern.CASE_INSENSITIVE);
    /**
     * Needs ';' or whitespace before name=, so the name inside filename= is not taken for the part
     * name.
     */
    static final Pattern PART_NAME = Pattern.compile("[;\\s]name=\"([^\"]*)\"", Pattern.CASE_INSENSITIVE);
    static final Pattern PART_FILENAME = Pattern.compile("filename=\"([^\"]*)\"", Pattern.CASE_INSENSITIVE);

    /**
     * Each part starts after a delimiter line. Its headers end at the first blank line, and its
     * data runs from there up to the CRLF in front of the next delimiter. ISO_8859_1 maps each
     * boundary character to exactly one byte.
     */
    static List<Part> multipart(byte[] body, String contentType) {
        List<Part> parts = new ArrayList<>();
        Matcher bm = BOUNDARY.matcher(contentType);
        if (!bm.find()) return parts;
        String boundary = bm.group(1) != null ? bm.group(1) : bm.group(2);
        byte[] first = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] delim = ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        // Any preamble before the first delimiter is skipped.
        int pos = indexOf(body, first, 0);
        if (pos < 0) return parts;
        pos += first.length;
        while (true) {
            // Two dashes right after a delimiter mark the closing one, which ends the walk.
            if (pos + 1 < body.length && body[pos] == '-' && body[pos + 1] == '-') break; // closing delimiter
            // Skips the line break that ends the delimiter line.
            if (pos < body.length && body[pos] == '\r') pos++;
            if (pos < body.length && body[pos] == '\n') pos++;
            int next = indexOf(body, delim, pos);
            // A part with no delimiter after it is dropped.
            if (next < 0) break;
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), pos);
            // The blank line has to fall inside this part. A part whose headers run into the next
            // delimiter is skipped.
            if (headerEnd >= 0 && headerEnd <= next) {
                // Decoded as UTF-8, so non-ASCII field and file names survive.
                String headers = new String(body, pos, headerEnd - pos, StandardCharsets.UTF_8);
                String name = null, filename = null;
                for (String h : headers.split("\r\n")) {
                    if (!h.toLowerCase().startsWith("content-disposition:")) continue;
                    Matcher m = PART_NAME.matcher(h);
                    if (m.find()) name = m.group(1);
                    m = PART_FILENAME.matcher(h);
                    if (m.find()) filename = m.group(1);
                }
                // Parts without a name are dropped. The data stops before delim, which starts with
                // the CRLF, so that line break is not part of the file.
                if (name != null) parts.add(new Part(name, filename, Arrays.copyOfRange(body, headerEnd + 4, next)));
            }
            // The next loop starts right after the boundary text, where either "--" or a line
            // break follows.
            pos = next + delim.length;
        }
        return parts;
    }

    /**
     * Plain byte-by-byte search. It returns -1 when the needle is longer than what is left, and a
     * negative from counts as 0.
     */
    static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) if (hay[i + j] != needle[j]) continue outer;
            return i;
        }
        return -1;
    }

    // ================= account calls =================

    static Map<String, String> account(String mobile) {
        // Returns the first shop with that mobile. A null or empty mobile gives null, so it cannot
        // match a shop stored with an empty mobile.
        if (mobile == null || mobile.isEmpty()) return null;
        for (Map<String, String> s : DATA.get("shop")) if (mobile.equals(s.get("mobile"))) return s;
        return null;
    }

    /**
     * The order of checks is: empty fields, taken mobile, then the code. The code is used up only
     * when it matches, so a duplicate registration leaves it in place.
     */
    static Reply register(Map<String, String> p) {
        // The mobile is trimmed and the password is stored exactly as sent. login compares the MD5
        // hex of this stored value with what it receives, so login must send the MD5 hex of the
        // registered password.
        String mobile = p.getOrDefault("mobile", "").trim(), password = p.getOrDefault("password", "");
        if (mobile.isEmpty() || password.isEmpty()) return fail("手机号和密码不能为空");
        if (account(mobile) != null) return fail("该手机号已注册");
        if (!codeSent(mobile, p)) return fail("验证码有误");
        List<Map<String, String>> shops = DATA.get("shop");
        Map<String, String> s = new LinkedHashMap<>();
        long id = nextId(shops, "id");
        s.put("id", String.valueOf(id));
        s.put("mobile", mobile);
        s.put("password", password);
        s.put("shopName", "");
        s.put("adminId", String.valueOf(nextId(shops, "adminId")));
        // The admin name starts as the mobile. It also becomes userCreate on bookings saved later.
        s.put("adminName", mobile);
        s.put("adminIcon", "");
        // The shop code is built from the id with at least four digits: id 7 gives "BSN0007", and
        // id 12345 gives "BSN12345".
        s.put("shopCode", String.format("BSN%04d", id));
        s.put("createDate", LocalDateTime.now().format(MINUTE));
        shops.add(s);
        return ok("注册成功");
    }

    /**
     * The caller supplies the code as captcha. It is only logged and stored, and it replaces any
     * earlier code for that mobile. The key is trimmed like the mobile in register.
     */
    static Reply vercode(Map<String, String> p) {
        System.out.println("SMS to " + p.getOrDefault("mobile", "") + ": 验证码 " + p.getOrDefault("captcha", ""));
        CODES.put(p.getOrDefault("mobile", "").trim(), p.getOrDefault("captcha", ""));
        return ok("验证码已发送");
    }

    /** Whether the request carries the code last sent to this mobile (which is then used up). */
    static boolean codeSent(String mobile, Map<String, String> p) {
        String code = CODES.get(mobile);
        if (code == null || code.isEmpty() || !code.equals(p.get("captcha"))) return false;
        CODES.remove(mobile);
        return true;
    }

    /**
     * The lookup uses the mobile as sent, untrimmed. Changing the password leaves the current
     * login token valid.
     */
    static Reply findPassword(Map<String, String> p) {
        Map<String, String> s = account(p.get("mobile"));
        if (s == null) return fail("该手机号未注册");
        String password = p.getOrDefault("password", "");
        if (password.isEmpty()) return fail("密码不能为空");
        if (!codeSent(s.get("mobile"), p)) return fail("验证码有误");
        s.put("password", password);
        return ok("密码修改成功");
    }

    /**
     * A failed login answers with an empty response plus an "error" key. A successful one stores a
     * fresh 32-hex-digit token, which replaces the previous one, so an older session's calls stop
     * being authorized.
     */
    static Reply login(Map<String, String> p) {
        Map<String, String> s = account(p.get("mobile"));
        if (s == null || !md5(s.get("password")).equalsIgnoreCase(p.getOrDefault("password", ""))) {
            return json(200, obj("result", "0", "response", "", "error", "手机号或密码错误"));
        }
        byte[] raw = new byte[16];
        RANDOM.nextBytes(raw);
        StringBuilder token = new StringBuilder();
        for (byte b : raw) token.append(String.format("%02x", b));
        TOKENS.put(s.get("mobile"), token.toString());

        LocalDate today = LocalDate.now();
        BigDecimal[] income = {BigDecimal.ZERO, BigDecimal.ZERO}; // month, total
        // Every turnover amount counts toward the total, and only the ones dated in the current
        // calendar month count toward the month. Beauty 80 this month plus foster 200 last month
        // give monthIncome 80 and totalIncome 280.
        forTurnover(s.get("id"), (type, day, amount) -> {
            income[1] = income[1].add(amount);
            if (day.getYear() == today.getYear() && day.getMonth() == today.getMonth()) income[0] = income[0].add(amount);
        });
        // The incomes go into a copy, so they are not stored in the shop record.
        Map<String, String> view = new HashMap<>(s);
        view.put("monthIncome", income[0].toPlainString());
        view.put("totalIncome", income[1].toPlainString());
        // params holds the values the app has to send back as access_mobile and access_token on
        // later calls.
        return json(200, obj("result", "1", "response", render(MINE_SHOP, view),
                "params", obj("access_mobile", s.get("mobile"), "access_token", token.toString())));
    }

    /** The shop of the caller when access_mobile/access_token match the last login of that mobile. */
    static Map<String, String> authorizedShop(Map<String, String> p) {
        String mobile = p.get("access_mobile"), token = p.get("access_token");
        // A missing parameter, a mobile that never logged in or an outdated token all give null.
        if (mobile == null || token == null || !token.equals(TOKENS.get(mobile))) return null;
        return account(mobile);
    }

    // ================= queries =================

    static String kindOf(String number) {
        // Parsed through toLong, so "4" and "4.0" both mean pet. Out-of-range numbers and the null
        // slots give null.
        int n = (int) toLong(number);
        return n > 0 && n < KINDS.length ? KINDS[n] : null;
    }

    /**
     * Returns the live record maps, not copies, so post changes them in place. Messages flagged
     * isDelete are hidden from list, find, the unread count and post.
     */
    static List<Map<String, String>> records(String kind, String shopId) {
        List<Map<String, String>> out = new ArrayList<>();
        for (Map<String, String> r : DATA.get(kind)) {
            if (!shopId.equals(r.get("shop"))) continue;
            if (kind.equals("message") && isTrue(r.get("isDelete"))) continue;
            out.add(r);
        }
        return out;
    }

    /**
     * Ids are compared as strings, so "05" does not find record 5.
     */
    static Map<String, String> record(String kind, String shopId, String id) {
        for (Map<String, String> r : records(kind, shopId)) if (r.get("id").equals(id)) return r;
        return null;
    }

    /**
     * An unknown queryType answers an empty content list rather than a failure. The search is a
     * case-sensitive substring test.
     */
    static Reply list(String shopId, Map<String, String> p) {
        String kind = kindOf(p.get("queryType"));
        if (kind == null) return ok(obj("content", new ArrayList<>()));
        List<Map<String, String>> rs = records(kind, shopId);
        String property = p.getOrDefault("searchProperty", ""), value = p.getOrDefault("searchValue", "");
        if (!property.isEmpty() && !value.isEmpty()) {
            rs.removeIf(r -> !searched(kind, shopId, r, property).contains(value));
        }
        if (kind.equals("member")) {
            // Members are sorted newest first, either by the latestConsumeDate string or
            // numerically by totalConsumption. Messages are sorted by createDate, newest first,
            // and other kinds keep file and insertion order.
            Comparator<Map<String, String>> c = "totalConsumption".equals(p.get("orderby"))
                    ? Comparator.comparing(r -> toDecimal(r.get("totalConsumption")))
                    : Comparator.comparing(r -> r.getOrDefault("latestConsumeDate", ""));
            rs.sort(c.reversed());
        } else if (kind.equals("message")) {
            rs.sort(Comparator.comparing((Map<String, String> r) -> r.getOrDefault("createDate", "")).reversed());
        }
        // pageNumber counts from 0. A missing, zero or negative pageSize means 100.
        int size = p.containsKey("pageSize") ? (int) toLong(p.get("pageSize")) : 100;
        int page = (int) toLong(p.get("pageNumber"));
        if (size <= 0) size = 100;
        // Computed in long so that page times size cannot overflow. With 25 records, pageSize 10
        // and pageNumber 2 give items 20 to 24; a page past the end gives an empty list.
        int from = (int) Math.min((long) Math.max(page, 0) * size, rs.size()), to = Math.min(from + size, rs.size());
        List<Object> content = new ArrayList<>();
        // Each record is rendered from a view copy, so the computed isMember and shopName are not
        // stored.
        for (Map<String, String> r : rs.subList(from, to)) content.add(render(LIST_MODEL.get(kind), view(kind, r)));
        return ok(obj("content", content));
    }

    /**
     * rest must be exactly "target/id": "4/3" is pet 3 of the caller's shop, and any other shape
     * fails. Target 10 answers admin details only for the shop's own adminId, and 13 answers the
     * unread message count only for the shop's own id.
     */
    static Reply find(Map<String, String> shop, String rest) {
        String[] seg = rest.split("/");
        if (seg.length != 2) return fail("记录不存在");
        String shopId = shop.get("id"), target = seg[0], id = seg[1];
        if (target.equals("10")) {
            if (!id.equals(shop.get("adminId"))) {
                return json(200, obj("result", "0", "response", "记录不存在", "error", "记录不存在"));
            }
            return ok(obj("adminName", shop.get("adminName"), "adminIcon", shop.get("adminIcon"), "mobile", shop.get("mobile")));
        }
        if (target.equals("13")) {
            if (!id.equals(shopId)) return fail("记录不存在");
            // A message counts as unread unless isAppRead is true or "1".
            long unread = records("message", shopId).stream().filter(r -> !isTrue(r.get("isAppRead"))).count();
            return ok(obj("total", unread));
        }
        String kind = kindOf(target);
        Map<String, String> r = kind == null || !DETAIL_MODEL.containsKey(kind) ? null : record(kind, shopId, id);
        if (r == null) return fail("记录不存在");
        return ok(render(DETAIL_MODEL.get(kind), view(kind, r)));
    }

    /** The value a search compares: a salary record's mobile is the mobile of its employee. */
    static String searched(String kind, String shopId, Map<String, String> r, String property) {
        if (kind.equals("salary") && property.equals("mobile")) {
            Map<String, String> employee = record("employee", shopId, r.getOrDefault("employeeId", ""));
            return employee == null ? "" : employee.getOrDefault("mobile", "");
        }
        return r.getOrDefault(property, "");
    }

    /** A copy of a record with the computed fields: isMember (by the member list), shopName. */
    static Map<String, String> view(String kind, Map<String, String> r) {
        Map<String, String> v = new HashMap<>(r);
        if (!kind.equals("member")) {
            String mobile = r.getOrDefault("mobile", "");
            boolean member = !mobile.isEmpty() && records("member", r.get("shop")).stream()
                    .anyMatch(m -> mobile.equals(m.get("mobile")) && !"0".equals(m.get("isMember")));
            v.put("isMember", member ? "1" : "0");
        }
        if (kind.equals("salary") && !r.containsKey("shopName")) {
            for (Map<String, String> s : DATA.get("shop")) if (s.get("id").equals(r.get("shop"))) v.put("shopName", s.get("shopName"));
        }
        return v;
    }

    // ================= statistics =================

    interface TurnoverSink {
        /**
         * Receives the service type label, the day and the amount of one turnover record.
         */
        void add(String serviceType, LocalDate day, BigDecimal amount);
    }

    /** Every dated amount of the shop: beauty consumeMoney, foster price, training price. */
    static void forTurnover(String shopId, TurnoverSink sink) {
        for (String[] t : TURNOVER) {
            for (Map<String, String> r : records(t[0], shopId)) {
                String date = r.getOrDefault(t[3], "");
                if (date.length() < 10) continue;
                try {
                    sink.add(t[1], LocalDate.parse(date.substring(0, 10)), toDecimal(r.get(t[2])));
                } catch (RuntimeException ignored) {
                    // not a date: the record has no day to count on
                }
            }
        }
    }

    static Reply statistics(String shopId) {
        LocalDate today = LocalDate.now();
        // getValue() is 1 for Monday and 7 for Sunday, so on a Wednesday monday is two days back
        // and the week ends four days ahead.
        LocalDate monday = today.minusDays(today.getDayOfWeek().getValue() - 1);
        LocalDate first = today.withDayOfMonth(1);
        return ok(List.of(block(shopId, monday, monday.plusDays(6), "week"),
                block(shopId, first, first.plusMonths(1).minusDays(1), "month")));
    }

    /**
     * Both ends of the range are included. Each service type gets a TreeMap keyed by ISO day text,
     * so days come out sorted, and days without turnover are left out.
     */
    static Map<String, Object> block(String shopId, LocalDate from, LocalDate to, String duration) {
        Map<String, TreeMap<String, BigDecimal>> perType = new LinkedHashMap<>();
        for (String[] t : TURNOVER) perType.put(t[1], new TreeMap<>());
        forTurnover(shopId, (type, day, amount) -> {
            // Amounts on the same day are added: beauty 50 and 30 on one day give 80.
            if (!day.isBefore(from) && !day.isAfter(to)) perType.get(type).merge(day.toString(), amount, BigDecimal::add);
        });
        BigDecimal total = BigDecimal.ZERO;
        List<Object> datas = new ArrayList<>();
        for (Map.Entry<String, TreeMap<String, BigDecimal>> e : perType.entrySet()) {
            BigDecimal sum = e.getValue().values().stream().reduce(BigDecimal.ZERO, BigDecimal::add);
            total = total.add(sum);
            // The sums are sent as plain strings, so 12.50 becomes "12.5". The per-day values are
            // BigDecimal, and write prints them the same way.
            datas.add(obj("serviceType", e.getKey(), "sum", plain(sum), "data", new LinkedHashMap<String, Object>(e.getValue())));
        }
        return obj("startTime", from.toString(), "endTime", to.toString(), "duration", duration,
                "total", plain(total), "datas", datas);
    }

    // ================= writes =================

    static Reply post(String op, String shopId, Map<String, String> shop, Map<String, String> p) {
        // excuteType 107 means booking and 111 means message. Messages can only be updated or
        // deleted, and every other type fails, so save only ever builds bookings.
        String type = p.getOrDefault("excuteType", "");
        String kind = type.equals("107") ? "booking" : type.equals("111") ? "message" : null;
        if (kind == null || (kind.equals("message") && op.equals("save"))) return fail("不支持的操作");
        List<Map<String, String>> all = DATA.get(kind);
        if (op.equals("save")) {
            Map<String, String> r = new LinkedHashMap<>();
            // Ids are counted over the bookings of every shop, so booking ids stay unique across
            // shops.
            long id = nextId(all, "id");
            LocalDateTime now = LocalDateTime.now();
            r.put("id", String.valueOf(id));
            r.put("shop", shopId);
            for (String f : BOOKING_FIELDS) r.put(f, p.getOrDefault(f, ""));
            // transactionId is "YY", a 14-digit timestamp and the id padded to four digits, so id
            // 12 ends in "0012".
            r.put("transactionId", "YY" + now.format(DateTimeFormatter.ofPattern("yyyyMMddHHmmss")) + String.format("%04d", id));
            r.put("createDate", now.format(MINUTE));
            r.put("userCreate", shop.get("adminName"));
            all.add(r);
            return ok("ok");
        }
        // The lookup is limited to the caller's shop, so another shop's id fails as not found.
        Map<String, String> r = record(kind, shopId, p.getOrDefault("id", ""));
        if (r == null) return fail("记录不存在");
        if (op.equals("delete")) {
            // Delete takes the record out of the list entirely, messages included, rather than
            // setting isDelete.
            all.remove(r);
        } else if (kind.equals("booking")) {
            // Update overwrites only the booking fields present in the request. id, transactionId
            // and createDate stay as they were.
            for (String f : BOOKING_FIELDS) if (p.containsKey(f)) r.put(f, p.get(f));
        } else {
            // Any update of a message marks it read. No other field changes.
            r.put("isAppRead", "true");
        }
        return ok("ok");
    }

    /**
     * The last part named "file" wins. The extension comes from the client's filename when it is
     * one to five letters or digits, lowercased, so "Dog.PNG" gives ".png"; anything else gives
     * ".jpg".
     */
    static Reply upload(List<Part> parts, boolean asJson) {
        Part file = null;
        for (Part part : parts) if (part.name().equals("file")) file = part;
        if (file == null) return fail("缺少文件 file");
        String ext = ".jpg";
        String fn = file.filename() == null ? "" : file.filename();
        int dot = fn.lastIndexOf('.');
        if (dot >= 0 && fn.substring(dot + 1).matches("[A-Za-z0-9]{1,5}")) ext = fn.substring(dot).toLowerCase();
        String name = "u" + (++uploadCount) + "_" + System.currentTimeMillis() + ext;
        UPLOADS.put(name, file.data());
        String url = UPLOAD_PREFIX + name;
        // updateIcon answers a JSON envelope holding the url. fileupload answers the bare URL as
        // plain text.
        if (asJson) return ok(obj("url", url));
        return new Reply(200, "text/plain; charset=utf-8", url.getBytes(StandardCharsets.UTF_8), "url " + url);
    }

    // ================= values and JSON =================

    static Map<String, Object> render(String model, Map<String, String> r) {
        Map<String, Object> o = new LinkedHashMap<>();
        for (String field : model.split(" ")) {
            int colon = field.lastIndexOf(':'), eq = field.indexOf('=');
            String name = eq > 0 ? field.substring(0, eq) : field.substring(0, colon);
            String key = eq > 0 ? field.substring(eq + 1, colon) : name;
            String v = r.getOrDefault(key, "");
            switch (field.charAt(colon + 1)) {
                case 'i': o.put(name, toLong(v)); break;
                case 'f': o.put(name, toDecimal(v)); break;
                case 'b': o.put(name, isTrue(v)); break;
                // A date shorter than 10 characters is replaced with today's date from
                // LocalDate.now(), so a missing date shows as today.
                case 'd': o.put(name, v.length() >= 10 ? v : LocalDate.now().toString()); break;
                default: o.put(name, v);
            }
        }
        return o;
    }

    /**
     * Only "true" in any case, or "1", counts as true. "yes", "0" and null are false.
     */
    static boolean isTrue(String v) {
        return "true".equalsIgnoreCase(v) || "1".equals(v);
    }

    /**
     * Null, blank or non-numeric text gives 0, and surrounding spaces are trimmed first.
     */
    static BigDecimal toDecimal(String v) {
        try {
            return v == null || v.isBlank() ? BigDecimal.ZERO : new BigDecimal(v.trim());
        } catch (NumberFormatException e) {
            return BigDecimal.ZERO;
        }
    }

    static long toLong(String v) {
        // HALF_UP rounds away from zero on a tie: "2.5" gives 3 and "-2.5" gives -3.
        return toDecimal(v).setScale(0, RoundingMode.HALF_UP).longValue();
    }

    /** Plain decimal text without trailing zeros: "120", "12.5", "0". */
    static String plain(BigDecimal d) {
        // Zero of any scale prints "0". toPlainString keeps 120.00 as "120" rather than "1.2E+2".
        return d.signum() == 0 ? "0" : d.stripTrailingZeros().toPlainString();
    }

    /**
     * Lowercase hex, 32 characters. login compares it ignoring case.
     */
    static String md5(String s) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Takes alternating key and value arguments; keys must be Strings. A LinkedHashMap keeps them
     * in the given order, so JSON keys come out as written.
     */
    static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    /**
     * Small JSON writer. BigDecimal goes through plain, so there is no exponent or trailing zeros.
     * Other numbers and booleans are printed bare, map keys become strings, and anything else is
     * quoted as its toString().
     */
    static void write(StringBuilder sb, Object v) {
        if (v == null) {
            sb.append("null");
        } else if (v instanceof BigDecimal d) {
            sb.append(plain(d));
        } else if (v instanceof Number || v instanceof Boolean) {
            sb.append(v);
        } else if (v instanceof Map<?, ?> m) {
            sb.append('{');
            boolean first = true;
            for (Map.Entry<?, ?> e : m.entrySet()) {
                if (!first) sb.append(',');
                first = false;
                quote(sb, String.valueOf(e.getKey()));
                sb.append(':');
                write(sb, e.getValue());
            }
            sb.append('}');
        } else if (v instanceof List<?> l) {
            sb.append('[');
            for (int i = 0; i < l.size(); i++) {
                if (i > 0) sb.append(',');
                write(sb, l.get(i));
            }
            sb.append(']');
        } else {
            quote(sb, v.toString());
        }
    }

    static void quote(StringBuilder sb, String s) {
        sb.append('"');
        for (char c : s.toCharArray()) {
            switch (c) {
                case '"': sb.append("\\\""); break;
                case '\\': sb.append("\\\\"); break;
                case '\n': sb.append("\\n"); break;
                case '\r': sb.append("\\r"); break;
                case '\t': sb.append("\\t"); break;
                default:
                    if (c < 0x20) sb.append(String.format("\\u%04x", (int) c));
                    else sb.append(c);
            }
        }
        sb.append('"');
    }
}
