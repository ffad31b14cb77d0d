package org.elratix.voidwatch;

import host.ConsoleServer;
import net.minecraft.server.level.ServerPlayer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;

/**
 * The console server as a test drives it: started once per test class (surefire gives each class a
 * JVM of its own, since the mod keeps its state in static fields) on a voidwatch.toml that the test
 * writes into a temporary folder, and fed the lines a person would type.
 */
final class Host {
    final Path configFile;
    final String startOutput;
    ConsoleServer console;

    Host(String toml) throws IOException {
        configFile = Files.createTempDirectory("voidwatch-config").resolve("voidwatch.toml");
        Files.writeString(configFile, toml);
        startOutput = capture(() -> console = new ConsoleServer(configFile.getParent()));
    }

    /** Types the lines on the console and returns what it printed. */
    String run(String... lines) {
        return capture(() -> {
            for (String line : lines) console.handle(line);
        });
    }

    /** Rewrites voidwatch.toml and types reload. */
    String reload(String toml) throws IOException {
        Files.writeString(configFile, toml);
        return run("reload");
    }

    ServerPlayer player(String name) {
        return console.server.m_6846_().getPlayerByName(name);
    }

    static void assertHas(String printed, String... parts) {
        for (String part : parts)
            if (!printed.contains(part)) throw new AssertionError("missing: " + part + "\nin:\n" + printed);
    }

    static int count(String printed, String part) {
        return printed.split(java.util.regex.Pattern.quote(part), -1).length - 1;
    }

    static Path logFile(String name) {
        return Path.of("voidwatch_logs", name + "_" + LocalDate.now() + ".txt");
    }

    private static String capture(Runnable action) {
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true, StandardCharsets.UTF_8));
        try {
            action.run();
        } finally {
            System.setOut(out);
        }
        String text = printed.toString(StandardCharsets.UTF_8);
        out.print(text);
        return text;
    }
}
