/*
 * Runs each request on a shared pool of four daemon threads. Each request builds a url-encoded or
 * multipart body fully in memory and sends it with a fixed length, then reads the whole reply as
 * UTF-8 before Gson parses it. Anything thrown along the way, a status other than 200 included, is
 * logged and ends in a null result. The callback is then posted to the main looper.
 */
package com.vellara.ying.mmying.network;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.vellara.ying.mmying.callback.UICallBack;
import com.vellara.ying.mmying.constant.URLUtil;
import com.vellara.ying.mmying.util.CMLog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Requests to the server: POST of the params to server() + the interface code, off the main
 * thread. The JSON reply is parsed into the given class and handed to netBack on the main
 * thread; a failed request hands over null. The last argument of each call is the tag its
 * failures are logged under.
 */
public class ConnectService {

	private static final ConnectService INSTANCE = new ConnectService();
	/**
	 * Four daemon threads: at most four requests run at once, the rest wait in the queue, and
	 * these threads never keep the process alive.
	 */
	private static final ExecutorService POOL = Executors.newFixedThreadPool(4, r -> {
		Thread t = new Thread(r, "ConnectService");
		t.setDaemon(true);
		return t;
	});
	/**
	 * The same boundary opens every part and, followed by "--", closes the body.
	 */
	private static final String BOUNDARY = "----zpolFormBoundary7MA4YWxk";

	public static ConnectService instance() {
		return INSTANCE;
	}

	/** The server base, ending with "/": system property zpol.server, else URLUtil.SERVER. */
	public static String server() {
		// The property is read on every call, so setting it later redirects the requests made
		// after that.
		return System.getProperty("zpol.server", URLUtil.SERVER);
	}

	/** Moves a fixed URLUtil address (e.g. URL_Ent366666) onto the configured server. */
	public static String url(String fixedUrl) {
		// Example: with zpol.server set to S, URLUtil.SERVER + "x" becomes S + "x"; an address
		// that does not start with URLUtil.SERVER comes back unchanged.
		return fixedUrl.startsWith(URLUtil.SERVER) ? server() + fixedUrl.substring(URLUtil.SERVER.length()) : fixedUrl;
	}

	/**
	 * Passing null files to request selects the url-encoded form body.
	 */
	public <T> void connectServiceReturnResponse(Context context, Map<String, String> param,
			UICallBack callBack, Class<T> cls, String code, String tag) {
		request(context, param, null, callBack, cls, code, tag);
	}

	/** Same request as connectServiceReturnResponse. */
	public <T> void connectService(Context context, Map<String, String> param,
			UICallBack callBack, Class<T> cls, String code, String tag) {
		request(context, param, null, callBack, cls, code, tag);
	}

	/** multipart/form-data: the params as text parts, then every file under its part name. */
	public <T> void connectServiceUploadFile(Context context, Map<String, String> param,
			Map<String, List<File>> files, UICallBack callBack, Class<T> cls, String code, String tag) {
		request(context, param, files, callBack, cls, code, tag);
	}

	private <T> void request(final Context context, final Map<String, String> param,
			final Map<String, List<File>> files, final UICallBack callBack, final Class<T> cls,
			final String code, final String tag) {
		// Network and parsing run on the pool. The callback is always called exactly once, on the
		// main thread, and gets null on any failure.
		POOL.execute(() -> {
			T result = null;
			try {
				// Only the code is appended: with server() S ending in "/" and code "Bus300101",
				// the address is S + "Bus300101". Anything thrown here leaves result null.
				result = GsonHelper.toType(post(server() + code, param, files), cls);
			} catch (Exception e) {
				CMLog.e(tag, code + " failed: " + e);
			}
			final T back = result;
			// Posted whatever state the calling screen is in, so a receiver may get its reply
			// after that screen has closed.
			new Handler(Looper.getMainLooper()).post(() -> callBack.netBack(back));
		});
	}

	private static String post(String address, Map<String, String> param,
			Map<String, List<File>> files) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(address).openConnection();
		try {
			// Allows 10 s to connect and 30 s per read; hitting either limit throws, which gives a
			// null result.
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(30000);
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			// The body is built fully in memory first so its exact size is known for the
			// fixed-length mode. Files are read whole, so an upload takes as much memory as its
			// files.
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			if (files == null) {
				conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
				StringBuilder sb = new StringBuilder();
				// Example: {a=1, b=null} gives "a=1&b=" in the map's iteration order, with null
				// values sent as empty text. A null param throws here and so gives a null result.
				for (Map.Entry<String, String> e : param.entrySet()) {
					if (sb.length() > 0) {
						sb.append('&');
					}
					sb.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
							.append(URLEncoder.encode(e.getValue() == null ? "" : e.getValue(), "UTF-8"));
				}
				body.write(sb.toString().getBytes(StandardCharsets.UTF_8));
			} else {
				conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);
				for (Map.Entry<String, String> e : param.entrySet()) {
					// Text parts are not URL-encoded; the key and value go into the part as raw
					// UTF-8.
					write(body, "--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\""
							+ e.getKey() + "\"\r\n\r\n" + (e.getValue() == null ? "" : e.getValue()) + "\r\n");
				}
				for (Map.Entry<String, List<File>> e : files.entrySet()) {
					// Each file in a list becomes its own part under the same name, in list order.
					for (File f : e.getValue()) {
						write(body, "--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\""
								+ e.getKey() + "\"; filename=\"" + f.getName()
								+ "\"\r\nContent-Type: application/octet-stream\r\n\r\n");
						body.write(Files.readAllBytes(f.toPath()));
						write(body, "\r\n");
					}
				}
				write(body, "--" + BOUNDARY + "--\r\n");
			}
			// Must be called before getOutputStream. It sends a Content-Length header instead of a
			// chunked body.
			conn.setFixedLengthStreamingMode(body.size());
			try (OutputStream out = conn.getOutputStream()) {
				body.writeTo(out);
			}
			// Only 200 counts as success; any other status, 201 or 204 included, throws.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new IllegalStateException("HTTP " + conn.getResponseCode());
			}
			try (InputStream in = conn.getInputStream()) {
				ByteArrayOutputStream reply = new ByteArrayOutputStream();
				byte[] buf = new byte[8192];
				// Reads in 8 KB chunks until read returns -1 at the end of the stream.
				for (int n; (n = in.read(buf)) != -1; ) {
					reply.write(buf, 0, n);
				}
				// Always decoded as UTF-8, whatever charset the reply declares.
				return reply.toString("UTF-8");
			}
		} finally {
			// Runs on every path, success or throw, so the connection is always released.
			conn.disconnect();
		}
	}

	private static void write(OutputStream out, String s) throws Exception {
		out.write(s.getBytes(StandardCharsets.UTF_8));
	}
}
