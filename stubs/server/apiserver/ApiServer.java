package apiserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A small working replacement of the app's API server, which can't be had here. It answers each
 * method that the app posts to /api/METHOD from data/data.json beside it, filtered by the params,
 * and serves the images that the data names under /images/. Comments, chat messages and abuse
 * reports that the app sends are kept while it runs. Run main to start it on the app's address.
 */
public class ApiServer {

    public static final int PORT = 8089;
    static final String DATA = "stubs/server/data/";

    private final HttpServer server;
    private final JsonObject data;
    private final String imagesUrl;
    /** Added comments, newest first, then the data's. */
    private final List<JsonObject> comments = new ArrayList<JsonObject>();
    private final List<JsonObject> chatMessages = new ArrayList<JsonObject>();
    /** Each report as the params it came with. */
    public final List<Map<String, String>> reports = Collections.synchronizedList(new ArrayList<Map<String, String>>());

    public ApiServer(int port) throws Exception {
        data = JsonParser.parseString(new String(Files.readAllBytes(new File(DATA + "data.json").toPath()), "UTF-8")).getAsJsonObject();
        for (JsonElement comment : data.getAsJsonArray("comments")) {
            comments.add(comment.getAsJsonObject());
        }
        imagesUrl = "http://127.0.0.1:" + port + "/images/";
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/api/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) {
                answer(exchange);
            }
        });
        server.createContext("/images/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) {
                image(exchange);
            }
        });
        server.start();
    }

    public static void main(String[] args) throws Exception {
        new ApiServer(PORT);
        System.out.println("API server replacement on http://127.0.0.1:" + PORT + "/api/");
    }

    public void stop() {
        server.stop(0);
    }

    private void answer(HttpExchange exchange) {
        try {
            String method = exchange.getRequestURI().getPath().substring("/api/".length());
            JsonObject answer = call(method, params(exchange.getRequestBody()));
            send(exchange, answer == null ? 404 : 200, answer == null ? new byte[0] : answer.toString().getBytes("UTF-8"));
        } catch (Exception e) {
            e.printStackTrace();
            send(exchange, 500, new byte[0]);
        }
    }

    synchronized JsonObject call(String method, Map<String, String> params) {
        JsonObject answer = new JsonObject();
        String lang = params.get("lang");
        if (method.equals("GetGdHeaders")) {
            JsonArray headers = new JsonArray();
            for (JsonElement header : headers(lang)) {
                JsonObject copy = header.getAsJsonObject().deepCopy();
                copy.remove("texts");
                copy.addProperty("category", imagesUrl + copy.get("category").getAsString());
                headers.add(copy);
            }
            answer.add("gdheaders", headers);
        } else if (method.equals("GetGdTexts")) {
            // Headers are numbered from 1 in the order of the data.
            int number = Integer.parseInt(params.get("gd_header"));
            JsonArray headers = headers(lang);
            answer.add("gdtexts", number >= 1 && number <= headers.size()
                    ? headers.get(number - 1).getAsJsonObject().getAsJsonArray("texts") : new JsonArray());
        } else if (method.equals("GetGdComments")) {
            List<JsonObject> ofText = new ArrayList<JsonObject>();
            for (JsonObject comment : comments) {
                if (comment.get("text_id").getAsString().equals(params.get("text_id"))) {
                    ofText.add(comment);
                }
            }
            answer.add("gdcomments", page(ofText, Integer.parseInt(params.get("StartFrom")), 20));
        } else if (method.equals("AddGdComment")) {
            JsonObject comment = new JsonObject();
            comment.addProperty("text_id", params.get("text_id"));
            comment.addProperty("author_id", Integer.parseInt(params.get("app_user_id")));
            comment.addProperty("gd_comment", params.get("comment"));
            comments.add(0, comment);
        } else if (method.equals("RandPhotoUsersList")) {
            JsonArray users = new JsonArray();
            for (JsonElement user : data.getAsJsonArray("users")) {
                JsonObject fields = user.getAsJsonObject();
                // "0" asks for any value; users without a photo are not listed.
                if (fields.has("avatar") && matches(fields, "country", params.get("country"))
                        && matches(fields, "gender", params.get("gender")) && matches(fields, "language", params.get("language"))) {
                    JsonObject copy = fields.deepCopy();
                    copy.addProperty("avatar", imagesUrl + fields.get("avatar").getAsString());
                    users.add(copy);
                }
            }
            answer.add("users", users);
        } else if (method.equals("ReportAbuse")) {
            reports.add(params);
        } else if (method.equals("GetChatMessages")) {
            // The messages of both directions between the two users, newest first.
            List<JsonObject> between = new ArrayList<JsonObject>();
            for (JsonObject message : chatMessages) {
                String from = message.get("author_id").getAsString();
                String to = message.get("to_id").getAsString();
                if (from.equals(params.get("app_user_id")) && to.equals(params.get("user_id"))
                        || from.equals(params.get("user_id")) && to.equals(params.get("app_user_id"))) {
                    between.add(message);
                }
            }
            answer.add("gdcomments", page(between, 0, between.size()));
        } else if (method.equals("SendChatMessage")) {
            JsonObject message = new JsonObject();
            message.addProperty("author_id", Integer.parseInt(params.get("app_user_id")));
            message.addProperty("to_id", Integer.parseInt(params.get("user_id")));
            message.addProperty("gd_comment", params.get("message"));
            chatMessages.add(0, message);
        } else {
            return null;
        }
        return answer;
    }

    private JsonArray headers(String lang) {
        JsonObject byLanguage = data.getAsJsonObject("headers");
        return byLanguage.has(lang) ? byLanguage.getAsJsonArray(lang) : new JsonArray();
    }

    private static boolean matches(JsonObject user, String field, String wanted) {
        return wanted == null || wanted.equals("0") || (user.has(field) && user.get(field).getAsString().equals(wanted));
    }

    /**
     * Up to count of the messages from start on, each with its author's name, country, city,
     * language, level and avatar.
     */
    private JsonArray page(List<JsonObject> messages, int start, int count) {
        JsonArray page = new JsonArray();
        for (int i = start; i < messages.size() && i < start + count; i++) {
            JsonObject message = messages.get(i).deepCopy();
            JsonObject author = user(message.get("author_id").getAsInt());
            message.add("author_name", author.get("name"));
            message.add("author_country", author.get("country"));
            message.add("author_city", author.get("city"));
            message.add("author_language", author.get("language"));
            message.add("author_level", author.get("level"));
            if (author.has("avatar")) {
                message.addProperty("avatar", imagesUrl + author.get("avatar").getAsString());
            }
            page.add(message);
        }
        return page;
    }

    private JsonObject user(int id) {
        for (JsonElement user : data.getAsJsonArray("users")) {
            if (user.getAsJsonObject().get("user_id").getAsInt() == id) {
                return user.getAsJsonObject();
            }
        }
        return new JsonObject();
    }

    private void image(HttpExchange exchange) {
        File file = new File(DATA + new File(exchange.getRequestURI().getPath()).getName());
        try {
            exchange.getResponseHeaders().set("Content-Type", "image/png");
            send(exchange, 200, Files.readAllBytes(file.toPath()));
        } catch (Exception e) {
            send(exchange, 404, new byte[0]);
        }
    }

    private static Map<String, String> params(InputStream body) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = body.read(buffer)) != -1; ) {
            bytes.write(buffer, 0, n);
        }
        Map<String, String> params = new HashMap<String, String>();
        for (String pair : bytes.toString("UTF-8").split("&")) {
            int equals = pair.indexOf('=');
            if (equals > 0) {
                params.put(URLDecoder.decode(pair.substring(0, equals), "UTF-8"), URLDecoder.decode(pair.substring(equals + 1), "UTF-8"));
            }
        }
        return params;
    }

    private static void send(HttpExchange exchange, int status, byte[] body) {
        try {
            exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
            OutputStream out = exchange.getResponseBody();
            out.write(body);
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            exchange.close();
        }
    }
}
