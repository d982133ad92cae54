// Stand-in for Minecraft's ServerNetworkIo: binds the game port with the game's pipeline.
package net.minecraft;

import io.netty.bootstrap.ServerBootstrap;
import io.netty.channel.Channel;
import io.netty.channel.ChannelInitializer;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.nio.NioServerSocketChannel;
import io.netty.handler.codec.protobuf.ProtobufVarint32FrameDecoder;
import io.netty.handler.codec.protobuf.ProtobufVarint32LengthFieldPrepender;

import java.net.InetAddress;

import net.minecraft.server.MinecraftServer;

public class class_3242 {
    private final MinecraftServer field_14109;

    public class_3242(MinecraftServer server) {
        this.field_14109 = server;
    }

    public void method_14354(InetAddress address, int port) {
        new ServerBootstrap().group(new NioEventLoopGroup()).channel(NioServerSocketChannel.class).childHandler(new ChannelInitializer<Channel>() {
            @Override
            protected void initChannel(Channel channel) {
                class_2535 connection = new class_2535();
                connection.method_10763(new class_3246(field_14109, connection));
                // This pipeline has no timeout, legacy_query or encoder handler, all of which
                // Minecraft's ServerNetworkIo installs alongside the splitter, decoder, prepender
                // and packet_handler.
                channel.pipeline().addLast("splitter", new ProtobufVarint32FrameDecoder())
                        .addLast("decoder", new class_2543())
                        .addLast("prepender", new ProtobufVarint32LengthFieldPrepender())
                        .addLast("packet_handler", connection);
            }
        }).bind(address, port).syncUninterruptibly();
        System.out.println("Listening on port " + port);
    }
}
