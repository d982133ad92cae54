/*
 * Maps the method token of a parsed request line to a packet, carrying the request path into it.
 */
package io.github.garmefen.utilities;

import io.github.garmefen.networking.packets.GetEventListPacket;
import io.netty.buffer.ByteBufInputStream;

import java.io.IOException;

import net.minecraft.class_2596;

public class HTTPPacketHandler {
    public static class_2596<?> getPacket(int HTTPMajorVersion, int HTTPMinorVersion, String HTTPMethod, String HTTPLocation, ByteBufInputStream is) throws Exception {
        switch(HTTPMethod) {
            // matches GET requests
            case "ET": return new GetEventListPacket(HTTPLocation);
            // Any other method string, a literal "GET" included, throws IOException, which
            // propagates out of the decoder.
            default: throw new IOException();
        }
    }
}
