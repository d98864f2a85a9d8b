// Stand-in for Architectury's EventFactory: the invoker calls every listener; for EventResult and
// CompoundEventResult events it stops at the first listener that interrupts and returns its result.
package dev.architectury.event;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class EventFactory {
    private EventFactory() {}

    @SafeVarargs
    public static <T> Event<T> createLoop(T... typeGetter) { return of(typeGetter); }

    @SafeVarargs
    public static <T> Event<T> createEventResult(T... typeGetter) { return of(typeGetter); }

    @SafeVarargs
    public static <T> Event<T> createCompoundEventResult(T... typeGetter) { return of(typeGetter); }

    @SuppressWarnings("unchecked")
    private static <T> Event<T> of(T[] typeGetter) {
        // Listeners passed in the varargs array are ignored here; Architectury throws unless that
        // array is empty.
        Class<T> type = (Class<T>) typeGetter.getClass().getComponentType();
        List<T> listeners = new CopyOnWriteArrayList<>();
        T invoker = (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, (proxy, method, args) -> {
            if (method.getDeclaringClass() == Object.class) return method.invoke(listeners, args);
            for (T listener : listeners) {
                Object result;
                try {
                    result = method.invoke(listener, args);
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
                // Every kind of event stops at an interrupting result here, loop events included;
                // Architectury's loop invoker calls all listeners and ignores what they return.
                if (result instanceof EventResult r && r.interruptsFurtherEvaluation()) return r;
                if (result instanceof CompoundEventResult<?> r && r.interruptsFurtherEvaluation()) return r;
            }
            if (method.getReturnType() == EventResult.class) return EventResult.pass();
            if (method.getReturnType() == CompoundEventResult.class) return CompoundEventResult.pass();
            return null;
        });
        return new Event<>() {
            @Override public T invoker() { return invoker; }
            @Override public void register(T listener) { listeners.add(listener); }
            @Override public void unregister(T listener) { listeners.remove(listener); }
            @Override public boolean isRegistered(T listener) { return listeners.contains(listener); }
            @Override public void clearListeners() { listeners.clear(); }
        };
    }
}
