// Stand-in for Forge's ServerChatEvent: a player's chat message arriving at the server.
package net.minecraftforge.event;

import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraftforge.eventbus.api.Event;

public class ServerChatEvent extends Event {
    private final class_3222 player;
    private final class_2561 message;

    public ServerChatEvent(class_3222 player, String rawText, class_2561 message) {
        this.player = player;
        this.message = message;
    }

    public class_3222 getPlayer() { return player; }

    public class_2561 getMessage() { return message; }
}
