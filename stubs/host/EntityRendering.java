// Part of the stand-in host: the client's world rendering, as plain data. Every entity near the client player
// whose type has a registered renderer is rendered into counting buffers.
package host;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_310;
import net.minecraft.class_3218;
import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_5619;
import net.minecraft.class_897;

public final class EntityRendering {
    private EntityRendering() {}

    private static final Map<class_1299<?>, class_897<?>> RENDERERS = new HashMap<>();

    /** The buffers of the last frame, by render layer. */
    public static class_4597.class_4598 lastFrame = new class_4597.class_4598();

    @SuppressWarnings({"unchecked", "rawtypes"})
    static void render(class_310 client, class_3218 world) {
        lastFrame = new class_4597.class_4598();
        if (client.field_1724 == null) return;
        for (class_1297 entity : world.entities()) {
            if (entity.method_19538().method_1022(client.field_1724.method_19538()) > 64) continue;
            class_897 renderer = RENDERERS.computeIfAbsent(entity.method_5864(), type -> class_5619.createRenderer((class_1299) type, client.method_31974()));
            if (renderer == null) continue;
            renderer.method_3936(entity, entity.method_36454(), 0.0f, new class_4587(), lastFrame, 0xF000F0);
        }
    }
}
