// Stand-in for Minecraft's SinglePartEntityModel / HierarchicalModel (intermediary class_5597): one root part tree.
package net.minecraft;

import java.util.Optional;

public abstract class class_5597<E extends class_1297> extends class_583<E> {
    public abstract class_630 method_32008();

    @Override
    public void method_2828(class_4587 matrices, class_4588 vertices, int light, int overlay, int color) {
        method_32008().method_22699(matrices, vertices, light, overlay, color);
    }

    /** The first part named so anywhere under the root ("root" is the root itself). */
    public Optional<class_630> method_41909(String name) {
        if (name.equals("root")) return Optional.of(method_32008());
        return method_32008().method_32088().filter(p -> p.method_41919(name)).findFirst().map(p -> p.method_32086(name));
    }
}
