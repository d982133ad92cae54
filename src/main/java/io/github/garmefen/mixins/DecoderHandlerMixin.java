/*
 * Intercepts decoding in class_2543 to recognize plain HTTP request lines and turn them into
 * packets. Each call peeks at the first line of the buffer; if it looks like "METHOD PATH
 * HTTP/x.y", HTTPPacketHandler builds a packet, the whole buffer is consumed and the original
 * decoding is cancelled, otherwise the original decode runs on the untouched bytes.
 */
package io.github.garmefen.mixins;

import io.github.garmefen.utilities.HTTPPacketHandler;
import io.netty.buffer.ByteBuf;
import io.netty.buffer.ByteBufInputStream;
import io.netty.channel.ChannelHandlerContext;

import java.util.List;

import net.minecraft.class_2543;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_2543.class)
public abstract class DecoderHandlerMixin {
    @Inject(
            at = @At(value = "HEAD"),
            method = "decode(Lio/netty/channel/ChannelHandlerContext;Lio/netty/buffer/ByteBuf;Ljava/util/List;)V",
            cancellable = true
    )
    protected void decode(ChannelHandlerContext channelHandlerContext, ByteBuf byteBuf, List<Object> list, CallbackInfo info) throws Exception {
        // Reading from a duplicate leaves the real buffer's reader index unchanged, so non-HTTP
        // data is still decoded normally.
        ByteBufInputStream byteBufIS = new ByteBufInputStream(byteBuf.duplicate());
        String line = byteBufIS.readLine();
        if (line != null && line.length() != 0 && !Character.isWhitespace(line.charAt(0))) {
            String[] lineSplit = line.split("\\s");
            // The third token must start with "HTTP/" and have a dot after index 5: "HTTP/1.1" has
            // its dot at index 6 and passes.
            if(lineSplit.length>2 && lineSplit[2].indexOf("HTTP/")==0 && lineSplit[2].indexOf('.')>5) {
                // "HTTP/1.1" becomes "1.1" and then ["1","1"]; a non-numeric version makes
                // parseInt throw out of decode.
                String[] version = lineSplit[2].substring(5).split("\\.");
                list.add(HTTPPacketHandler.getPacket(Integer.parseInt(version[0]), Integer.parseInt(version[1]), lineSplit[0], lineSplit[1], byteBufIS));
                // All readable bytes, headers included, are skipped so none are decoded again, and
                // cancel stops the original method from running.
                byteBuf.skipBytes(byteBuf.readableBytes());
                info.cancel();
                return;
            }
        }
    }
}
