/*
 * Stand-in for the store site's reseller panel, which can't be reached here: an HTTPS server on
 * this machine (loopback, port 443) that serves /mypanel and /mypanel/profile/ of the reseller in
 * reseller.properties to a request that carries that reseller's session cookie, and a login page,
 * as the site does, to any other. Clients reach it as https://store.example through JVM settings
 * alone (surefire's argLine in pom.xml): jdk.net.hosts.file=stubs/panel/hosts, and the trust store
 * stubs/panel/store.p12, which holds its certificate.
 */
package panel;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.List;
import java.util.Properties;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class PanelServer {
    private static final Path DIR = Paths.get("stubs", "panel");
    private static final char[] PASSWORD = "changeit".toCharArray();
    private static final String LOGIN = "<h4>Login</h4><form method=\"post\" action=\"/login\">"
            + "<input name=\"email\"><input name=\"password\" type=\"password\"><button>Login</button></form>";

    private PanelServer() {
    }

    /** The reseller's data file: the session cookie, name, ID, figures, shop name and email. */
    public static Properties reseller() throws IOException {
        Properties reseller = new Properties();
        try (Reader in = Files.newBufferedReader(DIR.resolve("reseller.properties"), StandardCharsets.UTF_8)) {
            reseller.load(in);
        }
        return reseller;
    }

    public static HttpsServer start() throws Exception {
        Properties reseller = reseller();
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(DIR.resolve("store.p12"))) {
            keyStore.load(in, PASSWORD);
        }
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
        keyManagers.init(keyStore, PASSWORD);
        SSLContext tls = SSLContext.getInstance("TLS", "SunJSSE");
        tls.init(keyManagers.getKeyManagers(), null, null);
        HttpsServer server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(tls));
        server.createContext("/", exchange -> respond(exchange, reseller));
        server.start();
        return server;
    }

    private static void respond(HttpExchange exchange, Properties r) throws IOException {
        String path = exchange.getRequestURI().getPath();
        int status = 200;
        String body;
        if (!signedIn(exchange, r.getProperty("session"))) {
            body = LOGIN;
        } else if (path.equals("/mypanel")) {
            body = "<div class=\"user-name dropdown-indicator\">" + html(r, "name") + "</div>"
                    + "<span class=\"sub-text\">" + html(r, "id") + "</span>"
                    + "<p>Current balance <bdi>" + html(r, "balance") + "</bdi></p>"
                    + "<p>This month's profit <bdi>" + html(r, "this_month") + "</bdi></p>"
                    + "<p>Last 30 days <strong>" + html(r, "last_30_days") + "</strong></p>"
                    + "<div class=\"count\">" + html(r, "orders") + "</div>"
                    + "<div class=\"count\">" + html(r, "customers") + "</div>"
                    + "<div class=\"count\">" + html(r, "meetings") + "</div>";
        } else if (path.equals("/mypanel/profile/")) {
            body = "<h4 class=\"nk-block-title\">Current Sore Name: " + html(r, "shop_name") + "</h4>"
                    + "<span class=\"data-value\">" + html(r, "name") + "</span>"
                    + "<span class=\"data-value\">" + html(r, "id") + "</span>"
                    + "<span class=\"data-value\">" + html(r, "email") + "</span>";
        } else {
            status = 404;
            body = "<h4>Not found</h4>";
        }
        byte[] bytes = ("<html><body>" + body + "</body></html>").getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static boolean signedIn(HttpExchange exchange, String session) {
        for (String header : exchange.getRequestHeaders().getOrDefault("Cookie", List.of())) {
            for (String cookie : header.split(";")) {
                if (cookie.trim().equals(session)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static String html(Properties reseller, String key) {
        return reseller.getProperty(key).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
