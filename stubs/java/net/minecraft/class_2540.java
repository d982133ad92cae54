// Stand-in for Minecraft's PacketByteBuf: the stand-in game reads and writes no packet fields.
package net.minecraft;

public class class_2540 {
}
