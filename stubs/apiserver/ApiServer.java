/*
 * Stand-in for the game's API server, which is not part of this project: a
 * small HTTP server on the JDK's com.sun.net.httpserver that the tests start
 * on 127.0.0.1 and name as Java's HTTP proxy, so the hosts in the code stay.
 * It decrypts each request with the project's AesCipher and the client's key
 * and answers encrypted JSON (bannerDataR.api: the banner's image; the pages
 * devStore.dev and giftBox.dev: small HTML). State is kept in memory: a test
 * sets the settings (appVersion to gifts) and reads what the clients sent
 * (members to pushTokens).
 */
package apiserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.welrazo.api.util.AesCipher;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ApiServer {

	private static final String KEY = "REPLACE_WITH_KEY";

	public int appVersion = 1;
	public String updateUrl = "";
	public long bannerServiceUID = -1;
	public String bannerUrl = "none";
	public byte[] bannerImage = new byte[0];
	/** The notice at login, null for none. */
	public JSONObject notice;
	/** Other services of the maker: serviceUID to package name. */
	public final Map<Long, String> services = new LinkedHashMap<Long, String>();
	/** Gifts for every member: gift index to {itemUID, count}. */
	public final Map<Long, long[]> gifts = new LinkedHashMap<Long, long[]>();

	public final Map<Long, JSONObject> members = new HashMap<Long, JSONObject>();
	public final List<JSONObject> actions = new ArrayList<JSONObject>();
	public final Map<Long, JSONObject> bills = new HashMap<Long, JSONObject>();
	public final List<JSONObject> storeReports = new ArrayList<JSONObject>();
	public final Map<Long, String> pushTokens = new HashMap<Long, String>();
	// "memberUID:serviceUID" and "memberUID:giftIdx"
	private final Set<String> promotions = new HashSet<String>();
	private final Set<String> rewards = new HashSet<String>();
	private final Set<String> takenGifts = new HashSet<String>();
	private long lastId;
	private final HttpServer server;

	public ApiServer() throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	public int port() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	private synchronized void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		String body = new String(exchange.getRequestBody().readAllBytes(),
				StandardCharsets.UTF_8);
		int status = 200;
		byte[] answer;
		try {
			if (path.endsWith(".dev")) {
				exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
				answer = page(path, Long.parseLong(form(body).get("memberUID")))
						.getBytes(StandardCharsets.UTF_8);
			} else {
				JSONObject request = new JSONObject(AesCipher.decrypt(body, KEY));
				answer = path.equals("/bannerDataR.api") ? bannerImage : AesCipher
						.encrypt(answer(path, request).toString(), KEY)
						.getBytes(StandardCharsets.UTF_8);
			}
		} catch (Exception e) {
			status = 400;
			answer = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
		}
		exchange.sendResponseHeaders(status, answer.length == 0 ? -1 : answer.length);
		OutputStream out = exchange.getResponseBody();
		out.write(answer);
		out.close();
	}

	private JSONObject answer(String path, JSONObject request) throws JSONException {
		long member = request.optLong("memberUID", -1);
		JSONObject answer = new JSONObject();
		switch (path) {
		case "/memberListC.api":
			members.put(++lastId, request);
			return answer.put("memberUID", lastId);
		case "/preMemberLogin.api":
		case "/preLoadDevStore.api":
			return serviceLists(member);
		case "/memberLogin.api":
			return login(member, request);
		case "/loadDevStore.api":
			storeReports.add(request);
			return answer;
		case "/publicActionLogC.api":
			actions.add(request);
			return answer;
		case "/billLogC.api":
			bills.put(++lastId, request);
			return answer.put("orderNo", lastId);
		case "/billLogU.api":
			bills.get(request.getLong("orderNo")).put("confirmed", true);
			return answer;
		case "/promotionLogCU.api":
			return spRtn(promotions.add(member + ":" + request.getLong("promotionInfoIdx")));
		case "/giftLogU.api":
			long giftIdx = request.getLong("giftIdx");
			return spRtn(gifts.containsKey(giftIdx) && takenGifts.add(member + ":" + giftIdx));
		case "/pushTokenCU.api":
			pushTokens.put(member, request.getString("deviceToken"));
			return answer;
		default:
			throw new IllegalArgumentException("no such call: " + path);
		}
	}

	// Every service of the maker, and those whose promotion this member took
	// and that have not yet been rewarded.
	private JSONObject serviceLists(long member) throws JSONException {
		JSONArray promoted = new JSONArray();
		JSONArray current = new JSONArray();
		for (Map.Entry<Long, String> service : services.entrySet()) {
			JSONObject info = new JSONObject().put("serviceUID", service.getKey())
					.put("packageName", service.getValue());
			current.put(info);
			String key = member + ":" + service.getKey();
			if (promotions.contains(key) && !rewards.contains(key))
				promoted.put(info);
		}
		return new JSONObject().put("promotionLogList", promoted).put(
				"currentServiceInfoList", current);
	}

	// A promoted service that the member has installed since is rewarded once.
	private JSONObject login(long member, JSONObject request) throws JSONException {
		int rewardCount = 0;
		for (String serviceUID : request.optString("targetServiceUIDStr").split(":")) {
			String key = member + ":" + serviceUID;
			if (promotions.contains(key) && rewards.add(key))
				rewardCount++;
		}
		return new JSONObject().put("promotionRewardCount", rewardCount)
				.put("currentAppVersion", appVersion)
				.put("currentServerAppVersionUpdateURL", updateUrl)
				.put("currentBannerServiceUID", bannerServiceUID)
				.put("currentBannerURL", bannerUrl)
				.put("countOfGift", openGifts(member).size())
				.put("noticeInfo", notice == null ? new JSONObject() : notice);
	}

	private List<Long> openGifts(long member) {
		List<Long> open = new ArrayList<Long>();
		for (Long giftIdx : gifts.keySet())
			if (!takenGifts.contains(member + ":" + giftIdx))
				open.add(giftIdx);
		return open;
	}

	private static JSONObject spRtn(boolean done) throws JSONException {
		return new JSONObject().put("sp_rtn", done ? 0 : 1);
	}

	// The pages' links make the calls that JavaScriptBridge takes.
	private String page(String path, long member) {
		StringBuilder links = new StringBuilder();
		if (path.equals("/devStore.dev")) {
			for (Map.Entry<Long, String> service : services.entrySet())
				links.append(link("iWantDownloadThisService(" + service.getKey()
						+ ",'market://details?id=" + service.getValue() + "')",
						service.getValue()));
		} else if (path.equals("/giftBox.dev")) {
			for (Long giftIdx : openGifts(member)) {
				long[] gift = gifts.get(giftIdx);
				links.append(link("takeGift(" + giftIdx + "," + gift[0] + "," + gift[1]
						+ ")", gift[1] + " x item " + gift[0]));
			}
		} else {
			throw new IllegalArgumentException("no such page: " + path);
		}
		return "<html><body>" + links + link("exit()", "닫기") + "</body></html>";
	}

	private static String link(String call, String text) {
		return "<p><a href=\"javascript:JavaScriptBridge." + call + "\">" + text
				+ "</a></p>";
	}

	private static Map<String, String> form(String body) {
		Map<String, String> form = new HashMap<String, String>();
		for (String pair : body.split("&")) {
			String[] nameValue = pair.split("=", 2);
			if (nameValue.length == 2)
				form.put(nameValue[0], URLDecoder.decode(nameValue[1], StandardCharsets.UTF_8));
		}
		return form;
	}

}
