// Stand-in for Minecraft's ServerPlayerEntity: no player joins the stand-in server.
package net.minecraft;

public class class_3222 {
    public class_2168 method_5671() {
        return new class_2168();
    }
}
