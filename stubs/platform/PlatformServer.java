/*
 * Stand-in for the game platform's server, which can't be had here: not the real server, but a
 * plain one for tests and tries on this machine. It keeps users, sessions, tokens, orders and
 * balances in memory, checks each request's sign the way BaseGame.isMd5Signture does and signs
 * its replies the way the SDK checks them. JDK alone, so that it also starts on its own:
 *     java -cp src/main/resources stubs/platform/PlatformServer.java alice:secret
 */
package platform;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.UUID;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public class PlatformServer {
	private final Properties props = new Properties();
	private final HttpServer server;
	private final Map<String, String> userIds = new HashMap<String, String>();// 用户名 -> userid
	private final Map<String, String> passwords = new HashMap<String, String>();// userid -> MD5Encode1(密码)
	private final Map<String, Integer> balances = new HashMap<String, Integer>();// userid -> 余额
	private final Map<String, String> sessions = new HashMap<String, String>();// session -> userid
	private final Map<String, Map<String, String>> tokens = new HashMap<String, Map<String, String>>();// 种类+token -> 请求
	private final Map<String, Map<String, String>> orders = new HashMap<String, Map<String, String>>();// orderid -> 请求
	private int serial = 10000;

	public PlatformServer() throws IOException {
		InputStream in = PlatformServer.class.getResourceAsStream("/yyGameSDK.properties");
		props.load(in);
		in.close();
		URI uri = URI.create(props.getProperty("serverURL"));
		server = HttpServer.create(new InetSocketAddress(uri.getHost(), uri.getPort()), 0);
		server.createContext("/servlet/", this::handle);
		server.start();
	}

	public void stop() {
		server.stop(0);
	}

	public synchronized String addUser(String name, String password) {
		String userid = String.valueOf(++serial);
		userIds.put(name, userid);
		passwords.put(userid, md5(password).toUpperCase());
		balances.put(userid, 0);
		return userid;
	}

	public synchronized void credit(String userid, int coins) {
		balances.put(userid, balances.get(userid) + coins);
	}

	public static void main(String[] args) throws IOException {
		PlatformServer platform = new PlatformServer();
		for (String arg : args) {
			String name = arg.substring(0, arg.indexOf(':'));
			System.out.println("user " + name + ": userid " + platform.addUser(name, arg.substring(name.length() + 1)));
		}
		System.out.println("platform stand-in listening at " + platform.props.getProperty("serverURL"));
	}

	private synchronized void handle(HttpExchange exchange) throws IOException {
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		InputStream in = exchange.getRequestBody();
		for (int n; (n = in.read(buffer)) > 0;) {
			body.write(buffer, 0, n);
		}
		// 请求体为 key=value&key=value，值按 UTF-8 表单编码
		Map<String, String> request = new HashMap<String, String>();
		for (String pair : body.toString("UTF-8").split("&")) {
			if (pair.indexOf('=') > 0) {
				request.put(pair.substring(0, pair.indexOf('=')), URLDecoder.decode(pair.substring(pair.indexOf('=') + 1), "UTF-8"));
			}
		}
		String path = exchange.getRequestURI().getPath();
		String reply;
		try {
			reply = answer(path.substring(path.lastIndexOf('/') + 1), request);
		} catch (RuntimeException e) {
			reply = null;// 缺少字段等无法处理的请求
		}
		byte[] bytes = reply == null ? new byte[0] : reply.getBytes("UTF-8");
		exchange.sendResponseHeaders(reply == null ? 400 : 200, bytes.length == 0 ? -1 : bytes.length);
		OutputStream out = exchange.getResponseBody();
		out.write(bytes);
		out.close();
	}

	private String answer(String servlet, Map<String, String> in) throws IOException {
		String accountKey = props.getProperty("accountKey");
		String userid;
		Map<String, String> token;
		switch (servlet) {
		case "login":// 登录不带流水号，签名无法校验
			userid = userIds.get(in.get("username"));
			if (userid == null || !props.getProperty("gameid").equals(in.get("gameid"))
					|| !passwords.get(userid).equals(md5(in.get("sequence")).toUpperCase())) {
				return json("status", "0", "code", "1");
			}
			return json("status", "1", "code", "0", "userid", userid, "sessionID", newSession(userid));
		case "getYyCount":// 纯文本余额，非数字即失败
			if (!signed(in, "", "session", "tradeno", "userid") || !owns(in.get("session"), in.get("userid"))) {
				return "error";
			}
			return String.valueOf(balances.get(in.get("userid")));
		case "gamepay":// 纯文本token
			return signed(in, accountKey, "companyid", "gameid", "sessionId", "totalno", "type", "tradeno", "account")
					? newToken("pay", in) : "";
		case "valiorder":
			token = tokens.remove("pay" + in.get("token"));
			if (token == null) {
				return json("state", "error", "code", "2005");
			}
			if (!sessions.containsKey(token.get("sessionId"))) {
				return json("state", "error", "code", "2004");
			}
			if (!token.get("totalno").matches("[1-9][0-9]{0,8}")) {
				return json("state", "error", "code", "2002");
			}
			String orderid = "order" + (++serial);
			orders.put(orderid, token);
			return signedReply(accountKey, "companyid", token.get("companyid"), "gameid", token.get("gameid"),
					"sessionid", token.get("sessionId"), "orderid", orderid, "totalno", token.get("totalno"),
					"type", token.get("type"), "tradeno", token.get("tradeno"), "account", token.get("account"));
		case "confirmorder":// 回复须带tradeno，失败时也一样
			Map<String, String> order = orders.get(in.get("orderid"));
			userid = sessions.get(in.get("sessionId"));
			String code = null;
			if (!signed(in, accountKey, "companyid", "gameid", "sessionId", "totalno", "type", "orderid", "tradeno", "account")
					|| order == null || !order.get("sessionId").equals(in.get("sessionId"))
					|| !order.get("totalno").equals(in.get("totalno"))) {
				code = "2002";
			} else if (userid == null) {
				code = "2004";
			} else if (balances.get(userid) < Integer.parseInt(in.get("totalno"))) {
				code = "2001";
			}
			if (code != null) {
				return json("state", "error", "code", code, "tradeno", in.get("tradeno"));
			}
			balances.put(userid, balances.get(userid) - Integer.parseInt(in.get("totalno")));
			orders.remove(in.get("orderid"));
			return json("state", "success", "tradeno", in.get("tradeno"), "sign", sign(in.get("tradeno") + "success", accountKey));
		case "logingame":// 纯文本token
			return signed(in, "", "companyid", "gameid", "userid", "tradeno") && passwords.containsKey(in.get("userid"))
					? newToken("game", in) : "";
		case "confirmgame":
			token = tokens.remove("game" + in.get("token"));
			if (token == null) {
				return json("state", "error", "info", "0001");
			}
			return signedReply("", "gc_id", token.get("companyid"), "g_id", token.get("gameid"), "u_id", token.get("userid"),
					"tradeno", token.get("tradeno"), "sessionid", newSession(token.get("userid")));
		case "outgame":// 纯文本token
			return signed(in, "", "tradeno", "sessionId") && sessions.containsKey(in.get("sessionId"))
					? newToken("out", in) : "";
		case "confirmout":
			token = tokens.remove("out" + in.get("token"));
			if (token == null || sessions.remove(token.get("sessionId")) == null) {
				return json("state", "error", "info", "0001");
			}
			return signedReply("", "tradeno", token.get("tradeno"), "sessionid", token.get("sessionId"));
		case "changePassd":
			if (!signed(in, "", "sessionId", "tradeno", "companyid", "gameid", "userid")) {
				return json("code", "0", "info", "签名校验失败");
			}
			if (!owns(in.get("sessionId"), in.get("userid"))) {
				return json("code", "0", "info", "用户未登录");
			}
			return json("code", "1", "token", newToken("passwd", in));
		case "changePassdConfirm":// old、new 前有流水号的前缀：前3位、最后一个"-"之后的部分
			token = tokens.remove("passwd" + in.get("token"));
			userid = in.get("userid");
			String tradeno = in.get("tradeno");
			if (!signed(in, "", "sessionId", "tradeno", "userid", "companyid", "gameid", "old", "new")) {
				return json("code", "0", "info", "签名校验失败");
			}
			if (token == null || !token.get("sessionId").equals(in.get("sessionId")) || !token.get("userid").equals(userid)) {
				return json("code", "0", "info", "TOKEN验证失败");
			}
			if (!owns(in.get("sessionId"), userid)) {
				return json("code", "0", "info", "用户未登录");
			}
			if (!in.get("old").substring(3).equals(passwords.get(userid))) {
				return json("code", "0", "info", "原密码错误");
			}
			String suffix = tradeno.substring(tradeno.lastIndexOf('-') + 1);
			passwords.put(userid, in.get("new").substring(suffix.length()));
			return json("code", "1");
		case "pay":// 第三方计费地址
			if (!signed(in, accountKey, "sessionId", "tradeno", "url", "companyid", "gameid", "account")) {
				return json("state", "error", "code", "2002");
			}
			if (!sessions.containsKey(in.get("sessionId"))) {
				return json("state", "error", "code", "2004");
			}
			return json("url", props.getProperty("serverURL") + "/paypage?sessionid=" + in.get("sessionId") + "&url="
					+ URLEncoder.encode(in.get("url"), "UTF-8"));
		default:
			return null;
		}
	}

	/**
	 * 校验请求签名：各字段值依次相连，加上内容商key、游戏key和extra；所带的内容商、游戏、商户id须为本服务器的
	 */
	private boolean signed(Map<String, String> in, String extra, String... fields) {
		StringBuilder content = new StringBuilder();
		for (String field : fields) {
			content.append(in.get(field));
		}
		for (String id : new String[] { "companyid", "gameid", "account" }) {
			String own = props.getProperty("account".equals(id) ? "accountId" : id);
			if (in.containsKey(id) && !own.equals(in.get(id))) {
				return false;
			}
		}
		return sign(content.toString(), extra).equals(in.get("sign"));
	}

	private String sign(String content, String extra) {
		return md5(content + props.getProperty("companykey") + props.getProperty("gamekey") + extra);
	}

	/**
	 * 成功的回复：state为success，sign签在各值依次相连之上
	 */
	private String signedReply(String extra, String... fields) {
		StringBuilder content = new StringBuilder();
		for (int i = 1; i < fields.length; i += 2) {
			content.append(fields[i]);
		}
		String[] all = Arrays.copyOf(fields, fields.length + 4);
		all[fields.length] = "state";
		all[fields.length + 1] = "success";
		all[fields.length + 2] = "sign";
		all[fields.length + 3] = sign(content.toString(), extra);
		return json(all);
	}

	private String newSession(String userid) {
		String session = UUID.randomUUID().toString().replace("-", "");
		sessions.put(session, userid);
		return session;
	}

	private boolean owns(String session, String userid) {
		String owner = sessions.get(session);
		return owner != null && owner.equals(userid);
	}

	/**
	 * 发放一次性token，记下它所属的请求
	 */
	private String newToken(String kind, Map<String, String> in) {
		String token = UUID.randomUUID().toString().replace("-", "");
		tokens.put(kind + token, in);
		return token;
	}

	private static String json(String... fields) {
		StringBuilder json = new StringBuilder("{");
		for (int i = 0; i < fields.length; i += 2) {
			json.append(i == 0 ? "\"" : ",\"").append(fields[i]).append("\":\"")
					.append(fields[i + 1].replace("\\", "\\\\").replace("\"", "\\\"")).append('"');
		}
		return json.append('}').toString();
	}

	private static String md5(String content) {
		try {
			StringBuilder hex = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(content.getBytes("UTF-8"))) {
				hex.append(String.format("%02x", b & 0xff));
			}
			return hex.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
