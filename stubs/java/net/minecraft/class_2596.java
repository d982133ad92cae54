// Stand-in for Minecraft's Packet: applied to its listener.
package net.minecraft;

public interface class_2596<T> {
    void method_11054(T listener);
}
