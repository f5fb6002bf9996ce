// Stand-in for the Bukkit API (stubs/, not the real library): only the members that the plugin and the console server call.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

/** Values under top-level paths. The empty path names the configuration itself. */
public abstract class FileConfiguration {
    protected final Map<String, Object> values = new LinkedHashMap<>();

    /** The value at path as text (at the empty path, the configuration's), or null where there is none. */
    public String getString(String path) {
        Object value = path.isEmpty() ? this : values.get(path);
        return value == null ? null : value.toString();
    }

    /** The value at path where it is a boolean, else false. */
    public boolean getBoolean(String path) {
        return !path.isEmpty() && Boolean.TRUE.equals(values.get(path));
    }

    public void set(String path, Object value) {
        if (path.isEmpty()) {
            throw new IllegalArgumentException("Cannot set to an empty path");
        }
        values.put(path, value);
    }

    public void save(File file) throws IOException {
        Files.writeString(file.toPath(), saveToString());
    }

    public abstract String saveToString();
}
