/*
 * Mod entry point: NeoForge calls this constructor with the mod event bus, and it hooks both
 * ModStructures registers onto that bus.
 */
package com.welmevex.farmingtheland;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;

@Mod(FarmingTheLand.MODID)
public class FarmingTheLand {

    public static final String MODID = "farmingtheland";

    public FarmingTheLand(IEventBus modEventBus, ModContainer modContainer) {
        ModStructures.STRUCTURE_TYPES.register(modEventBus);
        ModStructures.PIECE_TYPES.register(modEventBus);
    }
}
