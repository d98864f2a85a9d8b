// Stand-in for Minecraft's ClientPlayerEntity / LocalPlayer (intermediary class_746): what it is sent goes to the chat.
package net.minecraft;

import com.mojang.authlib.GameProfile;
import java.util.ArrayList;
import java.util.List;

public class class_746 extends class_1657 {
    public final List<class_2561> chat = new ArrayList<>();

    public class_746(class_638 world, GameProfile profile) { super(world, profile); }

    @Override
    public void method_43496(class_2561 message) {
        // Unlike the game, the message is only stored here and printed, with formatting codes
        // stripped, not shown in a chat screen.
        chat.add(message);
        System.out.println("[chat " + method_7334().getName() + "] " + message.getString().replaceAll("\u00a7.", ""));
    }
}
