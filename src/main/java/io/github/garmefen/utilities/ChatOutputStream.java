/*
 * Turns written text into chat: bytes gather in a line buffer, and each newline sends the buffered
 * line through a say command.
 */
package io.github.garmefen.utilities;

import io.github.garmefen.networking.SPHttpRequestHandler;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

public class ChatOutputStream extends OutputStream {
    private final ByteArrayOutputStream line = new ByteArrayOutputStream();

    @Override
    public synchronized void write(int b) {
        if(b == '\n') {
            CommandHelper.runCommand(SPHttpRequestHandler.server, null, "say " + new String(line.toByteArray(), StandardCharsets.UTF_8));
            line.reset();
        } else if(b != '\r') {
            line.write(b);
        }
    }
}
