// Stand-in for Minecraft's ServerPlayerEntity / ServerPlayer (intermediary class_3222): messages go to the
// host's console and stay readable; death drops the inventory and respawns through the player list.
package net.minecraft;

import com.mojang.authlib.GameProfile;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.server.MinecraftServer;

public class class_3222 extends class_1657 {
    private final MinecraftServer server;
    public final List<class_2561> messages = new ArrayList<>();

    public class_3222(MinecraftServer server, class_3218 world, GameProfile profile) {
        super(world, profile);
        this.server = server;
    }

    @Override public MinecraftServer method_5682() { return server; }

    public class_3218 method_51469() { return (class_3218) method_37908(); }

    @Override public int method_5691() { return server.method_3835(method_7334()); }

    @Override
    public void method_43496(class_2561 message) {
        messages.add(message);
        server.deliver(method_7334().getName(), message);
    }

    @Override
    protected void onDied() {
        for (int i = 0; i < method_31548().method_5439(); i++) {
            class_1799 stack = method_31548().method_5438(i);
            if (!stack.method_7960()) method_7328(stack.method_7972(), true);
        }
        method_31548().method_5448();
        server.method_3760().method_14556(this, false);
    }
}
