/*
 * Fetches a URL's body as a string with HTTP GET, and checks connectivity. request_get is the
 * entry point. On API 21 and up it builds an OkHttp client with 60/100/60 second
 * connect/read/write timeouts; below that it falls back to HttpURLConnection, whose stream is read
 * through changeInputString. Both fetch methods return an empty string on failure instead of
 * throwing.
 */
package com.ralbezo.core.booklib.utility;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;

public class NetUtility {

    /**
     * 使用原生HttpURLConnection实现get请求
     */
    public static String Httpurlconnection_request_get(String baseUrl) {
        // The result stays empty unless the status is exactly 200, so other statuses, including
        // other 2xx codes, and any exception yield an empty string. The connection is disconnected
        // in every case.
        HttpURLConnection conn = null;
        String response = "";
        try {
            URL url = new URL(baseUrl);
            conn = (HttpURLConnection) url.openConnection();
            // A 3 s connect timeout, and the 100 s read timeout of the OkHttp clients below.
            conn.setConnectTimeout(3000);
            conn.setReadTimeout(100000);
            conn.setRequestMethod("GET");
            conn.setDoInput(true);
            if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {// 判断请求Url是否成功
                InputStream inputStream = conn.getInputStream();
                response=changeInputString(inputStream);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (conn != null) conn.disconnect();
        }
        return response;
    }

    /**
     * Copies the stream in 1024-byte chunks into memory, then decodes all bytes at once with the
     * platform default charset. A read failure returns an empty string and discards the bytes read
     * so far.
     */
    private  static String changeInputString(InputStream inputStream){
        String jsonString = "";
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        byte[] data = new byte[1024];
        int len = 0;
        try {
            while ((len = inputStream.read(data)) != -1){
                outputStream.write(data, 0, len);
            }
            jsonString = new String(outputStream.toByteArray()); //获取最终的返回字符串
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonString;
    }

    /**
     * 获取https的okhttpclient
     */
    public static OkHttpClient getHttpsClient() {
        // Builds a fresh client on every call, so requests share no connection pool.
        try {
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            builder.connectTimeout(60, TimeUnit.SECONDS);
            builder.readTimeout(100, TimeUnit.SECONDS);
            builder.writeTimeout(60, TimeUnit.SECONDS);
            return builder.build();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
    /**
     * Returns true only when an active network exists and is connected. A missing service or any
     * exception gives false.
     */
    public static boolean isNetworkAvailable(Context con) {
        boolean ret = false;
        try {
            ConnectivityManager connectivity = (ConnectivityManager) con
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = connectivity.getActiveNetworkInfo();
            if (info != null && info.isConnected()) {
                ret = true;
            }
        } catch (Exception e) {
        }

        return ret;
    }
    /**
     * get请求获取信息
     */
    public static String request_get(String fullUrl) {
        // A null or empty URL returns an empty string without any network call.
        if(StringUtility.isNullOrEmpty(fullUrl)) return "";
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                //创建okHttpClient对象
                OkHttpClient okHttpClient =null;
                // Only the scheme prefix is checked, and case-sensitively: a URL starting with
                // "HTTPS" takes the other branch, which builds a client with the same timeouts.
                if (fullUrl.startsWith("https")) {
                    okHttpClient = getHttpsClient();
                } else {
                    OkHttpClient.Builder builder = new OkHttpClient.Builder();
                    builder.connectTimeout(60, TimeUnit.SECONDS);
                    builder.readTimeout(100, TimeUnit.SECONDS);
                    builder.writeTimeout(60, TimeUnit.SECONDS);
                    okHttpClient = builder.build();
                }
                //创建一个Request
                Request.Builder requestBuilder = new Request.Builder();
                requestBuilder.url(fullUrl);

                //得到服务器返回的数据
                return okHttpClient.newCall(requestBuilder.build()).execute().body().string();
            }
            else {
                return Httpurlconnection_request_get(fullUrl);
            }
        } catch (Exception e) {
            System.out.print(e.getMessage());
            return "";
        }
    }
}
