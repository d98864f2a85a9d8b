// Stand-in for Minecraft's MatrixStack / PoseStack (intermediary class_4587), on JOML matrices.
package net.minecraft;

import java.util.ArrayDeque;
import java.util.Deque;
import org.joml.Matrix3f;
import org.joml.Matrix4f;
import org.joml.Quaternionf;

public class class_4587 {
    private final Deque<class_4665> stack = new ArrayDeque<>();

    public class_4587() { stack.push(new class_4665(new Matrix4f(), new Matrix3f())); }

    public class_4665 method_23760() { return stack.peek(); }

    public void method_22903() {
        class_4665 top = stack.peek();
        stack.push(new class_4665(new Matrix4f(top.positionMatrix), new Matrix3f(top.normalMatrix)));
    }

    public void method_22909() {
        if (stack.size() == 1) throw new IllegalStateException("Pose stack underflow");
        stack.pop();
    }

    public void method_46416(float x, float y, float z) { stack.peek().positionMatrix.translate(x, y, z); }

    public void method_22905(float x, float y, float z) {
        stack.peek().positionMatrix.scale(x, y, z);
        // Normals get bare reciprocals here, and nothing on a uniform negative scale, whereas the
        // game normalises the reciprocals by a cube root and negates normals in that case.
        if (x != y || y != z) stack.peek().normalMatrix.scale(1.0f / x, 1.0f / y, 1.0f / z);
    }

    public void method_22907(Quaternionf rotation) {
        stack.peek().positionMatrix.rotate(rotation);
        stack.peek().normalMatrix.rotate(rotation);
    }

    public static final class class_4665 {
        final Matrix4f positionMatrix;
        final Matrix3f normalMatrix;

        class_4665(Matrix4f positionMatrix, Matrix3f normalMatrix) {
            this.positionMatrix = positionMatrix;
            this.normalMatrix = normalMatrix;
        }

        public Matrix4f method_23761() { return positionMatrix; }

        public Matrix3f method_23762() { return normalMatrix; }
    }
}
