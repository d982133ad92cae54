// Stand-in for Minecraft's ClientConnection: hands each decoded packet to its listener, closes on an error.
package net.minecraft;

import io.netty.channel.Channel;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.SimpleChannelInboundHandler;

public class class_2535 extends SimpleChannelInboundHandler<class_2596<class_2890>> {
    private Channel field_11651;
    private class_2890 listener;

    public void method_10763(class_2890 listener) {
        this.listener = listener;
    }

    @Override
    public void channelActive(ChannelHandlerContext ctx) {
        this.field_11651 = ctx.channel();
    }

    @Override
    protected void channelRead0(ChannelHandlerContext ctx, class_2596<class_2890> packet) {
        packet.method_11054(listener);
    }

    @Override
    public void exceptionCaught(ChannelHandlerContext ctx, Throwable cause) {
        // Just closes the channel, whereas Minecraft's ClientConnection first tries to send the
        // client a disconnect message.
        ctx.close();
    }
}
