// Part of the stand-in host: finds files on the classpath (the game's resource and class scanning).
package host;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.JarURLConnection;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.jar.JarFile;
import java.util.stream.Stream;

public final class Resources {
    private Resources() {}

    private static List<URL> roots(String name) throws IOException {
        return Collections.list(Resources.class.getClassLoader().getResources(name));
    }

    /** The names of the classes in the classpath's folders (the mod's own classes, not the libraries' jars). */
    public static List<String> classNames() {
        List<String> names = new ArrayList<>();
        try {
            for (URL url : roots("")) {
                if (!url.getProtocol().equals("file")) continue;
                Path root = Path.of(url.toURI());
                try (Stream<Path> files = Files.walk(root)) {
                    files.map(p -> root.relativize(p).toString().replace(java.io.File.separatorChar, '/'))
                            .filter(p -> p.endsWith(".class") && !p.contains("$") && !p.endsWith("module-info.class"))
                            .forEach(p -> names.add(p.substring(0, p.length() - 6).replace('/', '.')));
                }
            }
        } catch (IOException | URISyntaxException e) {
            throw new IllegalStateException(e);
        }
        return names;
    }

    /** Every classpath file whose path starts with prefix and ends with suffix, with its text. */
    public static Map<String, String> find(String prefix, String suffix) {
        Map<String, String> found = new TreeMap<>();
        String base = prefix.endsWith("/") ? prefix.substring(0, prefix.length() - 1) : prefix;
        try {
            for (URL url : roots(base)) {
                if (url.getProtocol().equals("file")) {
                    Path start = Path.of(url.toURI());
                    Path root = start;
                    for (String part : base.split("/")) root = root.getParent();
                    try (Stream<Path> files = Files.walk(start)) {
                        for (Path p : (Iterable<Path>) files::iterator) {
                            String rel = root.relativize(p).toString().replace(java.io.File.separatorChar, '/');
                            if (rel.startsWith(prefix) && rel.endsWith(suffix) && Files.isRegularFile(p)) found.putIfAbsent(rel, Files.readString(p));
                        }
                    }
                } else if (url.getProtocol().equals("jar")) {
                    JarFile jar = ((JarURLConnection) url.openConnection()).getJarFile();
                    for (var e : (Iterable<java.util.jar.JarEntry>) jar.stream()::iterator) {
                        if (e.getName().startsWith(prefix) && e.getName().endsWith(suffix)) {
                            found.putIfAbsent(e.getName(), new String(jar.getInputStream(e).readAllBytes(), StandardCharsets.UTF_8));
                        }
                    }
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (URISyntaxException e) {
            throw new IllegalStateException(e);
        }
        return found;
    }
}
