// Stand-in for Minecraft's ServerHandshakePacketListener.
package net.minecraft;

public interface class_2890 {
}
