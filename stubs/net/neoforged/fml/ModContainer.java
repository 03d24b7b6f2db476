// Stand-in for NeoForge's ModContainer (see README): the loader's handle on a loaded mod.
package net.neoforged.fml;

public class ModContainer {
}
