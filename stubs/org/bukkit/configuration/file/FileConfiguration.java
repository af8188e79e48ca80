/* Stand-in for the Bukkit server API (org.bukkit), written for PlotCheck's own calls; not Bukkit's code. */
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

/* Nested maps addressed by dotted paths ("messages.request"), with optional defaults. */
public abstract class FileConfiguration {
    protected Map<String, Object> data = new LinkedHashMap<String, Object>();
    private YamlConfiguration defaults;
    private final Options options = new Options();

    /**
     * A blank path looks up the key "" here, while Bukkit returns the section itself; a nested
     * section comes back as a raw Map, not a ConfigurationSection as in Bukkit.
     */
    public Object get(String path) {
        Object value = find(data, path);
        return value == null && defaults != null ? defaults.get(path) : value;
    }

    private static Object find(Map<String, Object> map, String path) {
        int dot = path.indexOf('.');
        if (dot < 0) {
            return map.get(path);
        }
        Object section = map.get(path.substring(0, dot));
        return section instanceof Map ? find(section(section), path.substring(dot + 1)) : null;
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> section(Object map) {
        return (Map<String, Object>) map;
    }

    /* The value get() gives when it has the type, else the default's when that has it, else null. */
    private Object typed(String path, Class<?> type) {
        Object value = get(path);
        if (type.isInstance(value)) {
            return value;
        }
        Object fallback = defaults == null ? null : defaults.get(path);
        return type.isInstance(fallback) ? fallback : null;
    }

    public int getInt(String path) {
        Object value = typed(path, Number.class);
        return value == null ? 0 : ((Number) value).intValue();
    }

    public double getDouble(String path) {
        Object value = typed(path, Number.class);
        return value == null ? 0 : ((Number) value).doubleValue();
    }

    public boolean getBoolean(String path) {
        return Boolean.TRUE.equals(typed(path, Boolean.class));
    }

    public String getString(String path) {
        Object value = get(path);
        return value == null ? null : value.toString();
    }

    public boolean isInt(String path) {
        return get(path) instanceof Integer;
    }

    public boolean isBoolean(String path) {
        return get(path) instanceof Boolean;
    }

    public boolean isDouble(String path) {
        return get(path) instanceof Double;
    }

    public boolean isString(String path) {
        return get(path) instanceof String;
    }

    public boolean contains(String path) {
        return get(path) != null;
    }

    /* A null value removes the path. */
    public void set(String path, Object value) {
        Map<String, Object> map = data;
        String[] keys = path.split("\\.");
        for (int i = 0; i < keys.length - 1; i++) {
            if (!(map.get(keys[i]) instanceof Map)) {
                map.put(keys[i], new LinkedHashMap<String, Object>());
            }
            map = section(map.get(keys[i]));
        }
        if (value == null) {
            map.remove(keys[keys.length - 1]);
        } else {
            map.put(keys[keys.length - 1], value);
        }
    }

    public void addDefault(String path, Object value) {
        if (defaults == null) {
            defaults = new YamlConfiguration();
        }
        defaults.set(path, value);
    }

    public YamlConfiguration getDefaults() {
        return defaults;
    }

    public void setDefaults(YamlConfiguration defaults) {
        this.defaults = defaults;
    }

    public Options options() {
        return options;
    }

    /**
     * With copyDefaults on, this stub writes the missing defaults into data itself, so they stay
     * after the save; Bukkit adds them only when it reads the values out for saving.
     */
    public void save(File file) throws IOException {
        if (options.copyDefaults && defaults != null) {
            copyMissing(defaults.data, data);
        }
        if (file.getAbsoluteFile().getParentFile() != null) {
            file.getAbsoluteFile().getParentFile().mkdirs();
        }
        Files.write(file.toPath(), saveToString().getBytes(StandardCharsets.UTF_8));
    }

    private static void copyMissing(Map<String, Object> from, Map<String, Object> to) {
        for (Map.Entry<String, Object> entry : from.entrySet()) {
            Object present = to.get(entry.getKey());
            if (entry.getValue() instanceof Map) {
                if (!(present instanceof Map)) {
                    if (present != null) {
                        continue;
                    }
                    present = new LinkedHashMap<String, Object>();
                    to.put(entry.getKey(), present);
                }
                copyMissing(section(entry.getValue()), section(present));
            } else if (present == null) {
                to.put(entry.getKey(), entry.getValue());
            }
        }
    }

    public void load(File file) throws IOException {
        loadFromString(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
    }

    public abstract String saveToString();

    public abstract void loadFromString(String contents);

    public static class Options {
        private boolean copyDefaults;

        /* When true, save writes the default keys the file lacks. */
        public Options copyDefaults(boolean value) {
            copyDefaults = value;
            return this;
        }

        public boolean copyDefaults() {
            return copyDefaults;
        }
    }
}
