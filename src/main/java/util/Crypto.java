package util;

import java.io.IOException;

import app.device.AppContextHolder;

import crypto.StringDecoder;

import z9.a_2;
import z9.b0_2;
import z9.d0_2;
import z9.g0_2;
import z9.w_2;
import z9.y_2;
import z9.z_2;

public class Crypto {

    public static String fetch(String urlAddress){
        String responseStr = null;
        try{
            y_2 client = new y_2();

            d0_2 request = new d0_2.a_2()
                    .b(urlAddress).b();

            try (a_2 response = client.a(request).p0()) {
                responseStr = response.w().string();

            } catch (Exception e) {
                e.printStackTrace();
                NetworkClient.logEvent(AppContextHolder.getAppContext(),
                        StringDecoder.decodeString(new byte[]{}, "")+urlAddress+
                        StringDecoder.decodeString(new byte[]{}, "")+e.getMessage());

            }
        }catch (Exception e){

            e.printStackTrace();
        }
        return responseStr;
    }

    public static void getAsyncWithCache(String urlAddress, w_2 callback) {
        try {
            String str = StringDecoder.decodeString(new byte[]{},"");
            y_2 client = new y_2();

            b0_2 mediaType = b0_2.a(StringDecoder.decodeString(new byte[]{},""));
            z_2 cacheControl = new z_2.a_2().a();
            d0_2 request = new d0_2.a_2()
                    .b(urlAddress)
                    .b(cacheControl)
                    .b();
            try {
                client.a(request).a(callback);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void getAsync(String urlAddress, w_2 callback) {
        try {
            y_2 client = new y_2();

            d0_2 request = new d0_2.a_2()
                    .b(urlAddress)
                    .b();

            try {
                client.a(request).a(callback);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static String post(String urlAddress, String postDataString) {
        try {
            y_2 client = new y_2();

            b0_2 mediaType = b0_2.a(StringDecoder.decodeString(new byte[]{}, ""));
            g0_2 body = g0_2.a(mediaType, postDataString);
            d0_2 request = new d0_2.a_2()
                    .b(urlAddress)
                    .b(body)
                    .b();

            try {
                a_2 response = client.a(request).p0();
                if (!response.D()) {
                    NetworkClient.logEvent(AppContextHolder.getAppContext(),
                            StringDecoder.decodeString(new byte[]{}, "")+urlAddress);
                    throw new IOException(StringDecoder.decodeString(new byte[]{}, "") + response);
                }

                return response.w().string();
            } catch (Exception e) {
                e.printStackTrace();
                NetworkClient.logEvent(AppContextHolder.getAppContext(),
                        StringDecoder.decodeString(new byte[]{}, "")+urlAddress+
                                StringDecoder.decodeString(new byte[]{}, "")+e.getMessage());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
