/*
 * Makes class_2535 implement NewClientConnectionFunctions by returning its shadowed private
 * Channel field, so other code can cast a class_2535 and reach its Netty pipeline directly.
 */
package io.github.garmefen.mixins;

import io.github.garmefen.mixinInterfaces.NewClientConnectionFunctions;
import io.netty.channel.Channel;

import net.minecraft.class_2535;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;

@Mixin(class_2535.class)
public abstract class ClientConnectionMixin implements NewClientConnectionFunctions {
    @Shadow
    private Channel field_11651;
    @Override
    public Channel getChannel() {
        return this.field_11651;
    }
}
