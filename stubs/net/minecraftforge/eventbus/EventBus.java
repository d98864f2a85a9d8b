// Stand-in for Forge's EventBus: listeners by event type, called in the order they were added.
package net.minecraftforge.eventbus;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public class EventBus implements IEventBus {
    /** type is null when it could not be read (lambdas): then what the listener takes is learned per event class. */
    private record Listener(Class<?> type, Consumer<Event> call, Map<Class<?>, Boolean> takes) {}

    private final List<Listener> listeners = new CopyOnWriteArrayList<>();

    @Override
    @SuppressWarnings("unchecked")
    public <T extends Event> void addListener(Consumer<T> listener) {
        listeners.add(new Listener(declaredType(listener.getClass()), (Consumer<Event>) listener, new ConcurrentHashMap<>()));
    }

    /** The event parameter of a named class's accept method; lambdas (hidden classes) keep theirs unreadable. */
    private static Class<?> declaredType(Class<?> cls) {
        if (cls.isHidden()) return null;
        for (Class<?> c = cls; c != null; c = c.getSuperclass()) {
            for (Method m : c.getDeclaredMethods()) {
                if (m.getName().equals("accept") && m.getParameterCount() == 1 && !m.isBridge()
                        && Event.class.isAssignableFrom(m.getParameterTypes()[0])) return m.getParameterTypes()[0];
            }
        }
        return null;
    }

    @Override
    public void register(Object target) {
        boolean statics = target instanceof Class<?>;
        Class<?> cls = statics ? (Class<?>) target : target.getClass();
        Set<String> seen = new HashSet<>();
        for (Class<?> c = cls; c != null && c != Object.class; c = statics ? null : c.getSuperclass()) {
            for (Method m : c.getDeclaredMethods()) {
                if (!m.isAnnotationPresent(SubscribeEvent.class) || Modifier.isStatic(m.getModifiers()) != statics) continue;
                Class<?>[] params = m.getParameterTypes();
                if (params.length != 1 || !Event.class.isAssignableFrom(params[0])) {
                    throw new IllegalArgumentException("@SubscribeEvent method " + m + " must take exactly one Event");
                }
                if (!seen.add(m.getName() + params[0].getName())) continue; // overridden in a subclass
                m.setAccessible(true);
                Object receiver = statics ? null : target;
                listeners.add(new Listener(params[0], event -> invoke(m, receiver, event), Map.of()));
            }
        }
    }

    private static void invoke(Method m, Object receiver, Event event) {
        try {
            m.invoke(receiver, event);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException r) throw r;
            if (cause instanceof Error err) throw err;
            throw new RuntimeException(cause);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public boolean post(Event event) {
        for (Listener l : listeners) {
            if (l.type() != null) {
                if (l.type().isInstance(event)) l.call().accept(event);
                continue;
            }
            Boolean takes = l.takes().get(event.getClass());
            if (takes == null) {
                try {
                    deliver(l.call(), event);
                    l.takes().put(event.getClass(), true);
                } catch (ClassCastException e) {
                    boolean atCast = castInLambda(e);
                    l.takes().put(event.getClass(), !atCast);
                    if (!atCast) throw e;
                }
            } else if (takes) {
                l.call().accept(event);
            }
        }
        return false;
    }

    /** Only ever calls the listener, so that a failed cast in the lambda's hidden frame shows deliver on top. */
    private static void deliver(Consumer<Event> call, Event event) {
        call.accept(event);
    }

    /** True if the exception came from the lambda's own cast of its argument (its frame is hidden), not its body. */
    private static boolean castInLambda(ClassCastException e) {
        StackTraceElement[] trace = e.getStackTrace();
        int top = trace.length > 1 && trace[0].getClassName().contains("$$Lambda") ? 1 : 0; // shown with -XX:+ShowHiddenFrames
        return trace.length > top && isDeliver(trace[top]);
    }

    private static boolean isDeliver(StackTraceElement frame) {
        return frame.getClassName().equals(EventBus.class.getName()) && frame.getMethodName().equals("deliver");
    }
}
