/*
 * Server-side companion bound to one player's UUID, kept in its own `ownerUUID` (saved as
 * "OwnerUUID") and also passed to the superclass through `method_6174`. `summon` despawns the
 * owner's recorded companion through `CullingGameData`, spawns a new one and records its UUID
 * against the owner. A right-click from the owner opens the points menu or the join prompt over
 * `JJKPNetwork`, and a sneaking right-click returns it as an item. `setStaying`, `flyToOwner` and
 * `startFollowingOwner` only set flags; `method_5773` acts on them each server tick, with recall
 * handing over to a timed orbit on arrival.
 */
package net.privanix.entity;

import java.util.UUID;

import net.privanix.JJKP;
import net.privanix.data.CullingGameData;
import net.privanix.network.JJKPNetwork;
import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1282;
import net.minecraft.class_1296;
import net.minecraft.class_1299;
import net.minecraft.class_1314;
import net.minecraft.class_1321;
import net.minecraft.class_1331;
import net.minecraft.class_1347;
import net.minecraft.class_1350;
import net.minecraft.class_1361;
import net.minecraft.class_1376;
import net.minecraft.class_1395;
import net.minecraft.class_1407;
import net.minecraft.class_1408;
import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_1924;
import net.minecraft.class_1937;
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_2487;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_5132;
import net.minecraft.class_5134;
import net.minecraft.class_7;
import net.minecraft.class_8111;

public class KoganeEntity extends class_1321 {

    // ── State ─────────────────────────────────────────────────────────────────
    private UUID ownerUUID;
    /**
     * Passed, together with the position from `method_35057`, to `method_18408` each time
     * `method_5958` runs and that value is non-null.
     */
    private static final int WANDER_RADIUS = 75;

    // ── Player command flags ──────────────────────────────────────────────────
    private UUID recallTarget;
    /**
     * Advances only on ticks where the recall target is found online. Once it passes 200, the
     * companion is teleported.
     */
    private int recallTicks = 0;
    /**
     * Counts orbit ticks; the orbit is switched off on the tick that finds it at 100.
     */
    private int followingTicks = 0;
    /**
     * Only `setStaying` changes this; nothing in the tick code clears it.
     */
    private boolean staying = false;
    private boolean followingOwner = false;
    /**
     * Degrees, raised by 3 per orbit tick without wrapping, so one full circle takes 120 ticks;
     * cos and sin handle the growing value.
     */
    private float orbitAngle = 0.0f;

    // ── Owner accessor ────────────────────────────────────────────────────────
    public void setOwner(class_1657 player) {
        // Writes both the local field and the superclass owner so that `method_6139` gives the
        // same answer either way.
        this.ownerUUID = player.method_5667();
        this.method_6174(player.method_5667());
    }

    @Override
    public UUID method_6139() {
        // The local field takes precedence. The superclass value is used only when it is null, for
        // example before `setOwner` or after loading a tag without "OwnerUUID".
        return ownerUUID != null ? ownerUUID : super.method_6139();
    }

    public boolean isOwnedBy(class_1657 player) {
        // A null player, or no recorded owner, is never treated as the owner.
        if (player == null) return false;
        UUID ownerId = method_6139();
        return ownerId != null && ownerId.equals(player.method_5667());
    }

    @Override
    public boolean method_5643(class_1282 source, float amount) {
        // Damage reaches the superclass only when the source matches `class_8111.field_44869`;
        // every other source returns false without being applied.
        if (source.method_49708(class_8111.field_44869)) return super.method_5643(source, amount);
        return false;
    }

    @Override
    public boolean method_5679(class_1282 source) {
        // Mirrors `method_5643`: reports invulnerable to every source except `field_44869`, as
        // well as to anything the superclass already rejects.
        return super.method_5679(source) || !source.method_49708(class_8111.field_44869);
    }

    // ── Constructor ───────────────────────────────────────────────────────────
    public KoganeEntity(class_1299<? extends KoganeEntity> type, class_1937 level) {
        super(type, level);
        this.field_6207 = new class_1331(this, 20, true);
        this.method_5875(true);
    }

    // ── Attributes ────────────────────────────────────────────────────────────
    public static class_5132.class_5133 createAttributes() {
        return class_1314.method_26828()
            .method_26868(class_5134.field_23716, 10.0)
            .method_26868(class_5134.field_23720, 0.6)
            .method_26868(class_5134.field_23719, 0.2)
            .method_26868(class_5134.field_23717, 24.0);
    }

    // ── NBT ───────────────────────────────────────────────────────────────────
    @Override
    public void method_5652(class_2487 tag) {
        super.method_5652(tag);
        // The key is written only when an owner is set, and loading reads it only when present, so
        // a missing key leaves `ownerUUID` null and ownership falls back to the superclass.
        if (ownerUUID != null) tag.method_25927("OwnerUUID", ownerUUID);
    }

    @Override
    public void method_5749(class_2487 tag) {
        super.method_5749(tag);
        if (tag.method_25928("OwnerUUID")) ownerUUID = tag.method_25926("OwnerUUID");
    }

    // ── Navigation ────────────────────────────────────────────────────────────
    protected class_1408 method_5965(class_1937 level) {
        class_1407 nav = new class_1407(this, level);
        nav.method_6332(false);
        nav.method_6354(true);
        return nav;
    }

    // ── Goals ─────────────────────────────────────────────────────────────────
    protected void method_5959() {
        this.field_6201.method_6277(0, new class_1347(this));
        this.field_6201.method_6277(1, new class_1350(this, 1.0, 30.0f, 6.0f));
        this.field_6201.method_6277(2, new class_1395(this, 1.0));
        this.field_6201.method_6277(3, new class_1361(this, class_1657.class, 8.0f));
        this.field_6201.method_6277(4, new class_1376(this));
    }

    @Override
    protected void method_5958() {
        // Runs the superclass update first, then reapplies the `WANDER_RADIUS` restriction on
        // every call.
        super.method_5958();
        if (this.method_35057() != null) {
            this.method_18408(this.method_35057().method_24515(), WANDER_RADIUS);
        }
    }

    public boolean method_60716() { return true; }

    @Override
    public float method_5944(class_7 pathType) {
        // Path types `field_7` and `field_18` get a cost of 0.0; all other types keep the
        // superclass cost.
        if (pathType == class_7.field_7 || pathType == class_7.field_18) return 0.0f;
        return super.method_5944(pathType);
    }

    // ── Right-click interaction ────────────────────────────────────────────────
    public class_1269 method_5992(class_1657 player, class_1268 hand) {
        // On the client this returns `field_21466` without acting; all interaction logic runs on
        // the server.
        if (this.method_37908().field_9236) return class_1269.field_21466;
        // Non-`class_3222` players and non-owners get `field_5811`, and no state changes.
        if (!(player instanceof class_3222 serverPlayer)) return class_1269.field_5811;

        // Only owner can interact
        if (!isOwnedBy(player)) return class_1269.field_5811;

        // Sneak + right-click = reclaim as item
        if (player.method_5715()) {
            // The sneak check comes before the participant check, so reclaiming works whether or
            // not the owner is in the game.
            reclaimAsItem(serverPlayer);
            return class_1269.field_5812;
        }

        CullingGameData data = CullingGameData.get(serverPlayer.method_5682());

        // Participants get a sound, four particles 0.3 above the entity (only when the level is a
        // `class_3218`), and the points menu with 0 as its last argument. Anyone else gets the
        // join prompt.
        if (data.isParticipant(serverPlayer.method_5667())) {
            // Active participant — open points menu directly
            this.method_37908().method_8396(null, this.method_24515(),
                class_3417.field_26980, this.method_5634(), 0.8f, 1.5f);

            if (this.method_37908() instanceof class_3218 sl) {
                sl.method_14199(class_2398.field_11211,
                    this.method_23317(), this.method_23318() + 0.3, this.method_23321(),
                    4, 0.1, 0.1, 0.1, 0.05);
            }

            JJKPNetwork.sendPointsMenu(serverPlayer, data, 0);
        } else {
            // Not in game yet — open join prompt
            JJKPNetwork.sendOpenJoinPrompt(serverPlayer);
        }
        return class_1269.field_5812;
    }

    private void reclaimAsItem(class_3222 owner) {
        // Remove Kogane data
        if (owner.method_5682() != null) {
            // The game-data record is removed before the entity, so the data stops pointing at it
            // even if later steps fail.
            CullingGameData.get(owner.method_5682()).removeKogane(owner.method_5667());
        }

        // Give item back
        class_1799 kogane = new class_1799(JJKP.KOGANE.get());
        // When `method_7394` returns false, the item is handed to `method_7328` instead of being
        // lost.
        if (!owner.method_31548().method_7394(kogane)) {
            owner.method_7328(kogane, false);
        }

        // Despawn the entity
        this.method_37908().method_8396(null, this.method_24515(),
            class_3417.field_15197, this.method_5634(), 0.6f, 1.4f);
        this.method_31472();
    }

    // ── STATIC HELPER ─────────────────────────────────────────────────────────
    /**
     * Summons Kogane at a position for a player.
     */
    public static KoganeEntity summon(class_3222 owner, class_1937 level, class_243 pos) {
        // If already has one, despawn it first
        if (owner.method_5682() != null) {
            // The owner's current record is despawned before a new entity exists, so if creation
            // below fails the owner ends up with none.
            CullingGameData.get(owner.method_5682()).despawnKogane(owner);
        }

        KoganeEntity entity = JJKP.KOGANE_ENTITY.get().method_5883(level);
        // A null from `method_5883` returns null with nothing spawned or registered.
        if (entity == null) return null;

        // Placed at `pos`, using the owner's `method_36454` value and 0 for the last angle.
        entity.method_5808(pos.field_1352, pos.field_1351, pos.field_1350, owner.method_36454(), 0.0f);
        entity.method_6174(owner.method_5667());
        entity.method_6173(true, false);
        // `setOwner` calls `method_6174` again and also fills the local `ownerUUID` that
        // persistence and the orbit lookup rely on.
        entity.setOwner(owner);

        level.method_8649(entity);

        level.method_8396(null, entity.method_24515(),
            class_3417.field_14709, entity.method_5634(), 0.5f, 1.5f);

        // Register in game data
        if (owner.method_5682() != null) {
            // Registration happens after spawning, mapping the owner UUID to the new entity UUID.
            // It is skipped when the owner has no server.
            CullingGameData.get(owner.method_5682()).setKogane(owner.method_5667(), entity.method_5667());
        }

        return entity;
    }

    // ── Player command methods ────────────────────────────────────────────────

    public boolean isStaying() { return staying; }
    public void setStaying(boolean staying) { this.staying = staying; }

    public void flyToOwner(class_3222 player) {
        // Stores a UUID rather than the player, so each tick looks the player up again. Resetting
        // `recallTicks` restarts the timeout.
        this.recallTarget = player.method_5667();
        this.recallTicks = 0;
    }

    public void startFollowingOwner() {
        // Also called when a recall arrives, so every recall ends in a fresh 100-tick orbit.
        this.followingOwner = true;
        this.followingTicks = 0;
    }

    public void stopFollowingOwner() {
        this.followingOwner = false;
    }

    @Override
    public void method_5773() {
        super.method_5773();
        // All command behaviour is server-only.
        if (this.method_37908().field_9236) return;

        // STAY mode: lock in place
        if (this.staying) {
            // Recall and follow run afterwards in the same tick and set their own velocity, so
            // staying does not hold the companion still while either is active.
            this.method_5942().method_6340();
            this.method_18799(class_243.field_1353);
        }

        // RECALL: fly back to owner
        if (this.recallTarget != null) {
            class_3222 owner = null;
            if (this.method_37908().method_8503() != null) {
                // If the recall target is offline, nothing moves and `recallTicks` stays put, so
                // the recall remains pending until they return.
                owner = this.method_37908().method_8503().method_3760().method_14602(this.recallTarget);
            }

            if (owner != null) {
                double dist = this.method_5739(owner);
                class_243 dir = owner.method_19538().method_1031(0, 1.5, 0)
                    .method_1020(this.method_19538()).method_1029();
                // Velocity is blended as 0.8 × old + 0.15 × direction to a point 1.5 above the
                // owner. Starting at rest, the first tick gives speed 0.15; with a steady
                // direction the speed approaches 0.15 / 0.2 = 0.75.
                this.method_18799(this.method_18798().method_1021(0.8).method_1019(dir.method_1021(0.15)));
                this.field_6037 = true;
                this.method_5988().method_35111(owner);

                // Within 2.5, measured by `method_5739`, the companion stops, ends the recall and
                // starts orbiting.
                if (dist < 2.5) {
                    this.method_18799(class_243.field_1353);
                    this.recallTarget = null;
                    startFollowingOwner(); // switch to orbit after recall
                }

                this.recallTicks++;
                // Timeout on tick 201 teleports it 2 above the owner and ends the recall without
                // starting the orbit that arrival would start.
                if (this.recallTicks > 200) {
                    // Give up — teleport directly
                    this.method_5859(owner.method_23317(), owner.method_23318() + 2, owner.method_23321());
                    this.recallTarget = null;
                }
            }
        }

        // FOLLOW: orbit around the player
        if (this.followingOwner) {
            // Switching the flag off here does not skip the rest of the block, so this tick still
            // increments and moves once more.
            if (this.followingTicks >= 100) {
                this.followingTicks = 0;
                this.followingOwner = false;
            }
            this.followingTicks++;

            class_3222 owner = null;
            if (this.method_37908().method_8503() != null) {
                // The orbit looks up `ownerUUID` rather than `recallTarget`.
                owner = this.method_37908().method_8503().method_3760().method_14602(this.ownerUUID);
            }

            if (owner != null) {
                // Orbit around the player at a fixed radius
                this.orbitAngle += 3.0f; // degrees per tick
                double orbitRadius = 1.5;
                double targetX = owner.method_23317() + Math.cos(Math.toRadians(this.orbitAngle)) * orbitRadius;
                double targetZ = owner.method_23321() + Math.sin(Math.toRadians(this.orbitAngle)) * orbitRadius;
                // The height bobs ±0.3 around 2.0 above the owner, driven by `method_8510` × 0.1.
                // At angle 90 the target is x = owner x and z = owner z + 1.5.
                double targetY = owner.method_23318() + 2.0 + Math.sin(this.method_37908().method_8510() * 0.1) * 0.3;

                class_243 target = new class_243(targetX, targetY, targetZ);
                class_243 toTarget = target.method_1020(this.method_19538()).method_1029();
                // Velocity is replaced outright, not blended, with a 0.15 step toward the target
                // point.
                this.method_18799(toTarget.method_1021(0.15));
                this.method_5988().method_35111(owner);
                this.field_6037 = true;
            }
        }
    }

    // ── No fall damage ────────────────────────────────────────────────────────
    public boolean method_5747(float fallDistance, float multiplier, class_1282 source) { return false; }
    /**
     * Returns false for every stack. `method_5613` always returns null, and `method_48926` returns
     * `super.method_37908()`.
     */
    public boolean method_6481(class_1799 stack) { return false; }
    public class_1296 method_5613(class_3218 level, class_1296 other) { return null; }
    public class_1924 method_48926() { return super.method_37908(); }
}
