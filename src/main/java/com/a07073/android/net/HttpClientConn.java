/*
 * Sends url-encoded form POSTs and returns the reply body as text, with every failure turned into
 * an empty string, so callers test for "" rather than catch. postByPage wraps a single page
 * parameter and hands it to post. post builds the body, opens the connection, attaches the uid
 * cookie read from PreferencesUtils, writes the body and reads the whole reply. The stored uid is
 * the only state shared with the rest of the program, so it has to be saved before a request that
 * needs it.
 */
package com.a07073.android.net;

import android.content.Context;
import android.util.Log;

import com.a07073.android.util.PreferencesUtils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Form POSTs to the server. Every request carries the stored uid (when above 0) as cookie uid.
 */
public class HttpClientConn {

	public static final String URL_DEF = "http://i.07073.com/";

	static String TAG = "HttpClientConn";

	/**
	 * Posts page=N and returns the answer text, "" on any failure.
	 */
	public static String postByPage(Context context, int page, String url) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("page", String.valueOf(page)));
		return post(context, params, url);
	}

	/**
	 * Posts params as an UTF-8 form and returns the answer text, "" on any failure.
	 */
	public static String post(Context context, List<NameValuePair> params, String url) {
		HttpURLConnection conn = null;
		try {
			StringBuilder body = new StringBuilder();
			// Joins pairs as name=value with & between them, each side encoded; a null value is
			// sent empty, so page=2 and q=null become page=2&q=.
			for (NameValuePair p : params) {
				if (body.length() > 0) {
					body.append('&');
				}
				body.append(URLEncoder.encode(p.getName(), "UTF-8")).append('=')
						.append(URLEncoder.encode(p.getValue() == null ? "" : p.getValue(), "UTF-8"));
			}
			// The bytes are built before connecting because their count is fixed as the body
			// length below.
			byte[] data = body.toString().getBytes("UTF-8");
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(15000);
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			// uid cookie
			int uid = PreferencesUtils.getIntPreferences(context, "uid");
			// An unset preference also reads 0, so no cookie is sent until a positive uid has been
			// stored.
			if (uid > 0) {
				conn.setRequestProperty("Cookie", "uid=" + uid);
			}
			// Sends exactly data.length bytes as the Content-Length; writing any other count fails
			// the request.
			conn.setFixedLengthStreamingMode(data.length);
			OutputStream out = conn.getOutputStream();
			out.write(data);
			out.close();
			// Any status other than 200, even another 2xx code, returns "" without reading the
			// body.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return "";
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int n;
			// Collects the reply in 4 KB chunks and decodes it as UTF-8 only at the end, so a
			// multi-byte character split across chunks stays intact.
			while ((n = in.read(buf)) != -1) {
				bytes.write(buf, 0, n);
			}
			in.close();
			return new String(bytes.toByteArray(), "UTF-8");
		} catch (Exception e) {
			Log.i(TAG, "post " + url + " failed: " + e);
			return "";
		} finally {
			// Runs on every return path, including the early "" returns.
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
