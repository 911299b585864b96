/*
 * Uploads one stream into the configured bucket under the given key. The client is built once per
 * call, and the finally block shuts it down even when putObject throws.
 */
package com.ellaren.server.oss;

import com.aliyun.oss.OSS;
import com.aliyun.oss.OSSClientBuilder;

import java.io.InputStream;

/**
 * Uploads files to the Aliyun OSS bucket.
 */
public class OSSTool {
	private static final String ENDPOINT = "https://oss-cn-hangzhou.aliyuncs.com";
	private static final String ACCESS_KEY_ID = "YOUR_ACCESS_KEY_ID";
	private static final String ACCESS_KEY_SECRET = "YOUR_ACCESS_KEY_SECRET";
	private static final String BUCKET = "YOUR_BUCKET";

	public static void savedFileToOSS(String key, InputStream inputStream) {
		// No client is kept between calls, so nothing needs closing at application shutdown.
		OSS ossClient = new OSSClientBuilder().build(ENDPOINT, ACCESS_KEY_ID, ACCESS_KEY_SECRET);
		try {
			ossClient.putObject(BUCKET, key, inputStream);
		} finally {
			ossClient.shutdown();
		}
	}
}
