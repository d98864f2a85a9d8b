/*
 * Item that, when used by a culling-game participant on the server, grants a random number of
 * points and uses up one item.
 */
package net.privanix.item;

import net.privanix.data.CullingGameData;
import net.minecraft.class_1268;
import net.minecraft.class_1271;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_3222;

public class CullingPointsItem extends class_1792 {

    public CullingPointsItem(class_1792.class_1793 properties) {
        super(properties);
    }

    @Override
    public class_1271<class_1799> method_7836(class_1937 level, class_1657 player, class_1268 hand) {
        class_1799 held = player.method_5998(hand);
        if (!level.field_9236 && player instanceof class_3222 serverPlayer) {
            CullingGameData data = CullingGameData.get(level.method_8503());
            if (data.isParticipant(player.method_5667())) {
                // nextInt(21) yields 0 to 20, so the award is 5 to 25 points; a roll of 7 gives
                // 12.
                int points = 5 + level.field_9229.method_43048(21);
                data.addPoints(player.method_5682(), player.method_5667(), points);
                // Only participants use up an item, so non-participants keep theirs.
                held.method_7934(1);
            }
        }
        // Reports success on the client and a consume-style result on the server, returning the
        // same stack in both cases.
        return class_1271.method_29237(held, level.method_8608());
    }
}
