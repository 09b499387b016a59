/*
 * Runs a local HTTP server whose replies are computed from one mutable JSON state, loaded from the
 * seed file when the server is built. The constructor sets baseUrl before parsing the seed,
 * because withAddress walks every object and array and prefixes each string starting with "/" with
 * that address. Bytes from the seed's sibling "files" folder go into an in-memory map. Every
 * request goes through handle. A path under /files/ is answered from that map. Any other path has
 * its body parsed as a JSON object, except /setting/uploadImg, whose raw bytes are the picture.
 * That request is then dispatched by answer while holding the state lock, so concurrent calls
 * change the state one at a time. The handlers edit the state in place, and getState hands out
 * that same object. A Refusal thrown anywhere in a handler becomes a JSON body with errorNo and
 * msg, sent with the refusal's status as the HTTP status.
 */
package com.app.stub;

import com.app.util.Tools;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the app's backend (its own server, which can't be had here): a small HTTP server
 * whose state is loaded from a seed JSON file and answers every call the app makes from that
 * state and the request. Pictures and files in the seed's "files" folder, and uploaded pictures,
 * are served at /files/name; a seed string starting with "/" (a path) gets the server's address.
 */
public class BackendStub {

	/** The default seed. */
	public static final String DEFAULT_SEED = "stubs/server/seed.json";

	private final Gson gson = new Gson();
	private final HttpServer server;
	private final String baseUrl;
	private final JsonObject state;
	private final Map<String, byte[]> files = new ConcurrentHashMap<String, byte[]>();
	private int uploads;

	private BackendStub(HttpServer server, String seedPath) throws IOException {
		this.server = server;
		baseUrl = "http://localhost:" + server.getAddress().getPort();
		File seed = new File(seedPath);
		state = withAddress(gson.fromJson(new String(Files.readAllBytes(seed.toPath()), StandardCharsets.UTF_8),
				JsonObject.class)).getAsJsonObject();
		File[] seedFiles = new File(seed.getAbsoluteFile().getParentFile(), "files").listFiles();
		if (seedFiles != null) {
			for (File file : seedFiles) {
				files.put(file.getName(), Files.readAllBytes(file.toPath()));
			}
		}
		server.createContext("/", this::handle);
		server.start();
	}

	/**
	 * Starts the server on the port (0 for any free one) with the seed at seedPath.
	 */
	public static BackendStub start(int port, String seedPath) throws IOException {
		return new BackendStub(HttpServer.create(new InetSocketAddress("localhost", port), 0), seedPath);
	}

	public String getBaseUrl() {
		return baseUrl;
	}

	/**
	 * The server's state: the seed as the calls have changed it.
	 */
	public JsonObject getState() {
		return state;
	}

	public void stop() {
		server.stop(0);
	}

	private JsonElement withAddress(JsonElement element) {
		if (element.isJsonObject()) {
			for (Map.Entry<String, JsonElement> entry : element.getAsJsonObject().entrySet()) {
				entry.setValue(withAddress(entry.getValue()));
			}
		} else if (element.isJsonArray()) {
			JsonArray array = element.getAsJsonArray();
			for (int i = 0; i < array.size(); i++) {
				array.set(i, withAddress(array.get(i)));
			}
		} else if (element.isJsonPrimitive() && element.getAsJsonPrimitive().isString()
				&& element.getAsString().startsWith("/")) {
			return new JsonPrimitive(baseUrl + element.getAsString());
		}
		return element;
	}

	private void handle(HttpExchange exchange) throws IOException {
		try {
			String path = exchange.getRequestURI().getPath();
			byte[] body = exchange.getRequestBody().readAllBytes();
			if (path.startsWith("/files/")) {
				byte[] file = files.get(path.substring("/files/".length()));
				if (file == null) {
					throw new Refusal(404, "没有这个文件");
				}
				reply(exchange, 200, contentType(path), file);
				return;
			}
			JsonObject request = body.length == 0 || path.equals("/setting/uploadImg") ? new JsonObject()
					: gson.fromJson(new String(body, StandardCharsets.UTF_8), JsonObject.class);
			JsonObject answer;
			synchronized (state) {
				answer = answer(path, exchange.getRequestURI(), request, body);
			}
			reply(exchange, 200, "application/json; charset=utf-8", gson.toJson(answer).getBytes(StandardCharsets.UTF_8));
		} catch (Refusal refusal) {
			JsonObject error = new JsonObject();
			error.addProperty("errorNo", refusal.status);
			error.addProperty("msg", refusal.getMessage());
			reply(exchange, refusal.status, "application/json; charset=utf-8",
					gson.toJson(error).getBytes(StandardCharsets.UTF_8));
		}
	}

	private JsonObject answer(String apiName, URI uri, JsonObject request, byte[] body) {
		JsonObject user = state.getAsJsonObject("user");
		JsonObject answer = new JsonObject();
		switch (apiName) {
		case "/setting/getConfigInfo":
			return state.getAsJsonObject("config");
		case "/space/myInfo":
			answer.add("user", user);
			answer.add("advert", state.get("advert"));
			return answer;
		case "/setting/uploadImg":
			return uploadImg(query(uri, "type"), query(uri, "suffix"), body, user);
		case "/setting/uploadMyInfo":
			if (isEmpty(request, "monologue") || request.get("monologue").getAsString().trim().isEmpty()) {
				throw new Refusal(400, "自我介绍不能为空");
			}
			user.add("monologue", request.get("monologue"));
			if (!isEmpty(request, "nickName")) {
				user.add("nameState", request.get("nickName"));
			}
			answer.addProperty("msg", "保存成功");
			return answer;
		case "/msg/batchSayHello":
			return batchSayHello(request);
		case "/msg/filterUnread":
			return filterUnread(request.get("type").getAsInt(), user);
		case "/setting/setDisturbState":
			return setDisturbState(request.get("type").getAsInt(), request.get("state").getAsInt());
		case "/msg/getMsgBoxList":
			answer.add("listMsgBox", array("msgBoxes"));
			return answer;
		case "/msg/getRecentContacts":
			answer.add("listContact", array("contacts"));
			return answer;
		default:
			throw new Refusal(404, "没有这个接口：" + apiName);
		}
	}

	/**
	 * Keeps the picture, served back by URL, in the photo list; type 1 is the user's head
	 * picture, and so is type 2 when the user had no portrait and no photos.
	 */
	private JsonObject uploadImg(String type, String suffix, byte[] body, JsonObject user) {
		if (body.length == 0 || !("1".equals(type) || "2".equals(type))) {
			throw new Refusal(400, "图片上传失败");
		}
		String name = "upload" + (++uploads) + "." + suffix;
		files.put(name, body);
		JsonObject image = new JsonObject();
		image.addProperty("imageUrl", baseUrl + "/files/" + name);
		image.addProperty("thumbnailUrl", baseUrl + "/files/" + name);
		if (!user.has("listImage")) {
			user.add("listImage", new JsonArray());
		}
		JsonObject head = user.getAsJsonObject("image");
		boolean portrait = head != null && !isEmpty(head, "thumbnailUrl")
				&& Tools.hasPortrait(head.get("thumbnailUrl").getAsString());
		if ("1".equals(type) || (!portrait && user.getAsJsonArray("listImage").size() == 0)) {
			image.addProperty("isMain", 1);
			user.add("image", image);
		}
		user.getAsJsonArray("listImage").add(image);
		JsonObject answer = new JsonObject();
		answer.add("image", image);
		return answer;
	}

	/**
	 * Records a greeting to each member id; an id that is no member's is refused.
	 */
	private JsonObject batchSayHello(JsonObject request) {
		JsonArray ids = request.has("listMemberId") ? request.getAsJsonArray("listMemberId") : new JsonArray();
		for (JsonElement id : ids) {
			if (!isMember(id.getAsString())) {
				throw new Refusal(400, "没有这位会员：" + id.getAsString());
			}
		}
		if (!state.has("greetings")) {
			state.add("greetings", new JsonArray());
		}
		state.getAsJsonArray("greetings").addAll(ids);
		JsonObject answer = new JsonObject();
		answer.addProperty("msg", "已向" + ids.size() + "位会员打招呼");
		return answer;
	}

	private boolean isMember(String id) {
		for (JsonElement member : state.getAsJsonObject("config").getAsJsonArray("listRecommendMember")) {
			if (id.equals(member.getAsJsonObject().get("id").getAsString())) {
				return true;
			}
		}
		for (String list : new String[] { "msgBoxes", "contacts" }) {
			for (JsonElement item : array(list)) {
				if (id.equals(item.getAsJsonObject().getAsJsonObject("userBase").get("id").getAsString())) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Takes the unread letters of the type out of the letter boxes, by the app's rule: 1 say-hello
	 * letters, 2 senders with no picture, 3 senders of another province than the user's, 4 senders
	 * whose age does not conform, 5 senders whose identity is not verified.
	 */
	private JsonObject filterUnread(int type, JsonObject user) {
		if (type < 1 || type > 5) {
			throw new Refusal(400, "没有这种过滤");
		}
		String province = user.has("area") ? user.getAsJsonObject("area").get("provinceName").getAsString() : "";
		int count = 0;
		for (Iterator<JsonElement> it = array("msgBoxes").iterator(); it.hasNext(); ) {
			JsonObject box = it.next().getAsJsonObject();
			JsonObject sender = box.getAsJsonObject("userBase");
			boolean matches;
			if (type == 1) {
				matches = intOf(box, "isSayHello") == 1;
			} else if (type == 2) {
				matches = !sender.has("image") || isEmpty(sender.getAsJsonObject("image"), "thumbnailUrl");
			} else if (type == 3) {
				matches = !sender.has("area") || !province.equals(sender.getAsJsonObject("area").get("provinceName").getAsString());
			} else if (type == 4) {
				matches = intOf(box, "isConformAge") == 0;
			} else {
				matches = intOf(sender, "verifyIdentity") == 0;
			}
			if (matches && intOf(box, "isRead") == 0) {
				it.remove();
				count++;
			}
		}
		JsonObject answer = new JsonObject();
		answer.addProperty("isSucceed", 1);
		answer.addProperty("count", count);
		return answer;
	}

	private JsonObject setDisturbState(int type, int value) {
		String[] flags = { "helloLetter", "noHeadImg", "diffProvinces", "noConformAge", "noVerifyIdentity" };
		if (type < 1 || type > flags.length) {
			throw new Refusal(400, "没有这种设置");
		}
		state.getAsJsonObject("config").getAsJsonObject("disturbCfg").addProperty(flags[type - 1], value);
		JsonObject answer = new JsonObject();
		answer.addProperty("isSucceed", 1);
		return answer;
	}

	private JsonArray array(String name) {
		if (!state.has(name)) {
			state.add(name, new JsonArray());
		}
		return state.getAsJsonArray(name);
	}

	private static int intOf(JsonObject object, String name) {
		return object.has(name) ? object.get(name).getAsInt() : 0;
	}

	private static boolean isEmpty(JsonObject object, String name) {
		return !object.has(name) || object.get(name).isJsonNull() || object.get(name).getAsString().isEmpty();
	}

	private static String query(URI uri, String name) {
		String query = uri.getQuery();
		if (query != null) {
			for (String pair : query.split("&")) {
				if (pair.startsWith(name + "=")) {
					return pair.substring(name.length() + 1);
				}
			}
		}
		return null;
	}

	private static String contentType(String path) {
		if (path.endsWith(".png")) {
			return "image/png";
		}
		if (path.endsWith(".jpg") || path.endsWith(".jpeg")) {
			return "image/jpeg";
		}
		return "application/octet-stream";
	}

	private static void reply(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}

	private static class Refusal extends RuntimeException {
		final int status;

		Refusal(int status, String message) {
			super(message);
			this.status = status;
		}
	}
}
