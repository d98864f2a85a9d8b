/*
 * Draws a player's face at a given size. The skin comes from the connection's player list when
 * that UUID is listed there, and otherwise from a fallback derived from the UUID alone.
 */
package net.privanix.client.screen.widget;

import java.util.UUID;

import net.minecraft.class_1068;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_640;
import net.minecraft.class_7532;

public class PlayerHeadRenderer {
   public static void draw(class_332 graphics, UUID uuid, int x, int y, int size) {
      class_2960 skin = resolveSkin(uuid);
      class_7532.method_44443(graphics, skin, x, y, size);
   }

   private static class_2960 resolveSkin(UUID uuid) {
      class_310 mc = class_310.method_1551();
      // Without a connection, or for an unlisted UUID, the UUID-based fallback is used.
      if (mc.method_1562() != null) {
         class_640 info = mc.method_1562().method_2871(uuid);
         if (info != null) {
            return info.method_52810().comp_1626();
         }
      }

      return class_1068.method_4648(uuid).comp_1626();
   }
}
