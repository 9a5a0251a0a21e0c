/*
 * Static helpers that send HTTP requests with OkHttp: a blocking GET that returns the body text,
 * two asynchronous GETs that hand the result to a caller's Callback, and a blocking POST of a
 * string body. Every method builds a new OkHttpClient for its one request. The blocking methods
 * catch their own exceptions, report the URL and message through NetworkClient.logEvent, and
 * return null, so callers must null-check rather than catch.
 */
package util;

import java.io.IOException;

import app.device.AppContextHolder;

import crypto.StringDecoder;

import okhttp3.CacheControl;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class Crypto {

    public static String fetch(String urlAddress){
        String responseStr = null;
        try{
            OkHttpClient client = new OkHttpClient();

            Request request = new Request.Builder()
                    .url(urlAddress).build();

            // Try-with-resources closes the response once the body has been read to a String; if
            // the call or the read throws, responseStr stays null.
            try (Response response = client.newCall(request).execute()) {
                responseStr = response.body().string();

            } catch (Exception e) {
                e.printStackTrace();
                NetworkClient.logEvent(AppContextHolder.getAppContext(),
                        StringDecoder.decodeString(new byte[]{}, "")+urlAddress+
                        StringDecoder.decodeString(new byte[]{}, "")+e.getMessage());

            }
        }catch (Exception e){

            e.printStackTrace();
        }
        // Null here means the request, or reading its body, failed.
        return responseStr;
    }

    public static void getAsyncWithCache(String urlAddress, Callback callback) {
        try {
            String str = StringDecoder.decodeString(new byte[]{},"");
            OkHttpClient client = new OkHttpClient();

            MediaType mediaType = MediaType.parse(StringDecoder.decodeString(new byte[]{},""));
            CacheControl cacheControl = new CacheControl.Builder().build();
            Request request = new Request.Builder()
                    .url(urlAddress)
                    .cacheControl(cacheControl)
                    .build();
            try {
                // enqueue returns at once; OkHttp later calls the callback on its own thread with
                // either the response or the failure, so the outer catches only see errors from
                // building the request.
                client.newCall(request).enqueue(callback);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void getAsync(String urlAddress, Callback callback) {
        try {
            OkHttpClient client = new OkHttpClient();

            Request request = new Request.Builder()
                    .url(urlAddress)
                    .build();

            try {
                // Same asynchronous flow as getAsyncWithCache but without the CacheControl header
                // on the request.
                client.newCall(request).enqueue(callback);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static String post(String urlAddress, String postDataString) {
        try {
            OkHttpClient client = new OkHttpClient();

            MediaType mediaType = MediaType.parse(StringDecoder.decodeString(new byte[]{}, ""));
            // The whole postDataString is sent as the body, tagged with the parsed media type.
            RequestBody body = RequestBody.create(mediaType, postDataString);
            Request request = new Request.Builder()
                    .url(urlAddress)
                    .post(body)
                    .build();

            try {
                Response response = client.newCall(request).execute();
                // A non-2xx status closes the response and throws, so the catch below logs it and
                // the method falls through to return null.
                if (!response.isSuccessful()) {
                    NetworkClient.logEvent(AppContextHolder.getAppContext(),
                            StringDecoder.decodeString(new byte[]{}, "")+urlAddress);
                    response.close();
                    throw new IOException(StringDecoder.decodeString(new byte[]{}, "") + response);
                }

                return response.body().string();
            } catch (Exception e) {
                e.printStackTrace();
                NetworkClient.logEvent(AppContextHolder.getAppContext(),
                        StringDecoder.decodeString(new byte[]{}, "")+urlAddress+
                                StringDecoder.decodeString(new byte[]{}, "")+e.getMessage());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached after any failure, including a non-2xx status.
        return null;
    }
}
