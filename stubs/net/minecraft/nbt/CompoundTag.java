// Stand-in for the game's CompoundTag (see README): named values of a saved tree.
package net.minecraft.nbt;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;

public class CompoundTag implements Tag {
    private final Map<String, Object> values = new LinkedHashMap<>();

    public void putInt(String key, int value) { values.put(key, value); }

    public void putLong(String key, long value) { values.put(key, value); }

    public void putBoolean(String key, boolean value) { values.put(key, value); }

    public void putString(String key, String value) { values.put(key, value); }

    public void putIntArray(String key, int[] value) { values.put(key, value.clone()); }

    public void put(String key, Tag value) { values.put(key, value); }

    /**
     * Only a stored int counts; the game converts any number tag.
     */
    public int getIntOr(String key, int fallback) { return values.get(key) instanceof Integer v ? v : fallback; }

    public long getLongOr(String key, long fallback) { return values.get(key) instanceof Long v ? v : fallback; }

    public boolean getBooleanOr(String key, boolean fallback) { return values.get(key) instanceof Boolean v ? v : fallback; }

    public String getStringOr(String key, String fallback) { return values.get(key) instanceof String v ? v : fallback; }

    public Optional<int[]> getIntArray(String key) {
        return values.get(key) instanceof int[] v ? Optional.of(v.clone()) : Optional.empty();
    }

    /**
     * Values put as numbers, booleans, strings or arrays give null here; the game returns their
     * tag.
     */
    public Tag get(String key) { return values.get(key) instanceof Tag v ? v : null; }

    @Override
    public CompoundTag copy() {
        CompoundTag copy = new CompoundTag();
        values.forEach((k, v) -> copy.values.put(k, v instanceof Tag t ? t.copy() : v instanceof int[] a ? a.clone() : v));
        return copy;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof CompoundTag t && t.values.keySet().equals(values.keySet())
                && values.keySet().stream().allMatch(k -> Objects.deepEquals(values.get(k), t.values.get(k)));
    }

    @Override
    public int hashCode() { return values.keySet().hashCode(); }
}
