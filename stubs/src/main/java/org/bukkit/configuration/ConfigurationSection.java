// Stand-in for Bukkit's ConfigurationSection: nested values in file order, paths split on '.'.
package org.bukkit.configuration;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * A class with no default section, so each getter falls back only to its def argument or null. In
 * Bukkit, ConfigurationSection is an interface, and MemorySection also consults defaults, such as
 * those added through addDefault, in get, contains, getKeys and getConfigurationSection.
 */
public class ConfigurationSection {

    protected final Map<String, Object> map = new LinkedHashMap<>();

    public Object get(String path) {
        return get(path, null);
    }

    public Object get(String path, Object def) {
        int dot = path.indexOf('.');
        if (dot < 0) {
            Object value = map.get(path);
            return value == null ? def : value;
        }
        Object child = map.get(path.substring(0, dot));
        return child instanceof ConfigurationSection section ? section.get(path.substring(dot + 1), def) : def;
    }

    /** A null value removes the path; a map becomes a section. */
    public void set(String path, Object value) {
        int dot = path.indexOf('.');
        if (dot < 0) {
            if (value == null) map.remove(path);
            else map.put(path, value instanceof Map<?, ?> values ? fromMap(values) : value);
            return;
        }
        Object child = map.get(path.substring(0, dot));
        if (!(child instanceof ConfigurationSection)) {
            if (value == null) return;
            child = new ConfigurationSection();
            map.put(path.substring(0, dot), child);
        }
        ((ConfigurationSection) child).set(path.substring(dot + 1), value);
    }

    public ConfigurationSection createSection(String path) {
        ConfigurationSection section = new ConfigurationSection();
        set(path, section);
        return section;
    }

    public ConfigurationSection getConfigurationSection(String path) {
        return get(path) instanceof ConfigurationSection section ? section : null;
    }

    public Set<String> getKeys(boolean deep) {
        Set<String> keys = new LinkedHashSet<>();
        map.forEach((key, value) -> {
            keys.add(key);
            if (deep && value instanceof ConfigurationSection section)
                section.getKeys(true).forEach(sub -> keys.add(key + "." + sub));
        });
        return keys;
    }

    public boolean contains(String path) {
        return get(path) != null;
    }

    public boolean isInt(String path) {
        return get(path) instanceof Integer;
    }

    public String getString(String path) {
        return getString(path, null);
    }

    public String getString(String path, String def) {
        Object value = get(path, def);
        return value != null ? value.toString() : def;
    }

    public int getInt(String path) {
        return getInt(path, 0);
    }

    public int getInt(String path, int def) {
        return get(path) instanceof Number number ? number.intValue() : def;
    }

    public double getDouble(String path, double def) {
        return get(path) instanceof Number number ? number.doubleValue() : def;
    }

    public boolean getBoolean(String path, boolean def) {
        return get(path) instanceof Boolean bool ? bool : def;
    }

    public List<String> getStringList(String path) {
        List<String> result = new ArrayList<>();
        if (get(path) instanceof List<?> list) {
            for (Object item : list) {
                if (item instanceof String || item instanceof Number || item instanceof Boolean || item instanceof Character)
                    result.add(String.valueOf(item));
            }
        }
        return result;
    }

    public List<Integer> getIntegerList(String path) {
        List<Integer> result = new ArrayList<>();
        if (get(path) instanceof List<?> list) {
            for (Object item : list) {
                if (item instanceof Number number) result.add(number.intValue());
                else if (item instanceof String text && text.trim().matches("-?\\d+")) result.add(Integer.valueOf(text.trim()));
            }
        }
        return result;
    }

    private static ConfigurationSection fromMap(Map<?, ?> values) {
        ConfigurationSection section = new ConfigurationSection();
        section.putAll(values);
        return section;
    }

    protected void putAll(Map<?, ?> values) {
        values.forEach((key, value) -> map.put(String.valueOf(key),
                value instanceof Map<?, ?> child ? fromMap(child) : value));
    }

    protected Map<String, Object> toMap() {
        Map<String, Object> result = new LinkedHashMap<>();
        map.forEach((key, value) -> result.put(key,
                value instanceof ConfigurationSection section ? section.toMap() : value));
        return result;
    }
}
