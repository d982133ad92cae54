/*
 * Adds an entry point for handling GetEventListPacket, implemented by
 * ServerHandshakeNetworkHandlerMixin on class_3246.
 */
package io.github.garmefen.mixinInterfaces;

import io.github.garmefen.networking.packets.GetEventListPacket;

public interface NewServerHandshakeNetworkHandlerFunctions {
    void getEventList(GetEventListPacket p);
}
