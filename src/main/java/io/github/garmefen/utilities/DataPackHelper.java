/*
 * Locates the world's stream_participation data pack and creates it once, with an empty data
 * folder and a pack.mcmeta.
 */
package io.github.garmefen.utilities;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class DataPackHelper {
    public static File getDataPackFile(File world) {
        return new File(world, "datapacks/stream_participation");
    }

    public static void createDataPackFile(File world) {
        File dataPack = getDataPackFile(world);
        // An existing pack folder is left as it is, even with an edited pack.mcmeta. If writing
        // the metadata fails, the folders made just before still exist, so later calls also return
        // here.
        if(dataPack.exists()) {
            return;
        }
        new File(dataPack, "data").mkdirs();
        String packMeta = "{\"pack\":{\"pack_format\":6,\"description\":\"Stream participation events\"}}";
        try {
            Files.write(new File(dataPack, "pack.mcmeta").toPath(), packMeta.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
