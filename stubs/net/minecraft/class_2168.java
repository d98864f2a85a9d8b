// Stand-in for Minecraft's ServerCommandSource / CommandSourceStack (intermediary class_2168).
package net.minecraft;

import java.util.function.Supplier;
import net.minecraft.server.MinecraftServer;

public class class_2168 implements class_2172 {
    private final class_2165 output;
    private final MinecraftServer server;
    private final class_1297 entity;
    private final int level;

    public class_2168(class_2165 output, MinecraftServer server, class_1297 entity, int level) {
        this.output = output;
        this.server = server;
        this.entity = entity;
        this.level = level;
    }

    public MinecraftServer method_9211() { return server; }

    public class_1297 method_9228() { return entity; }

    public boolean method_9259(int level) { return this.level >= level; }

    /**
     * broadcastToOps is ignored; Minecraft also tells other operators.
     */
    public void method_9226(Supplier<class_2561> feedback, boolean broadcastToOps) { output.method_43496(feedback.get()); }

    public void method_9213(class_2561 message) {
        output.method_43496(class_2561.method_43470("").method_10852(message).method_27692(class_124.field_1061));
    }
}
