/*
 * Fetches the hosts list at a given URL over HTTP and stores the body in the app-private file
 * "ad1.txt", which AdBlockManager later checks for. downloadHostFile returns true only when a 2xx
 * response with a non-empty body has been written; every other path returns false, and the HTTP
 * client is shut down in a finally block.
 */
package com.lanvavik.browser.adblock;

import android.content.Context;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.methods.HttpGet;
import org.obvabex.common.net.NetHttpClient;
import org.obvabex.common.utils.IoUtils;

/**
 * 下载广告拦截Host文件的类
 */
public final class AdBlockHostDownloader {
    private Context context;

    public AdBlockHostDownloader(Context context) {
        this.context = context;
    }

	public final boolean downloadHostFile(String url) {
		// An empty or null URL returns false without touching the network.
		if (!TextUtils.isEmpty(url)) {
			// 下载host文件
			NetHttpClient client = new NetHttpClient();
			client.setTimeout(15000, 20000);

			HttpGet httpGet = new HttpGet(url);
			try {
				final HttpResponse response = client.execute(httpGet);
				if (response == null) {
					return false;
				}
				final StatusLine status = response.getStatusLine();
				if (status == null) {
					return false;
				}
				final int statusCode = status.getStatusCode();
				// Only 2xx codes count as success; any other status leaves an existing file
				// unchanged.
				if (statusCode < 200 || statusCode >= 300) {
					return false;
				}
				HttpEntity httpEntity = response.getEntity();
				InputStream input = httpEntity.getContent();
				final byte[] readAllBytes = readAllBytes(input);
				if (readAllBytes != null && readAllBytes.length != 0) {
					FileOutputStream fos = null;
					try {
						// Mode 0 is Context.MODE_PRIVATE, so each success replaces the previous
						// file rather than appending to it.
						fos = context.openFileOutput("ad1.txt", 0);
						fos.write(readAllBytes);
					} catch (Exception e) {
						e.printStackTrace();
						return false;
					} finally {
						IoUtils.closeQuietly(fos);
					}
					input.close();
					httpEntity.consumeContent();
					return true;
				}
				input.close();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				client.shutdown();
			}
		}

		return false;
	}

	private static byte[] readAllBytes(InputStream input) {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			int c;
			// Copies one byte per read until end of stream, holding the whole body in memory; a
			// read error makes the method return null, which the caller treats as failure.
			while (true) {
				if ((c = input.read()) != -1) {
					out.write(c);
				} else {
					break;
				}
			}
			return out.toByteArray();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
}
