// Stand-in for Architectury's EventBuses (Forge): each mod's event bus, by mod id.
package dev.architectury.platform.forge;

import java.util.Map;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;
import net.minecraftforge.eventbus.api.IEventBus;

public final class EventBuses {
    private EventBuses() {}

    private static final Map<String, IEventBus> BUSES = new ConcurrentHashMap<>();

    public static void registerModEventBus(String modId, IEventBus bus) {
        // Architectury also runs onRegistered callbacks here; this stub only stores the bus.
        if (BUSES.putIfAbsent(modId, bus) != null) throw new IllegalStateException("Mod " + modId + " already registered!");
    }

    public static Optional<IEventBus> getModEventBus(String modId) { return Optional.ofNullable(BUSES.get(modId)); }
}
