package memberserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the game's member server (which cannot be had here): one loopback HTTP server whose
 * answers are computed from each request. Point the plug-in at it with the system property
 * "yc.server" set to {@link #url()}.
 * <ul>
 * <li>{@code Member.ashx?q=3auth} (login verify, posted {"uid","sid","Token"}): ok 0 with a server
 * uid made from the channel and the uid; ok 5 without a uid, ok 1 without a channel token; HTTP 400 for a
 * body that is not JSON.</li>
 * <li>{@code Member.ashx?q=3auth_n} (activation, the login JSON posted with {@code code}): ok 0 with
 * the account when a code and a uid are given, ok 1 otherwise.</li>
 * <li>{@code member.ashx?q=pbid} (push id report): ok 0 with the tags when uid and cid are given,
 * ok 1 otherwise.</li>
 * <li>{@code Member.ashx?q=autologin} (posted {"uid","token","appinfo"}): ok 0 with the uid and a
 * new session id when the token is not empty; otherwise ok 2 with the url of a login page.</li>
 * </ul>
 * Each request is kept in {@link #requests} as "query body".
 */
public class MemberServer {
	public final List<String> requests = new CopyOnWriteArrayList<String>();
	private final HttpServer server;

	private MemberServer(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	public static MemberServer start(int port) throws IOException {
		return new MemberServer(port);
	}

	public String url() {
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	private void handle(HttpExchange exchange) throws IOException {
		String query = exchange.getRequestURI().getRawQuery();
		String body = read(exchange.getRequestBody());
		requests.add(query + " " + body);
		Map<String, String> args = parse(query);
		JSONObject answer;
		try {
			answer = answer(args.getOrDefault("q", ""), args, body.isEmpty() ? new JSONObject() : new JSONObject(body),
					exchange.getRequestHeaders().getFirst("Host"));
		} catch (JSONException e) {
			answer = null;
		}
		byte[] out = answer == null ? new byte[0] : answer.toString().getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		exchange.sendResponseHeaders(answer == null ? 400 : 200, out.length == 0 ? -1 : out.length);
		try (OutputStream os = exchange.getResponseBody()) {
			os.write(out);
		}
	}

	private static JSONObject answer(String q, Map<String, String> args, JSONObject body, String host) throws JSONException {
		JSONObject answer = new JSONObject();
		switch (q) {
		case "3auth":
			String uid = body.optString("uid");
			if (uid.isEmpty()) {
				return answer.put("ok", 5).put("msg", "no account");
			}
			if (channelToken(body.optString("Token")).isEmpty()) {
				return answer.put("ok", 1).put("msg", "token missing");
			}
			return answer.put("ok", 0).put("uid", args.getOrDefault("ch", "") + "_" + uid).put("did", args.get("did"));
		case "3auth_n":
			String code = args.getOrDefault("code", "");
			if (code.isEmpty() || body.optString("uid").isEmpty()) {
				return answer.put("ok", 1).put("msg", "code and account needed");
			}
			return answer.put("ok", 0).put("uid", body.optString("uid")).put("code", code).put("msg", "activated");
		case "pbid":
			if (args.getOrDefault("uid", "").isEmpty() || args.getOrDefault("cid", "").isEmpty()) {
				return answer.put("ok", 1).put("tags", JSONObject.NULL).put("msg", "uid and cid needed");
			}
			return answer.put("ok", 0).put("tags", args.getOrDefault("tag", "")).put("msg", "registered " + args.get("cid"));
		case "autologin":
			if (body.optString("token").isEmpty()) {
				return answer.put("ok", 2).put("url", "http://" + host + "/login.html").put("fullscreen", false)
						.put("msg", "please log in");
			}
			return answer.put("ok", 0).put("uid", body.optString("uid")).put("sid", UUID.randomUUID().toString());
		default:
			throw new JSONException("unknown request " + q);
		}
	}

	// QuickSDK's token is "token=<channel token>&pfId=..&spfId=.."; a plain token is taken as is
	private static String channelToken(String token) {
		return token.contains("token=") ? parse(token).getOrDefault("token", "") : token;
	}

	private static Map<String, String> parse(String query) {
		Map<String, String> args = new HashMap<String, String>();
		for (String pair : query == null ? new String[0] : query.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				args.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
						URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
			}
		}
		return args;
	}

	private static String read(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		in.transferTo(out);
		return out.toString(StandardCharsets.UTF_8);
	}
}
