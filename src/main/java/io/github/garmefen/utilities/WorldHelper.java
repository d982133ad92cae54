/*
 * Gives the world folder as a File by asking the server for its root save path.
 */
package io.github.garmefen.utilities;

import java.io.File;

import net.minecraft.class_5218;
import net.minecraft.server.MinecraftServer;

public class WorldHelper {
    public static File getWorldFile(MinecraftServer server) {
        return server.method_27050(class_5218.field_24188).toFile();
    }
}
