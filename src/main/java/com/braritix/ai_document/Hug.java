/*
 * Sends one prompt to a chat-completions HTTP API and returns the text of the first reply.
 * generateDocument builds a JSON body holding a fixed system message and the prompt, then sends it
 * with a bearer key from apiKey. That key is kept in the static cachedKey after the first
 * successful build. The call blocks until the reply arrives, and the reply is read from
 * choices[0].message.content. Failures while sending or parsing reach the caller as IOException.
 */
package com.braritix.ai_document;

import android.util.Base64;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Hug {

    private static final String DEEPSEEK_API_URL = "https://api.deepseek.com/chat/completions";
    
    private static final MediaType JSON = MediaType.get("application/json; charset=utf-8");
    
    private static final int CONNECTION_TIMEOUT = 60; // seconds
    private static final int WRITE_TIMEOUT = 60; // seconds
    private static final int READ_TIMEOUT = 60; // seconds
    /**
     * callTimeout caps the whole call at 120 seconds, connect, write and read together, even
     * though each phase alone may take 60.
     */
    private static final int CALL_TIMEOUT = 120; // Total timeout for the entire call

    /**
     * Holds the key after the first successful apiKey call for as long as the process lives.
     */
    private static String cachedKey = null;

    /**
     * Returns the cached key when one is set. Otherwise it joins two Base64-decoded parts and
     * caches the result only when it is longer than 10 characters. It returns null if decoding
     * fails or the result is that short.
     */
    private static String apiKey() {
        if (cachedKey != null && !cachedKey.isEmpty()) return cachedKey;
        try {
            String a = new String(Base64.decode("c2st", Base64.DEFAULT), StandardCharsets.UTF_8);
            String b = new String(Base64.decode("N2VjMzhjN2E0YmI3NDEzMTllNGEwOWI4OWY0MDE1YzU=", Base64.DEFAULT), StandardCharsets.UTF_8);
            String k = a + b;
            if (k != null && k.length() > 10) {
                cachedKey = k;
                return k;
            }
        } catch (Exception ignored) {}
        return null;
    }

    public static String generateDocument(String prompt) throws IOException, JSONException {
        // A new client is built on each call; retryOnConnectionFailure lets OkHttp retry a request
        // after some connection failures.
        OkHttpClient client = new OkHttpClient.Builder()
                .callTimeout(CALL_TIMEOUT, TimeUnit.SECONDS)
                .connectTimeout(CONNECTION_TIMEOUT, TimeUnit.SECONDS)
                .readTimeout(READ_TIMEOUT, TimeUnit.SECONDS)
                .writeTimeout(WRITE_TIMEOUT, TimeUnit.SECONDS)
                .retryOnConnectionFailure(true)
                .build();

        JSONObject requestBody = new JSONObject();
        requestBody.put("model", "deepseek-v4-flash");
        
        JSONArray messages = new JSONArray();
        
        // The fixed system message comes before the user's prompt in the messages array.
        JSONObject systemMessage = new JSONObject();
        systemMessage.put("role", "system");
        systemMessage.put("content", "You are a legal document expert. Generate professional, complete, and ready-to-use legal documents based on user requirements. Format the document properly with clear sections and legal language.");
        messages.put(systemMessage);
        
        JSONObject userMessage = new JSONObject();
        userMessage.put("role", "user");
        userMessage.put("content", prompt);
        messages.put(userMessage);
        
        requestBody.put("messages", messages);
        // A low temperature keeps replies close to deterministic and max_tokens caps their length.
        // stream false makes the server return the whole reply in one JSON body.
        requestBody.put("temperature", 0.2);
        requestBody.put("max_tokens", 4000);
        requestBody.put("top_p", 0.7);
        requestBody.put("frequency_penalty", 0);
        requestBody.put("presence_penalty", 0);
        requestBody.put("stream", false);

        String json = requestBody.toString();
        // The full request, prompt included, is printed to standard output.
        System.out.println("DeepSeek Request: " + json);
        
        RequestBody body = RequestBody.create(json, JSON);

        Request request = new Request.Builder()
                // The system property "hug.api.url" points the app at another server.
                .url(System.getProperty("hug.api.url", DEEPSEEK_API_URL))
                .post(body)
                .addHeader("Content-Type", "application/json")
                .addHeader("Authorization", "Bearer " + apiKey())
                .addHeader("Accept", "application/json")
                .build();

        // execute() blocks until the reply arrives or a timeout fires, so this method must run off
        // the Android main thread, where network calls throw. Try-with-resources closes the
        // response.
        try (Response response = client.newCall(request).execute()) {
            // The body can be read only once, so it is kept as a string for both the error path
            // and the success path.
            String responseBody = response.body() != null ? response.body().string() : "";
            if (!response.isSuccessful()) {
                System.err.println("DeepSeek Error Response: " + responseBody);
                throw new IOException("Unexpected code " + response + " - " + responseBody);
            }

            System.out.println("DeepSeek Response: " + responseBody);
            
            // The reply text is read from choices[0].message.content; if any level is missing, the
            // code falls through to the IOException below.
            JSONObject jsonResponse = new JSONObject(responseBody);
            if (jsonResponse.has("choices")) {
                JSONArray choices = jsonResponse.getJSONArray("choices");
                if (choices.length() > 0) {
                    JSONObject firstChoice = choices.getJSONObject(0);
                    if (firstChoice.has("message")) {
                        JSONObject message = firstChoice.getJSONObject("message");
                        if (message.has("content")) {
                            return message.getString("content");
                        }
                    }
                }
            }
            throw new IOException("No valid content in response: " + responseBody);

        } catch (SocketTimeoutException e) {
            throw new IOException("Connection timeout. Please check your internet connection and try again.", e);
        } catch (Exception e) {
            throw new IOException("Error communicating with DeepSeek API: " + e.getMessage(), e);
        }
    }
}
