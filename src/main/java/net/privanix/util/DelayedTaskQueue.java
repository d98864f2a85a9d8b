package net.privanix.util;

import dev.architectury.event.events.common.LifecycleEvent;
import dev.architectury.event.events.common.TickEvent;

import java.util.ArrayList;
import java.util.List;
import java.util.PriorityQueue;

import net.minecraft.server.MinecraftServer;

/**
 * Minimal tick-based scheduler. Deferred work registered here is fired on the
 * first server tick at or after its target tick.
 */
public class DelayedTaskQueue {

    private record Scheduled(long targetTick, Runnable task) {}

    /**
     * PriorityQueue isn't stable, so tasks sharing a target tick run in no set order.
     */
    private static final PriorityQueue<Scheduled> QUEUE =
            new PriorityQueue<>((a, b) -> Long.compare(a.targetTick(), b.targetTick()));

    public static void init() {
        TickEvent.SERVER_POST.register(DelayedTaskQueue::onServerTick);
        // Tasks belong to the server that scheduled them: drop them when it stops
        LifecycleEvent.SERVER_STOPPED.register(server -> {
            synchronized (QUEUE) {
                QUEUE.clear();
            }
        });
    }

    public static void runLater(MinecraftServer server, int delayTicks, Runnable task) {
        // A negative delay counts as zero and fires on the first post-tick pass at or after the
        // current tick.
        long targetTick = server.method_3780() + Math.max(0, delayTicks);
        synchronized (QUEUE) {
            QUEUE.add(new Scheduled(targetTick, task));
        }
    }

    private static void onServerTick(MinecraftServer server) {
        long now = server.method_3780();
        List<Runnable> due = new ArrayList<>();
        synchronized (QUEUE) {
            while (!QUEUE.isEmpty() && QUEUE.peek().targetTick() <= now) {
                due.add(QUEUE.poll().task());
            }
        }
        // Tasks run outside the lock; one scheduled with zero delay from inside a task lands after
        // this drain and runs on the next tick.
        for (Runnable task : due) {
            task.run();
        }
    }
}
