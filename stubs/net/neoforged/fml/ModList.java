// Stand-in for NeoForge's ModList (see README): which mods the game has loaded.
package net.neoforged.fml;

import java.util.Set;

public final class ModList {
    private static final ModList INSTANCE = new ModList();

    private volatile Set<String> loaded = Set.of();

    public static ModList get() { return INSTANCE; }

    public boolean isLoaded(String modId) { return loaded.contains(modId); }

    /** Stand-in only: the mods loaded beside this one, as the game's loader found them. */
    public void setLoaded(String... modIds) { loaded = Set.of(modIds); }
}
