/*
 * Places one generated farm into the world, chunk by chunk, as a single structure piece. The piece
 * keeps only its origin, seed, tier, wood index, fd flag, blueprint bounds and floor levels,
 * writes and reads them as NBT, and rebuilds the FarmBlueprint from those values through a small
 * shared cache. For each chunk, postProcess first reshapes the terrain of the columns that the
 * chunk shares with the flat area and its ring, and records each column's target height. It then
 * places the blueprint cells and spawns whose columns lie in that chunk, lifted from those
 * recorded heights, and fills in sign text, container loot tables and villager data.
 */
package com.welmevex.farmingtheland;

import com.mojang.logging.LogUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtOps;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.RegistryOps;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.BlockTags;
import net.minecraft.util.ProblemReporter;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.npc.villager.Villager;
import net.minecraft.world.entity.npc.villager.VillagerProfession;
import net.minecraft.world.entity.npc.villager.VillagerType;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.RandomizableContainerBlockEntity;
import net.minecraft.world.level.block.entity.SignBlockEntity;
import net.minecraft.world.level.block.entity.SignText;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.StructurePiece;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePieceSerializationContext;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePieceType;
import net.minecraft.world.level.storage.TagValueInput;

import org.slf4j.Logger;

/**
 * The farm as one structure piece: the blueprint is generated from the stored parameters and
 * placed into every chunk that the bounding box touches.
 */
public class FarmPiece extends StructurePiece
{
    private static final Logger LOGGER = LogUtils.getLogger();

    /** small LRU: neighbour chunks of one farm mostly run one after another. */
    private static final Map<String, FarmBlueprint> CACHE =
            Collections.synchronizedMap(new LinkedHashMap<String, FarmBlueprint>(8, 0.75f, true)
            {
                // The map is in access order (the true argument), so each get moves an entry to
                // the newest end and eviction drops the least recently used blueprint.
                @Override
                protected boolean removeEldestEntry(Map.Entry<String, FarmBlueprint> eldest)
                {
                    // Once a seventh entry is added, the eldest is dropped, so at most six
                    // blueprints stay in memory.
                    return size() > 6;
                }
            });

    /** play area beyond the farmyard */
    static final int MARGIN = 10;

    /** Flat area around the farmyard inside the structure. */
    static final int PAD = 8;

    /** Width of the slope between the flat area and the natural terrain. */
    static final int BLEND = 6;

    /** Ring around the flat area that is blended and cleared of trees. */
    static final int RING = BLEND + 8;

    /**
     * ox and oz are the world coordinates of the farm origin, to which all blueprint offsets are
     * added; wood is an index into FarmStructure.WOODS; groundY is only saved and logged here.
     */
    private final int ox, groundY, oz, tier, wood;
    // blueprint bounds relative to the origin
    private final int minX, maxX, minZ, maxZ;
    // floor heights; levels[0] is the farm floor
    private final int[] levels;

    /**
     * These hold the lowest and highest entries of levels; maxL caps how high groundTop starts its
     * scan.
     */
    private final int minL, maxL;
    private final long seed;
    /**
     * Selects the blueprint variant and adds an "_fd" suffix to container loot table paths.
     */
    private final boolean fd;

    /**
     * Widens a blueprint bound by PAD on the low side; for example minX -12 gives -20.
     */
    static int flatMin(int v) { return v - PAD; }

    static int flatMax(int v) { return v + PAD; }

    private static int lowest(int[] levels)
    {
        // An empty array returns Integer.MAX_VALUE, and highest returns Integer.MIN_VALUE in the
        // same case.
        int r = Integer.MAX_VALUE;
        for (int l : levels) r = Math.min(r, l);
        return r;
    }

    private static int highest(int[] levels)
    {
        int r = Integer.MIN_VALUE;
        for (int l : levels) r = Math.max(r, l);
        return r;
    }

    public FarmPiece(int ox, int groundY, int oz, long seed, int tier, int woodIdx, boolean fd,
                     int minX, int maxX, int minZ, int maxZ, int[] levels)
    {
        // The box spans the flat area plus RING plus one block, for example ox + minX - 8 - 14 - 1
        // on the low x side. In height it spans 30 below the lowest level up to CLEAR_HEIGHT + 16
        // above the highest level.
        super(ModStructures.FARM_PIECE.get(), 0, new BoundingBox(
                ox + flatMin(minX) - RING - 1, lowest(levels) - 30, oz + flatMin(minZ) - RING - 1,
                ox + flatMax(maxX) + RING + 1, highest(levels) + FarmBlueprint.CLEAR_HEIGHT + 16, oz + flatMax(maxZ) + RING + 1));
        this.levels = levels;
        this.minL = lowest(levels);
        this.maxL = highest(levels);
        this.ox = ox;
        this.groundY = groundY;
        this.oz = oz;
        this.seed = seed;
        this.tier = tier;
        this.wood = woodIdx;
        this.fd = fd;
        this.minX = minX;
        this.maxX = maxX;
        this.minZ = minZ;
        this.maxZ = maxZ;
    }

    public FarmPiece(CompoundTag tag)
    {
        // A missing key falls back to 0 or false, and a missing "lv" array gives an empty levels
        // array.
        super(ModStructures.FARM_PIECE.get(), tag);
        ox = tag.getIntOr("ox", 0);
        groundY = tag.getIntOr("gy", 0);
        oz = tag.getIntOr("oz", 0);
        seed = tag.getLongOr("seed", 0);
        tier = tag.getIntOr("tier", 0);
        wood = tag.getIntOr("wood", 0);
        fd = tag.getBooleanOr("fd", false);
        minX = tag.getIntOr("minX", 0);
        maxX = tag.getIntOr("maxX", 0);
        minZ = tag.getIntOr("minZ", 0);
        maxZ = tag.getIntOr("maxZ", 0);
        levels = tag.getIntArray("lv").orElse(new int[0]);
        minL = lowest(levels);
        maxL = highest(levels);
    }

    /**
     * The keys written here must match those read by the tag constructor, or a reloaded piece
     * would rebuild a different farm.
     */
    @Override
    protected void addAdditionalSaveData(StructurePieceSerializationContext context, CompoundTag tag)
    {
        tag.putInt("ox", ox);
        tag.putInt("gy", groundY);
        tag.putInt("oz", oz);
        tag.putLong("seed", seed);
        tag.putInt("tier", tier);
        tag.putInt("wood", wood);
        tag.putBoolean("fd", fd);
        tag.putInt("minX", minX);
        tag.putInt("maxX", maxX);
        tag.putInt("minZ", minZ);
        tag.putInt("maxZ", maxZ);
        tag.putIntArray("lv", levels);
    }

    FarmBlueprint blueprint()
    {
        // Only these four values feed FarmBlueprint.generate, so pieces that share them share one
        // blueprint.
        String key = seed + "/" + fd + "/" + wood + "/" + tier;
        // Holding the map's own lock across lookup and insert turns check-then-generate into one
        // step, so parallel chunk workers don't generate the same farm twice.
        synchronized (CACHE)
        {
            FarmBlueprint bp = CACHE.get(key);
            if (bp == null)
            {
                // Generation starts from a fresh Random(seed), so after an eviction the blueprint
                // is simply built again from the stored parameters.
                bp = FarmBlueprint.generate(seed, fd, FarmStructure.WOODS[wood], tier);
                CACHE.put(key, bp);
            }
            return bp;
        }
    }

    @Override
    public void postProcess(WorldGenLevel level, StructureManager structureManager,
                            ChunkGenerator generator, RandomSource random, BoundingBox chunkBox,
                            ChunkPos chunkPos, BlockPos pivot)
    {
        FarmBlueprint bp = blueprint();
        BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos();
        BlockState dirt = Blocks.DIRT.defaultBlockState();
        BlockState grass = Blocks.GRASS_BLOCK.defaultBlockState();
        BlockState air = Blocks.AIR.defaultBlockState();
        int minBuild = level.getMinY();

        // ox >> 4 is the chunk coordinate, with floor division also for negative values, so the
        // farm is logged only once, from the chunk holding its origin.
        if (chunkPos.x() == ox >> 4 && chunkPos.z() == oz >> 4)
            LOGGER.info("Farm at {} {} {} ({}), farmersdelight {}", ox, groundY, oz, bp.summary,
                    fd);

        // terrain: flat at the farm floor inside, blended towards the natural ground over BLEND blocks
        int cx0 = chunkPos.getMinBlockX(), cz0 = chunkPos.getMinBlockZ();
        // Indexed by block offset inside this chunk; only columns in both this chunk and the flat
        // area plus ring get a value, and every cell and spawn later reads its base height from
        // here.
        int[][] height = new int[16][16];
        int maxBuild = level.getMaxY();
        // Flat area bounds relative to the origin: the blueprint bounds widened by PAD.
        int x0 = flatMin(bp.minX), x1 = flatMax(bp.maxX), z0 = flatMin(bp.minZ), z1 =
                flatMax(bp.maxZ);
        // flat area plus the surrounding ring
        int px0 = ox + x0 - RING, px1 = ox + x1 + RING;
        int pz0 = oz + z0 - RING, pz1 = oz + z1 + RING;

        // The loops below cover only the overlap of this chunk and the flat area plus ring; with
        // no overlap a start exceeds its end and nothing runs.
        int s0x = Math.max(chunkBox.minX(), px0);
        int s1x = Math.min(chunkBox.maxX(), px1);
        int s0z = Math.max(chunkBox.minZ(), pz0);
        int s1z = Math.min(chunkBox.maxZ(), pz1);
        int centerFloor = levels[0];
        for (int wx = s0x; wx <= s1x; wx++)
            for (int wz = s0z; wz <= s1z; wz++)
            {
                int rx = wx - ox, rz = wz - oz;
                // The scan is redone per column, so the slope follows the local natural ground.
                int top = groundTop(level, pos, wx, wz, minBuild) + 1; // first block above the ground
                // dx and dz measure how far the column lies outside the flat rectangle on each
                // axis, 0 inside it; dist is the larger of the two, so the ring is
                // square-cornered.
                int dx = Math.max(Math.max(x0 - rx, rx - x1), 0);
                int dz = Math.max(Math.max(z0 - rz, rz - z1), 0);
                int dist = Math.max(dx, dz);
                // Inside, the floor is levels[0]; in the slope, height moves linearly toward
                // natural ground. For example, floor 64, top 70 and dist 3 give 64 + 6 * 3 / 7 ≈
                // 66.57, rounded to 67; beyond dist 6 the natural top stays.
                int target = dist == 0 ? centerFloor
                        : dist > BLEND ? top
                        : (int) Math.round(centerFloor + (double) (top - centerFloor) * dist / (BLEND + 1));
                // Stored before any blocks change, so placement later in this call uses this
                // target rather than a rescan.
                height[wx - cx0][wz - cz0] = target;
                // Block.UPDATE_CLIENTS here and below: the change is sent to clients but no
                // neighbour updates are triggered.
                if (dist > BLEND)
                {
                    // outside the slope: remove trees
                    for (int y = top; y <= Math.min(maxBuild, top + 48); y++)
                    {
                        // Scans 48 blocks above natural ground in the outer ring; only logs and
                        // leaves become air, other blocks stay.
                        BlockState at = level.getBlockState(pos.set(wx, y, wz));
                        if (at.is(BlockTags.LOGS) || at.is(BlockTags.LEAVES)) level.setBlock(pos, air, Block.UPDATE_CLIENTS);
                    }
                }
                else if (dist != 0 && target == top) continue; // slope already at natural height
                    // otherwise fill with dirt up to the target and top it with grass
                else
                {
                    // Raises the ground with dirt when the target is above natural ground; when
                    // the target is at or below top this loop does nothing.
                    for (int y = top; y <= target - 4; y++) level.setBlock(pos.set(wx, y, wz), dirt, Block.UPDATE_CLIENTS);
                    // These three layers are set always, so the grass surface sits at target - 1
                    // and the first open block is target, even where the ground was lowered.
                    level.setBlock(pos.set(wx, target - 3, wz), dirt, Block.UPDATE_CLIENTS);
                    level.setBlock(pos.set(wx, target - 2, wz), dirt, Block.UPDATE_CLIENTS);
                    level.setBlock(pos.set(wx, target - 1, wz), grass, Block.UPDATE_CLIENTS);
                    if (dist == 0)
                    { // flat area: clear everything above the floor
                        // In the flat area up to 48 blocks above the floor become air; blocks
                        // already air are skipped, saving needless setBlock calls.
                        for (int y = target; y <= Math.min(maxBuild, target + 48); y++)
                            if (!level.getBlockState(pos.set(wx, y, wz)).isAir()) level.setBlock(pos, air, Block.UPDATE_CLIENTS);
                    }
                    else
                    {
                        // Where the slope is lower than natural ground, removes the earth between
                        // the new surface and the old top.
                        for (int y = target; y < top; y++) level.setBlock(pos.set(wx, y, wz), air, Block.UPDATE_CLIENTS);
                        // Above the higher of the two surfaces, up to four replaceable non-fluid
                        // blocks such as plants are removed; water and lava are kept.
                        int maxY = Math.max(target, top);
                        for (int y = maxY; y <= Math.min(maxBuild, maxY + 3); y++)
                        {
                            BlockState s = level.getBlockState(pos.set(wx, y, wz));
                            if (!s.isAir() && s.canBeReplaced() && s.getFluidState().isEmpty()) level.setBlock(pos,
                                    air, Block.UPDATE_CLIENTS);
                        }
                    }
                }
            }

        for (Map.Entry<Long, FarmBlueprint.Cell> en : bp.cells.entrySet())
        {
            long key = en.getKey();
            int wx = ox + FarmBlueprint.kx(key), wz = oz + FarmBlueprint.kz(key);
            // Each cell is placed only by the chunk holding its column, so every cell is set once
            // across all chunks.
            if (wx < chunkBox.minX() || wx > chunkBox.maxX()
                    || wz < chunkBox.minZ() || wz > chunkBox.maxZ())
                continue;
            // A cell's y offset is relative to its column's target height; for example target 67
            // and ky 1 place the block at 68.
            int gy = height[wx - cx0][wz - cz0] + FarmBlueprint.ky(key);
            pos.set(wx, gy, wz);
            FarmBlueprint.Cell cell = en.getValue();

            // The second argument is a hash of the world position, so any variation SpecResolver
            // picks depends only on where the block is, not on chunk order.
            level.setBlock(pos, SpecResolver.resolve(cell.spec,
                            (wx * 73856093) ^ (gy * 19349663) ^ (wz * 83492791)), Block.UPDATE_CLIENTS);

            // Loot values starting with "sign:" carry sign text; any other loot value is, when the
            // block entity is a randomizable container, turned into a loot table under "chests/"
            // with a seed from the chunk's random.
            if (cell.loot != null && cell.loot.startsWith("sign:"))
            {
                // If the placed block has no sign block entity the text is dropped.
                if (level.getBlockEntity(pos) instanceof SignBlockEntity sign)
                {
                    // Strips the 5-character "sign:" prefix and splits on '|'; for example
                    // "sign:Fresh|Eggs" fills lines one and two and leaves lines three and four
                    // empty.
                    String[] lines = cell.loot.substring(5).split("\\|");
                    List<Component> text = new ArrayList<>();
                    for (int i = 0; i < 4; i++)
                        text.add(Component.literal(i < lines.length ? lines[i] : ""));
                    // The same list is passed as both the plain and the filtered messages, with
                    // black dye and no glowing text.
                    SignText front = new SignText(text, text, DyeColor.BLACK, false);
                    try
                    {
                        // Encodes the text through the codec with registry-aware ops, then loads
                        // it into both faces, unwaxed, through loadCustomOnly.
                        RegistryOps<Tag> ops = level.registryAccess().createSerializationContext(
                                NbtOps.INSTANCE);
                        Tag encoded = SignText.CODEC.encodeStart(ops, front).getOrThrow();
                        CompoundTag signNbt = new CompoundTag();
                        signNbt.put("front_text", encoded);
                        signNbt.put("back_text", encoded.copy());
                        signNbt.putBoolean("is_waxed", false);
                        sign.loadCustomOnly(TagValueInput.create(ProblemReporter.DISCARDING,
                                level.registryAccess(), signNbt));
                    }
                    catch (RuntimeException e)
                    {
                        // A failure leaves the sign blank and is only logged, so the rest of the
                        // chunk still generates.
                        LOGGER.warn("Farming the Land: could not write sign text at {}", pos, e);
                    }
                }
            }
            else if (cell.loot != null && level.getBlockEntity(
                    pos) instanceof RandomizableContainerBlockEntity chest)
                chest.setLootTable(ResourceKey.create(Registries.LOOT_TABLE,
                        Identifier.fromNamespaceAndPath(FarmingTheLand.MODID, "chests/" + cell.loot
                        + (fd ? "_fd" : ""))), random.nextLong());
        }

        // mobs
        for (FarmBlueprint.Spawn s : bp.spawns)
        {
            // Each spawn is created only by the chunk holding its column, so it appears once.
            int wx = ox + s.x, wz = oz + s.z;
            if (wx < chunkBox.minX() || wx > chunkBox.maxX()
                    || wz < chunkBox.minZ() || wz > chunkBox.maxZ())
                continue;
            int floor = height[wx - cx0][wz - cz0] + s.y;
            pos.set(wx, floor, wz);
            // An id that doesn't parse gives null and an unknown id gives an empty lookup; either
            // way the spawn is skipped.
            Optional<EntityType<?>> type = Optional.ofNullable(Identifier.tryParse(s.type))
                    .flatMap(BuiltInRegistries.ENTITY_TYPE::getOptional);
            if (type.isEmpty()) continue;
            Entity entity = type.get().create(level.getLevel(), EntitySpawnReason.STRUCTURE);
            if (entity == null) continue;
            // horses are placed on the block edge, everything else in the block centre
            entity.snapTo(wx + ("horse".equals(s.tag) ? 1 : 0.5), floor, wz + 0.5,
                    random.nextFloat() * 360F, 0);
            if (entity instanceof Mob mob)
            {
                // Persistence keeps structure mobs from despawning; finalizeSpawn then runs the
                // normal spawn setup for the local difficulty, with no group data.
                mob.setPersistenceRequired();
                mob.finalizeSpawn(level, level.getCurrentDifficultyAt(pos), EntitySpawnReason.STRUCTURE,
                        null);
            }
            // Set after finalizeSpawn so the baby flag wins. BABY_START_AGE (-24000 ticks) is one
            // in-game day of growing.
            if (s.baby && entity instanceof AgeableMob babyable) babyable.setAge(AgeableMob.BABY_START_AGE);
            // The owner becomes a level 2 farmer whose villager type follows the biome at its
            // feet, and it is named only when the blueprint has an owner.
            if ("owner".equals(s.tag) && entity instanceof Villager villager)
            {
                villager.setVillagerData(villager.getVillagerData().withProfession(
                                level.registryAccess(), VillagerProfession.FARMER)
                        .withType(level.registryAccess(), VillagerType.byBiome(
                                level.getBiome(pos))).withLevel(2));
                villager.setVillagerXp(10);
                if (!bp.owner.isEmpty()) villager.setCustomName(Component.literal(bp.owner));
            }
            // Adds the entity along with any passengers it carries.
            level.addFreshEntityWithPassengers(entity);
        }
    }

    /** Uppermost solid block of the natural terrain (leaves, logs, air, replaceable blocks and fluids are skipped). */
    private int groundTop(WorldGenLevel level, BlockPos.MutableBlockPos pos, int x, int z,
                          int minBuild)
    {
        // The scan starts no higher than 52 above the highest floor level (CLEAR_HEIGHT + 8), or
        // at the world top if that is lower.
        int maxBuild = Math.min(level.getMaxY(), maxL + FarmBlueprint.CLEAR_HEIGHT + 8);
        for (int y = maxBuild; y > minBuild; y--)
        {
            BlockState s = level.getBlockState(pos.set(x, y, z));
            if (s.isAir() || s.is(BlockTags.LEAVES) || s.is(BlockTags.LOGS)
                    || s.canBeReplaced() || !s.getFluidState().isEmpty()) continue;
            return y;
        }
        // With no solid block found down to just above the world bottom, the bottom height itself
        // is returned.
        return minBuild;
    }

    /** True if logs or leaves are found up to 8 blocks above {@code top}. */
    private static boolean hasTree(WorldGenLevel level, BlockPos.MutableBlockPos pos, int x, int z, int top)
    {
        for (int y = top; y <= top + 8; y++)
        {
            BlockState s = level.getBlockState(pos.set(x, y, z));
            if (s.is(BlockTags.LEAVES) || s.is(BlockTags.LOGS)) return true;
        }
        return false;
    }

}
