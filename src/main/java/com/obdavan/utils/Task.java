/*
 * Performs one upload to the log server as a Callable for BlockingRunner. call sends data as a
 * UTF-8 POST body to LOG_URL plus params, then reads the whole answer body back as a UTF-8 string.
 * Any connection, timeout or HTTP-status failure propagates as an exception from call.
 */
package com.obdavan.utils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.Callable;

/**
 * 向日志服务器POST加密后的数据,返回应答的内容
 */
public final class Task implements Callable<String> {

	static final String LOG_URL = "http://log.vendor-log.example/index.php?r=log/report";

	final BlockingRunner runner;
	final String params;
	final String data;

	public Task(BlockingRunner runner, String params, String data) {
		this.runner = runner;
		this.params = params;
		this.data = data;
	}

	@Override
	public final String call() throws Exception {
		// params is appended verbatim, so it must bring its own separator; HDLog passes "".
		HttpURLConnection conn = (HttpURLConnection) new URL(LOG_URL + params).openConnection();
		// Connecting and reading may each wait up to 10,000 ms, so one call can block about 20 s.
		conn.setConnectTimeout(10000);
		conn.setReadTimeout(10000);
		// Enabling output makes HttpURLConnection send the request as a POST.
		conn.setDoOutput(true);
		OutputStream out = conn.getOutputStream();
		out.write(data.getBytes("utf-8"));
		out.close();
		InputStream in = conn.getInputStream();
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		int len;
		// Copies the body in 4096-byte chunks until read returns -1 at end of stream.
		while ((len = in.read(buf)) != -1) {
			body.write(buf, 0, len);
		}
		in.close();
		conn.disconnect();
		return body.toString("utf-8");
	}
}
