/*
 * Provides static geometry helpers for panel screens. One helper centers a clamped panel and
 * splits it into header, content and footer bands, and another fits a grid of square slots into an
 * area. The remaining two wrap scissor clipping, and the results come back as immutable records.
 */
package net.privanix.client.screen.widget;

import net.minecraft.class_332;

public final class KoganeLayout {
   private KoganeLayout() {
   }

   public static KoganeLayout.Viewport calculate(int screenWidth, int screenHeight, int maxPanelWidth, int maxPanelHeight, int headerHeight, int footerHeight, int horizontalMargin, int verticalMargin) {
      // The minimum width is 160, but maxPanelWidth wins because min is applied last. Example: a
      // 400-wide screen with margin 20 and max 300 gives min(300, max(160, 360)) = 300, left 50; a
      // 140-wide screen gives 160, left -10.
      int panelWidth = Math.min(maxPanelWidth, Math.max(160, screenWidth - horizontalMargin * 2));
      int panelHeight = Math.min(maxPanelHeight, Math.max(140, screenHeight - verticalMargin * 2));
      int panelLeft = (screenWidth - panelWidth) / 2;
      int panelTop = (screenHeight - panelHeight) / 2;
      int headerTop = panelTop;
      int footerTop = panelTop + panelHeight - footerHeight;
      int contentTop = panelTop + headerHeight;
      // When header plus footer exceed the panel height, the content band collapses to zero height
      // at contentTop instead of going negative.
      int contentBottom = Math.max(contentTop, footerTop);
      int contentHeight = contentBottom - contentTop;
      return new KoganeLayout.Viewport(panelLeft, panelTop, panelWidth, panelHeight, headerTop, headerHeight, contentTop, contentBottom, contentHeight, footerTop, footerHeight);
   }

   public static KoganeLayout.Grid calculateGrid(int availableWidth, int availableHeight, int slotSize, int gap, int minCols, int maxCols, int minRows, int maxRows) {
      int step = slotSize + gap;
      // Adding one gap counts slots with no trailing gap after the last: width 100, slot 18 and
      // gap 2 give 102 / 20 = 5 columns and a grid 98 wide. minCols is applied last, so it
      // overrides maxCols.
      int cols = Math.max(minCols, Math.min(maxCols, (availableWidth + gap) / step));
      int rows = Math.max(minRows, Math.min(maxRows, (availableHeight + gap) / step));
      int gridWidth = Math.max(0, cols * step - gap);
      int gridHeight = Math.max(0, rows * step - gap);
      int itemsPerPage = cols * rows;
      return new KoganeLayout.Grid(cols, rows, itemsPerPage, gridWidth, gridHeight);
   }

   public static void enableScissor(class_332 guiGraphics, int minX, int minY, int maxX, int maxY) {
      // Skips empty or inverted rectangles.
      if (maxX > minX && maxY > minY) {
         guiGraphics.method_44379(minX, minY, maxX, maxY);
      }
   }

   public static void disableScissor(class_332 guiGraphics) {
      guiGraphics.method_44380();
   }

   public static record Viewport(int panelLeft, int panelTop, int panelWidth, int panelHeight, int headerTop, int headerHeight, int contentTop, int contentBottom, int contentHeight, int footerTop, int footerHeight) {
      public int centerX() {
         return this.panelLeft + this.panelWidth / 2;
      }

      public int centerY() {
         return this.panelTop + this.panelHeight / 2;
      }

      public int panelRight() {
         return this.panelLeft + this.panelWidth;
      }

      public int panelBottom() {
         return this.panelTop + this.panelHeight;
      }

      public boolean isMouseInContent(double mouseX, double mouseY) {
         // Inclusive on all four edges, and it spans the full panel width rather than a content
         // inset.
         return mouseX >= this.panelLeft && mouseX <= this.panelRight() && mouseY >= this.contentTop && mouseY <= this.contentBottom;
      }
   }

   public static record Grid(int cols, int rows, int itemsPerPage, int gridWidth, int gridHeight) {
   }
}
