/*
 * Before each test, starts a local HTTP server on a free port, and stops it after. The server's
 * handler records each request's path and raw query, answers with a body chosen by the path, and
 * gzips that body when the request accepts gzip. The tests drive SimpleHttpRequest and
 * FileDownloader against this server and check the query it saw, the decoded response and the
 * files written.
 */
package com.brimelin.lib.network.core;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.os.AsyncTask;

import com.britedor.BackendTest;
import com.britedor.interactor.Interactor;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.zip.GZIPOutputStream;

/**
 * The network library against a small local server that gzips when asked and echoes the query it got.
 */
public class NetworkTest extends BackendTest {

    /**
     * 1023 ASCII characters place the first two-byte UTF-8 character at bytes 1023 and 1024,
     * across the 1 KB mark.
     */
    private static final String TEXT = repeat("x", 1023) + "ünïcödé";

    private HttpServer http;
    private String host;
    /**
     * Raw query of the latest request, set on the server's thread.
     */
    private String query;
    /**
     * Paths of all requests in arrival order; an empty list means nothing reached the server.
     */
    private final List<String> paths = new ArrayList<>();
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void startHttp() throws IOException {
        // Port 0 lets the system choose a free port, which is read back below to build the base
        // URL.
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", this::answer);
        http.start();
        host = "http://127.0.0.1:" + http.getAddress().getPort();
    }

    @After
    public void stopHttp() {
        http.stop(0);
    }

    private void answer(HttpExchange exchange) throws IOException {
        query = exchange.getRequestURI().getRawQuery();
        String path = exchange.getRequestURI().getPath();
        paths.add(path);
        // /text gets TEXT. Any other path echoes itself without the slash, so /alpha answers
        // "alpha" and /missing answers "missing", with status 404.
        byte[] body = (path.equals("/text") ? TEXT : path.substring(1)).getBytes(StandardCharsets.UTF_8);
        String accept = exchange.getRequestHeaders().getFirst("Accept-Encoding");
        if (accept != null && accept.contains("gzip")) {
            exchange.getResponseHeaders().set("Content-Encoding", "gzip");
            ByteArrayOutputStream zipped = new ByteArrayOutputStream();
            try (GZIPOutputStream out = new GZIPOutputStream(zipped)) {
                out.write(body);
            }
            body = zipped.toByteArray();
        }
        // The length is that of the body as sent, whether compressed or not.
        exchange.sendResponseHeaders(path.equals("/missing") ? 404 : 200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static String repeat(String s, int n) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < n; i++) {
            sb.append(s);
        }
        return sb.toString();
    }

    private static String read(File file) throws IOException {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }

    /** Runs a request as the interactors do and returns "completed" or "failed" once it ends. */
    private String run(SimpleHttpRequest request) throws Exception {
        // A one-element array lets the anonymous listener hand its result back.
        final String[] outcome = new String[1];
        request.registerListener(new SimpleHttpRequest.SimpleHttpRequestResponseListener() {
            public void onSimpleHttpRequestCompleted(SimpleHttpRequest r) {
                outcome[0] = "completed";
            }

            public void onSimpleHttpRequestFailed(SimpleHttpRequest r) {
                outcome[0] = "failed";
            }

            public void onSimpleHttpRequestCancelled(SimpleHttpRequest r) {
                outcome[0] = "cancelled";
            }
        });
        request.run();
        // Blocks until one of the listener methods has set an outcome.
        waitUntil(() -> outcome[0] != null);
        return outcome[0];
    }

    @Test
    public void queuedDownloadsEachFetchTheirOwnFileDecoded() throws Exception {
        final List<File> done = new ArrayList<>();
        FileDownloader downloader = new FileDownloader(context, new FileDownloader.FileDownloadListener() {
            public void onFileDownloadProgress(FileDownloader file, int filesize, float percentage) {
            }

            public void onFileDownloaded(FileDownloader file, File downloadedFile) {
                done.add(downloadedFile);
            }

            public void onFileDownloadedFailed(FileDownloader file) {
            }
        });
        File first = new File(context.getCacheDir(), "first.txt");
        File second = new File(context.getCacheDir(), "second.txt");
        // Holds the sequential queue so that both downloads are queued before the first one starts.
        final CountDownLatch queued = new CountDownLatch(1);
        AsyncTask.SERIAL_EXECUTOR.execute(() -> {
            try {
                queued.await();
            } catch (InterruptedException e) {
                // Restores the interrupt flag; either way the block ends and the queue is freed.
                Thread.currentThread().interrupt();
            }
        });
        downloader.download(host + "/alpha", first.getPath());
        downloader.download(host + "/beta", second.getPath());
        // Released only after both download calls, so that both requests wait in the queue
        // together.
        queued.countDown();
        waitUntil(() -> done.size() == 2);
        // Each file holds its own path's name as plain text, whatever encoding the server used.
        assertEquals("alpha", read(first));
        assertEquals("beta", read(second));
    }

    @Test
    public void hostQueryAndMultibyteTextArriveIntact() throws Exception {
        SimpleHttpRequest request = new Interactor(context).createRequest();
        // The host already carries a query: a bare WSDL key and a percent-encoded name.
        request.setHttpHost(host + "/text?WSDL&name=J%C3%BCrgen%20M");
        request.addGetField("page", "2");
        assertEquals("completed", run(request));
        // The bare key stays first and the added field comes before the existing name. The %20 is
        // re-encoded as +, while %C3%BC is left intact.
        assertEquals("WSDL&page=2&name=J%C3%BCrgen+M", query);
        // The body, decoded as UTF-8, must equal TEXT, including the character that crosses the 1
        // KB mark.
        assertEquals(TEXT, request.getResponseBody());
    }

    @Test
    public void downloadTargetIsKeptWhenToldOrOnAFailure() throws Exception {
        File target = new File(context.getCacheDir(), "kept.txt");
        Files.write(target.toPath(), "old".getBytes(StandardCharsets.UTF_8));

        SimpleHttpRequest skipped = new Interactor(context).createRequest();
        // With true as the second argument, an existing target is kept: the request completes
        // without reaching the server, as the empty path list shows.
        skipped.setHttpHost(host + "/new").setDownloadTarget(target, true);
        assertEquals("completed", run(skipped));
        assertEquals(0, paths.size());
        assertEquals("old", read(target));

        SimpleHttpRequest missing = new Interactor(context).createRequest();
        missing.setHttpHost(host + "/missing").setDownloadTarget(target);
        // A 404 ends as a failure and leaves the previous file content in place.
        assertEquals("failed", run(missing));
        assertEquals("old", read(target));
    }
}
