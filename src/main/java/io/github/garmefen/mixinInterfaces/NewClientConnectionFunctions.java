/*
 * Adds a getter for a connection's Netty Channel, implemented by ClientConnectionMixin on
 * class_2535.
 */
package io.github.garmefen.mixinInterfaces;

import io.netty.channel.Channel;

public interface NewClientConnectionFunctions {
    Channel getChannel();
}
