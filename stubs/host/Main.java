// The stand-in host's start: loads the mod (Fabric integrated by default, --dedicated, or --forge), starts the
// world in --dir (default run/), and reads console lines: /command, chat, "tick N", "join NAME", "stop".
package host;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;

public final class Main {
    private Main() {}

    public static void main(String[] args) throws IOException {
        Host.Mode mode = Host.Mode.FABRIC;
        Path dir = Path.of("run");
        for (int i = 0; i < args.length; i++) {
            switch (args[i]) {
                case "--dedicated" -> mode = Host.Mode.DEDICATED;
                case "--forge" -> mode = Host.Mode.FORGE;
                case "--dir" -> dir = Path.of(args[++i]);
                default -> throw new IllegalArgumentException("Unknown option " + args[i] + " (use --dedicated, --forge, --dir PATH)");
            }
        }
        Host host = Host.launch(mode, dir, System.out);
        host.startServer("world");
        System.out.println("CullingCraft started (" + mode + "). Lines: /command, chat, tick N, join NAME, stop");
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = in.readLine(); line != null; line = in.readLine()) {
            line = line.trim();
            if (line.isEmpty()) continue;
            if (line.equals("stop")) break;
            try {
                // Unlike the game's dedicated console, which runs every line as a command, only
                // lines starting with / are commands here; other lines are the host's own words or
                // chat.
                if (line.startsWith("/")) host.command(line);
                else if (line.matches("tick \\d+")) host.tick(Integer.parseInt(line.substring(5)));
                else if (line.startsWith("join ")) host.join(line.substring(5).trim());
                else if (host.localPlayer() != null) host.chat(host.localPlayer(), line);
                else System.out.println("A dedicated server has no local player to chat as; commands start with /");
            } catch (RuntimeException e) {
                System.out.println("Error: " + e);
            }
        }
        host.stopServer();
        System.out.println("Stopped; the world is saved in " + dir.resolve("saves").resolve("world"));
    }
}
