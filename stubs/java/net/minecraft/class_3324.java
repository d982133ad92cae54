// Stand-in for Minecraft's PlayerManager: no player joins the stand-in server, so none is found.
package net.minecraft;

public class class_3324 {
    public class_3222 method_14566(String name) {
        return null;
    }
}
