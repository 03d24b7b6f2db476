// The example (see README): plays the game's part on the stand-in under stubs/; not part of the mod.
package com.welmevex.farmingtheland;

import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Random;
import java.util.TreeMap;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.BlockTags;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.npc.villager.Villager;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.RandomizableContainerBlockEntity;
import net.minecraft.world.level.block.entity.SignBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.RandomState;
import net.minecraft.world.level.levelgen.WorldgenRandom;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructurePiece;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePieceSerializationContext;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.ModList;
import net.neoforged.neoforge.registries.RegisterEvent;

/** Generates the farm of one chunk of a flat world. Usage: worldSeed chunkX chunkZ groundY biome [mod ...] [--dump FILE] */
public final class FarmExample {

    /**
     * Reads the seed, chunk, ground height, biome and optional mod list from the arguments. It
     * builds a flat world with trees, asks FarmStructure for a site in that chunk, and round-trips
     * each piece through its save tag before placing it. It then prints what changed. The steps
     * must run in this order: blocks for the named mods and the mod's registrations must exist
     * before the structure and piece types are used.
     */
    public static void main(String[] args) throws IOException {
        // Sends the SLF4J simple logger to standard output and picks Log4j's simple context
        // factory, so log lines land in the same stream as the printed report.
        System.setProperty("org.slf4j.simpleLogger.logFile", "System.out");
        System.setProperty("log4j2.loggerContextFactory", "org.apache.logging.log4j.simple.SimpleLoggerContextFactory");
        // The five leading arguments are required; mod names and --dump are optional, so fewer
        // than five only prints the usage line.
        if (args.length < 5) {
            System.out.println("usage: worldSeed chunkX chunkZ groundY biome [mod ...] [--dump FILE]");
            return;
        }
        long worldSeed = Long.parseLong(args[0]);
        ChunkPos chunk = new ChunkPos(Integer.parseInt(args[1]), Integer.parseInt(args[2]));
        int groundY = Integer.parseInt(args[3]);
        // Everything after the biome starts out as a mod name; a --dump pair is cut off below.
        List<String> mods = new ArrayList<>(Arrays.asList(args).subList(5, args.length));
        String dump = null;
        // The argument after --dump is the file name, and the mod list keeps only what came before
        // --dump. For example, "1 0 0 64 plains farmersdelight --dump out.txt" gives mods
        // [farmersdelight] and dump "out.txt". With --dump as the last argument, get(d + 1) throws
        // IndexOutOfBoundsException.
        int d = mods.indexOf("--dump");
        if (d >= 0) {
            dump = mods.get(d + 1);
            mods = mods.subList(0, d);
        }

        // 1. The mods installed beside this one, with the blocks they bring.
        ModList.get().setLoaded(mods.toArray(String[]::new));
        // Registers each crop as a block with an age property from 0 to 7 under the mod's own
        // namespace, so block ids naming it can be found in the registry.
        if (mods.contains("farmersdelight"))
            for (String crop : new String[]{"cabbages", "onions"})
                register("farmersdelight", crop, new Block(IntegerProperty.create("age", 0, 7)));
        // Three fruit blocks get ages 0 to 7, and the sapling gets ages 0 to 2.
        if (mods.contains("pamhc2trees")) {
            for (String fruit : new String[]{"pamapple", "pamcherry", "pamlemon"})
                register("pamhc2trees", fruit, new Block(IntegerProperty.create("age", 0, 7)));
            register("pamhc2trees", "apple_sapling", new Block(IntegerProperty.create("age", 0, 2)));
        }
        System.out.println("Mods loaded beside farmingtheland: " + (mods.isEmpty() ? "none" : String.join(", ", mods)));

        // 2. The mod's start, as the game does it.
        IEventBus bus = BusBuilder.builder().build();
        // The mod is constructed on the bus before RegisterEvent is posted, so anything it
        // subscribes in its constructor receives that event. ModStructures.FARM_PIECE is only read
        // in step 5, after this.
        new FarmingTheLand(bus, new ModContainer());
        bus.post(new RegisterEvent());

        // 3. A flat, dry world in one biome, with trees scattered around the chunk.
        Holder<Biome> biome = new Holder<>(ResourceKey.create(Registries.BIOME, Identifier.fromNamespaceAndPath("minecraft", args[4])));
        // Every column has its ground at groundY. A water level of Integer.MIN_VALUE keeps every
        // column dry, which matters because FarmStructureTest shows a water level above the ground
        // rules out a site.
        ChunkGenerator generator = new ChunkGenerator((x, z) -> groundY, Integer.MIN_VALUE);
        // The level spans Y -64 to 319.
        WorldGenLevel level = new WorldGenLevel(generator, biome, -64, 319);
        BlockState log = state("oak_log"), leaves = state("oak_leaves");
        List<BlockPos> trees = new ArrayList<>();
        // Seeded with the world seed, so the same arguments scatter the same trees on every run.
        Random random = new Random(worldSeed);
        // Each of the 60 trees is centred within 120 blocks of the chunk's middle on each axis,
        // since nextInt(241) - 120 ranges from -120 to 120.
        for (int i = 0; i < 60; i++) {
            int tx = chunk.getMiddleBlockX() + random.nextInt(241) - 120, tz = chunk.getMiddleBlockZ() + random.nextInt(241) - 120;
            // A trunk of five logs, from groundY up to groundY + 4.
            for (int y = 0; y < 5; y++) trees.add(put(level, tx, groundY + y, tz, log));
            // Leaves form a 3x3 ring at y + 3 and y + 4 around the trunk, plus a full 3x3 cap at y
            // + 5, where the centre is filled only at the top. That makes 5 + 8 + 8 + 9 = 30
            // recorded positions per tree, or 1800 in all. Overlapping trees add repeated
            // positions.
            for (int y = 3; y <= 5; y++)
                for (int dx = -1; dx <= 1; dx++)
                    for (int dz = -1; dz <= 1; dz++)
                        if (dx != 0 || dz != 0 || y == 5) trees.add(put(level, tx + dx, groundY + y, tz + dz, leaves));
        }
        // Held in its own HashMap before the farm is placed, so step 6 can tell farm blocks from
        // the trees set here.
        Map<BlockPos, BlockState> before = new HashMap<>(level.setBlocks());

        // 4. The farm's generation point in this chunk.
        Structure.GenerationContext context = new Structure.GenerationContext(generator, (qx, qy, qz) -> biome,
                new RandomState(), worldSeed, chunk, level);
        // The context's biome lookup returns the one biome for every coordinate. An empty result
        // means FarmStructure found no valid point in this chunk.
        Optional<Structure.GenerationStub> stub = new FarmStructure(new Structure.StructureSettings()).findValidGenerationPoint(context);
        if (stub.isEmpty()) {
            System.out.println("No farm in chunk " + chunk.x() + " " + chunk.z() + " (" + args[4] + ")");
            return;
        }
        // Its Y is the floor height that the placed farm is measured from, as FarmPieceTest reads
        // it.
        BlockPos site = stub.get().position();
        System.out.println("Farm site: " + site.getX() + " " + site.getY() + " " + site.getZ());

        // 5. Each piece saved and loaded back, as a reloaded chunk would, then placed chunk by chunk.
        StructurePieceSerializationContext serialization = new StructurePieceSerializationContext();
        // A single random seeded with the world seed is shared by every piece and every chunk
        // call, so the order of placement affects the draws.
        WorldgenRandom placement = new WorldgenRandom(worldSeed);
        // Each piece is written to a tag and read back through the registered piece type. What
        // gets placed is therefore rebuilt only from saved data, as after a chunk reload.
        for (StructurePiece saved : stub.get().getPiecesBuilder().pieces()) {
            CompoundTag tag = saved.createTag(serialization);
            StructurePiece piece = ModStructures.FARM_PIECE.get().load(serialization, tag);
            place(level, piece, generator, placement, site);
            // FileWriter truncates the file on opening, so with several pieces the file ends with
            // only the last piece's blueprint.
            if (dump != null)
                try (PrintWriter out = new PrintWriter(new FileWriter(dump))) {
                    ((FarmPiece) piece).blueprint().dump(out);
                }
        }

        // 6. What came out.
        Map<String, Integer> kinds = new TreeMap<>();
        // A block counts as placed when it is not air and its state differs by identity from the
        // pre-farm snapshot. Positions absent from the snapshot compare against null and count.
        // Trees cleared to air are not counted.
        int placed = 0;
        for (Map.Entry<BlockPos, BlockState> e : level.setBlocks().entrySet()) {
            if (e.getValue().isAir() || e.getValue() == before.get(e.getKey())) continue;
            placed++;
            // Tallied by registry id in a TreeMap. Because the stream sort is stable, block kinds
            // with equal counts keep alphabetical order in the top ten printed below.
            kinds.merge(kindOf(e.getValue()), 1, Integer::sum);
            BlockEntity entity = level.getBlockEntity(e.getKey());
            // The four front lines are joined with " | ", e.g. "Sign at ... | Welcome to |
            // <owner>'s | Farm" for the name sign the tests expect.
            if (entity instanceof SignBlockEntity sign) {
                StringBuilder lines = new StringBuilder();
                for (int i = 0; i < 4; i++) lines.append(" | ").append(sign.getFrontText().getMessage(i, false).getString());
                System.out.println("Sign at " + e.getKey() + lines);
            } else if (entity instanceof RandomizableContainerBlockEntity container)
                System.out.println("Container " + kindOf(e.getValue()) + " at " + e.getKey() + ": loot "
                        + (container.getLootTable() == null ? "none" : container.getLootTable().location()));
        }
        System.out.println("Blocks placed: " + placed);
        kinds.entrySet().stream().sorted(Map.Entry.<String, Integer>comparingByValue().reversed()).limit(10)
                .forEach(e -> System.out.println("  " + e.getValue() + " " + e.getKey()));
        // One line per spawned entity: its type id, baby or adult, persistence, and for a villager
        // its custom name, profession and level.
        for (Entity entity : level.entities()) {
            StringBuilder line = new StringBuilder("Entity ").append(BuiltInRegistries.ENTITY_TYPE.getKey(entity.getType()))
                    .append(entity instanceof AgeableMob mob && mob.isBaby() ? " baby" : " adult")
                    .append(entity instanceof Mob mob && mob.isPersistenceRequired() ? ", persistent" : ", not persistent");
            if (entity instanceof Villager villager)
                line.append(", named ").append(villager.getCustomName()).append(", ")
                        .append(villager.getVillagerData().profession().location()).append(" level ")
                        .append(villager.getVillagerData().level());
            System.out.println(line);
        }
        // Counts the recorded tree positions that still hold a log or leaves. Repeated positions
        // count once per entry, so the total is out of trees.size(), for example 1800.
        long left = trees.stream().map(level::getBlockState).filter(s -> s.is(BlockTags.LOGS) || s.is(BlockTags.LEAVES)).count();
        System.out.println("Tree logs and leaves left around the farm: " + left + " of " + trees.size());
    }

    /** Places the piece into every chunk that its box covers, as the game does. */
    static void place(WorldGenLevel level, StructurePiece piece, ChunkGenerator generator, RandomSource random, BlockPos pivot) {
        // Shifting right by 4 floors to the chunk index for negative coordinates too. For example,
        // minX -17 and maxX 19 give chunks -2 through 1.
        BoundingBox box = piece.getBoundingBox();
        for (int cx = box.minX() >> 4; cx <= box.maxX() >> 4; cx++)
            for (int cz = box.minZ() >> 4; cz <= box.maxZ() >> 4; cz++) {
                ChunkPos at = new ChunkPos(cx, cz);
                // Each call is limited to one chunk's 16x16 column over the level's full height,
                // so the piece writes only what falls in that chunk, as in chunk-by-chunk
                // generation. The structure manager argument is null and the pivot is passed
                // through.
                piece.postProcess(level, null, generator, random, new BoundingBox(at.getMinBlockX(), level.getMinY(),
                        at.getMinBlockZ(), at.getMinBlockX() + 15, level.getMaxY(), at.getMinBlockZ() + 15), at, pivot);
            }
    }

    private static void register(String namespace, String path, Block block) {
        BuiltInRegistries.BLOCK.register(Identifier.fromNamespaceAndPath(namespace, path), block);
    }

    /**
     * Looks up minecraft:<path>. orElseThrow throws NoSuchElementException when no such block is
     * registered. FarmPieceTest also uses this to place its trees.
     */
    static BlockState state(String path) {
        return BuiltInRegistries.BLOCK.getOptional(Identifier.fromNamespaceAndPath("minecraft", path)).orElseThrow().defaultBlockState();
    }

    /**
     * The block's registry id, e.g. "minecraft:oak_log"; block states of the same block give the
     * same id.
     */
    private static String kindOf(BlockState state) {
        return BuiltInRegistries.BLOCK.getKey(state.getBlock()).toString();
    }

    /**
     * Sets the state with the UPDATE_CLIENTS flag and returns the position, so callers can record
     * it in the tree list.
     */
    private static BlockPos put(WorldGenLevel level, int x, int y, int z, BlockState state) {
        BlockPos pos = new BlockPos(x, y, z);
        level.setBlock(pos, state, Block.UPDATE_CLIENTS);
        return pos;
    }
}
