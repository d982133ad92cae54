package io.github.garmefen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import io.github.garmefen.utilities.DataPackHelper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.nio.file.Files;

import net.fabricmc.loader.Launcher;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import router.UpnpRouter;

class StreamParticipationModTest {
    @TempDir
    static File world;
    static final ByteArrayOutputStream console = new ByteArrayOutputStream();
    static int port;

    @BeforeAll
    static void start() throws Exception {
        PrintStream out = System.out;
        System.setOut(new PrintStream(new OutputStream() {
            @Override
            public void write(int b) {
                console.write(b);
                out.write(b);
            }
        }, true));
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        System.setProperty("upnp.gateway", UpnpRouter.start());
        Launcher.main(new String[] {world.getPath(), String.valueOf(port)});
        File folder = new File(world, "datapacks/stream_participation/data/viewers/functions/mobs");
        new File(folder, "horde").mkdirs();
        new File(folder, "500_zombie.mcfunction").createNewFile();
        new File(folder, "notes.txt").createNewFile();
    }

    static String send(String request) throws Exception {
        try (Socket socket = new Socket("127.0.0.1", port)) {
            socket.setSoTimeout(1000);
            socket.getOutputStream().write(request.getBytes("UTF-8"));
            ByteArrayOutputStream answer = new ByteArrayOutputStream();
            InputStream in = socket.getInputStream();
            for(int b = in.read(); b != -1; b = in.read()) {
                answer.write(b);
            }
            return answer.toString("UTF-8");
        } catch (SocketTimeoutException e) {
            return "open";
        }
    }

    static String http(String method, String path) throws Exception {
        return send(method + " " + path + " HTTP/1.1\r\nHost: localhost\r\nUser-Agent: test\r\nAccept: */*\r\nX-Padding: 0123456789abcdef\r\n\r\n");
    }

    @Test
    void startCreatesTheDataPackOnceAndForwardsThePort() throws Exception {
        File packMeta = new File(world, "datapacks/stream_participation/pack.mcmeta");
        assertTrue(new String(Files.readAllBytes(packMeta.toPath()), "UTF-8").contains("\"pack_format\":6"));
        Files.write(packMeta.toPath(), "kept".getBytes("UTF-8"));
        DataPackHelper.createDataPackFile(world);
        assertEquals("kept", new String(Files.readAllBytes(packMeta.toPath()), "UTF-8"));

        assertEquals("127.0.0.1:" + port, UpnpRouter.MAPPINGS.get("TCP " + port));
        assertTrue(console.toString().contains("/say Port forwarded to 127.0.0.1:" + port));
    }

    @Test
    void getListsFoldersThenEventsAndRefusesMissingOrEscapingFolders() throws Exception {
        String answer = http("GET", "/viewers/mobs");
        assertTrue(answer.startsWith("HTTP/1.1 200 OK"), answer);
        assertTrue(answer.endsWith("[\"horde\",\"500_zombie.mcfunction\"]"), answer);
        assertTrue(http("GET", "/viewers/none").startsWith("HTTP/1.1 404"));
        assertTrue(http("GET", "/viewers/../../..").startsWith("HTTP/1.1 404"));
    }

    @Test
    void getOfAnEventRunsItsFunction() throws Exception {
        assertTrue(http("GET", "/viewers/mobs/500_zombie.mcfunction").startsWith("HTTP/1.1 204"));
        assertTrue(console.toString().contains("/function viewers:mobs/500_zombie"));
    }

    @Test
    void gameFramesPassOnAndOtherMethodsCloseTheConnection() throws Exception {
        assertEquals("open", send("\u0005\u0000\u0001\u0002\u0003\u0004"));
        assertEquals("", http("POST", "/viewers/mobs"));
    }
}
