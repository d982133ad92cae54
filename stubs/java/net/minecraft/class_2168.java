// Stand-in for Minecraft's ServerCommandSource: who runs a command.
package net.minecraft;

public class class_2168 {
}
