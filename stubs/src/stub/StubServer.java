// Stand-in: a small working replacement for the app's backend server and its SMS gateway (see the class comment).
package stub;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stands in for the app's backend server (POST http://host:8080/zpol/<code>), which can't be had.
 * In-memory state is seeded from stubs/data.json at every start (directory: system property
 * zpol.stubs, default "stubs") and answers every code the app sends (README's "Server address");
 * pictures come from stubs/img/ and from uploads. It also stands in for the SMS gateway: Bus100401
 * records the code "sent" to a phone, which registration and password reset check and tests read
 * by smsCode(phone).
 * Encoded params are AES/ECB/PKCS5Padding with the MD5 bytes of the one server key, Base64.
 * Replies carry the field names of the app's beans. main() serves on 127.0.0.1:8080.
 */
public class StubServer {
	static final String KEY = "zpol2015";
	/** Codes whose params the app sends through SecurityUtils.encode2Str. */
	static final List<String> ENCODED = Arrays.asList("Bus100701", "Bus100801", "Bus200601",
			"Bus200701", "Bus200801", "Bus200901", "Bus400101");
	static final String[] PAGES = {"clientHelp.html", "使用帮助", "clientProtocol.html", "用户协议"};

	private final HttpServer http;
	private final Path dir;
	private final JsonObject db;
	private final Map<String, String> sms = new HashMap<>();
	private final Map<String, List<String>> collected = new HashMap<>(), applied = new HashMap<>();
	private final Map<String, Map<String, Integer>> scores = new HashMap<>();
	private final List<String[]> feedback = new ArrayList<>();
	private final Map<String, byte[]> uploads = new HashMap<>();
	private final SecureRandom random = new SecureRandom();
	private int nextId = 1000;

	private StubServer(int port, Path dir) throws IOException {
		this.dir = dir;
		try (Reader r = Files.newBufferedReader(dir.resolve("data.json"), StandardCharsets.UTF_8)) {
			db = JsonParser.parseReader(r).getAsJsonObject();
		}
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		http.createContext("/zpol/", this::handle);
		http.start();
	}

	public static StubServer start(int port) throws IOException {
		return new StubServer(port, Paths.get(System.getProperty("zpol.stubs", "stubs")));
	}

	public static void main(String[] args) throws IOException {
		System.out.println("stub server at " + start(8080).base());
	}

	public String base() {
		return "http://127.0.0.1:" + http.getAddress().getPort() + "/zpol/";
	}

	public void stop() {
		http.stop(0);
	}

	/** The last code the SMS stand-in "sent" to this phone, or null. */
	public synchronized String smsCode(String phone) {
		return sms.get(phone);
	}

	/** Feedback stored by Bus400101, each as {userId, text}. */
	public synchronized List<String[]> feedback() {
		return new ArrayList<>(feedback);
	}

	// ---- HTTP ----

	private synchronized void handle(HttpExchange ex) throws IOException {
		try {
			String name = ex.getRequestURI().getPath().substring("/zpol/".length());
			if (name.startsWith("img/")) {
				byte[] img = image(name.substring(4));
				send(ex, img == null ? 404 : 200, img == null ? new byte[0] : img,
						img != null && img.length > 3 && img[1] == 'P' ? "image/png" : "image/jpeg");
				return;
			}
			for (int i = 0; i < PAGES.length; i += 2) {
				if (PAGES[i].equals(name)) {
					send(ex, 200, ("<html><head><meta charset=\"utf-8\"><title>" + PAGES[i + 1] + "</title></head><body><h3>"
							+ PAGES[i + 1] + "</h3><p>本应用为在校学生提供校园招聘信息。</p></body></html>").getBytes(StandardCharsets.UTF_8),
							"text/html; charset=utf-8");
					return;
				}
			}
			Map<String, String> p = new HashMap<>();
			Map<String, List<byte[]>> files = new HashMap<>();
			Map<String, List<String>> fileNames = new HashMap<>();
			byte[] body = ex.getRequestBody().readAllBytes();
			String type = ex.getRequestHeaders().getFirst("Content-Type");
			if (type != null && type.startsWith("multipart/form-data")) {
				multipart(body, type.substring(type.indexOf("boundary=") + 9), p, files, fileNames);
			} else {
				form(ex.getRequestURI().getRawQuery(), p);
				form(new String(body, StandardCharsets.UTF_8), p);
			}
			JsonObject reply;
			if (ENCODED.contains(name) && !decodeAll(p)) {
				reply = fail("参数解密失败");
			} else {
				reply = answer(name, p, files, fileNames);
			}
			send(ex, reply == null ? 404 : 200, reply == null ? new byte[0]
					: new GsonBuilder().disableHtmlEscaping().create().toJson(reply).getBytes(StandardCharsets.UTF_8), "application/json; charset=utf-8");
		} catch (RuntimeException e) {
			e.printStackTrace();
			send(ex, 500, new byte[0], "text/plain");
		}
	}

	private static void send(HttpExchange ex, int status, byte[] b, String type) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, b.length == 0 ? -1 : b.length);
		try (OutputStream o = ex.getResponseBody()) {
			o.write(b);
		}
	}

	private static void form(String s, Map<String, String> p) {
		if (s == null || s.isEmpty()) return;
		for (String kv : s.split("&")) {
			int i = kv.indexOf('=');
			if (i > 0) p.put(URLDecoder.decode(kv.substring(0, i), StandardCharsets.UTF_8),
					URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
		}
	}

	/** Text parts into p, file parts (those with a filename) into files/fileNames by part name. */
	private static void multipart(byte[] body, String boundary, Map<String, String> p,
			Map<String, List<byte[]>> files, Map<String, List<String>> fileNames) {
		String all = new String(body, StandardCharsets.ISO_8859_1); // one char per byte
		for (String part : all.split("--" + boundary.replace("\"", ""))) {
			int head = part.indexOf("\r\n\r\n");
			if (head < 0) continue;
			String headers = part.substring(0, head), data = part.substring(head + 4);
			if (data.endsWith("\r\n")) data = data.substring(0, data.length() - 2);
			String name = attr(headers, "name"), file = attr(headers, "filename");
			if (name == null) continue;
			byte[] bytes = data.getBytes(StandardCharsets.ISO_8859_1);
			if (file == null) {
				p.put(name, new String(bytes, StandardCharsets.UTF_8));
			} else {
				files.computeIfAbsent(name, k -> new ArrayList<>()).add(bytes);
				fileNames.computeIfAbsent(name, k -> new ArrayList<>()).add(file);
			}
		}
	}

	private static String attr(String headers, String a) {
		int i = headers.indexOf("; " + a + "=\"");
		if (i < 0) return null;
		i += a.length() + 4;
		return headers.substring(i, headers.indexOf('"', i));
	}

	private byte[] image(String name) throws IOException {
		if (uploads.containsKey(name)) return uploads.get(name);
		Path f = dir.resolve("img").resolve(name).normalize();
		return name.contains("/") || !Files.isRegularFile(f) ? null : Files.readAllBytes(f);
	}

	// ---- cipher ----

	private static Cipher cipher(int mode) {
		try {
			Cipher c = Cipher.getInstance("AES/ECB/PKCS5Padding");
			c.init(mode, new SecretKeySpec(MessageDigest.getInstance("MD5")
					.digest(KEY.getBytes(StandardCharsets.UTF_8)), "AES"));
			return c;
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	static String encode(String s) {
		try {
			return Base64.getEncoder().encodeToString(cipher(Cipher.ENCRYPT_MODE).doFinal(s.getBytes(StandardCharsets.UTF_8)));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	static String decode(String s) throws Exception {
		return new String(cipher(Cipher.DECRYPT_MODE).doFinal(Base64.getDecoder().decode(s)), StandardCharsets.UTF_8);
	}

	static String md5(String s) {
		try {
			StringBuilder sb = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	private static boolean decodeAll(Map<String, String> p) {
		try {
			for (Map.Entry<String, String> e : p.entrySet()) {
				e.setValue(e.getValue().isEmpty() ? "" : decode(e.getValue()));
			}
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	// ---- state helpers ----

	private List<JsonObject> list(String name) {
		List<JsonObject> l = new ArrayList<>();
		for (JsonElement e : db.getAsJsonArray(name)) l.add(e.getAsJsonObject());
		return l;
	}

	private JsonObject find(String list, String key, String value) {
		for (JsonObject o : list(list)) {
			if (value != null && value.equals(s(o, key))) return o;
		}
		return null;
	}

	private static String s(JsonObject o, String key) {
		JsonElement e = o == null ? null : o.get(key);
		return e == null || e.isJsonNull() ? null : e.getAsString();
	}

	private static String nz(String s) {
		return s == null ? "" : s;
	}

	private static int num(String s, int dflt) {
		try {
			return Integer.parseInt(s.trim());
		} catch (Exception e) {
			return dflt;
		}
	}

	/** A copy of o holding only the given keys, as strings. */
	private static JsonObject pick(JsonObject o, String... keys) {
		JsonObject r = new JsonObject();
		for (String k : keys) {
			if (s(o, k) != null) r.addProperty(k, s(o, k));
		}
		return r;
	}

	/** Page `page` (from 1) of `num` items. */
	private static <T> List<T> page(List<T> l, Map<String, String> p) {
		int n = num(p.get("num"), 10), pg = Math.max(1, num(p.get("page"), 1));
		if (n <= 0) n = 10;
		int from = (int) Math.min(l.size(), (long) (pg - 1) * n);
		return l.subList(from, Math.min(l.size(), from + n));
	}

	private static JsonObject ok(String info) {
		JsonObject r = new JsonObject();
		r.addProperty("retcode", "000000");
		r.addProperty("retinfo", info);
		return r;
	}

	private static JsonObject fail(String info) {
		JsonObject r = ok(info);
		r.addProperty("retcode", "000001");
		return r;
	}

	private static JsonObject doc(JsonObject r, List<JsonObject> items) {
		JsonArray a = new JsonArray();
		items.forEach(a::add);
		r.add("doc", a);
		return r;
	}

	private String url(String img) {
		return img == null || img.isEmpty() ? "" : base() + "img/" + img;
	}

	private JsonArray pictures(JsonObject o) {
		JsonArray a = new JsonArray();
		for (JsonElement e : o.getAsJsonArray("imgs")) {
			JsonObject pic = new JsonObject();
			pic.addProperty("imgUrl", url(e.getAsString()));
			a.add(pic);
		}
		return a;
	}

	private static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	private List<String> of(Map<String, List<String>> m, String user) {
		return m.computeIfAbsent(user, k -> new ArrayList<>());
	}

	/** Sign-up places left. */
	private static int remain(JsonObject job) {
		return Math.max(0, num(s(job, "jobNum"), 0) - num(s(job, "signNum"), 0));
	}

	/** Seed scores plus one score per user, averaged to one decimal; "0" when unrated. */
	private String score(JsonObject company) {
		List<Integer> all = new ArrayList<>();
		company.getAsJsonArray("scores").forEach(e -> all.add(e.getAsInt()));
		all.addAll(scores.getOrDefault(s(company, "companyId"), new HashMap<>()).values());
		if (all.isEmpty()) return "0";
		return String.format("%.1f", all.stream().mapToInt(Integer::intValue).average().getAsDouble());
	}

	/** Groups items by their "letter" in letter order, each group {eId, <listKey>: [...]}. */
	private static List<JsonObject> byLetter(List<JsonObject> items, String nameKey, String listKey, String... keys) {
		Map<String, JsonArray> groups = new TreeMap<>();
		items.sort(Comparator.comparing(o -> s(o, nameKey)));
		for (JsonObject o : items) groups.computeIfAbsent(s(o, "letter"), k -> new JsonArray()).add(pick(o, keys));
		List<JsonObject> r = new ArrayList<>();
		groups.forEach((letter, a) -> {
			JsonObject g = new JsonObject();
			g.addProperty("eId", letter);
			g.add(listKey, a);
			r.add(g);
		});
		return r;
	}

	/** A job as bean.Job. */
	private JsonObject job(JsonObject j) {
		JsonObject c = find("companies", "companyId", s(j, "companyId"));
		JsonObject r = pick(j, "jobId", "jobName", "jobMoney", "jobTime", "jobNum", "edu", "workAddress", "companyId");
		r.addProperty("companyName", s(c, "companyName"));
		r.addProperty("score", score(c));
		r.addProperty("remainNum", String.valueOf(remain(j)));
		return r;
	}

	private static int pay(JsonObject j) {
		return num(s(j, "jobMoney"), -1); // "面议" sorts last
	}

	// ---- codes ----

	private JsonObject answer(String code, Map<String, String> p, Map<String, List<byte[]>> files,
			Map<String, List<String>> fileNames) {
		String key = nz(p.get("searchKey")).trim();
		JsonObject user = find("accounts", "userId", p.get("userId"));
		switch (code) {
			case "Bus100201": { // login
				JsonObject a = find("accounts", "studyCode", p.get("studyCode"));
				if (a == null) return fail("该账号不存在");
				if (!s(a, "pwd").equalsIgnoreCase(nz(p.get("pwd")))) return fail("密码错误");
				if (!s(a, "schoolCode").equals(p.get("schoolCode"))) return fail("该账号不属于所选学校");
				JsonObject r = ok("登录成功");
				r.addProperty("userId", s(a, "userId"));
				r.addProperty("baseKey", KEY);
				r.addProperty("isManage", nz(s(a, "isManage")));
				r.addProperty("phone", s(a, "studyCode"));
				return r;
			}
			case "Bus100301": { // schools by letter
				List<JsonObject> l = new ArrayList<>();
				for (JsonObject o : list("schools")) if (s(o, "schoolName").contains(key)) l.add(o);
				return doc(ok("查询成功"), byLetter(l, "schoolName", "schools", "schoolCode", "schoolName"));
			}
			case "Bus100401": { // SMS stand-in
				String phone = nz(p.get("phone")).trim();
				if (!phone.matches("1\\d{10}")) return fail("手机号格式不正确");
				sms.put(phone, String.format("%06d", random.nextInt(1000000)));
				return ok("验证码已发送");
			}
			case "Bus100501": { // register
				String phone = nz(p.get("phone")).trim();
				JsonObject school = find("schools", "schoolCode", p.get("schoolCode"));
				if (school == null) return fail("请选择学校");
				if (find("accounts", "studyCode", phone) != null) return fail("该手机号已注册");
				if (sms.get(phone) == null || !sms.get(phone).equals(nz(p.get("code")).trim())) return fail("验证码错误");
				sms.remove(phone);
				StringBuilder pwd = new StringBuilder();
				for (int i = 0; i < 8; i++) pwd.append("abcdefghjkmnpqrstuvwxyz23456789".charAt(random.nextInt(31)));
				JsonObject a = new JsonObject();
				a.addProperty("userId", String.valueOf(nextId++));
				a.addProperty("studyCode", phone);
				a.addProperty("pwd", md5(pwd.toString()));
				a.addProperty("schoolCode", s(school, "schoolCode"));
				a.addProperty("isManage", "0");
				for (String k : new String[]{"name", "sex", "age", "mail", "address", "specialId", "censusId", "edu", "political", "introduce", "head"}) {
					a.addProperty(k, "");
				}
				a.addProperty("phone", phone);
				a.add("imgs", new JsonArray());
				db.getAsJsonArray("accounts").add(a);
				JsonObject r = ok("注册成功");
				r.addProperty("pwd", encode(pwd.toString()));
				return r;
			}
			case "Bus100601": { // reset password
				String phone = nz(p.get("phone")).trim();
				JsonObject a = find("accounts", "studyCode", phone);
				if (a == null) return fail("该手机号未注册");
				if (sms.get(phone) == null || !sms.get(phone).equals(nz(p.get("code")).trim())) return fail("验证码错误");
				if (!nz(p.get("newPwd")).matches("[0-9a-fA-F]{32}")) return fail("新密码不正确");
				sms.remove(phone);
				a.addProperty("pwd", p.get("newPwd").toLowerCase());
				return ok("密码修改成功");
			}
			case "Bus100701": { // resume
				if (user == null) return fail("用户不存在");
				JsonObject r = ok("查询成功");
				JsonObject fields = pick(user, "name", "sex", "age", "phone", "mail", "address", "specialId",
						"censusId", "edu", "political", "introduce", "signId");
				fields.entrySet().forEach(e -> r.add(e.getKey(), e.getValue()));
				r.addProperty("schoolName", s(find("schools", "schoolCode", s(user, "schoolCode")), "schoolName"));
				r.addProperty("special", nz(s(find("specialties", "specialId", s(user, "specialId")), "specialName")));
				r.addProperty("census", nz(s(find("census", "censusId", s(user, "censusId")), "censusName")));
				r.addProperty("headUrl", url(s(user, "head")));
				r.add("imgUrlList", pictures(user));
				return r;
			}
			case "Bus100801": { // save resume
				if (user == null) return fail("用户不存在");
				for (String k : new String[]{"name", "address", "phone", "mail", "specialId", "censusId", "edu", "political", "sex", "age", "introduce"}) {
					if (p.containsKey(k)) user.addProperty(k, p.get(k));
				}
				if (files.containsKey("headImg")) {
					user.addProperty("head", store(files.get("headImg").get(0), fileNames.get("headImg").get(0)));
				}
				JsonArray imgs = new JsonArray();
				List<byte[]> photos = files.getOrDefault("file", new ArrayList<>());
				for (int i = 0; i < photos.size(); i++) imgs.add(store(photos.get(i), fileNames.get("file").get(i)));
				user.add("imgs", imgs);
				return ok("保存成功");
			}
			case "Bus200101": { // banners
				List<JsonObject> l = new ArrayList<>();
				for (JsonObject b : list("banners")) {
					JsonObject pic = pick(b, "content");
					pic.addProperty("imgUrl", url(s(b, "img")));
					l.add(pic);
				}
				return doc(ok("查询成功"), l);
			}
			case "Bus200201": { // companies of a school by letter
				List<JsonObject> l = new ArrayList<>();
				for (JsonObject c : list("companies")) {
					if (s(c, "schoolCode").equals(p.get("schoolCode")) && s(c, "companyName").contains(key)) l.add(c);
				}
				return doc(ok("查询成功"), byLetter(l, "companyName", "companys", "companyId", "companyName", "time"));
			}
			case "Bus200301": { // company details
				JsonObject c = find("companies", "companyId", p.get("companyId"));
				if (c == null) return fail("企业不存在");
				JsonObject r = ok("查询成功");
				r.addProperty("name", s(c, "companyName"));
				pick(c, "address", "quality", "trade", "des").entrySet().forEach(e -> r.add(e.getKey(), e.getValue()));
				r.addProperty("score", score(c));
				r.add("companyImgList", pictures(c));
				return r;
			}
			case "Bus200401": { // jobs of a company, type 1 newest first, 2 by pay
				JsonObject c = find("companies", "companyId", p.get("companyId"));
				String school = nz(p.get("schoolCode"));
				List<JsonObject> l = new ArrayList<>();
				for (JsonObject j : list("jobs")) {
					if (c != null && s(j, "companyId").equals(s(c, "companyId"))
							&& (school.isEmpty() || school.equals(s(c, "schoolCode")))) l.add(j);
				}
				Comparator<JsonObject> newest = Comparator.comparing((JsonObject j) -> s(j, "jobTime")).reversed();
				l.sort("2".equals(p.get("type"))
						? Comparator.comparingInt(StubServer::pay).reversed().thenComparing(newest) : newest);
				List<JsonObject> r = new ArrayList<>();
				for (JsonObject j : page(l, p)) r.add(job(j));
				return doc(ok("查询成功"), r);
			}
			case "Bus200501": { // job detail
				JsonObject j = find("jobs", "jobId", p.get("jobId"));
				if (j == null) return fail("职位不存在");
				JsonObject r = ok("查询成功");
				r.addProperty("title", s(j, "jobName"));
				r.addProperty("time", s(j, "jobTime"));
				r.addProperty("money", s(j, "jobMoney"));
				r.addProperty("needNum", s(j, "jobNum"));
				pick(j, "workAddress", "signNum", "edu", "sbfl", "qtfl", "des", "phone", "companyId")
						.entrySet().forEach(e -> r.add(e.getKey(), e.getValue()));
				r.addProperty("remainNum", String.valueOf(remain(j)));
				r.addProperty("companyName", s(find("companies", "companyId", s(j, "companyId")), "companyName"));
				r.addProperty("isTd", user != null && of(applied, s(user, "userId")).contains(s(j, "jobId")) ? "2" : "1");
				r.add("imgUrlList", pictures(j));
				return r;
			}
			case "Bus200601":   // apply (1) / remove applied (2)
			case "Bus200701": { // collect (1) / remove collected (2)
				if (user == null) return fail("用户不存在");
				boolean apply = code.equals("Bus200601");
				List<String> mine = of(apply ? applied : collected, s(user, "userId"));
				List<JsonObject> jobs = new ArrayList<>();
				for (String id : nz(p.get("jobId")).split(",")) {
					JsonObject j = find("jobs", "jobId", id.trim());
					if (j == null) return fail("职位不存在");
					jobs.add(j);
				}
				if ("1".equals(p.get("type"))) {
					for (JsonObject j : jobs) {
						if (apply && !mine.contains(s(j, "jobId")) && remain(j) == 0) return fail(s(j, "jobName") + "名额已满");
					}
					for (JsonObject j : jobs) {
						if (mine.contains(s(j, "jobId"))) continue;
						mine.add(0, s(j, "jobId"));
						if (apply) j.addProperty("signNum", String.valueOf(num(s(j, "signNum"), 0) + 1));
					}
					return ok(apply ? "投递成功" : "收藏成功");
				}
				if ("2".equals(p.get("type"))) {
					for (JsonObject j : jobs) {
						if (mine.remove(s(j, "jobId")) && apply) {
							j.addProperty("signNum", String.valueOf(Math.max(0, num(s(j, "signNum"), 0) - 1)));
						}
					}
					return ok("删除成功");
				}
				return fail("操作类型错误");
			}
			case "Bus200801": { // my collected (1) / applied (2) jobs
				if (user == null) return fail("用户不存在");
				List<String> ids = of("2".equals(p.get("type")) ? applied : collected, s(user, "userId"));
				List<JsonObject> r = new ArrayList<>();
				for (String id : page(ids, p)) r.add(job(find("jobs", "jobId", id)));
				return doc(ok("查询成功"), r);
			}
			case "Bus200901": { // score a company
				if (user == null) return fail("用户不存在");
				JsonObject c = find("companies", "companyId", p.get("companyId"));
				int cent = num(p.get("cent"), 0);
				if (c == null) return fail("企业不存在");
				if (cent < 1 || cent > 5) return fail("请选择星级评价");
				scores.computeIfAbsent(s(c, "companyId"), k -> new HashMap<>()).put(s(user, "userId"), cent);
				return ok("评价成功");
			}
			case "Bus300101": { // posts of a school, newest first
				List<JsonObject> l = new ArrayList<>();
				for (JsonObject o : list("posts")) if (s(o, "schoolCode").equals(p.get("schoolCode"))) l.add(0, o);
				l.sort(Comparator.comparing((JsonObject o) -> s(o, "time")).reversed()); // stable: later post first on a tie
				List<JsonObject> r = new ArrayList<>();
				for (JsonObject o : page(l, p)) {
					JsonObject a = find("accounts", "userId", s(o, "userId")), c = pick(o, "content", "time");
					c.addProperty("userName", s(a, "name") == null || s(a, "name").isEmpty() ? s(a, "studyCode") : s(a, "name"));
					r.add(c);
				}
				return doc(ok("查询成功"), r);
			}
			case "Bus300201": { // publish a post
				if (user == null) return fail("用户不存在");
				String text = nz(p.get("content")).trim();
				if (text.isEmpty()) return fail("内容不能为空");
				JsonObject o = new JsonObject();
				String school = nz(p.get("schoolCode"));
				o.addProperty("schoolCode", school.isEmpty() ? s(user, "schoolCode") : school);
				o.addProperty("userId", s(user, "userId"));
				o.addProperty("content", text);
				o.addProperty("time", now());
				db.getAsJsonArray("posts").add(o);
				return ok("发布成功");
			}
			case "Bus300501":   // campus recruiting
			case "Bus300601": { // campus activities
				boolean jobs = code.equals("Bus300501");
				List<JsonObject> l = new ArrayList<>();
				for (JsonObject o : list(jobs ? "recruiting" : "activities")) {
					if (s(o, "schoolCode").equals(p.get("schoolCode"))) l.add(o);
				}
				l.sort(Comparator.comparing((JsonObject o) -> s(o, "time")).reversed());
				List<JsonObject> r = new ArrayList<>();
				for (JsonObject o : page(l, p)) {
					JsonObject x = pick(o, "jobId", "title", "time", "address", "manager", "content");
					if (!jobs) x.addProperty("imgUrl", url(s(o, "img")));
					r.add(x);
				}
				return doc(ok("查询成功"), r);
			}
			case "Bus400101": { // feedback
				if (user == null) return fail("用户不存在");
				String text = nz(p.get("text")).trim();
				if (text.isEmpty()) return fail("反馈内容不能为空");
				feedback.add(new String[]{s(user, "userId"), text});
				return ok("感谢您的反馈");
			}
			case "Ent201001": { // specialties
				List<JsonObject> l = new ArrayList<>();
				for (JsonObject o : list("specialties")) if (s(o, "specialName").contains(key)) l.add(pick(o, "specialId", "specialName"));
				return doc(ok("查询成功"), l);
			}
			case "Ent201101": { // census places
				List<JsonObject> l = new ArrayList<>();
				for (JsonObject o : list("census")) l.add(pick(o, "censusId", "censusName"));
				return doc(ok("查询成功"), l);
			}
			default:
				return null;
		}
	}

	/** Keeps an uploaded file under a new name, served at img/<name>. */
	private String store(byte[] data, String fileName) {
		String ext = fileName.matches(".*\\.[A-Za-z0-9]{1,4}") ? fileName.substring(fileName.lastIndexOf('.')) : ".jpg";
		String name = "u" + (nextId++) + ext.toLowerCase();
		uploads.put(name, data);
		return name;
	}
}
