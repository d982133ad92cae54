/*
 * Maps a TCP port on a UPnP gateway to this machine and prints the outcome to the stream at
 * SPHttpRequestHandler.portForwardLocation. Without the upnp.gateway system property the gateway
 * is found by network discovery. With it, the gateway is built directly from the description URL
 * it holds.
 */
package io.github.garmefen.utilities;

import io.github.garmefen.networking.SPHttpRequestHandler;

import java.io.PrintStream;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.URL;

import org.bitlet.weupnp.GatewayDevice;
import org.bitlet.weupnp.GatewayDiscover;

public class PortForwarder {
    public static void portForward(int port) throws Exception {
        PrintStream chat = new PrintStream(SPHttpRequestHandler.portForwardLocation, true);
        String location = System.getProperty("upnp.gateway");
        GatewayDevice gateway;
        if(location == null) {
            GatewayDiscover discover = new GatewayDiscover();
            discover.discover();
            gateway = discover.getValidGateway();
        } else {
            gateway = new GatewayDevice();
            gateway.setLocation(location);
            URL url = new URL(location);
            // Connecting a UDP socket sends nothing, but it makes the system pick the local
            // address that routes to the gateway host, and that address becomes the mapping's
            // internal client. The URL needs an explicit port, because getPort otherwise gives -1,
            // which connect rejects.
            try (DatagramSocket socket = new DatagramSocket()) {
                socket.connect(InetAddress.getByName(url.getHost()), url.getPort());
                gateway.setLocalAddress(socket.getLocalAddress());
            }
            gateway.loadDescription();
        }

        if(gateway == null) {
            chat.println("No UPnP gateway found, port " + port + " is not forwarded");
            return;
        }

        // External and internal port are the same number.
        gateway.addPortMapping(port, port, gateway.getLocalAddress().getHostAddress(), "TCP", "Stream participation");
        chat.println("Port forwarded to " + gateway.getExternalIPAddress() + ":" + port);
    }
}
