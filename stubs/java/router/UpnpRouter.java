// Stand-in for a UPnP router (a device): an HTTP server on 127.0.0.1 with a WANIPConnection service that keeps its port mappings.
package router;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.Scanner;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.fabricmc.loader.Launcher;

public class UpnpRouter {
    public static final Map<String, String> MAPPINGS = new ConcurrentHashMap<>();

    public static String start() throws IOException {
        InetAddress address = InetAddress.getLoopbackAddress();
        HttpServer http = HttpServer.create(new InetSocketAddress(address, 0), 0);
        // Every path gets the same device description, and SOAP replies are bare XML fragments
        // rather than SOAP envelopes. Every action except AddPortMapping answers with the loopback
        // address as the external IP.
        http.createContext("/", exchange -> {
            String reply = "<root><device><serviceList>"
                    + "<service><serviceType>urn:schemas-upnp-org:service:WANCommonInterfaceConfig:1</serviceType></service>"
                    + "<service><serviceType>urn:schemas-upnp-org:service:WANIPConnection:1</serviceType><controlURL>/ip</controlURL></service>"
                    + "</serviceList></device></root>";
            String action = exchange.getRequestHeaders().getFirst("SOAPAction");
            if(action != null) {
                String request = new Scanner(exchange.getRequestBody(), "UTF-8").useDelimiter("\\A").next();
                reply = "<NewExternalIPAddress>" + address.getHostAddress() + "</NewExternalIPAddress>";
                if(action.contains("#AddPortMapping")) {
                    String external = value(request, "NewProtocol") + " " + value(request, "NewExternalPort");
                    MAPPINGS.put(external, value(request, "NewInternalClient") + ":" + value(request, "NewInternalPort"));
                    System.out.println("Router: mapped " + external + " to " + MAPPINGS.get(external));
                    reply = "<ok/>";
                }
            }
            byte[] body = reply.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        http.start();
        return "http://" + address.getHostAddress() + ":" + http.getAddress().getPort() + "/";
    }

    private static String value(String request, String name) {
        Matcher matcher = Pattern.compile("<" + name + ">(.*?)</" + name + ">").matcher(request);
        return matcher.find() ? matcher.group(1) : "";
    }

    public static void main(String[] args) throws Exception {
        System.setProperty("upnp.gateway", start());
        Launcher.main(args);
    }
}
