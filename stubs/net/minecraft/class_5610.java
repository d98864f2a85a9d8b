// Stand-in for Minecraft's ModelPartData / PartDefinition (intermediary class_5610): a part's boxes, transform and children.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class class_5610 {
    private final List<class_5606.Box> boxes;
    private final class_5603 transform;
    private final Map<String, class_5610> children = new LinkedHashMap<>();

    public class_5610(List<class_5606.Box> boxes, class_5603 transform) {
        this.boxes = boxes;
        this.transform = transform;
    }

    public class_5610 method_32117(String name, class_5606 builder, class_5603 transform) {
        class_5610 child = new class_5610(builder.method_32107(), transform);
        children.put(name, child);
        return child;
    }

    /** Bakes this part and its children for a texture of the given size. */
    public class_630 method_32112(int texWidth, int texHeight) {
        Map<String, class_630> parts = new LinkedHashMap<>();
        children.forEach((name, data) -> parts.put(name, data.method_32112(texWidth, texHeight)));
        List<class_630.class_628> cuboids = boxes.stream().map(b -> new class_630.class_628(b, texWidth, texHeight)).toList();
        class_630 part = new class_630(cuboids, parts);
        part.method_41918(transform);
        part.method_32085(transform);
        return part;
    }
}
