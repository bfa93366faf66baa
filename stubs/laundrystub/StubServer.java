/*
 * Stand-in for the two servers the app calls and that can't be had here: the vendor config
 * service (SRC -> vendor id -> washboard key -> washboard URLs, under /api/vendors/) and the
 * washboard service (location, sign-in, registration, SMS code, room status, histories, balances,
 * tokens, coin collection, under /api/). One JDK HttpServer on 127.0.0.1 serves both from
 * stubs/data.json; what changes (new accounts, sessions, SMS codes, payment tokens, coin
 * collections) lives in memory. Errors answer {"status": "<code>", "message": "..."}.
 */
package laundrystub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

public class StubServer {

    private final JsonObject data;
    private final HttpServer server;
    private final Map<String, JsonObject> sessions = new HashMap<>(); // session token -> account
    private final Map<String, String> smsCodes = new HashMap<>(); // phone -> last code sent
    private final Map<String, String> paymentTokens = new HashMap<>(); // payment token -> user_id
    private final Random random = new Random();

    public StubServer(int port, String dataFile) throws IOException {
        try (FileReader reader = new FileReader(dataFile)) {
            data = JsonParser.parseReader(reader).getAsJsonObject();
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Where the app's config.url points. */
    public String configUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/api/vendors/";
    }

    /** The last SMS code sent to a phone, as the stand-in printed it. */
    public synchronized String smsCode(String phone) {
        return smsCodes.get(phone);
    }

    public static void main(String[] args) throws IOException {
        StubServer stub = new StubServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080,
                args.length > 1 ? args[1] : "stubs/data.json");
        System.out.println("Stand-in servers up; run the app with -Dconfig.url=" + stub.configUrl());
    }

    /** An error reply: its code and body. */
    private static class Fail extends RuntimeException {
        final int code;
        final JsonObject body;

        Fail(int code, String message) {
            this.code = code;
            this.body = object("status", String.valueOf(code), "message", message);
        }
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        int code = 200;
        JsonObject reply;
        try {
            reply = route(exchange.getRequestURI().getPath(),
                    exchange.getRequestHeaders().getFirst("X-API-KEY"), params(exchange));
        } catch (Fail f) {
            code = f.code;
            reply = f.body;
        }
        byte[] body = reply.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private JsonObject route(String path, String key, Map<String, String> p) {
        switch (path) {
            case "/api/vendors/vendor_id":
                for (JsonElement vendor : data.getAsJsonArray("vendors")) {
                    if (servesSrc(vendor.getAsJsonObject(), p.get("src"))) {
                        return object("vendor_id", vendor.getAsJsonObject().get("vendor_id").getAsString());
                    }
                }
                throw new Fail(404, "SRC code " + p.get("src") + " is not registered.");
            case "/api/vendors/washboard_key":
                return object("washboard_api_key", vendor(p.get("vendor_id")).get("washboard_api_key").getAsString());
            case "/api/vendors/washboard_urls":
                vendor(p.get("vendor_id"));
                String port = String.valueOf(server.getAddress().getPort());
                return object("washboard_url", "http://127.0.0.1", "washboard_port", port,
                        "value_code_url", "http://127.0.0.1", "value_code_port", port);
        }

        JsonObject vendor = vendorByKey(key);
        switch (path) {
            case "/api/location": {
                JsonObject location = data.getAsJsonObject("locations").getAsJsonObject(p.get("src"));
                if (location == null || !servesSrc(vendor, p.get("src"))) {
                    throw new Fail(404, "Location not found.");
                }
                return location;
            }
            case "/api/signin": {
                JsonObject account = account(p.get("login"));
                if (account == null || !account.get("password").getAsString().equals(p.get("password"))) {
                    throw new Fail(400, "Invalid email or password.");
                }
                if (account.get("banned").getAsBoolean()) {
                    throw new Fail(403, "This account is banned for a reason.");
                }
                String token = UUID.randomUUID().toString();
                sessions.put(token, account);
                JsonObject reply = object("status", "200", "token", token);
                for (String field : new String[]{"user_id", "account_no", "account_balance", "card_no", "card_balance"}) {
                    if (account.has(field)) {
                        reply.add(field, account.get(field));
                    }
                }
                return reply;
            }
            case "/api/register":
            case "/api/register_verficasion":
                return register(p, path.endsWith("verficasion") && vendor.get("sms_status").getAsString().equals("open"));
            case "/api/sms_code": {
                String phone = p.get("phone");
                if (phone == null || phone.isEmpty()) {
                    // The app reads the API version and whether SMS codes are on from this reply
                    Fail fail = new Fail(400, "Phone number is required.");
                    fail.body.addProperty("sms_status", vendor.get("sms_status").getAsString());
                    throw fail;
                }
                String code = String.format("%06d", random.nextInt(1000000));
                smsCodes.put(phone, code);
                System.out.println("SMS code for " + phone + ": " + code);
                return object("status", "200", "message", "A verification code was sent to " + phone + ".");
            }
            case "/api/room_status": {
                session(p.get("token"));
                JsonObject room = data.getAsJsonObject("rooms").getAsJsonObject(p.get("room_id"));
                if (room == null) {
                    throw new Fail(404, "Room not found.");
                }
                JsonObject reply = object("status", "200");
                reply.add("washers", room.get("washers"));
                reply.add("dryers", room.get("dryers"));
                return reply;
            }
            case "/api/transactions": {
                JsonObject reply = object("status", "200");
                reply.add("transactions", ownAccount(p).get("transactions"));
                return reply;
            }
            case "/api/usages": {
                JsonObject reply = object("status", "200");
                reply.add("usage_histories", ownAccount(p).get("usages"));
                return reply;
            }
            case "/api/credit_balance":
                return object("status", "200", "balance", ownAccount(p).get("account_balance").getAsString());
            case "/api/bonus_balance":
                return object("status", "200", "balance", ownAccount(p).get("bonus_balance").getAsString());
            case "/api/card_balance": {
                JsonObject account = session(p.get("token"));
                if (!account.has("card_no") || !account.get("card_no").getAsString().equals(p.get("card_no"))) {
                    throw new Fail(404, "Card not found.");
                }
                return object("status", "200", "card_balance", account.get("card_balance").getAsString());
            }
            case "/api/token": {
                String userId = ownUser(p).get("user_id").getAsString();
                String token = UUID.randomUUID().toString();
                paymentTokens.put(token, userId);
                return object("status", "200", "token", token, "uuid", p.get("uuid"));
            }
            case "/api/verify_token": {
                String userId = ownUser(p).get("user_id").getAsString();
                JsonArray valid = new JsonArray();
                JsonArray invalid = new JsonArray();
                for (String token : p.get("token_list").split(",")) {
                    (userId.equals(paymentTokens.get(token.trim())) ? valid : invalid).add(token.trim());
                }
                JsonObject reply = object("status", "200");
                reply.add("valid", valid);
                reply.add("invalid", invalid);
                return reply;
            }
            case "/api/coin_collection": {
                JsonObject account = ownUser(p);
                if (!account.has("collections")) {
                    account.add("collections", new JsonArray());
                }
                int collected = 0;
                for (String entry : p.get("collection_list").split(",")) {
                    if (!entry.trim().isEmpty()) {
                        account.getAsJsonArray("collections").add(entry.trim());
                        collected++;
                    }
                }
                return object("status", "200", "collected", String.valueOf(collected));
            }
            default:
                throw new Fail(404, "No such call: " + path);
        }
    }

    private JsonObject register(Map<String, String> p, boolean withSmsCode) {
        String email = p.get("email");
        String password = p.get("password");
        if (email == null || !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            throw new Fail(400, "Email is not valid.");
        }
        if (account(email) != null) {
            throw new Fail(400, "The email has already been taken.");
        }
        if (password == null || !password.equals(p.get("confirm_password"))) {
            throw new Fail(400, "Password confirmation doesn't match Password.");
        }
        if (password.length() < 6 || password.length() > 16) {
            throw new Fail(400, "Password must be between 6 and 16 characters.");
        }
        String card = p.getOrDefault("cardnumber", "");
        if (!card.equals(p.getOrDefault("confirm_cardnumber", ""))) {
            throw new Fail(400, "Card number doesn't match.");
        }
        if (withSmsCode && (p.get("ver_code") == null || !p.get("ver_code").equals(smsCodes.get(p.get("phone"))))) {
            throw new Fail(400, "The verification code is wrong.");
        }
        JsonArray accounts = data.getAsJsonArray("accounts");
        JsonObject account = object("user_id", String.valueOf(accounts.size() + 1), "email", email,
                "password", password, "account_no", "A" + (1001 + accounts.size()),
                "account_balance", "0", "bonus_balance", "0");
        account.addProperty("banned", false);
        if (!card.isEmpty()) {
            account.addProperty("card_no", card);
            account.addProperty("card_balance", "0");
        }
        account.add("transactions", new JsonArray());
        account.add("usages", new JsonArray());
        accounts.add(account);
        return object("status", "200", "msg", "Your account " + email + " has been created.");
    }

    private JsonObject vendor(String vendorId) {
        for (JsonElement vendor : data.getAsJsonArray("vendors")) {
            if (vendor.getAsJsonObject().get("vendor_id").getAsString().equals(vendorId)) {
                return vendor.getAsJsonObject();
            }
        }
        throw new Fail(404, "Vendor " + vendorId + " not found.");
    }

    private JsonObject vendorByKey(String key) {
        for (JsonElement vendor : data.getAsJsonArray("vendors")) {
            if (vendor.getAsJsonObject().get("washboard_api_key").getAsString().equals(key)) {
                return vendor.getAsJsonObject();
            }
        }
        throw new Fail(403, "Invalid API key.");
    }

    private JsonObject account(String email) {
        for (JsonElement account : data.getAsJsonArray("accounts")) {
            if (account.getAsJsonObject().get("email").getAsString().equalsIgnoreCase(email)) {
                return account.getAsJsonObject();
            }
        }
        return null;
    }

    private JsonObject session(String token) {
        JsonObject account = sessions.get(token);
        if (account == null) {
            throw new Fail(401, "Token is invalid or has expired.");
        }
        return account;
    }

    /** The session's account, when the call names it by account_no. */
    private JsonObject ownAccount(Map<String, String> p) {
        JsonObject account = session(p.get("token"));
        if (!account.get("account_no").getAsString().equals(p.get("account_no"))) {
            throw new Fail(401, "Token does not belong to account " + p.get("account_no") + ".");
        }
        return account;
    }

    /** The session's account, when the call names it by user_id. */
    private JsonObject ownUser(Map<String, String> p) {
        JsonObject account = session(p.get("token"));
        if (!account.get("user_id").getAsString().equals(p.get("user_id"))) {
            throw new Fail(401, "Token does not belong to user " + p.get("user_id") + ".");
        }
        return account;
    }

    private static JsonObject object(String... keysAndValues) {
        JsonObject object = new JsonObject();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            object.addProperty(keysAndValues[i], keysAndValues[i + 1]);
        }
        return object;
    }

    private static boolean servesSrc(JsonObject vendor, String src) {
        for (JsonElement served : vendor.getAsJsonArray("srcs")) {
            if (served.getAsString().equals(src)) {
                return true;
            }
        }
        return false;
    }

    /** Query and form fields together. */
    private static Map<String, String> params(HttpExchange exchange) throws IOException {
        Map<String, String> params = new HashMap<>();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String part : (exchange.getRequestURI().getRawQuery() + "&" + body).split("&")) {
            int eq = part.indexOf('=');
            if (eq > 0) {
                params.put(URLDecoder.decode(part.substring(0, eq), "UTF-8"), URLDecoder.decode(part.substring(eq + 1), "UTF-8"));
            }
        }
        return params;
    }
}
