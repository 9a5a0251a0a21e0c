/*
 * Sends a byte array as the body of one HTTP POST and returns the reply as a string without ever
 * throwing. post turns the address into a URL and hands it to postToUrl with an octet-stream
 * content type. A 200 reply yields its body with line breaks removed, any other status yields a
 * small JSON object holding the code, and any exception, including a malformed address, yields an
 * empty string.
 */
package net;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

public class HttpPoster {

	private static boolean forceTls = false;

	/**
	 * Post data to the designated address and return the response.
	 * 
	 * @param address target URL
	 * @param data request body
	 * @return the response body, a JSON object with the status code on a non-200 reply, or an empty string on failure
	 */
	public static String post(String address, byte[] data) {

		String response = "";

		URL endpoint = null;

		try {

			endpoint = new URL(address);

		} catch (Throwable exc) {

			// An unparsable address ends the call here with an empty string, before any connection
			// is opened.
			return response;
		}


		response = postToUrl(endpoint, data, "application/octet-stream");
		return response;
	}

	private static String postToUrl(URL endpoint, byte[] data, String contentType) {

		String response = "";

		HttpURLConnection conn = null;
		try {

			if ("https".equals(endpoint.getProtocol().toLowerCase()) && forceTls == true) {
				// enable TLS support explicitly
				SSLContext sc = SSLContext.getInstance("TLS");
				SSLSocketFactory eSSLSocketFactory = sc.getSocketFactory();
				HttpsURLConnection.setDefaultSSLSocketFactory(eSSLSocketFactory);
				conn = (HttpURLConnection)endpoint.openConnection(Proxy.NO_PROXY);
			}
			else {
				conn = (HttpURLConnection)endpoint.openConnection();
			}

			conn.setRequestProperty("Content-Type", contentType);

			// The connect attempt may take up to 10 seconds, and each read may wait up to 5
			// seconds before failing.
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(5000);
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");

			OutputStream out = conn.getOutputStream();
			out.write(data);
			out.flush();

			// This call completes the request and blocks until the status line arrives, so
			// connection and timeout errors surface here or at getOutputStream.
			int responseCode = conn.getResponseCode();

			if (responseCode == HttpURLConnection.HTTP_OK) {

				InputStream in = conn.getInputStream();
				BufferedReader rd	= new BufferedReader(new InputStreamReader(in, "utf-8"));
				StringBuilder sb = new StringBuilder();
				String line;

				// readLine drops the line terminators, so a body of "a" then "b" on two lines
				// comes back as "ab".
				while((line = rd.readLine()) != null) {

					sb.append(line);
				}

				in.close();
				out.close();

				response = sb.toString();

			} else {

				// A 404 reply gives {"code":404}, and the reply body is not read.
				response = String.format("{\"code\":%d}", responseCode);
			}

		} catch (Throwable exc) {

			 // Every failure, including a timeout or an unreadable body, collapses to the same
			 // empty string that post returns for a bad address.
			 response = "";
		} finally {
			// Runs on every path, so the connection is released whether the call succeeds, gets a
			// non-200 status or throws.
			if (conn != null) {
				conn.disconnect();
			}
		}

		return response;
	}

}
