// Stand-in for the app's servers (ad settings, app catalog and thumbnails, music search with its
// previews and artwork), run on this machine; every answer is read from the files in stubs/data.
package standin;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class StandInServers {

    private static final File DATA = new File("stubs/data");
    private static boolean started;

    /**
     * Makes sure the servers run, once per JVM: in a child JVM (Robolectric puts a security
     * provider first that the JDK's https server can't work with), or those already answering.
     */
    public static synchronized void start() {
        if (started || answering()) {
            started = true;
            return;
        }
        try {
            Process servers = new ProcessBuilder(ProcessHandle.current().info().command().orElse("java"),
                    "-cp", System.getProperty("java.class.path"),
                    "-Djdk.net.hosts.file=" + System.getProperty("jdk.net.hosts.file", "stubs/hosts"),
                    StandInServers.class.getName(), "child")
                    .redirectOutput(ProcessBuilder.Redirect.INHERIT)
                    .redirectError(ProcessBuilder.Redirect.INHERIT)
                    .start();
            Runtime.getRuntime().addShutdownHook(new Thread(servers::destroy));
            long end = System.currentTimeMillis() + 30_000;
            while (!answering()) {
                if (!servers.isAlive() || System.currentTimeMillis() > end) {
                    throw new IllegalStateException("stand-in servers did not start");
                }
                Thread.sleep(100);
            }
        } catch (IOException | InterruptedException e) {
            throw new IllegalStateException("stand-in servers did not start", e);
        }
        started = true;
    }

    private static boolean answering() {
        for (int port : new int[]{80, 443}) {
            try (Socket socket = new Socket()) {
                socket.connect(new InetSocketAddress("127.0.0.1", port), 500);
            } catch (IOException e) {
                return false;
            }
        }
        return true;
    }

    /** Runs the servers in the foreground; as "child", until its standard input closes. */
    public static void main(String[] args) throws Exception {
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
        http.createContext("/", StandInServers::handle);
        http.setExecutor(Executors.newCachedThreadPool());
        http.start();

        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream("target/certs/server.p12")) {
            keyStore.load(in, "changeit".toCharArray());
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(keyStore, "changeit".toCharArray());
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(keys.getKeyManagers(), null, null);
        HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(ssl));
        https.createContext("/", StandInServers::handle);
        https.setExecutor(Executors.newCachedThreadPool());
        https.start();

        if (args.length > 0 && args[0].equals("child")) {
            // the parent JVM is gone when this pipe closes
            while (System.in.read() != -1) {
            }
            System.exit(0);
        }
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String host = String.valueOf(exchange.getRequestHeaders().getFirst("Host")).replaceAll(":\\d+$", "");
        String path = exchange.getRequestURI().getPath();
        String thumbnail = "/App/Trending_Apps/thumbnail/";
        try {
            if (host.equals("ads.example") && path.equals("/MoreApp/ManageAds/Services/ManageAds.php")) {
                sendFile(exchange, "ads/" + query(exchange, "appid") + ".json");
            } else if (host.equals("apps-catalog.example") && path.startsWith("/App/Trending_Apps/json/")) {
                sendFile(exchange, "catalog/" + path.substring("/App/Trending_Apps/json/".length()));
            } else if ((host.equals("apps-catalog.example") || host.equals("thumbnails.example"))
                    && path.startsWith(thumbnail)) {
                sendFile(exchange, "catalog/thumbnail/" + path.substring(thumbnail.length()));
            } else if (host.equals("search.example") && path.equals("/search")) {
                send(exchange, 200, "application/json", search(query(exchange, "term")));
            } else if (host.equals("search.example") && (path.startsWith("/audio/") || path.startsWith("/artwork/"))) {
                // the app asks for other artwork sizes by rewriting "100x100"; all sizes share one image
                sendFile(exchange, path.substring(1).replace("250x250", "100x100").replace("512x512", "100x100"));
            } else {
                send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            }
        } finally {
            exchange.close();
        }
    }

    /** Tracks whose artist name contains the term, case and spaces ignored. */
    private static byte[] search(String term) throws IOException {
        // Only artist names are searched, and no query parameter but term is read: "blue la"
        // becomes "bluela", which matches an artist "Blue Lake" but is never compared with a track
        // title, and resultCount is simply the number of matching tracks.
        String wanted = term.replace(" ", "").toLowerCase();
        String text = new String(Files.readAllBytes(new File(DATA, "tracks.json").toPath()), StandardCharsets.UTF_8);
        JsonArray results = new JsonArray();
        for (JsonElement track : new Gson().fromJson(text, JsonArray.class)) {
            String artist = track.getAsJsonObject().get("artistName").getAsString();
            if (artist.replace(" ", "").toLowerCase().contains(wanted)) {
                results.add(track);
            }
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("resultCount", results.size());
        answer.add("results", results);
        return answer.toString().getBytes(StandardCharsets.UTF_8);
    }

    private static String query(HttpExchange exchange, String name) {
        String query = exchange.getRequestURI().getRawQuery();
        if (query != null) {
            for (String pair : query.split("&")) {
                if (pair.startsWith(name + "=")) {
                    return URLDecoder.decode(pair.substring(name.length() + 1), StandardCharsets.UTF_8);
                }
            }
        }
        return "";
    }

    private static void sendFile(HttpExchange exchange, String name) throws IOException {
        File file = new File(DATA, name);
        if (!file.isFile() || !file.getCanonicalPath().startsWith(DATA.getCanonicalPath() + File.separator)) {
            send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String type = name.endsWith(".json") ? "application/json"
                : name.endsWith(".mp3") ? "audio/mpeg" : name.endsWith(".png") ? "image/png" : "application/octet-stream";
        send(exchange, 200, type, Files.readAllBytes(file.toPath()));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
