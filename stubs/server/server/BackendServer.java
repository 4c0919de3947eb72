/*
 * Stand-in for the app's REST backend (accounts, verify codes, devices, check lists, goods,
 * history, FAQ, contact) and for the outside services the app calls (OpenWeatherMap weather,
 * Nominatim reverse geocoding, Google translate), none of which can be had here. It does their work
 * in memory, with the fixed data (FAQ, contact, goods, places, weather, words) read from
 * backend.json and outside.json beside this class on the classpath.
 */
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

/**
 * One HTTP server on 127.0.0.1 (a free port). start() returns its base URL; point the app's
 * system properties app.api.url and app.outside.url at it. The backend answers in the app's
 * envelope {"status","code","message","data"} (code 0 on success, 10001 on a failure with a
 * message, 401 when the request lacks a valid token); the outside services answer in their own
 * shapes under /host/path (e.g. /nominatim.openstreetmap.org/reverse).
 */
public class BackendServer {
    private static final int ERROR = 10001;
    private static final int UNAUTHORIZED = 401;

    private final Gson gson = new GsonBuilder().serializeNulls().create();
    private final JsonObject backend = load("backend.json");
    private final JsonObject outside = load("outside.json");
    private final Random random = new Random();

    /** Accounts by e-mail, and the account each session token belongs to. */
    private final Map<String, Account> accounts = new LinkedHashMap<>();
    private final Map<String, Account> sessions = new HashMap<>();
    /** E-mail to the verify code last sent to it, and reset token to the e-mail it may reset. */
    private final Map<String, String> verifyCodes = new HashMap<>();
    private final Map<String, String> resetTokens = new HashMap<>();
    private int lastId;
    /** The goods catalogue as the app reads it: {"dailys":[check],"tools":[check]}. */
    private final JsonObject goods = goods();

    private HttpServer http;
    /** The headers of the last request, for tests to see what the app sent. */
    public volatile Headers lastHeaders;
    /** The requests served, "METHOD /path?query", oldest first: what a test may count. */
    public final List<String> requests = Collections.synchronizedList(new ArrayList<String>());

    /** Starts the server and returns its base URL, e.g. http://127.0.0.1:40123/ */
    public String start() throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.createContext("/", this::handle);
        http.start();
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public void stop() {
        http.stop(0);
    }

    /** The verify code last sent to the e-mail (as its log shows), for tests to enter. */
    public String verifyCode(String email) {
        return verifyCodes.get(email);
    }

    /** Sets the after-sales address faqDoc/email answers with; empty when the backend has none. */
    public void setContactEmail(String email) {
        backend.addProperty("contact_email", email);
    }

    private static class Account {
        String id;
        String email;
        String password;
        final Map<String, JsonObject> devices = new LinkedHashMap<>();
        final Map<String, JsonObject> checkLists = new LinkedHashMap<>();
        final List<JsonObject> history = new ArrayList<>();
        JsonObject loginInfo;
    }

    /** A failed request: its code and message go into the error envelope. */
    private static class Failure extends RuntimeException {
        final int code;

        Failure(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    /** One request: query, form and JSON body fields together, and the caller's token. */
    private static class Call {
        final String path;
        final Map<String, String> params = new HashMap<>();
        JsonObject json = new JsonObject();
        final String token;

        Call(HttpExchange exchange) throws IOException {
            path = exchange.getRequestURI().getPath();
            parseForm(exchange.getRequestURI().getRawQuery(), params);
            String body = new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8).trim();
            if (body.startsWith("{")) {
                json = new JsonParser().parse(body).getAsJsonObject();
            } else {
                parseForm(body, params);
            }
            String header = exchange.getRequestHeaders().getFirst("token");
            token = header != null ? header : params.get("token");
        }

        /** The first of the given keys the request carries (JSON body first), or null. */
        String get(String... keys) {
            for (String key : keys) {
                JsonElement value = json.get(key);
                if (value != null && !value.isJsonNull()) {
                    return value.getAsString();
                }
                if (params.containsKey(key)) {
                    return params.get(key);
                }
            }
            return null;
        }

        /** Like get, but a missing or empty value fails the request. */
        String require(String... keys) {
            String value = get(keys);
            if (value == null || value.isEmpty()) {
                throw new Failure(ERROR, keys[0] + " is required");
            }
            return value;
        }

        double number(String key) {
            try {
                return Double.parseDouble(require(key));
            } catch (NumberFormatException e) {
                throw new Failure(ERROR, key + " is not a number");
            }
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        int status = 200;
        JsonElement reply;
        try {
            Call call = new Call(exchange);
            lastHeaders = exchange.getRequestHeaders();
            System.out.println("[server] " + exchange.getRequestMethod() + " " + exchange.getRequestURI());
            requests.add(exchange.getRequestMethod() + " " + exchange.getRequestURI());
            // Every path under this host gets a reverse-geocoding answer, including /search, which
            // on the real Nominatim does forward geocoding.
            if (call.path.startsWith("/nominatim.openstreetmap.org/")) {
                reply = reverseGeocode(call);
            } else if (call.path.startsWith("/api.openweathermap.org/")) {
                reply = weather(call);
                if (reply.getAsJsonObject().has("message")) {
                    status = 404;
                }
            } else if (call.path.startsWith("/translate.googleapis.com/")) {
                reply = translate(call);
            } else {
                reply = envelope(0, "success", "", gson.toJsonTree(backend(call)));
            }
        } catch (Failure failure) {
            // Failures on the outside-service paths, such as a missing lat or q, come back in the
            // app's envelope with HTTP 200, unlike the real services, which answer such errors in
            // their own shapes.
            reply = envelope(failure.code, "error", failure.getMessage(), null);
        } catch (RuntimeException e) {
            e.printStackTrace();
            reply = envelope(ERROR, "error", String.valueOf(e), null);
        }
        byte[] bytes = gson.toJson(reply).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static JsonObject envelope(int code, String status, String message, JsonElement data) {
        JsonObject envelope = new JsonObject();
        envelope.addProperty("status", status);
        envelope.addProperty("code", code);
        envelope.addProperty("message", message);
        if (data != null) {
            envelope.add("data", data);
        }
        return envelope;
    }

    // ---------------------------------------------------------------- the app's backend

    /** Does the work of one backend endpoint and returns its data. */
    private Object backend(Call call) {
        switch (call.path.substring(1)) {
            case "auth/register": {
                String email = call.require("email", "username");
                if (accounts.containsKey(email)) {
                    throw new Failure(ERROR, "This e-mail is already registered");
                }
                Account account = new Account();
                account.id = nextId();
                account.email = email;
                account.password = call.require("password");
                accounts.put(email, account);
                return signIn(account);
            }
            case "auth/signin": {
                Account account = accounts.get(call.require("email", "username"));
                if (account == null || !account.password.equals(call.get("password"))) {
                    throw new Failure(ERROR, "Wrong e-mail or password");
                }
                return signIn(account);
            }
            case "auth/sendemail": {
                String email = call.require("email", "username");
                if (!accounts.containsKey(email)) {
                    throw new Failure(ERROR, "This e-mail is not registered");
                }
                String code = String.format("%04d", random.nextInt(10000));
                verifyCodes.put(email, code);
                System.out.println("verify code for " + email + ": " + code);
                return new JsonObject();
            }
            case "auth/validemail": {
                String email = call.require("email");
                String code = verifyCodes.get(email);
                if (code == null || !code.equals(call.get("code"))) {
                    throw new Failure(ERROR, "Wrong verify code");
                }
                verifyCodes.remove(email);
                String resetToken = newToken();
                resetTokens.put(resetToken, email);
                JsonObject data = new JsonObject();
                data.addProperty("token", resetToken);
                return data;
            }
            case "auth/savepsd": {
                String email = resetTokens.remove(call.require("token"));
                if (email == null || !accounts.containsKey(email)) {
                    throw new Failure(ERROR, "The verify code has expired, please request a new one");
                }
                accounts.get(email).password = call.require("password");
                return new JsonObject();
            }
            case "auth/modifypwd": {
                Account account = user(call);
                if (!account.password.equals(call.get("old_password"))) {
                    throw new Failure(ERROR, "Wrong old password");
                }
                account.password = call.require("new_password");
                return new JsonObject();
            }
            case "auth/del-user": {
                Account account = user(call);
                accounts.remove(account.email);
                sessions.values().removeIf(a -> a == account);
                return new JsonObject();
            }
            case "auth/update-login-info":
                user(call).loginInfo = call.json;
                return new JsonObject();
            case "faqDoc/email": {
                JsonObject data = new JsonObject();
                data.addProperty("email", backend.get("contact_email").getAsString());
                return data;
            }
            case "faqDoc": {
                JsonObject data = new JsonObject();
                data.addProperty("doc", backend.get("faq").getAsString());
                return data;
            }
            case "devices/exists": {
                user(call);
                JsonObject data = new JsonObject();
                data.addProperty("isExist", String.valueOf(owner(call.require("mac_address")) != null));
                return data;
            }
            case "devices/add": {
                Account account = user(call);
                String mac = call.require("mac_address");
                if (owner(mac) != null) {
                    throw new Failure(ERROR, "Device already exists");
                }
                JsonObject trunk = new JsonObject();
                trunk.addProperty("id", nextId());
                trunk.addProperty("name", "Smart Luggage");
                trunk.addProperty("mac_address", mac);
                trunk.addProperty("avator", "");
                trunk.addProperty("created_at", now());
                trunk.addProperty("size", "20");
                account.devices.put(mac, trunk);
                return trunk;
            }
            case "devices/modify": {
                JsonObject trunk = device(user(call), call.require("mac_address"));
                trunk.addProperty("name", call.require("name"));
                trunk.addProperty("size", call.require("size"));
                return trunk;
            }
            case "devices/service":
                return user(call).devices.values();
            case "devices/del": {
                Account account = user(call);
                account.devices.remove(device(account, call.require("device_mac")).get("mac_address").getAsString());
                return new JsonObject();
            }
            case "check_lists/check-list":
                return user(call).checkLists.values();
            case "check_lists/shownow": {
                // Lists whose trip is today or later ("yyyy-MM-dd HH:mm" sorts as text).
                String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
                List<JsonObject> lists = new ArrayList<>();
                for (JsonObject list : user(call).checkLists.values()) {
                    if (list.get("trip_time").getAsString().compareTo(today) >= 0) {
                        lists.add(list);
                    }
                }
                return lists;
            }
            case "check_lists/show":
                return checkList(user(call), call.require("check_list_id"));
            case "check_lists/edit":
                return editCheckList(user(call), call);
            case "check_lists/del": {
                Account account = user(call);
                account.checkLists.remove(checkList(account, call.require("checklistid")).get("id").getAsString());
                return new JsonObject();
            }
            case "goods_cates/goods":
                return goods;
            case "history":
                return user(call).history;
            default:
                throw new Failure(ERROR, "No such endpoint: " + call.path);
        }
    }

    private JsonObject goods() {
        JsonObject goods = new JsonObject();
        for (String section : new String[]{"dailys", "tools"}) {
            JsonArray checks = new JsonArray();
            for (JsonElement name : backend.getAsJsonObject("goods").getAsJsonArray(section)) {
                checks.add(check(name.getAsString(), "0", ""));
            }
            goods.add(section, checks);
        }
        return goods;
    }

    /** Opens a new session for the account; its earlier token stops working. */
    private JsonObject signIn(Account account) {
        sessions.values().removeIf(a -> a == account);
        String token = newToken();
        sessions.put(token, account);
        JsonObject user = new JsonObject();
        user.addProperty("email", account.email);
        user.addProperty("token", token);
        return user;
    }

    /** The account of the request's token; without a valid token the request gets code 401. */
    private Account user(Call call) {
        Account account = call.token == null ? null : sessions.get(call.token);
        if (account == null) {
            throw new Failure(UNAUTHORIZED, "Please sign in again");
        }
        return account;
    }

    private Account owner(String mac) {
        for (Account account : accounts.values()) {
            if (account.devices.containsKey(mac)) {
                return account;
            }
        }
        return null;
    }

    private static JsonObject device(Account account, String mac) {
        JsonObject trunk = account.devices.get(mac);
        if (trunk == null) {
            throw new Failure(ERROR, "No such device: " + mac);
        }
        return trunk;
    }

    private static JsonObject checkList(Account account, String id) {
        JsonObject list = account.checkLists.get(id);
        if (list == null) {
            throw new Failure(ERROR, "No such check list: " + id);
        }
        return list;
    }

    /** Creates a check list when the request has no id, otherwise replaces that list's fields. */
    private JsonObject editCheckList(Account account, Call call) {
        String id = call.get("checklistid");
        JsonObject list;
        if (id == null || id.isEmpty()) {
            list = new JsonObject();
            list.addProperty("id", nextId());
            list.addProperty("user_id", account.id);
            list.addProperty("created_at", now());
            account.checkLists.put(list.get("id").getAsString(), list);
        } else {
            list = checkList(account, id);
        }
        list.addProperty("name", call.require("checklistname"));
        list.addProperty("trip_time", call.require("trip_time"));
        JsonArray checks = new JsonArray();
        int checked = 0;
        JsonArray items = call.json.has("object") ? call.json.getAsJsonArray("object") : new JsonArray();
        for (JsonElement item : items) {
            String name = item.getAsJsonObject().get("name").getAsString();
            String state = item.getAsJsonObject().get("checked").getAsString();
            checks.add(check(name, state, account.id));
            checked += "1".equals(state) ? 1 : 0;
            remember(account, name);
        }
        list.add("check_details", checks);
        list.addProperty("check_details_count", String.valueOf(checks.size()));
        list.addProperty("checked_count", String.valueOf(checked));
        return list;
    }

    /** Adds an item the user put on a check list to the user's history, once per name. */
    private void remember(Account account, String name) {
        for (JsonObject check : account.history) {
            if (check.get("name").getAsString().equals(name)) {
                return;
            }
        }
        account.history.add(check(name, "0", account.id));
    }

    private JsonObject check(String name, String checked, String userId) {
        JsonObject check = new JsonObject();
        check.addProperty("id", nextId());
        check.addProperty("name", name);
        check.addProperty("is_used", "1");
        check.addProperty("checked", checked);
        check.addProperty("created_at", now());
        check.addProperty("user_id", userId);
        check.addProperty("updated_at", now());
        return check;
    }

    // ---------------------------------------------------------------- outside services

    /** Nominatim reverse geocoding: the address of the place nearest to lat/lon. */
    private JsonElement reverseGeocode(Call call) {
        // The answer is always one of the fixed places, however far away it is. It never says
        // "Unable to geocode" as Nominatim does for points with no address, unless the place list
        // is empty.
        JsonObject place = nearest(call.number("lat"), call.number("lon"));
        JsonObject address = new JsonObject();
        address.addProperty("place_id", place.get("place_id").getAsLong());
        address.addProperty("licence", "Data © OpenStreetMap contributors, ODbL 1.0");
        // osm_type is always "node", and osm_id simply repeats place_id. On Nominatim these name a
        // real OSM object that differs from place_id.
        address.addProperty("osm_type", "node");
        address.addProperty("osm_id", place.get("place_id").getAsLong());
        address.addProperty("lat", place.get("lat").getAsString());
        address.addProperty("lon", place.get("lon").getAsString());
        address.addProperty("display_name", place.get("display_name").getAsString());
        // The names in the asked language, as far as the word list knows them.
        JsonObject parts = new JsonObject();
        // Only the first two characters of accept-language are used, so "de-DE,en;q=0.5" becomes
        // "de". Nominatim reads the whole weighted list and falls back language by language.
        String lang = call.get("accept-language") == null ? "en" : call.get("accept-language").substring(0, 2);
        for (Map.Entry<String, JsonElement> part : place.getAsJsonObject("address").entrySet()) {
            parts.addProperty(part.getKey(), translated(part.getValue().getAsString(), lang));
        }
        address.add("address", parts);
        return address;
    }

    /** OpenWeatherMap current weather, by q (city name) or by lat/lon (the nearest place). */
    private JsonElement weather(Call call) {
        JsonObject place = null;
        String city = call.get("q");
        if (city != null) {
            for (JsonElement element : outside.getAsJsonArray("places")) {
                // q must equal a place name as a whole, ignoring case only. So "London,uk", which
                // OpenWeatherMap accepts, finds nothing here. When names repeat, the last match
                // wins.
                if (element.getAsJsonObject().get("name").getAsString().equalsIgnoreCase(city.trim())) {
                    place = element.getAsJsonObject();
                }
            }
            if (place == null) {
                JsonObject notFound = new JsonObject();
                notFound.addProperty("cod", "404");
                notFound.addProperty("message", "city not found");
                return notFound;
            }
        } else {
            place = nearest(call.number("lat"), call.number("lon"));
        }
        JsonObject now = place.getAsJsonObject("weather");
        JsonObject descriptions = now.getAsJsonObject("description");
        // lang is cut to two characters, so OpenWeatherMap codes such as "zh_cn" become "zh" and
        // must be keyed that way in outside.json.
        String lang = call.get("lang") == null ? "en" : call.get("lang").substring(0, 2);
        JsonObject condition = new JsonObject();
        condition.addProperty("main", now.get("main").getAsString());
        condition.addProperty("description", (descriptions.has(lang) ? descriptions.get(lang) : descriptions.get("en")).getAsString());
        JsonArray conditions = new JsonArray();
        conditions.add(condition);
        JsonObject main = new JsonObject();
        // The stored temperature is sent unchanged, because appid and units are ignored.
        // OpenWeatherMap requires appid and converts by units, giving Kelvin when units is absent.
        main.addProperty("temp", now.get("temp").getAsDouble());
        main.addProperty("humidity", now.get("humidity").getAsInt());
        JsonObject coord = new JsonObject();
        coord.addProperty("lon", place.get("lon").getAsDouble());
        coord.addProperty("lat", place.get("lat").getAsDouble());
        // The reply holds only coord, one weather condition, main.temp, main.humidity, name and
        // cod. Real replies also carry fields such as wind, sys, dt and the other main readings.
        JsonObject weather = new JsonObject();
        weather.add("coord", coord);
        weather.add("weather", conditions);
        weather.add("main", main);
        weather.addProperty("name", place.get("name").getAsString());
        weather.addProperty("cod", 200);
        return weather;
    }

    /** Google translate (client=gtx): q into tl from the word list; unknown text stays as it is. */
    private JsonElement translate(Call call) {
        // A translation happens only when the whole trimmed text matches a word-list key, ignoring
        // case. Anything else comes back unchanged, and sl is ignored.
        String text = call.require("q");
        // tl is cut to two characters as well, so "zh-CN" and "zh-TW" both look up "zh".
        String lang = call.get("tl") == null ? "en" : call.get("tl").substring(0, 2);
        String translated = translated(text, lang);
        // [[["<translation>","<text>",null,null,1]],null,"en"]
        JsonArray segment = new JsonArray();
        segment.add(translated);
        segment.add(text);
        segment.add((String) null);
        segment.add((String) null);
        segment.add(1);
        JsonArray segments = new JsonArray();
        segments.add(segment);
        JsonArray reply = new JsonArray();
        reply.add(segments);
        reply.add((String) null);
        // The source language is always reported as "en", where the real service reports the
        // language it detected or was given.
        reply.add("en");
        return reply;
    }

    /** The text in the language from the word list; unknown text stays as it is. */
    private String translated(String text, String lang) {
        String translated = text;
        for (Map.Entry<String, JsonElement> word : outside.getAsJsonObject("translations").entrySet()) {
            JsonObject translations = word.getValue().getAsJsonObject();
            if (word.getKey().equalsIgnoreCase(text.trim()) && translations.has(lang)) {
                translated = translations.get(lang).getAsString();
            }
        }
        return translated;
    }

    private JsonObject nearest(double lat, double lon) {
        JsonObject nearest = null;
        double best = Double.MAX_VALUE;
        for (JsonElement element : outside.getAsJsonArray("places")) {
            JsonObject place = element.getAsJsonObject();
            double dLat = place.get("lat").getAsDouble() - lat;
            double dLon = (place.get("lon").getAsDouble() - lon) * Math.cos(Math.toRadians(lat));
            double distance = dLat * dLat + dLon * dLon;
            if (distance < best) {
                best = distance;
                nearest = place;
            }
        }
        return nearest;
    }

    // ---------------------------------------------------------------- helpers

    private String nextId() {
        return String.valueOf(++lastId);
    }

    private static String newToken() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    private static JsonObject load(String name) {
        try (InputStream in = BackendServer.class.getResourceAsStream(name)) {
            if (in == null) {
                throw new IllegalStateException(name + " is not on the classpath (stubs/server/resources/server)");
            }
            return new JsonParser().parse(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void parseForm(String form, Map<String, String> into) throws UnsupportedEncodingException {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int equals = pair.indexOf('=');
            String key = equals < 0 ? pair : pair.substring(0, equals);
            String value = equals < 0 ? "" : pair.substring(equals + 1);
            into.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
