/*
 * Replacement for the Wellavan Document server, which cannot be had here: a small HTTP server on
 * 127.0.0.1 that answers the calls the plug-in's clients make (see DESIGN's contract), with its
 * state in memory, seeded from a JSON file (stubs/wdserver-seed.json by default). Items are made
 * only through the API. It prints one line per request.
 * Usage: DocumentServer [port (8090)] [seed file]
 */
package wdserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.json.Json;
import javax.json.JsonArrayBuilder;
import javax.json.JsonNumber;
import javax.json.JsonObject;
import javax.json.JsonObjectBuilder;
import javax.json.JsonString;
import javax.json.JsonValue;

import org.apache.commons.fileupload.MultipartStream;

public final class DocumentServer {

	/** Prefix of the library API. */
	public static final String URI_GED = "ged/api";

	/** Prefix of the domain API. */
	public static final String URI_DOM = "dom/api";

	private static final int TAB = 4;

	private static final int FOLDER = 10;

	private static final int JACKET = 11;

	private static final int DOCUMENT = 12;

	private static final Pattern DISPOSITION = Pattern.compile("name=\"([^\"]*)\"(; *filename=\"([^\"]*)\")?");

	private final HttpServer http;

	private final PrintStream log;

	private final String version;

	private final String owner;

	private final Map<String, Map<String, String>> users = new LinkedHashMap<>();

	private final Map<Integer, Library> libraries = new LinkedHashMap<>();

	/** Library chosen by each session token; null before connect. */
	private final Map<String, Library> sessions = new HashMap<>();

	/** A library: its seed and its items by idi. */
	private static final class Library {
		JsonObject seed;
		List<Integer> levels = new ArrayList<>();
		Map<Integer, Item> items = new HashMap<>();
		int next = 1;
	}

	/** An item of a library. */
	private static final class Item {
		int idi;
		int level;
		int driveLevel;
		String title;
		Item parent;
		List<Item> children = new ArrayList<>();
		Map<String, String> metadata = new LinkedHashMap<>();
	}

	/** An error answered with rc 1. */
	private static final class Fault extends RuntimeException {
		private static final long serialVersionUID = 1L;
		final String code;

		Fault(String code, String message) {
			super(message);
			this.code = code;
		}
	}

	public DocumentServer(int port, JsonObject seed, PrintStream log) throws IOException {
		this.log = log;
		this.version = seed.getString("version");
		this.owner = seed.getString("owner");
		for (JsonValue user : seed.getJsonArray("users")) {
			Map<String, String> fields = new LinkedHashMap<>();
			user.asJsonObject().forEach((name, value) -> fields.put(name, ((JsonString) value).getString()));
			users.put(fields.get("login"), fields);
		}
		for (JsonValue value : seed.getJsonArray("libraries")) {
			Library library = new Library();
			library.seed = value.asJsonObject();
			library.seed.getJsonArray("levels").forEach(level -> library.levels.add(((JsonNumber) level).intValue()));
			add(library, null, library.seed.getString("title"));
			libraries.put(library.seed.getInt("library_id"), library);
		}
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		http.createContext("/", this::handle);
		http.start();
	}

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8090;
		String seed = args.length > 1 ? args[1] : "stubs/wdserver-seed.json";
		try (Reader reader = Files.newBufferedReader(Paths.get(seed))) {
			DocumentServer server = new DocumentServer(port, Json.createReader(reader).readObject(), System.out);
			System.out.println("Document server on http://127.0.0.1:" + server.getPort() + " (version " + server.version + ")");
		}
	}

	public int getPort() {
		return http.getAddress().getPort();
	}

	public void stop() {
		http.stop(0);
	}

	private synchronized void handle(HttpExchange exchange) throws IOException {
		Map<String, String> params = new LinkedHashMap<>();
		Map<String, byte[]> files = new LinkedHashMap<>();
		String name = exchange.getRequestURI().getPath().replaceFirst("^/+", "");
		JsonObjectBuilder answer = Json.createObjectBuilder();
		String line;
		try (InputStream in = exchange.getRequestBody()) {
			if (!"POST".equals(exchange.getRequestMethod())) {
				throw new Fault("405", "Only POST is served");
			}
			read(exchange, in, params, files);
			String[] token = { params.getOrDefault("token", "") };
			JsonObject results = call(name, params, files, token).build();
			answer.add("rc", 0).add("token", token[0]).add("results", results);
			line = results.toString();
		} catch (Fault fault) {
			answer.add("rc", 1).add("token", "").add("error",
					Json.createObjectBuilder().add("code", fault.code).add("message", fault.getMessage()));
			line = "error " + fault.code + " " + fault.getMessage();
		}
		StringBuilder shown = new StringBuilder(name.replaceFirst("^(" + URI_GED + "|" + URI_DOM + "|mdservice)/", ""));
		params.forEach((key, value) -> {
			if (!key.equals("password") && !key.equals("passwd") && !key.equals("token")) {
				shown.append(' ').append(key).append('=').append(value.replace("\r", "\\r").replace("\n", "\\n"));
			}
		});
		files.forEach((title, data) -> shown.append(" file=").append(title).append(" (").append(data.length).append(" bytes)"));
		log.println(shown + " -> " + line);
		byte[] body = answer.build().toString().getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().add("Content-Type", "application/json; charset=utf-8");
		exchange.sendResponseHeaders(200, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	/** Reads a form-urlencoded or multipart body; a multipart file part's field name is its title. */
	private static void read(HttpExchange exchange, InputStream in, Map<String, String> params, Map<String, byte[]> files)
			throws IOException {
		String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
		if (type.startsWith("multipart/form-data")) {
			String boundary = type.replaceFirst(".*boundary=\"?([^\";]+)\"?.*", "$1");
			MultipartStream stream = new MultipartStream(in, boundary.getBytes(StandardCharsets.ISO_8859_1), 4096, null);
			stream.setHeaderEncoding("UTF-8");
			for (boolean next = stream.skipPreamble(); next; next = stream.readBoundary()) {
				Matcher disposition = DISPOSITION.matcher(stream.readHeaders());
				ByteArrayOutputStream data = new ByteArrayOutputStream();
				stream.readBodyData(data);
				if (!disposition.find()) {
					continue;
				}
				if (disposition.group(3) != null) {
					files.put(disposition.group(1), data.toByteArray());
				} else {
					params.put(disposition.group(1), data.toString(StandardCharsets.UTF_8));
				}
			}
			return;
		}
		String body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
		for (String pair : body.split("&")) {
			if (!pair.isEmpty()) {
				String[] parts = pair.split("=", 2);
				params.put(URLDecoder.decode(parts[0], StandardCharsets.UTF_8),
						parts.length > 1 ? URLDecoder.decode(parts[1], StandardCharsets.UTF_8) : "");
			}
		}
	}

	private JsonObjectBuilder call(String name, Map<String, String> params, Map<String, byte[]> files, String[] token) {
		JsonObjectBuilder results = Json.createObjectBuilder();
		if (name.equals("mdservice/get_infos")) {
			return results.add("uri_ged", URI_GED).add("uri_dom", URI_DOM).add("version", version).add("encryption", false);
		}
		if (name.equals(URI_GED + "/login_as_owner")) {
			String expected = users.get(owner).get("password");
			if (compare(version, "2.5.6.3") <= 0) {
				expected = sha256(expected);
			}
			login(params.get("geduser"), expected, params.get("password"), token);
			JsonArrayBuilder list = Json.createArrayBuilder();
			libraries.forEach((id, library) -> list.add(Json.createObjectBuilder().add("library_id", id)
					.add("title", library.seed.getString("title")).add("comment", library.seed.getString("comment"))));
			return results.add("libraries", list);
		}
		if (name.equals(URI_DOM + "/login")) {
			Map<String, String> user = users.get(params.get("user"));
			login(params.get("user"), user == null ? null : user.get("password"), params.get("password"), token);
			return results;
		}
		if (!sessions.containsKey(token[0])) {
			throw new Fault("10003", "Invalid token");
		}
		if (name.equals(URI_GED + "/logout") || name.equals(URI_DOM + "/logout")) {
			sessions.remove(token[0]);
			return results;
		}
		if (name.equals(URI_DOM + "/script/vdoc/set_user.xnov")) {
			String login = params.get("login");
			String newLogin = params.getOrDefault("newlogin", login);
			Map<String, String> user = newLogin.equals(login) ? users.get(login) : users.remove(login);
			user = user == null ? new LinkedHashMap<>() : user;
			for (Map.Entry<String, String> param : params.entrySet()) {
				if (!List.of("token", "newlogin", "passwd").contains(param.getKey())) {
					user.put(param.getKey(), param.getValue());
				}
			}
			user.put("login", newLogin);
			users.put(newLogin, user);
			return results.add("login", newLogin);
		}
		if (name.equals(URI_GED + "/connect")) {
			Library library = libraries.get(number(params, "library_id"));
			if (library == null) {
				throw new Fault("20001", "Unknown library " + params.get("library_id"));
			}
			sessions.put(token[0], library);
			return results.add("idi", 1).add("columns_count", library.levels.size() - 1);
		}
		Library library = sessions.get(token[0]);
		if (library == null) {
			throw new Fault("20002", "No library connected");
		}
		switch (name.substring(URI_GED.length() + 1)) {
		case "get_items": {
			JsonArrayBuilder items = Json.createArrayBuilder();
			for (Item child : item(library, params, "owner_idi").children) {
				if (child.level != TAB && child.level != DOCUMENT) {
					items.add(json(child));
				}
			}
			return results.add("items", items);
		}
		case "get_folder_for_idi": {
			Item folder = item(library, params, "idi");
			if (folder.level != TAB && folder.level < FOLDER) {
				throw new Fault("60001", "Item " + folder.idi + " is above the folder level");
			}
			JsonArrayBuilder tabs = Json.createArrayBuilder();
			JsonArrayBuilder documents = Json.createArrayBuilder();
			for (Item child : folder.children) {
				if (child.level == TAB) {
					tabs.add(json(child));
				} else if (child.level == DOCUMENT) {
					documents.add(json(child));
				}
			}
			return results.add("tabs", tabs).add("documents", documents);
		}
		case "add_item": {
			Item parent = item(library, params, "owner_idi");
			if (parent.level == DOCUMENT || parent.driveLevel + 1 >= library.levels.size()) {
				throw new Fault("30001", "No level below item " + parent.idi);
			}
			Item item = add(library, parent, params.get("item"));
			return results.add("idi", item.idi).add("level", item.level);
		}
		case "upload_documents_for_folder_idi": {
			Item target = item(library, params, "folder_idi");
			if (target.level != FOLDER && target.level != JACKET) {
				throw new Fault("40001", "Item " + target.idi + " is not a folder");
			}
			if (params.containsKey("tab_idi")) {
				Item tab = item(library, params, "tab_idi");
				if (tab.parent != target || (tab.level != TAB && tab.level != JACKET)) {
					throw new Fault("40002", "Item " + tab.idi + " is not a tab of folder " + target.idi);
				}
				target = tab;
			}
			if (files.isEmpty()) {
				throw new Fault("40003", "No file received");
			}
			JsonArrayBuilder received = Json.createArrayBuilder();
			for (String title : files.keySet()) {
				Item document = add(library, target, title);
				document.level = DOCUMENT;
				received.add(Json.createObjectBuilder().add("idi", document.idi));
			}
			return results.add("files_received", received);
		}
		case "get_metadicos":
			return results.add("metadicos", library.seed.getJsonArray("metadicos"));
		case "update_meta_item": {
			Item item = item(library, params, "idi");
			boolean defined = library.seed.getJsonArray("metadicos").stream().map(JsonValue::asJsonObject).anyMatch(
					m -> m.getString("section").equals(params.get("section")) && m.getString("name").equals(params.get("name")));
			if (!defined) {
				throw new Fault("50001", "No metadata " + params.get("section") + " / " + params.get("name"));
			}
			item.metadata.put(params.get("section") + " / " + params.get("name"), params.get("value"));
			return results.add("idi", item.idi);
		}
		default:
			throw new Fault("404", "Unknown service " + name);
		}
	}

	private void login(String login, String expected, String password, String[] token) {
		if (login == null || !users.containsKey(login)) {
			throw new Fault("10001", "Unknown user " + login);
		}
		if (expected == null || !expected.equals(password)) {
			throw new Fault("10002", "Wrong password for " + login);
		}
		token[0] = UUID.randomUUID().toString();
		sessions.put(token[0], null);
	}

	/** A new item under the parent (the root for none), at the library's next level. */
	private static Item add(Library library, Item parent, String title) {
		Item item = new Item();
		item.idi = library.next++;
		item.title = title;
		item.parent = parent;
		item.driveLevel = parent == null ? 0 : parent.driveLevel + 1;
		item.level = item.driveLevel < library.levels.size() ? library.levels.get(item.driveLevel) : DOCUMENT;
		if (parent != null) {
			parent.children.add(item);
		}
		library.items.put(item.idi, item);
		return item;
	}

	private static Item item(Library library, Map<String, String> params, String key) {
		Item item = library.items.get(number(params, key));
		if (item == null) {
			throw new Fault("30002", "Unknown item " + params.get(key));
		}
		return item;
	}

	private static int number(Map<String, String> params, String key) {
		try {
			return Integer.parseInt(params.get(key));
		} catch (NumberFormatException e) {
			throw new Fault("30003", "Bad " + key + ": " + params.get(key));
		}
	}

	private static JsonObjectBuilder json(Item item) {
		return Json.createObjectBuilder().add("idi", item.idi).add("title", item.title).add("level", item.level)
				.add("drive_level", item.driveLevel).add("is_deleted", false);
	}

	/** Compares dotted versions part by part as numbers. */
	static int compare(String first, String second) {
		String[] a = first.split("\\.");
		String[] b = second.split("\\.");
		for (int i = 0; i < Math.max(a.length, b.length); i++) {
			int difference = Integer.compare(i < a.length ? Integer.parseInt(a[i]) : 0, i < b.length ? Integer.parseInt(b[i]) : 0);
			if (difference != 0) {
				return difference;
			}
		}
		return 0;
	}

	static String sha256(String text) {
		try {
			StringBuilder hex = new StringBuilder();
			for (byte b : MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8))) {
				hex.append(String.format("%02x", b));
			}
			return hex.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}
