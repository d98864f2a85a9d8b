// Stand-in for Minecraft's Animation / AnimationDefinition (intermediary class_7184): keyframed bone transformations.
package net.minecraft;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public record class_7184(float lengthInSeconds, boolean looping, Map<String, List<class_7179>> boneAnimations) {
    public static final class class_7185 {
        private final float length;
        private boolean looping;
        private final Map<String, List<class_7179>> bones = new LinkedHashMap<>();

        private class_7185(float length) { this.length = length; }

        public static class_7185 method_41818(float lengthSeconds) { return new class_7185(lengthSeconds); }

        public class_7185 method_41817() { looping = true; return this; }

        public class_7185 method_41820(String bone, class_7179 transformation) {
            bones.computeIfAbsent(bone, k -> new ArrayList<>()).add(transformation);
            return this;
        }

        public class_7184 method_41821() {
            Map<String, List<class_7179>> copy = new LinkedHashMap<>();
            bones.forEach((k, v) -> copy.put(k, List.copyOf(v)));
            return new class_7184(length, looping, java.util.Collections.unmodifiableMap(copy));
        }
    }
}
