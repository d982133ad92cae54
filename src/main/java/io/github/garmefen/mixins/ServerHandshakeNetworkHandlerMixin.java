/*
 * Answers HTTP requests against the world's data pack functions on class_3246. The request path
 * "/namespace/path" either names an .mcfunction file, which is run as a command and answered with
 * 204, or a folder under data/<namespace>/functions, answered with a JSON array of subfolders and
 * function files, or 404 if that folder is missing or the path contains "..". Every reply switches
 * the connection's pipeline to HTTP encoding and closes the channel once written.
 */
package io.github.garmefen.mixins;

import com.google.gson.GsonBuilder;

import io.github.garmefen.mixinInterfaces.NewClientConnectionFunctions;
import io.github.garmefen.mixinInterfaces.NewServerHandshakeNetworkHandlerFunctions;
import io.github.garmefen.networking.packets.GetEventListPacket;
import io.github.garmefen.utilities.CommandHelper;
import io.github.garmefen.utilities.DataPackHelper;
import io.github.garmefen.utilities.WorldHelper;
import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;
import io.netty.channel.ChannelFutureListener;
import io.netty.handler.codec.http.DefaultFullHttpResponse;
import io.netty.handler.codec.http.DefaultHttpResponse;
import io.netty.handler.codec.http.FullHttpResponse;
import io.netty.handler.codec.http.HttpHeaderNames;
import io.netty.handler.codec.http.HttpResponse;
import io.netty.handler.codec.http.HttpResponseEncoder;
import io.netty.handler.codec.http.HttpResponseStatus;
import io.netty.handler.codec.http.HttpVersion;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_2535;
import net.minecraft.class_3246;
import net.minecraft.server.MinecraftServer;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;

@Mixin(class_3246.class)
public abstract class ServerHandshakeNetworkHandlerMixin implements NewServerHandshakeNetworkHandlerFunctions {
    /**
     * Used both to run commands and to locate the world folder holding the data pack.
     */
    @Shadow @Final private MinecraftServer field_14154;

    /**
     * Cast to NewClientConnectionFunctions to reach its Channel; this works because
     * ClientConnectionMixin adds that interface to class_2535.
     */
    @Shadow @Final private class_2535 field_14153;

    @Override
    public void getEventList(GetEventListPacket p) {
        // A leading slash gives an empty first element: "/ns/sub/f.mcfunction" splits into ["",
        // "ns", "sub", "f.mcfunction"].
        String[] split = p.eventListLocation.split("/");
        String namespace = split.length>1 ? split[1] : "";
        // Skips the leading slash, the namespace and the next slash, so the example yields
        // "sub/f.mcfunction"; "/ns" or "/ns/" yields an empty path that lists the namespace's
        // functions folder.
        String functionPath = split.length>2 ? p.eventListLocation.substring(namespace.length()+2) : "";
        if(functionPath.indexOf(".mcfunction")>-1) {
            // Drops the extension so the example runs "function ns:sub/f".
            functionPath = functionPath.replace(".mcfunction", "");
            CommandHelper.runCommand(field_14154, null, "function " + namespace + ":" + functionPath);
            // A 204 reply carries no body; the wildcard Access-Control-Allow-Origin header lets
            // browser scripts from any origin read it.
            HttpResponse response = new DefaultHttpResponse(HttpVersion.HTTP_1_1, HttpResponseStatus.NO_CONTENT);
            response.headers().set(HttpHeaderNames.ACCESS_CONTROL_ALLOW_ORIGIN, "*");

            ((NewClientConnectionFunctions) field_14153).getChannel().pipeline().addLast("http_encoder", new HttpResponseEncoder());
            ((NewClientConnectionFunctions) field_14153).getChannel().pipeline().remove("prepender");
            ((NewClientConnectionFunctions) field_14153).getChannel().writeAndFlush(response).addListener(ChannelFutureListener.CLOSE);
            return;
        }

        // For example, namespace "ns" and path "sub" resolve to <data pack>/data/ns/functions/sub.
        File directory = new File(DataPackHelper.getDataPackFile(WorldHelper.getWorldFile(field_14154)), "/data/" + namespace + "/functions/" + functionPath);

        // paths leaving the data pack are treated as missing
        if(!directory.isDirectory() || namespace.contains("..") || functionPath.contains("..")) {
            // As in every branch, the HTTP encoder is appended and the handler named "prepender"
            // removed before writing, so the response is encoded as HTTP without passing through
            // that handler; the CLOSE listener ends the connection after the write.
            HttpResponse response = new DefaultHttpResponse(HttpVersion.HTTP_1_1, HttpResponseStatus.NOT_FOUND);
            // An explicit zero Content-Length marks the 404 as having no body.
            response.headers().set(HttpHeaderNames.CONTENT_LENGTH, 0);

            ((NewClientConnectionFunctions) field_14153).getChannel().pipeline().addLast("http_encoder", new HttpResponseEncoder());
            ((NewClientConnectionFunctions) field_14153).getChannel().pipeline().remove("prepender");
            ((NewClientConnectionFunctions) field_14153).getChannel().writeAndFlush(response).addListener(ChannelFutureListener.CLOSE);
            return;
        }

        List<String> fileList = new ArrayList<>();

        File[] files = directory.listFiles();

        // Two passes put all folder names before .mcfunction file names; within each group the
        // order is whatever listFiles returns.
        for (File f : files)
            if(f.isDirectory())
                fileList.add(f.getName());
        // A file matches if ".mcfunction" appears anywhere in its name, not only at the end.
        for (File f : files)
            if(f.isFile() && f.getName().indexOf(".mcfunction")>-1)
                fileList.add(f.getName());

        ByteBuf content = Unpooled.buffer();
        // Gson serializes the list as a JSON array, e.g. ["sub","f.mcfunction"], encoded as UTF-8.
        content.writeBytes(new GsonBuilder().create().toJson(fileList).getBytes(StandardCharsets.UTF_8));

        FullHttpResponse response = new DefaultFullHttpResponse(HttpVersion.HTTP_1_1, HttpResponseStatus.OK, content);
        response.headers().set(HttpHeaderNames.CONTENT_TYPE, "text/json");
        response.headers().set(HttpHeaderNames.ACCESS_CONTROL_ALLOW_ORIGIN, "*");
        // Content-Length is taken from the buffer's readable bytes, which equal the JSON byte
        // count since nothing has read them yet.
        response.headers().set(HttpHeaderNames.CONTENT_LENGTH, content.readableBytes());

        ((NewClientConnectionFunctions) field_14153).getChannel().pipeline().addLast("http_encoder", new HttpResponseEncoder());
        ((NewClientConnectionFunctions) field_14153).getChannel().pipeline().remove("prepender");
        ((NewClientConnectionFunctions) field_14153).getChannel().writeAndFlush(response).addListener(ChannelFutureListener.CLOSE);
    }
}
