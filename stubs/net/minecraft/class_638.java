// Stand-in for Minecraft's ClientWorld / ClientLevel (intermediary class_638).
package net.minecraft;

import java.util.List;
import net.minecraft.server.MinecraftServer;

public class class_638 extends class_1937 {
    private final class_5455 registryManager;

    public class_638(class_5455 registryManager) {
        super(class_1937.field_25179, true);
        this.registryManager = registryManager;
    }

    @Override public MinecraftServer method_8503() { return null; }

    @Override public class_5455 method_30349() { return registryManager; }

    @Override public List<class_746> method_18456() { return entities.stream().filter(class_746.class::isInstance).map(class_746.class::cast).toList(); }
}
