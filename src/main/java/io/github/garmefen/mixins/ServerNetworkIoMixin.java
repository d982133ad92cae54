/*
 * Hooks the end of class_3242's bind(InetAddress, int) so that, once the socket is bound, the
 * shared server reference is handed to the HTTP handler and the bound port to PortForwarder.
 */
package io.github.garmefen.mixins;

import io.github.garmefen.networking.SPHttpRequestHandler;
import io.github.garmefen.utilities.PortForwarder;

import java.net.InetAddress;

import net.minecraft.class_3242;
import net.minecraft.server.MinecraftServer;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_3242.class)
public abstract class ServerNetworkIoMixin {
    @Shadow
    @Final
    private MinecraftServer field_14109;

    @Inject(at = @At("TAIL"), method = "bind(Ljava/net/InetAddress;I)V")
    public void portForward(InetAddress address, int port, CallbackInfo ci) throws Exception{
        // Set before forwarding so later requests find a server; until this runs,
        // getDirectoryContents returns null and CommandHelper.runCommand returns 0.
        SPHttpRequestHandler.server = field_14109;
        PortForwarder.portForward(port);
    }
}
