/*
 * Checks FileDownloadTask against a JDK HttpServer on a free loopback port that serves the nine
 * bytes "file body" at /files/a.bin. Each test runs the task synchronously and reads what it
 * reported to its callback as "success path". The expected behaviour is this: the file is named
 * after the last URL segment and a missing directory is created. An existing file of the served
 * length is kept, a shorter one is downloaded again, and a 404 or an unreachable server reports
 * false with an empty path.
 */
package cn.jpush.android.c;

import static org.junit.Assert.assertEquals;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Job 9: FileDownloadTask against a local HTTP server. */
public class FileDownloadTaskTest {
	private static final byte[] BODY = "file body".getBytes(StandardCharsets.UTF_8);

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	private HttpServer server;
	private String result;

	@Before
	public void setUp() throws Exception {
		// Port 0 lets the system choose a free port, read back through getAddress in download; a
		// backlog of 0 means the system default.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/files/a.bin", exchange -> {
			// The length header equals BODY's 9 bytes; "same size" in the reuse test is also 9
			// bytes long.
			exchange.sendResponseHeaders(200, BODY.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(BODY);
			}
		});
		server.start();
	}

	@After
	public void tearDown() {
		server.stop(0);
	}

	private String download(String path, File dir) {
		new FileDownloadTask("http://127.0.0.1:" + server.getAddress().getPort() + path, dir.getPath(),
				(success, file) -> result = success + " " + file).run();
		return result;
	}

	@Test
	public void savesUnderTheLastPathSegment() throws Exception {
		// The directory "new" does not exist yet, so the test expects the task to create it.
		File dir = new File(folder.getRoot(), "new");
		File saved = new File(dir, "a.bin");
		assertEquals("true " + saved.getAbsolutePath(), download("/files/a.bin", dir));
		assertEquals("file body", new String(Files.readAllBytes(saved.toPath()), StandardCharsets.UTF_8));
	}

	@Test
	public void reusesACompleteFileAndReplacesAnIncompleteOne() throws Exception {
		File saved = new File(folder.getRoot(), "a.bin");
		Files.write(saved.toPath(), "same size".getBytes(StandardCharsets.UTF_8));
		assertEquals("true " + saved.getAbsolutePath(), download("/files/a.bin", folder.getRoot()));
		assertEquals("same size", new String(Files.readAllBytes(saved.toPath()), StandardCharsets.UTF_8));

		// Five bytes, shorter than the served nine, so the test expects the file to be replaced
		// with the full body.
		Files.write(saved.toPath(), "short".getBytes(StandardCharsets.UTF_8));
		download("/files/a.bin", folder.getRoot());
		assertEquals("file body", new String(Files.readAllBytes(saved.toPath()), StandardCharsets.UTF_8));
	}

	@Test
	public void failsOnAMissingFileOrServer() {
		assertEquals("false ", download("/files/missing.bin", folder.getRoot()));
		// With the server stopped the same URL cannot connect, and that must also report false
		// with an empty path.
		server.stop(0);
		assertEquals("false ", download("/files/a.bin", folder.getRoot()));
	}
}
