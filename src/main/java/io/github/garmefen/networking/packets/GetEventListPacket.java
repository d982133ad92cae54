/*
 * Carries an HTTP request path from the decoder to the handler. It never reads or writes bytes;
 * the path is set only by the constructor, and dispatch casts the listener to
 * NewServerHandshakeNetworkHandlerFunctions, which succeeds when it is a class_3246 extended by
 * ServerHandshakeNetworkHandlerMixin.
 */
package io.github.garmefen.networking.packets;

import io.github.garmefen.mixinInterfaces.NewServerHandshakeNetworkHandlerFunctions;

import net.minecraft.class_2540;
import net.minecraft.class_2596;
import net.minecraft.class_2890;

public class GetEventListPacket implements class_2596<class_2890> {
    public String eventListLocation;
    public GetEventListPacket(String eventListLocation) {
        this.eventListLocation = eventListLocation;
    }
    public void method_11052(class_2540 buf) { }

    public void method_11053(class_2540 buf) { }

    @Override
    public void method_11054(class_2890 listener) {
        ((NewServerHandshakeNetworkHandlerFunctions) listener).getEventList(this);
    }
}
