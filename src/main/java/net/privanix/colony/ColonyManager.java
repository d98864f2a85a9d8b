/*
 * Holds a fixed registry of four colonies built at class load and answers lookups by id, by
 * position and by entity. Every lookup except the participant query first checks the config's
 * colonies flag and returns empty when it is off. The flag is read on each call, so toggling it
 * takes effect at once. Position lookups return the first match in registration order.
 */
package net.privanix.colony;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Optional;

import net.privanix.config.CullingConfig;
import net.privanix.data.CullingGameData;
import net.minecraft.class_1297;
import net.minecraft.class_1937;
import net.minecraft.class_243;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

public class ColonyManager {
   /**
    * Filled only by the static block; callers receive it only as an unmodifiable view.
    */
   private static final List<Colony> CANON_COLONIES = new ArrayList();

   public static List<Colony> getAllColonies() {
      if (!CullingConfig.get().isColoniesEnabled()) {
         return Collections.emptyList();
      } else {
         return Collections.unmodifiableList(CANON_COLONIES);
      }
   }

   public static Optional<Colony> getColonyById(String id) {
      if (!CullingConfig.get().isColoniesEnabled()) {
         return Optional.empty();
      } else if (id == null) {
         return Optional.empty();
      } else {
         // Ids compare case-insensitively, so JJKP:TOKYO_1 finds the first colony.
         return CANON_COLONIES.stream().filter((c) -> {
            return c.getId().equalsIgnoreCase(id);
         }).findFirst();
      }
   }

   public static Optional<Colony> getColony(class_1297 entity) {
      return entity != null && CullingConfig.get().isColoniesEnabled() ? getColonyAt(entity.method_37908(), entity.method_19538()) : Optional.empty();
   }

   public static Optional<Colony> getColonyAt(class_1937 level, class_243 pos) {
      if (level != null && pos != null && CullingConfig.get().isColoniesEnabled()) {
         // The first match wins; the four registered regions do not overlap, so order matters only
         // if overlapping ones are added.
         for (Colony colony : CANON_COLONIES) {
            if (colony.contains(level, pos)) {
               return Optional.of(colony);
            }
         }

         return Optional.empty();
      } else {
         return Optional.empty();
      }
   }

   public static boolean isInAnyColony(class_1297 entity) {
      return getColony(entity).isPresent();
   }

   public static List<class_3222> getParticipantsInColony(Colony colony, MinecraftServer server, CullingGameData data) {
      // Does not consult the colonies flag. Null inputs give an immutable empty list; otherwise it
      // returns a new mutable list of players from the server's list whom the data marks as
      // participants and who stand inside the colony.
      if (colony != null && server != null && data != null) {
         List<class_3222> inColony = new ArrayList();

         for (class_3222 player : server.method_3760().method_14571()) {
            if (data.isParticipant(player.method_5667()) && colony.contains(player.method_37908(), player.method_19538())) {
               inColony.add(player);
            }
         }

         return inColony;
      } else {
         return List.of();
      }
   }

   static {
      // All four share one dimension and sit around the origin, each 2000 by 2000 with 1000-block
      // gaps: Tokyo 1 centered, Sendai on the positive x side, Sakurajima on the negative x side,
      // and Tokyo 2 on the positive z side.
      CANON_COLONIES.add(new Colony("jjkp:tokyo_1", "Tokyo Colony No. 1", class_1937.field_25179, -1000.0, -1000.0, 1000.0, 1000.0));
      CANON_COLONIES.add(new Colony("jjkp:sendai", "Sendai Colony", class_1937.field_25179, 2000.0, -1000.0, 4000.0, 1000.0));
      CANON_COLONIES.add(new Colony("jjkp:sakurajima", "Sakurajima Colony", class_1937.field_25179, -4000.0, -1000.0, -2000.0, 1000.0));
      CANON_COLONIES.add(new Colony("jjkp:tokyo_2", "Tokyo Colony No. 2", class_1937.field_25179, -1000.0, 2000.0, 1000.0, 4000.0));
   }
}
