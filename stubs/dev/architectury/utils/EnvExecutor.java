// Stand-in for Architectury's EnvExecutor.
package dev.architectury.utils;

import dev.architectury.platform.Platform;
import java.util.function.Supplier;

public final class EnvExecutor {
    private EnvExecutor() {}

    /**
     * Architectury's runInEnv takes a Supplier<Supplier<Runnable>>; this stub unwraps only one
     * supplier.
     */
    public static void runInEnv(Env env, Supplier<Runnable> runnable) {
        if (Platform.getEnvironment() == env) runnable.get().run();
    }
}
