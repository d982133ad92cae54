/*
 * Runs server commands; runFunction turns an event path into a "function" command and runCommand
 * executes it as a named source, falling back to server.method_3739().
 */
package io.github.garmefen.utilities;

import net.minecraft.class_2168;
import net.minecraft.server.MinecraftServer;

public class CommandHelper {
    public static void runFunction(MinecraftServer server, String function, String playerName) {
        // Expects a leading slash: "/mymod/events/100_Spawn" gives "mymod", and substring(7) gives
        // "function mymod:events/100_Spawn".
        String namespace = function.split("/")[1];
        String functionPath = function.substring(namespace.length() + 2);
        runCommand(server,playerName, "function " + namespace + ":" + functionPath);

    }

    public static int runCommand(MinecraftServer server, String name, String command) {
        if(server == null) {
            return 0;
        }
        return server.method_3734().method_9249(getCommandSource(server, name), command);
    }

    /**
     * Any Throwable from the lookup by name, including a null name, selects server.method_3739()
     * instead.
     */
    private static class_2168 getCommandSource(MinecraftServer server, String name) {
        try {
            return server.method_3760().method_14566(name).method_5671();
        } catch (Throwable e) {
            return server.method_3739();
        }
    }
}
