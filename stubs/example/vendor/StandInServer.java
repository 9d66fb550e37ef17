/*
 * Stand-in for the game company's servers (the game's servers cannot be had here): one HTTP
 * server on 127.0.0.1, reached through the standard http.proxyHost/http.proxyPort settings,
 * so the URLs in the code stay. It answers user/getucuser (api.vendor-game.example),
 * auth/Authorize and order/create (api.vendor-sdk.example) and the log server
 * (log.vendor-log.example), each answer computed from the request. Every request is kept
 * in `requests`, every log commit in `commits`, and both are printed.
 */
package example.vendor;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONObject;

public final class StandInServer implements HttpHandler {
	/* The log server's settings: the newest app version, whether its download is automatic,
	 * the MaxLog it hands out, how far its clock runs ahead (seconds), whether it names actions. */
	public String latestVersion = "1.0";
	public boolean autoDownload = true;
	public int maxLog = 20;
	public long clockOffset = 0;
	public boolean actions = true;
	/* The account servers say no to every sign-in and order. */
	public boolean refuse = false;

	public final List<Map<String, String>> requests = new CopyOnWriteArrayList<>();
	public final List<JSONObject> commits = new CopyOnWriteArrayList<>();
	private final Map<String, String> tokens = new HashMap<>();
	private HttpServer http;
	private int orders = 0;

	/* Starts on a free port of 127.0.0.1 and points the http proxy settings at it. */
	public StandInServer start() throws IOException {
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		http.createContext("/", this);
		http.start();
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", "" + http.getAddress().getPort());
		return this;
	}

	public void stop() {
		http.stop(0);
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		String answer;
		try {
			Map<String, String> params = new HashMap<>();
			String query = exchange.getRequestURI().getRawQuery();
			for (String pair : (query == null ? "" : query).split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0) {
					params.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
				}
			}
			params.put("host", exchange.getRequestURI().getHost());
			requests.add(params);
			System.out.println("[stand-in server] " + exchange.getRequestURI());
			answer = answer(params.getOrDefault("r", ""), params,
					new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
		} catch (Exception e) {
			e.printStackTrace();
			answer = null;
		}
		byte[] body = (answer == null ? "not found" : answer).getBytes(StandardCharsets.UTF_8);
		exchange.sendResponseHeaders(answer == null ? 404 : 200, body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}

	private synchronized String answer(String route, Map<String, String> p, String body) throws Exception {
		JSONObject result = new JSONObject();
		switch (route) {
		case "user/getucuser":
			String sid = p.getOrDefault("sid", "");
			result.put("accountid", sid.isEmpty() ? JSONObject.NULL : "" + (sid.hashCode() & 0x7fffffff));
			return new JSONObject().put("result", result).toString();
		case "auth/Authorize":
			String user = p.getOrDefault("username", "");
			String account = user.startsWith("uc") ? user.substring(2) : "";
			if (refuse || account.isEmpty() || !("vendor" + account + "ucgame").equals(p.get("password"))
					|| !decrypts(p.get("s"))) {
				return "{\"code\":1,\"msg\":\"refused\"}";
			}
			String token = UUID.randomUUID().toString().replace("-", "");
			tokens.put(token, account);
			result.put("access_token", token);
			result.put("sessionid", UUID.randomUUID().toString());
			result.put("expire_time", "" + (System.currentTimeMillis() / 1000 + 7200));
			result.put("appid", p.get("game_id"));
			result.put("gameuserid", account);
			result.put("username", user);
			return new JSONObject().put("result", result).toString();
		case "order/create":
			String gameUser = tokens.get(p.get("access_token"));
			if (refuse || gameUser == null || !decrypts(p.get("s"))) {
				return "{\"code\":1,\"msg\":\"refused\"}";
			}
			result.put("order_no", "NO" + System.currentTimeMillis() + (++orders));
			result.put("game_user_id", gameUser);
			return new JSONObject().put("result", result).toString();
		case "log/report":
			JSONObject data = new JSONObject(des(Cipher.DECRYPT_MODE, body));
			if (!data.has("logs")) {
				String cid = data.optString("cid");
				result.put("code", "10000");
				result.put("cid", cid.isEmpty() ? "" + (7000 + (data.optString("uuid").hashCode() & 0xfff)) : cid);
				System.out.println("[stand-in log server] channel id " + result);
				return des(Cipher.ENCRYPT_MODE, result.toString());
			}
			commits.add(data);
			System.out.println("[stand-in log server] commit " + data.toString(2));
			if (actions) {
				JSONObject download = new JSONObject();
				boolean older = older(data.getJSONObject("baseinfo").optString("app_ver", "0"), latestVersion);
				download.put("Url", older ? "http://download.vendor-log.example/xzjj-" + latestVersion + ".apk" : "");
				download.put("AppName", "xzjj-" + latestVersion);
				download.put("Auto_download", "" + autoDownload);
				result.put("SystemTime", "" + (System.currentTimeMillis() / 1000 + clockOffset));
				result.put("MaxLog", "" + maxLog);
				result.put("Download", download);
			}
			return des(Cipher.ENCRYPT_MODE, result.toString());
		default:
			return null;
		}
	}

	private static boolean older(String version, String latest) {
		String[] a = version.split("\\.");
		String[] b = latest.split("\\.");
		for (int i = 0; i < Math.max(a.length, b.length); i++) {
			int x = i < a.length ? Integer.parseInt(a[i]) : 0;
			int y = i < b.length ? Integer.parseInt(b[i]) : 0;
			if (x != y) {
				return x < y;
			}
		}
		return false;
	}

	private static boolean decrypts(String s) {
		try {
			new JSONObject(des(Cipher.DECRYPT_MODE, s));
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	/* The clients' DES/CBC with Base64 text, the key and IV that they share. */
	private static String des(int mode, String text) throws Exception {
		Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
		cipher.init(mode, new SecretKeySpec("YOUR_DES".getBytes(StandardCharsets.UTF_8), "DES"),
				new IvParameterSpec(new byte[] { 1, 2, 3, 4, 5, 6, 7, 8 }));
		if (mode == Cipher.ENCRYPT_MODE) {
			return Base64.getEncoder().encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)));
		}
		return new String(cipher.doFinal(Base64.getMimeDecoder().decode(text)), StandardCharsets.UTF_8);
	}
}
