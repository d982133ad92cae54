// Stand-in for Minecraft's CommandManager: prints each command it runs; `function` completes from the data packs' .mcfunction files.
package net.minecraft;

import com.mojang.brigadier.CommandDispatcher;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;

public class class_2170 {
    private final CommandDispatcher<class_2168> dispatcher = new CommandDispatcher<>();

    public class_2170(Path datapacks) {
        dispatcher.register("function", typed -> {
            List<String> functions = new ArrayList<>();
            try (Stream<Path> files = Files.walk(datapacks)) {
                files.map(datapacks::relativize).filter(path -> path.getNameCount() > 4 && path.getName(3).toString().equals("functions") && path.toString().endsWith(".mcfunction"))
                        .forEach(path -> functions.add(path.getName(2) + ":" + path.subpath(4, path.getNameCount()).toString().replace(".mcfunction", "")));
            } catch (IOException ignored) {
            }
            return functions;
        });
    }

    public CommandDispatcher<class_2168> method_9235() {
        return dispatcher;
    }

    /**
     * Only prints the command with a leading slash and reports 1, unlike Minecraft's
     * CommandManager, which parses and runs it.
     */
    public int method_9249(class_2168 source, String command) {
        System.out.println("[Server] /" + command);
        return 1;
    }
}
