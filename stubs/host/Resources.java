// Part of the stand-in host: finds files on the classpath (the game's resource and class scanning).
package host;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;
import java.util.TreeMap;
import java.util.jar.JarFile;
import java.util.stream.Stream;

public final class Resources {
    private Resources() {}

    /** Every classpath file whose path starts with prefix and ends with suffix, with its text. */
    public static Map<String, String> find(String prefix, String suffix) {
        Map<String, String> found = new TreeMap<>();
        for (String entry : System.getProperty("java.class.path").split(java.io.File.pathSeparator)) {
            Path root = Path.of(entry);
            try {
                if (Files.isDirectory(root)) {
                    Path base = root.resolve(prefix.replace('/', java.io.File.separatorChar));
                    if (!Files.exists(base)) continue;
                    try (Stream<Path> files = Files.walk(base)) {
                        for (Path p : (Iterable<Path>) files::iterator) {
                            String rel = root.relativize(p).toString().replace(java.io.File.separatorChar, '/');
                            if (rel.endsWith(suffix) && Files.isRegularFile(p)) found.putIfAbsent(rel, Files.readString(p));
                        }
                    }
                } else if (entry.endsWith(".jar") && Files.exists(root)) {
                    try (JarFile jar = new JarFile(root.toFile())) {
                        for (var e : (Iterable<java.util.jar.JarEntry>) jar.stream()::iterator) {
                            if (e.getName().startsWith(prefix) && e.getName().endsWith(suffix)) {
                                found.putIfAbsent(e.getName(), new String(jar.getInputStream(e).readAllBytes(), StandardCharsets.UTF_8));
                            }
                        }
                    }
                }
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        return found;
    }
}
