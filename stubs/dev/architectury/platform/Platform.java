// Stand-in for Architectury's Platform: the side and game folder the host started with.
package dev.architectury.platform;

import dev.architectury.utils.Env;
import java.nio.file.Path;
import net.fabricmc.api.EnvType;

public final class Platform {
    private Platform() {}

    private static EnvType env = EnvType.CLIENT;
    private static Path gameFolder = Path.of(".");

    /** Set by the host before the mod loads. */
    public static void setup(EnvType side, Path folder) {
        env = side;
        gameFolder = folder;
    }

    public static EnvType getEnv() { return env; }

    public static Env getEnvironment() { return env == EnvType.CLIENT ? Env.CLIENT : Env.SERVER; }

    public static Path getConfigFolder() { return gameFolder.resolve("config"); }
}
