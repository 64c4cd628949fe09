package collector;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.zip.GZIPInputStream;

/**
 * Stand-in for the SDK's collector server, which can't be had: a small working replacement for
 * running and testing the library on this machine.
 *
 * - HTTP: a POST on any path is taken (a gzip body, as SenderChecker sends, is unpacked) and
 *   answered 200 with {"result":"ok"}.
 * - Socket: "IMQASTART:=:=" then one JSON object or array; once the whole value has arrived it
 *   answers a "=:=:IMQAEND" line.
 *
 * Every upload is kept as one file in the folder it is given: NNNN-http-<path>.json or
 * NNNN-socket.json. Run: java collector.CollectorStandIn <folder> [httpPort] [socketPort]
 */
public class CollectorStandIn {
    private final File folder;
    private final AtomicInteger count = new AtomicInteger();
    private final HttpServer http;
    private final ServerSocket socket;

    private CollectorStandIn(File folder, int httpPort, int socketPort) throws IOException {
        this.folder = folder;
        folder.mkdirs();
        http = HttpServer.create(new InetSocketAddress("localhost", httpPort), 0);
        http.createContext("/", exchange -> {
            InputStream body = exchange.getRequestBody();
            if ("gzip".equalsIgnoreCase(exchange.getRequestHeaders().getFirst("Content-Encoding"))) {
                body = new GZIPInputStream(body);
            }
            keep("http" + exchange.getRequestURI().getPath().replaceAll("[^A-Za-z0-9]+", "-"), body.readAllBytes());
            byte[] reply = "{\"result\":\"ok\"}".getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "application/json");
            exchange.sendResponseHeaders(200, reply.length);
            exchange.getResponseBody().write(reply);
            exchange.close();
        });
        http.start();
        socket = new ServerSocket(socketPort, 50, java.net.InetAddress.getByName("localhost"));
        Thread acceptor = new Thread(() -> {
            while (!socket.isClosed()) {
                try {
                    Socket client = socket.accept();
                    new Thread(() -> serve(client)).start();
                } catch (IOException e) {
                    return;
                }
            }
        }, "collector-socket");
        acceptor.setDaemon(true);
        acceptor.start();
    }

    /** Starts both servers on free localhost ports. */
    public static CollectorStandIn start(File folder) throws IOException {
        return new CollectorStandIn(folder, 0, 0);
    }

    public String httpUrl() {
        return "http://localhost:" + http.getAddress().getPort();
    }

    public int socketPort() {
        return socket.getLocalPort();
    }

    /** What was received so far, oldest first. */
    public File[] uploads() {
        File[] files = folder.listFiles();
        Arrays.sort(files);
        return files;
    }

    public void stop() throws IOException {
        http.stop(0);
        socket.close();
    }

    private void keep(String kind, byte[] data) throws IOException {
        String name = String.format("%04d-%s.json", count.incrementAndGet(), kind);
        Files.write(new File(folder, name).toPath(), data);
    }

    /** Reads the start marker and one JSON value, keeps it and answers the end marker. */
    private void serve(Socket client) {
        byte[] marker = "IMQASTART:=:=".getBytes(StandardCharsets.US_ASCII);
        try (Socket s = client) {
            InputStream in = s.getInputStream();
            ByteArrayOutputStream value = new ByteArrayOutputStream();
            int matched = 0;
            int depth = 0;
            boolean inString = false;
            boolean escaped = false;
            int b;
            while ((b = in.read()) != -1) {
                if (matched < marker.length) {
                    matched = b == marker[matched] ? matched + 1 : 0;
                    continue;
                }
                value.write(b);
                if (inString) {
                    if (escaped) escaped = false;
                    else if (b == '\\') escaped = true;
                    else if (b == '"') inString = false;
                } else if (b == '"') {
                    inString = true;
                } else if (b == '{' || b == '[') {
                    depth++;
                } else if ((b == '}' || b == ']') && --depth == 0) {
                    keep("socket", value.toByteArray());
                    OutputStream out = s.getOutputStream();
                    out.write("=:=:IMQAEND\n".getBytes(StandardCharsets.US_ASCII));
                    out.flush();
                    return;
                }
            }
        } catch (IOException e) {
            System.err.println("collector: " + e);
        }
    }

    public static void main(String[] args) throws IOException {
        if (args.length < 1) {
            System.err.println("usage: java collector.CollectorStandIn <folder> [httpPort] [socketPort]");
            System.exit(2);
        }
        int httpPort = args.length > 1 ? Integer.parseInt(args[1]) : 0;
        int socketPort = args.length > 2 ? Integer.parseInt(args[2]) : 0;
        CollectorStandIn collector = new CollectorStandIn(new File(args[0]), httpPort, socketPort);
        System.out.println("collector: http " + collector.httpUrl() + ", socket localhost:" + collector.socketPort()
                + ", keeping uploads in " + new File(args[0]).getAbsolutePath());
    }
}
