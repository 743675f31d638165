/* Stand-in for the host: Minecraft 1.20.1's resource.ResourceManager (intermediary class_3300). Not the real game. */
package net.minecraft;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.FileSystemAlreadyExistsException;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.Map;
import java.util.stream.Stream;

/** The resources of the loaded packs; the stand-in serves none to the mod (the host reads data/ files itself). */
public interface class_3300 {
    /**
     * Host-only: hands {@code action} every data/&lt;ns&gt;/&lt;dir&gt;/**.json visible to {@code loader}, parsed, with
     * its id (&lt;ns&gt; and the path under &lt;dir&gt; without ".json").
     */
    static void forEachDataJson(ClassLoader loader, String dir, DataJson action) {
        int depth = dir.split("/").length;
        try {
            for (URL url : Collections.list(loader.getResources("data"))) {
                URI uri = url.toURI();
                if ("jar".equals(uri.getScheme())) {
                    try {
                        FileSystems.newFileSystem(uri, Map.of());
                    } catch (FileSystemAlreadyExistsException ignored) {
                        // already open
                    }
                }
                Path root = Path.of(uri);
                try (Stream<Path> files = Files.walk(root)) {
                    for (Path file : (Iterable<Path>) files::iterator) {
                        Path rel = root.relativize(file);
                        if (rel.getNameCount() <= depth + 1 || !rel.subpath(1, depth + 1).toString().replace('\\', '/').equals(dir)
                                || !file.toString().endsWith(".json")) {
                            continue;
                        }
                        String path = rel.subpath(depth + 1, rel.getNameCount()).toString().replace('\\', '/');
                        try (Reader r = Files.newBufferedReader(file)) {
                            action.accept(new class_2960(rel.getName(0).toString(), path.substring(0, path.length() - 5)),
                                JsonParser.parseReader(r).getAsJsonObject());
                        }
                    }
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (URISyntaxException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Host-only: what {@link #forEachDataJson} does with one file. */
    @FunctionalInterface
    interface DataJson {
        void accept(class_2960 id, JsonObject json) throws IOException;
    }
}
