// Stand-in for Minecraft's NbtIo (intermediary class_2507): a compound tag kept in a file as binary NBT
// (uncompressed here), for saved data and the level data.
package net.minecraft;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;

public final class class_2507 {
    private class_2507() {}

    public static class_2487 read(Path file) {
        try (DataInputStream in = new DataInputStream(Files.newInputStream(file))) {
            in.readByte();
            in.readUTF();
            return (class_2487) class_2520.read(class_2520.field_33260, in);
        } catch (IOException e) {
            throw new UncheckedIOException("Could not read " + file, e);
        }
    }

    public static void write(class_2487 root, Path file) {
        try {
            Files.createDirectories(file.getParent());
            try (DataOutputStream out = new DataOutputStream(Files.newOutputStream(file))) {
                out.writeByte(class_2520.field_33260);
                out.writeUTF("");
                root.method_10713(out);
            }
        } catch (IOException e) {
            throw new UncheckedIOException("Could not write " + file, e);
        }
    }
}
