/*
 * Handles use of the Kogane item, with all game logic running server-side and gated by
 * CullingConfig. A participant in CullingGameData who sneaks summons a Kogane one unit above their
 * position and uses up one item. A participant who is not sneaking is sent the points menu over
 * JJKPNetwork. Non-participants get the join prompt, or a chat refusal when joining is disabled.
 */
package net.privanix.item;

import net.privanix.config.CullingConfig;
import net.privanix.data.CullingGameData;
import net.privanix.entity.KoganeEntity;
import net.privanix.network.JJKPNetwork;
import net.minecraft.class_1268;
import net.minecraft.class_1271;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2561;
import net.minecraft.class_3222;

public class KoganeItem extends class_1792 {
    public KoganeItem(class_1792.class_1793 properties) { super(properties); }

    @Override
    public class_1271<class_1799> method_7836(class_1937 level, class_1657 player, class_1268 hand) {
        class_1799 stack = player.method_5998(hand);

        // All branches below run only when field_9236 is false and the user is a class_3222;
        // otherwise control falls straight to the final return.
        if (!level.field_9236 && player instanceof class_3222 serverPlayer) {
            CullingConfig config = CullingConfig.get();
            if (!config.isEnabled()) {
                // While the feature is off, this returns early without sending any message.
                return class_1271.method_22430(stack);
            }

            CullingGameData data = CullingGameData.get(serverPlayer.method_5682());

            // Sneak-use by a participant summons a Kogane and consumes the item
            if (player.method_5715() && data.isParticipant(serverPlayer.method_5667())) {
                if (!config.isKoganeSummoningEnabled()) {
                    serverPlayer.method_43496(class_2561.method_43470("\u00a76\u00a7l[KOGANE] \u00a7cKogane summoning is disabled on this server."));
                    return class_1271.method_22431(stack);
                }

                KoganeEntity.summon(serverPlayer, level, player.method_19538().method_1031(0, 1.0, 0));
                stack.method_7934(1);
                return class_1271.method_22427(stack);
            }

            if (data.isParticipant(serverPlayer.method_5667())) {
                JJKPNetwork.sendPointsMenu(serverPlayer, data);
            } else {
                if (!config.isJoiningEnabled()) {
                    serverPlayer.method_43496(class_2561.method_43470("\u00a76\u00a7l[KOGANE] \u00a7cJoining the Culling Game is currently disabled on this server."));
                    return class_1271.method_22431(stack);
                }
                JJKPNetwork.sendOpenJoinPrompt(serverPlayer);
            }
        }
        // Reached after the menu or prompt is sent, and on every call that skipped the server
        // block.
        return class_1271.method_29237(stack, level.field_9236);
    }
}
