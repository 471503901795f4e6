package com.braritix.ai_document.stubs;

import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

/**
 * Stand-in for the chat-completions server that Hug posts to, which can't be reached here. A
 * JDK HttpServer on a loopback port: it takes the POST that Hug sends and answers in the shape
 * Hug parses (choices[0].message.content). The reply is derived from the last user message: the
 * first JSON array that it holds (the field prompt carries one), else that message's own text.
 */
public final class ChatCompletionsServer {
    private ChatCompletionsServer() {}

    /** Starts the server on the given loopback port (0 picks a free one); Hug's address is its url. */
    public static HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", exchange -> {
            int status = 200;
            String body;
            try {
                JSONObject request = new JSONObject(new String(
                        exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
                JSONObject message = new JSONObject()
                        .put("role", "assistant")
                        .put("content", reply(lastUserMessage(request.getJSONArray("messages"))));
                body = new JSONObject().put("choices", new JSONArray().put(
                        new JSONObject().put("index", 0).put("message", message))).toString();
            } catch (JSONException e) {
                status = 400;
                body = JSONObject.quote("bad request: " + e.getMessage());
            }
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            exchange.sendResponseHeaders(status, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        return server;
    }

    public static String url(HttpServer server) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/chat/completions";
    }

    private static String lastUserMessage(JSONArray messages) throws JSONException {
        for (int i = messages.length() - 1; i >= 0; i--) {
            JSONObject message = messages.getJSONObject(i);
            if ("user".equals(message.optString("role"))) return message.getString("content");
        }
        throw new JSONException("no user message");
    }

    /** The first '[' whose array parses and starts like JSON, else the text itself. */
    private static String reply(String text) {
        for (int i = text.indexOf('['); i >= 0; i = text.indexOf('[', i + 1)) {
            String rest = text.substring(i + 1).trim();
            if (rest.isEmpty() || "{[\"]-0123456789tfn".indexOf(rest.charAt(0)) < 0) continue;
            try {
                return ((JSONArray) new JSONTokener(text.substring(i)).nextValue()).toString();
            } catch (JSONException | ClassCastException e) {
                // not an array: look further
            }
        }
        return text;
    }
}
