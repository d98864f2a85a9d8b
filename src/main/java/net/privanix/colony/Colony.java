/*
 * Models an axis-aligned x/z rectangle in one dimension, with an id and display name. Membership
 * checks match the dimension first and then test x and z inclusively, ignoring height.
 */
package net.privanix.colony;

import net.minecraft.class_1937;
import net.minecraft.class_238;
import net.minecraft.class_243;
import net.minecraft.class_5321;

public class Colony {
   private final String id;
   private final String name;
   private final class_5321<class_1937> dimension;
   private final double minX;
   private final double minZ;
   private final double maxX;
   private final double maxZ;
   private final class_238 boundingBox;

   public Colony(String id, String name, class_5321<class_1937> dimension, double minX, double minZ, double maxX, double maxZ) {
      this.id = id;
      this.name = name;
      this.dimension = dimension;
      // Corners are normalized, so swapped arguments still work: minX 1000 and maxX -1000 are
      // stored as -1000 and 1000.
      this.minX = Math.min(minX, maxX);
      this.minZ = Math.min(minZ, maxZ);
      this.maxX = Math.max(minX, maxX);
      this.maxZ = Math.max(minZ, maxZ);
      // Fixed heights of -64 to 320; contains does not use this box.
      this.boundingBox = new class_238(this.minX, -64.0, this.minZ, this.maxX, 320.0, this.maxZ);
   }

   public String getId() {
      return this.id;
   }

   public String getName() {
      return this.name;
   }

   public class_5321<class_1937> getDimension() {
      return this.dimension;
   }

   public boolean contains(class_1937 level, class_243 pos) {
      // A null level or position yields false rather than an exception.
      if (level != null && pos != null) {
         if (!level.method_27983().equals(this.dimension)) {
            return false;
         } else {
            // Edges count as inside, so x equal to maxX matches.
            return pos.field_1352 >= this.minX && pos.field_1352 <= this.maxX && pos.field_1350 >= this.minZ && pos.field_1350 <= this.maxZ;
         }
      } else {
         return false;
      }
   }

   public boolean contains(class_1937 level, double x, double z) {
      if (level == null) {
         return false;
      } else if (!level.method_27983().equals(this.dimension)) {
         return false;
      } else {
         return x >= this.minX && x <= this.maxX && z >= this.minZ && z <= this.maxZ;
      }
   }

   public double getCenterX() {
      return (this.minX + this.maxX) / 2.0;
   }

   public double getCenterZ() {
      return (this.minZ + this.maxZ) / 2.0;
   }

   public class_238 getBoundingBox() {
      return this.boundingBox;
   }
}
