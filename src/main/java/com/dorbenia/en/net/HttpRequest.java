/*
 * Performs a blocking HTTP GET with HttpURLConnection and returns the whole response body in
 * memory as UTF-8 text.
 */
package com.dorbenia.en.net;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

public class HttpRequest {
	/** GETs the url, with params (may be null) as its query, and returns the body. */
	public static String getResForGet(String url, Map<String, String> params) throws IOException {
		StringBuilder query = new StringBuilder(url);
		if (params != null) {
			// With a query already in url, the parameters are joined by '&': "a?x=1" plus {y=2}
			// gives "a?x=1&y=2".
			char sep = url.contains("?") ? '&' : '?';
			for (Map.Entry<String, String> e : params.entrySet()) {
				// Both keys and values are form-encoded as UTF-8.
				query.append(sep).append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
						.append(URLEncoder.encode(e.getValue(), "UTF-8"));
				sep = '&';
			}
		}
		HttpURLConnection conn = (HttpURLConnection) new URL(query.toString()).openConnection();
		try {
			// For an error status this throws IOException, so error bodies are never returned.
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int n;
			while ((n = in.read(buffer)) != -1)
				body.write(buffer, 0, n);
			return body.toString("UTF-8");
		} finally {
			// Runs on both success and failure.
			conn.disconnect();
		}
	}
}
