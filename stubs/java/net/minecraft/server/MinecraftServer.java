// Stand-in for Minecraft's server: a world folder, its commands, no players; start binds the game port, then fires ServerStartCallback.
package net.minecraft.server;

import java.io.File;
import java.nio.file.Path;

import net.fabricmc.fabric.api.event.server.ServerStartCallback;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_3242;
import net.minecraft.class_3324;
import net.minecraft.class_5218;

public class MinecraftServer {
    private final File world;
    private final class_2170 commandManager;

    public MinecraftServer(File world) {
        this.world = world;
        this.commandManager = new class_2170(world.toPath().resolve("datapacks"));
    }

    public class_2170 method_3734() {
        return commandManager;
    }

    public class_2168 method_3739() {
        return new class_2168();
    }

    /**
     * Each call returns a new, empty player manager, unlike Minecraft's server, which keeps one
     * PlayerManager holding the online players.
     */
    public class_3324 method_3760() {
        return new class_3324();
    }

    public Path method_27050(class_5218 savePath) {
        return world.toPath().resolve(savePath.relativePath).normalize();
    }

    public void start(int port) {
        new class_3242(this).method_14354(null, port);
        ServerStartCallback.EVENT.invoker().onStartServer(this);
    }
}
