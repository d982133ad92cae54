/*
 * On each server start, asks DataPackHelper to create the data pack file inside the world folder,
 * which the HTTP listing handler later resolves function folders against.
 */
package io.github.garmefen.mod;

import io.github.garmefen.utilities.DataPackHelper;
import io.github.garmefen.utilities.WorldHelper;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.event.server.ServerStartCallback;

public class StreamParticipationMod implements ModInitializer {
    @Override
    public void onInitialize() {
        ServerStartCallback.EVENT.register((server)-> {
            DataPackHelper.createDataPackFile(WorldHelper.getWorldFile(server));
        });
    }
}
