// Stand-in for Minecraft's ServerHandshakeNetworkHandler: the listener of a new connection.
package net.minecraft;

import net.minecraft.server.MinecraftServer;

public class class_3246 implements class_2890 {
    private final MinecraftServer field_14154;
    private final class_2535 field_14153;

    public class_3246(MinecraftServer server, class_2535 connection) {
        this.field_14154 = server;
        this.field_14153 = connection;
    }
}
