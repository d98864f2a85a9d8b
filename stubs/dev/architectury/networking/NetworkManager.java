// Stand-in for Architectury's NetworkManager: each payload is encoded with its codec into a real buffer and
// decoded for the receiver on the other side. The host connects the local player's two ends, and runs the work
// receivers queue on the server's next tick and the client's next frame, as the game's threads do.
package dev.architectury.networking;

import dev.architectury.utils.Env;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Supplier;
import net.minecraft.class_1657;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

public final class NetworkManager {
    private NetworkManager() {}

    public enum Side { S2C, C2S }

    @FunctionalInterface
    public interface NetworkReceiver<T> {
        void receive(T value, PacketContext context);
    }

    public interface PacketContext {
        class_1657 getPlayer();

        void queue(Runnable runnable);

        Env getEnvironment();
    }

    private record Channel(class_9139<? super class_9129, ?> codec, NetworkReceiver<?> receiver) {}

    private static final Map<class_2960, Channel> C2S = new HashMap<>();
    private static final Map<class_2960, Channel> S2C = new HashMap<>();
    private static final Map<class_2960, class_9139<? super class_9129, ?>> S2C_TYPES = new HashMap<>();

    private static final java.util.Queue<Runnable> SERVER_TASKS = new java.util.ArrayDeque<>();
    private static final java.util.Queue<Runnable> CLIENT_TASKS = new java.util.ArrayDeque<>();

    /** Runs the work queued for one side so far (the host calls it each server tick and client frame). */
    public static void runQueued(Env side) {
        java.util.Queue<Runnable> tasks = side == Env.SERVER ? SERVER_TASKS : CLIENT_TASKS;
        for (int n = tasks.size(); n > 0; n--) tasks.poll().run();
    }

    /** The local player's server-side player, and its client-side player (null without a client). */
    public static Supplier<class_3222> localServerPlayer = () -> null;
    public static Supplier<class_1657> clientPlayer = () -> null;

    public static <T extends class_8710> void registerReceiver(Side side, class_8710.class_9154<T> type,
            class_9139<? super class_9129, T> codec, NetworkReceiver<T> receiver) {
        (side == Side.C2S ? C2S : S2C).put(type.id(), new Channel(codec, receiver));
    }

    public static <T extends class_8710> void registerS2CPayloadType(class_8710.class_9154<T> type, class_9139<? super class_9129, T> codec) {
        S2C_TYPES.put(type.id(), codec);
    }

    public static boolean hasReceiver(Side side, class_2960 id) { return (side == Side.C2S ? C2S : S2C).containsKey(id); }

    public static void sendToServer(class_8710 payload) {
        Channel channel = C2S.get(payload.method_56479().id());
        if (channel == null) throw new IllegalStateException("Payload " + payload.method_56479().id() + " is not registered to be sent to the server");
        deliver(channel.codec(), channel.receiver(), payload, localServerPlayer.get(), Env.SERVER);
    }

    public static void sendToPlayer(class_3222 player, class_8710 payload) {
        class_2960 id = payload.method_56479().id();
        Channel channel = S2C.get(id);
        class_9139<? super class_9129, ?> codec = channel != null ? channel.codec() : S2C_TYPES.get(id);
        if (codec == null) throw new IllegalStateException("Payload " + id + " is not registered to be sent to the client");
        class_3222 local = localServerPlayer.get();
        boolean toClient = channel != null && clientPlayer.get() != null && local != null && local.method_5667().equals(player.method_5667());
        deliver(codec, toClient ? channel.receiver() : null, payload, clientPlayer.get(), Env.CLIENT);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static void deliver(class_9139 codec, NetworkReceiver receiver, class_8710 payload, class_1657 player, Env env) {
        class_9129 buf = new class_9129();
        codec.encode(buf, payload);
        Object decoded = codec.decode(buf);
        if (buf.isReadable()) throw new IllegalStateException("Payload " + payload.method_56479().id() + " left " + buf.readableBytes() + " bytes unread");
        if (receiver == null) return;
        receiver.receive(decoded, new PacketContext() {
            @Override public class_1657 getPlayer() { return player; }
            @Override public void queue(Runnable runnable) { (env == Env.SERVER ? SERVER_TASKS : CLIENT_TASKS).add(runnable); }
            @Override public Env getEnvironment() { return env; }
        });
    }
}
