// Stands in for the afinal library's FinalHttp (not served by any registry): only the members this app calls.
package net.tsz.afinal;

import android.os.Handler;
import android.os.Looper;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;

/** Posts in the background and answers on the main thread. */
public class FinalHttp {
	private static final String BOUNDARY = "----afinal" + Long.toHexString(System.nanoTime());
	private final Handler main = new Handler(Looper.getMainLooper());

	public <T> void post(final String url, final AjaxParams params, final AjaxCallBack<T> callBack) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				int status = 0;
				try {
					HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
					conn.setDoOutput(true);
					conn.setRequestMethod("POST");
					ByteArrayOutputStream body = new ByteArrayOutputStream();
					write(conn, body, params);
					try (OutputStream out = conn.getOutputStream()) {
						body.writeTo(out);
					}
					status = conn.getResponseCode();
					boolean ok = status / 100 == 2;
					InputStream in = ok ? conn.getInputStream() : conn.getErrorStream();
					String answer = in == null ? "" : new String(in.readAllBytes(), StandardCharsets.UTF_8);
					answer(callBack, ok ? null : new IOException("HTTP " + status), status, answer);
				} catch (IOException e) {
					answer(callBack, e, status, String.valueOf(e.getMessage()));
				}
			}
		}).start();
	}

	private <T> void answer(final AjaxCallBack<T> callBack, final Throwable t, final int status, final String body) {
		main.post(new Runnable() {
			@SuppressWarnings("unchecked")
			@Override
			public void run() {
				if (t == null) {
					callBack.onSuccess((T) body);
				} else {
					callBack.onFailure(t, status, body);
				}
			}
		});
	}

	private static void write(HttpURLConnection conn, OutputStream out, AjaxParams params) throws IOException {
		if (params.files.isEmpty()) {
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			StringBuilder form = new StringBuilder();
			for (Map.Entry<String, String> e : params.fields.entrySet()) {
				form.append(form.length() == 0 ? "" : "&").append(URLEncoder.encode(e.getKey(), "UTF-8"))
						.append('=').append(URLEncoder.encode(String.valueOf(e.getValue()), "UTF-8"));
			}
			out.write(form.toString().getBytes(StandardCharsets.UTF_8));
			return;
		}
		conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);
		DataOutputStream data = new DataOutputStream(out);
		for (Map.Entry<String, String> e : params.fields.entrySet()) {
			part(data, "name=\"" + e.getKey() + "\"");
			data.write(String.valueOf(e.getValue()).getBytes(StandardCharsets.UTF_8));
			data.writeBytes("\r\n");
		}
		for (Map.Entry<String, File> e : params.files.entrySet()) {
			part(data, "name=\"" + e.getKey() + "\"; filename=\"" + e.getValue().getName()
					+ "\"\r\nContent-Type: application/octet-stream");
			data.write(Files.readAllBytes(e.getValue().toPath()));
			data.writeBytes("\r\n");
		}
		data.writeBytes("--" + BOUNDARY + "--\r\n");
		data.flush();
	}

	private static void part(DataOutputStream data, String disposition) throws IOException {
		data.writeBytes("--" + BOUNDARY + "\r\nContent-Disposition: form-data; ");
		data.write(disposition.getBytes(StandardCharsets.UTF_8));
		data.writeBytes("\r\n\r\n");
	}
}
