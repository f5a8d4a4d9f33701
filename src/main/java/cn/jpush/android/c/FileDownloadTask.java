/*
 * Downloads the resource at a URL into a file under a directory, naming the file after the text
 * that follows the URL's last slash. A listener is told the outcome as a flag plus either the
 * file's absolute path or an empty string. run sends one GET. A non-200 status or any exception
 * reports failure. Otherwise the body is streamed into a freshly created file. Every stream that
 * was opened is closed in finally, whichever path run takes.
 */
package cn.jpush.android.c;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

final class FileDownloadTask implements Runnable {
	final String url;
	final String savePath;
	final p listener;

	FileDownloadTask(String url, String savePath, p listener) {
		this.url = url;
		this.savePath = savePath;
		this.listener = listener;
	}

	@Override
	public final void run() {
		InputStream inputStream = null;
		InputStream content = null;
		FileOutputStream outputStream = null;
		DefaultHttpClient httpClient = n.a();
		HttpGet httpGet = new HttpGet(url);
		try {
			HttpResponse response = httpClient.execute(httpGet);
			// Any status other than 200 counts as failure, and no file or directory is touched.
			if (response.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
				listener.a(false, "");
				return;
			} else {
				// getContentLength returns -1 when the length is unknown, and a file's length is
				// never negative, so such a response is always downloaded again.
				long totalBytes = response.getEntity().getContentLength();
				// For example a URL ending in /files/app.apk gives the name app.apk.
				String fileName = url.substring(url.lastIndexOf("/") + 1);
				File file = new File(savePath, fileName);
				if (file.exists()) {
					// An already complete download is reused
					if (file.length() == totalBytes && totalBytes != 0) {
						listener.a(true, file.getAbsolutePath());
						return;
					} else {
						// A file whose size does not match is replaced, not resumed, so the copy
						// below always starts writing at offset zero.
						file.delete();
						file.createNewFile();
					}
				} else {
					File dir = new File(savePath);
					if (!dir.exists()) {
						// If the directory cannot be made, createNewFile throws IOException and
						// the catch reports failure.
						dir.mkdirs();
					}
					file.createNewFile();
				}
				content = response.getEntity().getContent();
				inputStream = new BufferedInputStream(content);
				outputStream = new FileOutputStream(file);
				byte[] bytes = new byte[1024];

				int count;
				// read returns -1 only at end of stream, and count can be smaller than 1024, so
				// only count bytes of the buffer are written.
				while ((count = inputStream.read(bytes)) != -1) {
					outputStream.write(bytes, 0, count);
				}

				outputStream.flush();
				listener.a(true, file.getAbsolutePath());
				return;
			}
		} catch (Exception e) {
			r.g();
			listener.a(false, "");
		} finally {
			// Each close has its own try, so a failure closing one stream does not stop the others
			// from being closed.
			if (outputStream != null) {
				try {
					outputStream.close();
				} catch (IOException e1) {
				}
			}
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (IOException e1) {
				}
			}
			if (content != null) {
				try {
					content.close();
				} catch (IOException e1) {
				}
			}
		}
	}
}
