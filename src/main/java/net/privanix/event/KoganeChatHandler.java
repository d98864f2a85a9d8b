/*
 * Reads player chat addressed to Kogane and answers with delayed replies. handle normalises the
 * text, requires it to begin with "kogane", then tests keyword groups in a fixed order where the
 * first substring match wins. The commands make the owner's Kogane stay or return, read standings
 * and timers from CullingGameData, identify the entity under the crosshair by a ray cast, or reply
 * with flavour text. When nothing matches, an owned Kogane within 128 blocks is called back, or
 * else one is summoned from a Kogane item in the inventory. Replies go through DelayedTaskQueue
 * with rising tick delays so multi-line answers are spaced out.
 */
package net.privanix.event;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;
import java.util.stream.Collectors;

import net.privanix.JJKP;
import net.privanix.config.CullingConfig;
import net.privanix.data.CullingGameData;
import net.privanix.data.EntityPointsEntry;
import net.privanix.entity.KoganeEntity;
import net.privanix.util.DelayedTaskQueue;
import net.minecraft.class_124;
import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1675;
import net.minecraft.class_1799;
import net.minecraft.class_238;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_3966;

public class KoganeChatHandler {

    /**
     * Sorted by points, highest first; ties keep whatever order the participant map's entries come
     * in.
     */
    private static List<Map.Entry<UUID, Integer>> getLeaderboard(CullingGameData data) {
        return data.getAllParticipants().entrySet().stream()
                .sorted((a, b) -> Integer.compare(b.getValue(), a.getValue()))
                .toList();
    }

    /**
     * Keywords match as substrings of the normalised text, so group order decides overlaps:
     * "ranking" contains "rank" but hits the leaderboard first, and "kogane what is this" triggers
     * talk because "this" contains "hi".
     */
    private static final String[] STATUS_COMMANDS = {"status", "information", "info"};
    private static final String[] NEARBY_COMMANDS = {"who is nearby", "nearby", "near"};
    private static final String[] TALK_COMMANDS = {"say something", "talk", "speak", "hi"};
    private static final String[] LEADERBOARD_COMMANDS = {"leaderboard", "ranking", "top players", "rankings"};
    private static final String[] RANK_COMMANDS = {"my rank", "rank", "position", "place", "standing"};
    private static final String[] RULES_COMMANDS = {"rules", "rule", "how does this work", "explain"};
    private static final String[] IDENTIFY_COMMANDS = {"is that a player", "is this a player", "identify"};
    private static final String[] STAY_COMMANDS = {"stay", "wait", "stop"};
    private static final String[] FOLLOW_COMMANDS = {"come", "follow", "return"};

    private static boolean containsAny(String text, String... keywords) {
        return Arrays.stream(keywords).anyMatch(text::contains);
    }

    /**
     * Only players in the same world, other than the asker, within the straight-line radius and
     * registered as participants are kept.
     */
    private static List<class_3222> getNearbyParticipants(class_3222 player, double radius) {
        CullingGameData data = CullingGameData.get(player.method_5682());

        return player.method_51469()
                .method_18456()
                .stream()
                .filter(p -> !p.equals(player))
                .filter(p -> p.method_5739(player) <= radius)
                .filter(p -> data.isParticipant(p.method_5667()))
                .collect(Collectors.toList());
    }

    private static class_2561 koganeMessage(String message) {
        return class_2561.method_43470("KOGANE: ")
                .method_27694(style -> style
                        .method_10977(class_124.field_1065)
                        .method_10982(true)
                )
                .method_10852(class_2561.method_43470(message)
                        .method_27692(class_124.field_1068)
                );
    }

    /**
     * The reply is built and sent when the queued task runs, delayTicks later.
     */
    private static void sendKoganeMessage(class_3222 player, String message, int delayTicks) {
        DelayedTaskQueue.runLater(
                player.method_5682(),
                delayTicks,
                () -> player.method_43496(koganeMessage(message))
        );
    }

    public static void handle(class_3222 player, String message) {
        if (!CullingConfig.get().isKoganeChatEnabled()) {
            return;
        }
        // Example: "Kogane, Rank #1?" becomes "kogane rank", since case is dropped and anything
        // but letters and spaces is removed.
        String text = message.toLowerCase().replaceAll("[^a-z ]", "").trim();

        // A prefix check, so "hey kogane rank" is ignored while "koganes rank" is still handled.
        if (!text.startsWith("kogane")) {
            return;
        }

        // Searches the player's box grown by 128 blocks and takes the first Kogane owned by this
        // player.
        if (containsAny(text, STAY_COMMANDS)) {
            KoganeEntity kogane = player.method_51469().method_18467(
                    KoganeEntity.class,
                    player.method_5829().method_1014(128.0)
            ).stream().filter(k -> k.isOwnedBy(player)).findFirst().orElse(null);

            if (kogane == null) {
                sendKoganeMessage(player, "No Kogane detected.", 10);
                return;
            }

            // The sound plays at the Kogane's position, not the player's.
            kogane.setStaying(true);
            player.method_37908().method_8396(
                    null,
                    kogane.method_24515(),
                    class_3417.field_26980,
                    class_3419.field_15248,
                    1.0f,
                    1.8f
            );
            return;
        }

        if (containsAny(text, FOLLOW_COMMANDS)) {
            KoganeEntity kogane = player.method_51469().method_18467(
                    KoganeEntity.class,
                    player.method_5829().method_1014(128.0)
            ).stream().filter(k -> k.isOwnedBy(player)).findFirst().orElse(null);

            if (kogane == null) {
                sendKoganeMessage(player, "No Kogane detected.", 10);
                return;
            }

            kogane.setStaying(false);
            // Clearing the stay flag before flyToOwner keeps it from remaining held in place.
            kogane.flyToOwner(player);
            return;
        }

        if (containsAny(text, LEADERBOARD_COMMANDS)) {
            CullingGameData data = CullingGameData.get(player.method_5682());

            List<Map.Entry<UUID, Integer>> leaderboard = getLeaderboard(data);

            if (leaderboard.isEmpty()) {
                sendKoganeMessage(player, "No registered participants detected.", 10);
                return;
            }

            sendKoganeMessage(player, "Current Culling Game ranking:", 10);

            // Shows at most five rows, after the heading at 10 ticks, at 20, 40, 60, 80 and 100
            // ticks; online players show their live name, others the stored one.
            for (int i = 0; i < Math.min(5, leaderboard.size()); i++) {
                Map.Entry<UUID, Integer> entry = leaderboard.get(i);

                class_3222 target = player.method_5682().method_3760().method_14602(entry.getKey());

                String name = target != null
                        ? target.method_5477().getString()
                        : data.resolvePlayerName(player.method_5682(), entry.getKey());

                sendKoganeMessage(
                        player,
                        "#" + (i + 1) + " " + name + " - " + entry.getValue() + " points.",
                        20 + (i * 20)
                );
            }

            return;
        }

        // The rank is the 1-based index in the sorted list, so tied players still get different
        // ranks.
        if (containsAny(text, RANK_COMMANDS)) {
            CullingGameData data = CullingGameData.get(player.method_5682());

            if (!data.isParticipant(player.method_5667())) {
                sendKoganeMessage(player, "You are not registered in the Culling Game.", 20);
                return;
            }

            List<Map.Entry<UUID, Integer>> leaderboard = getLeaderboard(data);

            int rank = 1;

            for (Map.Entry<UUID, Integer> entry : leaderboard) {
                if (entry.getKey().equals(player.method_5667())) {
                    sendKoganeMessage(
                            player,
                            "You are currently ranked #" + rank + " with " + entry.getValue() + " points.",
                            20
                    );
                    return;
                }

                rank++;
            }

            // Reached only if the player counts as a participant but is absent from the
            // participant map; then nothing is sent.
            return;
        }

        // Fixed text that reads no game state.
        if (containsAny(text, RULES_COMMANDS)) {
            sendKoganeMessage(player, "Culling Game rules:", 10);
            sendKoganeMessage(player, "Players gain points by defeating registered targets.", 20);
            sendKoganeMessage(player, "Points may be transferred between participants.", 30);
            sendKoganeMessage(player, "Survival is recommended.", 45);
            return;
        }

        if (containsAny(text, STATUS_COMMANDS)) {
            CullingGameData data = CullingGameData.get(player.method_5682());

            if (!data.isParticipant(player.method_5667())) {
                sendKoganeMessage(player, "You are not registered in the Culling Game.", 20);
                return;
            }

            sendKoganeMessage(player, "You currently have " + data.getPoints(player.method_5667()) + " points!", 20);

            // A negative value means no countdown applies, and nothing more is shown.
            long stagnationRemaining = data.getStagnationTicksRemaining(player.method_5682(), player.method_5667());
            if (stagnationRemaining >= 0) {
                // 24000 ticks per in-game day, 1000 ticks per in-game hour
                long days = stagnationRemaining / 24000L;
                // Example: 30000 ticks gives 1 day and 6 hours, shown as "1 day"; 50000 gives "2
                // days"; 500 gives 0 days and hours raised to the minimum of 1.
                long hours = Math.max(1L, (stagnationRemaining % 24000L) / 1000L);

                String stagMsg;
                if (days > 1) {
                    stagMsg = "Rule 8 Stagnation: " + days + " days remaining before cursed technique removal.";
                } else {
                    stagMsg = "Rule 8 Stagnation: Urgent! Only " + (days == 0 ? (hours + " hours") : "1 day") + " remaining!";
                }
                sendKoganeMessage(player, stagMsg, 40);
            }
            return;
        }

        if (containsAny(text, NEARBY_COMMANDS)) {
            // Uses a 64-block radius around the asker.
            List<class_3222> nearby = getNearbyParticipants(player, 64.0);

            if (nearby.isEmpty()) {
                sendKoganeMessage(player, "No registered players detected nearby.", 20);
                return;
            }

            sendKoganeMessage(
                    player,
                    nearby.size() + " registered player(s) detected nearby.",
                    20
            );

            CullingGameData data = CullingGameData.get(player.method_5682());

            // Rows are queued at 20, 40, 60 ticks and so on, so the first row shares the 20-tick
            // delay of the count line.
            for (int i = 0; i < nearby.size(); i++) {
                class_3222 target = nearby.get(i);

                sendKoganeMessage(
                        player,
                        target.method_5477().getString()
                                + " - "
                                + data.getPoints(target.method_5667())
                                + " points.",
                        20 + (i * 20)
                );
            }

            return;
        }

        if (containsAny(text, IDENTIFY_COMMANDS)) {
            // Looks for the first entity along the view line within 32 blocks.
            class_1297 target = getLookedAtEntity(player, 32.0);

            if (target == null) {
                sendKoganeMessage(player, "I cannot identify anything.", 10);
                return;
            }

            CullingGameData data = CullingGameData.get(player.method_5682());

            if (target instanceof class_3222 targetPlayer) {
                boolean participant = data.isParticipant(targetPlayer.method_5667());

                sendKoganeMessage(
                        player,
                        participant
                                ? "Yes! This player is registered in the Culling Games."
                                : "No. This player is not registered in the Culling Games.",
                        10
                );

                return;
            }

            // Non-player targets are valued by entity type with the extra reward condition passed
            // as false.
            class_2960 entityId =
                    class_1299.method_5890(target.method_5864());

            Optional<EntityPointsEntry> reward =
                    data.lookupEntityReward(entityId, target.method_5864().method_5891(), false);

            if (reward.isPresent()) {
                EntityPointsEntry entry = reward.get();

                // Prints min and max as stored, without the swap that mob kill scoring applies.
                sendKoganeMessage(
                        player,
                        "Yes! "
                                + target.method_5476().getString()
                                + " is worth "
                                + entry.min()
                                + "-"
                                + entry.max()
                                + " points.",
                        10
                );
            } else {
                sendKoganeMessage(player, "This entity has no value.", 10);
            }

            return;
        }

        if (containsAny(text, TALK_COMMANDS)) {
            // One line is picked uniformly with the player's own random source.
            String[] responses = {
                    "The Culling Game continues.",
                    "Energy levels detected.",
                    "Player behavior remains unpredictable.",
                    "The rules have not changed.",
                    "A new participant may enter at any moment.",
                    "Your survival probability remains unknown.",
                    "Please continue participating."
            };

            sendKoganeMessage(
                    player,
                    responses[player.method_59922().method_43048(responses.length)],
                    10
            );

            return;
        }

        // No command matched: call an existing Kogane back, or summon one from the inventory
        KoganeEntity existing = player.method_51469().method_18467(
                KoganeEntity.class,
                player.method_5829().method_1014(128.0)
        ).stream().filter(k -> k.isOwnedBy(player)).findFirst().orElse(null);

        if (existing != null) {
            existing.setStaying(false);
            existing.flyToOwner(player);

            player.method_37908().method_8396(
                    null,
                    player.method_24515(),
                    class_3417.field_26980,
                    class_3419.field_15248,
                    1.0f,
                    1.5f
            );

            return;
        }

        // Summoning from the inventory takes the same checks as sneak-using the item
        boolean canSummon = CullingConfig.get().isKoganeSummoningEnabled()
                && CullingGameData.get(player.method_5682()).isParticipant(player.method_5667());
        for (int i = 0; canSummon && i < player.method_31548().method_5439(); i++) {
            class_1799 stack = player.method_31548().method_5438(i);

            // Only the first matching stack is used and only one item is consumed.
            if (stack.method_31574(JJKP.KOGANE.get())) {
                stack.method_7934(1);

                // Spawned one block above the player's position and then bound to the player.
                KoganeEntity kogane = KoganeEntity.summon(
                        player,
                        player.method_37908(),
                        player.method_19538().method_1031(0.0, 1.0, 0.0)
                );

                kogane.setOwner(player);

                player.method_37908().method_8396(
                        null,
                        player.method_24515(),
                        class_3417.field_26980,
                        class_3419.field_15248,
                        1.0f,
                        1.5f
                );

                return;
            }
        }

        // Sent at once without the Kogane prefix, unlike the queued replies.
        player.method_43496(
                class_2561.method_43470("No Kogane answered your call...")
        );
    }

    /**
     * Builds a segment from the eyes to range blocks along the look vector and searches the
     * player's box stretched along that vector and grown by 1, skipping the player; returns null
     * when no entity is hit.
     */
    private static class_1297 getLookedAtEntity(class_3222 player, double range) {
        class_243 eyePos = player.method_33571();
        class_243 look = player.method_5720();

        class_243 end = eyePos.method_1019(look.method_1021(range));

        class_238 box = player.method_5829()
                .method_18804(look.method_1021(range))
                .method_1014(1.0);

        class_3966 result = class_1675.method_18077(
                player.method_37908(),
                player,
                eyePos,
                end,
                box,
                entity -> entity != player
        );

        return result != null ? result.method_17782() : null;
    }
}
