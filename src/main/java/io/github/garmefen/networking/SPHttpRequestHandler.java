/*
 * Answers Netty HTTP requests against the static server that ServerNetworkIoMixin sets. GET treats
 * the URI as a function directory and returns its entries as JSON, built from command completion
 * suggestions. POST reads a payment form, checks the transaction ID against IDs already seen and
 * the amount against the cost encoded in the event path, then runs the event function and
 * announces it. Every POST gets an empty 200 whatever the outcome, other methods get 501, and the
 * connection is closed after each reply.
 */
package io.github.garmefen.networking;

import com.google.gson.GsonBuilder;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.suggestion.Suggestion;
import com.mojang.brigadier.suggestion.Suggestions;

import io.github.garmefen.utilities.ChatOutputStream;
import io.github.garmefen.utilities.CommandHelper;
import io.github.garmefen.utilities.EventHelper;
import io.netty.buffer.Unpooled;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.SimpleChannelInboundHandler;
import io.netty.handler.codec.http.DefaultFullHttpResponse;
import io.netty.handler.codec.http.FullHttpRequest;
import io.netty.handler.codec.http.FullHttpResponse;
import io.netty.handler.codec.http.HttpMethod;
import io.netty.handler.codec.http.HttpResponseStatus;
import io.netty.handler.codec.http.HttpVersion;
import io.netty.handler.codec.http.multipart.Attribute;
import io.netty.handler.codec.http.multipart.HttpPostRequestDecoder;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

import net.minecraft.class_2168;
import net.minecraft.server.MinecraftServer;

public class SPHttpRequestHandler extends SimpleChannelInboundHandler<FullHttpRequest> {
    /**
     * Transaction IDs already accepted by this handler instance, kept only in memory; a repeated
     * ID is logged and ignored.
     */
    HashSet<String> transactions = new HashSet<>();

    public static MinecraftServer server;

    public final static ChatOutputStream portForwardLocation = new ChatOutputStream();

    @Override
    protected void channelRead0(ChannelHandlerContext ctx, FullHttpRequest request) throws Exception {
        // If getDirectoryContents fails it returns null, which sendOk turns into an empty 200
        // instead of a JSON body.
        if(request.method() == HttpMethod.GET) {
            sendOk(ctx, getDirectoryContents(request.uri()));
        } else if(request.method() == HttpMethod.POST) {
            // We're handling a payment
            HttpPostRequestDecoder decoder = new HttpPostRequestDecoder(request);
            try {
                // getAttribute returns "" for a missing or unreadable field, which is why the
                // checks below compare against "".
                String transactionId = getAttribute(decoder, "transactionId");
                String amountString = getAttribute(decoder, "amount");
                // A non-numeric amount throws NumberFormatException, which the catch logs before
                // the finally still replies.
                int amount = amountString == null ? 0 : Integer.parseInt(amountString);
                String displayName = getAttribute(decoder, "displayName");
                String event = getAttribute(decoder, "event");
                String playerName = getAttribute(decoder, "playerName");

                if("".equals(transactionId) || "".equals(event)) {
                    throw new Exception("Null value");
                }

                // The duplicate check comes before the price check, so a reused ID is reported as
                // reuse even if its amount is wrong.
                if(transactions.contains(transactionId)) {
                    System.out.println("Detected someone trying to re-use transaction");
                    System.out.println("User: " + displayName + "\n" + "Paid: " + amount + "\n" + "Event: " + event + "\nTransaction Id: " + transactionId);
                    return;
                }

                // The cost comes from the number before the first "_" in the last path segment,
                // clamped and rounded; for "/mymod/events/175_Boom" it is 150, so paying 175 is
                // rejected.
                if(amount != EventHelper.getEventCost(event)) {
                    System.out.println("Paid amount does not match required amount");
                    System.out.println("User: " + displayName + "\n" + "Paid: " + amount + "\n" + "Event: " + event + "\nTransaction Id: " + transactionId);
                    return;
                }

                // The ID is recorded only once the amount matches, so a rejected payment's ID can
                // be sent again.
                transactions.add(transactionId);

                // The ID stays consumed even when the name resolves to "null" and nothing runs.
                if (EventHelper.eventPathToName(event).equals("null")) {
                    return;
                }

                // The event must have the "/namespace/path" form that runFunction expects, and
                // runs with a source looked up by playerName.
                CommandHelper.runFunction(server, event, playerName);
                CommandHelper.runCommand(server,null,"say " + displayName + " activated " + EventHelper.eventPathToName(event) + "!");

            } catch(Exception e) {
                e.printStackTrace();
            } finally {
                // Runs on every POST path, including early returns and exceptions, so the decoder
                // is always destroyed and the client always gets the same empty 200.
                decoder.destroy();
                sendOk(ctx, null);
            }
        } else {
            FullHttpResponse response = new DefaultFullHttpResponse(HttpVersion.HTTP_1_1, HttpResponseStatus.NOT_IMPLEMENTED);
            ctx.writeAndFlush(response);
            ctx.close();
        }

    }

    /**
     * Example: "/mymod/events" gives namespace "mymod" and directoryPath "events", so completions
     * are asked for "function mymod:events". Any exception, such as a URI with no namespace
     * segment or a null server, yields null.
     */
    public static Collection<String> getDirectoryContents(String filepath) {
        try {
            String namespace = filepath.split("/")[1];
            String directoryPath = filepath.substring(namespace.length() + 1);
            if(directoryPath.startsWith("/")) {
                directoryPath = directoryPath.substring(1);
            }
            CommandDispatcher<class_2168> dispatcher = server.method_3734().method_9235();

            // join() blocks the calling thread until the completion future finishes.
            Suggestions result = dispatcher.getCompletionSuggestions(dispatcher.parse("function " + namespace + ":" + directoryPath, server.method_3739())).join();


            Set<String> elements = new HashSet<String>();

            for(Suggestion s : result.getList()) {
                // Cuts each suggestion by the request path's length to leave the part below the
                // requested directory.
                String text = s.getText().substring(filepath.length());
                if(text.startsWith(":") || text.startsWith("/")) {
                    text = text.substring(1);
                }

                // A remainder with a slash contributes its first segment as a subdirectory,
                // deduplicated by the set; otherwise it is a function and gains the ".event"
                // suffix.
                if(text.indexOf("/") > -1) {
                    elements.add(text.split("/")[0]);
                } else {
                    elements.add(text + ".event");
                }
            }

            return elements;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * A missing field makes getBodyHttpData return null and getValue throw, and a non-Attribute
     * part fails the cast; both fall back to "".
     */
    public String getAttribute(HttpPostRequestDecoder decoder, String attributeName) {
        try {
            return ((Attribute) decoder.getBodyHttpData(attributeName)).getValue();
        } catch(Exception e) {
            return "";
        }

    }

    /**
     * A null json gives an empty 200; otherwise the object is serialized with Gson and sent as
     * application/json.
     */
    public void sendOk(ChannelHandlerContext ctx, Object json) {
        FullHttpResponse response;

        if(json != null) {
            String jsonString = new GsonBuilder().create().toJson(json);
            response = new DefaultFullHttpResponse(HttpVersion.HTTP_1_1, HttpResponseStatus.OK, Unpooled.copiedBuffer(jsonString.getBytes()) );
            response.headers().set("Content-Type", "application/json");
            response.headers().set("Content-Length", jsonString.length());
        } else {
            response = new DefaultFullHttpResponse(HttpVersion.HTTP_1_1, HttpResponseStatus.OK);
        }

        ctx.writeAndFlush(response);
        ctx.close();
    }


}
