/*
 * Serves a small HTTP/1.0 debug endpoint that streams logged events to a browser page. start4
 * registers a listener with the logger from EventLoggerRegistry, which turns each event into a
 * JSON string on logQueue. It then runs this object on its own thread, where run handles one
 * client at a time. A request for the root path gets the asset web.html. Any other GET path takes
 * one queued event, or gets a 500 status line when the queue is empty. stop ends the loop.
 */
package com.selterel.vivauserbahaiorweb;

import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingDeque;

import org.json.JSONException;
import org.json.JSONObject;

public class DebugHttpServer implements Runnable {

    public final int port;
    public final AssetManager assets;
    /**
     * Must be true before run starts, or the accept loop exits at once; start4 sets it.
     */
    public boolean running;
    public ServerSocket serverSocket;
    public static final String TAG = "DebugServer";
    public Context context;
    /**
     * The listener's thread fills this queue and the server thread drains it. Each request removes
     * at most one entry.
     */
    public BlockingQueue<String> logQueue = new LinkedBlockingDeque<>();

    public DebugHttpServer(Context context, int port) {
        this.assets = context.getResources().getAssets();
        this.context = context;
        this.port = port;
    }

    @Override
    public void run() {
        try {
            // The socket is bound on the server thread. If the port is already in use, the outer
            // catch ends run without a report.
            serverSocket = new ServerSocket(port);
            while (running) {
                // Blocks until a client connects. When stop closes serverSocket, this call throws,
                // which leaves the loop.
                Socket client = serverSocket.accept();
                try {
                    handleClient(client);
                } catch (IOException ignored) {
                } finally {
                    try {
                        client.close();
                    } catch (IOException ignored) {
                    }
                }
            }
        } catch (IOException ignored) {

        }
    }

    public final void handleClient(Socket client) throws IOException {
        BufferedReader reader = new BufferedReader(new InputStreamReader(client.getInputStream()));
        String requestLine = null;

        String line;
        // Reads header lines until a blank line or the end of the stream. Only the first line
        // starting with GET / is used.
        while (!(TextUtils.isEmpty(line = reader.readLine()))) {
            if (line.startsWith("GET /")) {
                // Example: GET /poll HTTP/1.1 gives index 5 and requestLine poll. GET / HTTP/1.1
                // gives the empty string, which serves the page.
                int spaceIndex = line.indexOf('/') + 1;
                requestLine = line.substring(spaceIndex, line.indexOf(' ', spaceIndex));
                break;
            }
        }

        PrintStream response = new PrintStream(client.getOutputStream());

        // The root path serves the web page; any other path returns the next queued event.
        byte[] bytes = null;
        if (!TextUtils.isEmpty(requestLine)) {
            if (!logQueue.isEmpty()) {
                bytes = logQueue.remove().getBytes();
            }
        } else {
            // Reached for the root path, and also when no GET line arrived, as with any other
            // method.
            requestLine = "web.html";
            bytes = readAsset(requestLine);
        }

        // Null means either the queue was empty or the asset is missing.
        if (bytes == null) {
            sendError(response, "");
            return;
        }

        response.println("HTTP/1.0 200 OK");
        // For an event, the type comes from its path; for example, poll gives
        // application/octet-stream.
        response.println("Content-Type: " + getMimeType(requestLine));
        response.println("Content-Length: " + bytes.length);
        response.println();

        response.write(bytes);
        response.flush();
    }

    public final byte[] readAsset(String name) throws IOException {
        InputStream in = null;
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            in = assets.open(name);
            byte[] temp = new byte[1024];
            int n = 0;
            // Copies in 1 KB chunks until read returns -1.
            while (-1 != (n = in.read(temp))) {
                out.write(temp, 0, n);
            }
            out.flush();
            return out.toByteArray();
        } catch (FileNotFoundException e) {
            // A missing asset gives null, which handleClient answers with a 500 line. Other IO
            // errors propagate to the caller.
            return null;
        } finally {
            if (in != null) {
                in.close();
            }
        }
    }

    public void start4() {
        running = true;
        new Thread(new Runnable() {
            @Override
            public void run() {
                // getLogger must already return a logger, set through
                // EventLoggerRegistry.setLogger, before start4 runs.
                EventLoggerRegistry.getLogger().onEventLog(new EventLogger.EventLogListener() {
                    @Override
                    public void onEvent(String id, String ts, Map<String, String> kv) {
                        String log = id + kv;
                        new StringBuilder().append("log:").append(log);
                        // The JSON has the shape {eventId, createTime, params:{key:value}}. If a
                        // JSON error occurs, the fields put so far are kept and the string is
                        // still queued.
                        JSONObject json = new JSONObject();
                        try {
                            json.put("eventId", id);
                            json.put("createTime", ts);
                            JSONObject params = new JSONObject();
                            for (String k : kv.keySet()) {
                                params.put(k, kv.get(k));
                            }
                            json.put("params", params);
                        } catch (JSONException e) {
                            //ignore
                        }
                        logQueue.add(json.toString());

                    }
                });
            }
        }).start();
        new Thread(this).start();
    }

    public void stop() {
        try {
            running = false;
            if (serverSocket != null) {
                serverSocket.close();
                serverSocket = null;
            }
        } catch (IOException ignored) {
        }
    }

    public final void sendError(PrintStream response, String message) {
        response.println("HTTP/1.0 500 Internal Server Error :" + message);
        response.flush();
    }

    public final String getMimeType(String fileName) {
        if (TextUtils.isEmpty(fileName)) {
            return null;
        }
        if (fileName.endsWith(".html")) {
            return "text/html";
        }
        if (fileName.endsWith(".js")) {
            return "application/javascript";
        }
        if (fileName.endsWith(".css")) {
            return "text/css";
        }
        return "application/octet-stream";
    }

}
