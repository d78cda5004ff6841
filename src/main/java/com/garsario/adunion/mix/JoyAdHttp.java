/*
 * Performs an HTTP GET for the ad union. It builds a URL-encoded query from the name/value pairs
 * and allows three seconds each to connect and to read. It returns the body decoded as UTF-8, or
 * null when the status is not 200 or any step throws.
 */
package com.garsario.adunion.mix;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

import org.apache.http.NameValuePair;

public class JoyAdHttp {
	/**
	 * HTTP GET of url with the params appended as a query. Returns the body, or null on any failure.
	 */
	public static String get(String url, List<NameValuePair> params) {
		HttpURLConnection conn = null;
		try {
			StringBuilder sb = new StringBuilder(url);
			// Uses '&' when url already has a query, so "x?k=v" with a=1 gives "x?k=v&a=1".
			char sep = url.contains("?") ? '&' : '?';
			for (NameValuePair p : params) {
				sb.append(sep).append(URLEncoder.encode(p.getName(), "UTF-8")).append('=')
						.append(URLEncoder.encode(String.valueOf(p.getValue()), "UTF-8"));
				sep = '&';
			}
			conn = (HttpURLConnection) new URL(sb.toString()).openConnection();
			conn.setConnectTimeout(3000);
			conn.setReadTimeout(3000);
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK)
				return null;
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[1024];
			for (int n; (n = in.read(buf)) > 0;)
				out.write(buf, 0, n);
			in.close();
			return out.toString("UTF-8");
		} catch (Exception e) {
			return null;
		} finally {
			if (conn != null)
				conn.disconnect();
		}
	}
}
