// Stand-in for Minecraft's PacketCodec / StreamCodec (intermediary class_9139).
package net.minecraft;

import com.mojang.datafixers.util.Function3;
import java.util.function.BiFunction;
import java.util.function.Function;

/**
 * Offers only a unit codec and tuple codecs of one to three fields, unlike Minecraft's codec
 * interface, which has many more helpers and longer tuples.
 */
public interface class_9139<B, V> {
    V decode(B buf);

    void encode(B buf, V value);

    static <B, V> class_9139<B, V> method_56431(V instance) {
        return new class_9139<>() {
            @Override public V decode(B buf) { return instance; }
            @Override public void encode(B buf, V value) {
                if (!value.equals(instance)) throw new IllegalStateException("Can't encode '" + value + "', expected '" + instance + "'");
            }
        };
    }

    static <B, C, T1> class_9139<B, C> method_56434(class_9139<? super B, T1> codec1, Function<C, T1> from1, Function<T1, C> to) {
        return new class_9139<>() {
            @Override public C decode(B buf) { return to.apply(codec1.decode(buf)); }
            @Override public void encode(B buf, C value) { codec1.encode(buf, from1.apply(value)); }
        };
    }

    static <B, C, T1, T2> class_9139<B, C> method_56435(class_9139<? super B, T1> codec1, Function<C, T1> from1,
            class_9139<? super B, T2> codec2, Function<C, T2> from2, BiFunction<T1, T2, C> to) {
        return new class_9139<>() {
            @Override public C decode(B buf) { return to.apply(codec1.decode(buf), codec2.decode(buf)); }
            @Override public void encode(B buf, C value) {
                codec1.encode(buf, from1.apply(value));
                codec2.encode(buf, from2.apply(value));
            }
        };
    }

    static <B, C, T1, T2, T3> class_9139<B, C> method_56436(class_9139<? super B, T1> codec1, Function<C, T1> from1,
            class_9139<? super B, T2> codec2, Function<C, T2> from2,
            class_9139<? super B, T3> codec3, Function<C, T3> from3, Function3<T1, T2, T3, C> to) {
        return new class_9139<>() {
            @Override public C decode(B buf) { return to.apply(codec1.decode(buf), codec2.decode(buf), codec3.decode(buf)); }
            @Override public void encode(B buf, C value) {
                codec1.encode(buf, from1.apply(value));
                codec2.encode(buf, from2.apply(value));
                codec3.encode(buf, from3.apply(value));
            }
        };
    }
}
