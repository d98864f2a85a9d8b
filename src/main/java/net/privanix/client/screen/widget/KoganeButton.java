/*
 * Draws a clickable widget in flat colors from a Style palette, and offers a static renderer that
 * paints the same look without a widget instance. The mouse-press and release overrides track
 * whether the button is held. A click timestamp keeps the pressed look for a short flash, and
 * isPressed combines both signals to feed the draw step. The nested Builder collects bounds,
 * style, tooltip and the active flag with defaults, then constructs the button and applies the
 * flag and tooltip afterward.
 */
package net.privanix.client.screen.widget;

import net.privanix.client.screen.kogane.KoganeText;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_4264;
import net.minecraft.class_6382;
import net.minecraft.class_7919;

public class KoganeButton extends class_4264 {
   /**
    * Callback run on each press; it may be null, in which case a press only restarts the flash.
    */
   private final OnPress onPress;
   /**
    * Never null, because both the constructor and setStyle fall back to PRIMARY.
    */
   private Style style;
   /**
    * Time in milliseconds of the last press or accepted mouse-down; it starts at zero, so no flash
    * shows before the first click.
    */
   private long clickFlashTime = 0L;
   /**
    * True between an accepted mouse-down on this button and the next release.
    */
   private boolean isMouseDown = false;

   public KoganeButton(int x, int y, int width, int height, class_2561 message, OnPress onPress, Style style) {
      super(x, y, width, height, message);
      this.onPress = onPress;
      this.style = style != null ? style : Style.PRIMARY;
   }

   public KoganeButton.Style getStyle() {
      return this.style;
   }

   public void setStyle(KoganeButton.Style style) {
      this.style = style != null ? style : Style.PRIMARY;
   }

   /**
    * Restarts the 200 ms flash before running the callback, so the pressed look appears even when
    * the callback is null.
    */
   public void method_25306() {
      this.clickFlashTime = System.currentTimeMillis();
      if (this.onPress != null) {
         this.onPress.onPress(this);
      }

   }

   public boolean method_25402(double mouseX, double mouseY, int button) {
      // Only a press that passes the active, visible, mouse-button and hit checks marks the button
      // as held; the call still goes to the parent either way.
      if (this.field_22763 && this.field_22764 && this.method_25351(button) && this.method_25361(mouseX, mouseY)) {
         this.isMouseDown = true;
         this.clickFlashTime = System.currentTimeMillis();
      }

      return super.method_25402(mouseX, mouseY, button);
   }

   public boolean method_25406(double mouseX, double mouseY, int button) {
      // Cleared on every release, including one away from this button, so dragging off and
      // releasing never leaves it held.
      this.isMouseDown = false;
      return super.method_25406(mouseX, mouseY, button);
   }

   // Pressed while held over the button, or for a short flash after a click.
   public boolean isPressed() {
      // Example: a click at time t keeps this true until t + 200 even after release, while a held
      // button stops reading as pressed once method_49606 turns false.
      return this.isMouseDown && this.method_49606() || System.currentTimeMillis() - this.clickFlashTime < 200L;
   }

   protected void method_47399(class_6382 narrationElementOutput) {
      // Narration delegates entirely to the inherited helper.
      this.method_37021(narrationElementOutput);
   }

   public boolean method_25367() {
      // Reports the same hover state the draw step receives.
      return this.method_49606();
   }

   protected void method_48579(class_332 guiGraphics, int mouseX, int mouseY, float partialTick) {
      // Reads the font, current bounds, message text and active flag fresh on each call, so moves
      // and label changes show on the next frame.
      class_310 mc = class_310.method_1551();
      renderCustomButton(guiGraphics, mc.field_1772, this.method_46426(), this.method_46427(), this.method_25368(), this.method_25364(), this.method_25369().getString(), this.style, this.field_22763, this.method_49606(), this.isPressed());
   }

   public static void renderCustomButton(class_332 guiGraphics, class_327 font, int x, int y, int width, int height, String text, KoganeButton.Style style, boolean active, boolean hovered, boolean pressed) {
      int bg;
      int border;
      int textCol;
      // States are checked in priority order: disabled beats pressed, and pressed beats hovered,
      // so an inactive button under the mouse still draws disabled colors.
      if (!active) {
         bg = style.disabledBg;
         border = style.disabledBorder;
         textCol = style.disabledText;
      } else if (pressed) {
         bg = style.pressedBg;
         border = style.pressedBorder;
         textCol = style.pressedText;
      } else if (hovered) {
         bg = style.hoverBg;
         border = style.hoverBorder;
         textCol = style.hoverText;
      } else {
         bg = style.normalBg;
         border = style.normalBorder;
         textCol = style.normalText;
      }

      // The background fill goes first and the border is drawn over it.
      guiGraphics.method_25294(x, y, x + width, y + height, bg);
      guiGraphics.method_49601(x, y, width, height, border);
      // One-pixel lines along the inner top and left edges, drawn only for an active pressed or
      // hovered button wider and taller than 4 pixels.
      if (active && (pressed || hovered) && width > 4 && height > 4) {
         int highlight = pressed ? style.pressedHighlight : style.hoverHighlight;
         guiGraphics.method_25292(x + 1, x + width - 2, y + 1, highlight);
         guiGraphics.method_25301(x + 1, y + 1, y + height - 2, highlight);
      }

      // Leaves 3 pixels per side: a 120-wide button trims text to 114 pixels, and widths under 6
      // clamp to zero.
      int maxTextWidth = Math.max(0, width - 6);
      String renderText = text;
      // Text is only trimmed when its full width exceeds the limit, so short labels pass through
      // unchanged.
      if (font.method_1727(text) > maxTextWidth) {
         renderText = font.method_27523(text, maxTextWidth);
      }

      int textY = y + (height - 8) / 2;
      int textX = x + width / 2;
      KoganeText.drawCenteredString(guiGraphics, font, renderText, textX, textY, textCol, true);
   }

   /**
    * Overload for callers with no pressed state, drawing only the normal, hover or disabled look.
    */
   public static void renderCustomButton(class_332 guiGraphics, class_327 font, int x, int y, int width, int height, String text, KoganeButton.Style style, boolean active, boolean hovered) {
      renderCustomButton(guiGraphics, font, x, y, width, height, text, style, active, hovered, false);
   }

   /**
    * The Builder defaults are 120 by 20 at the origin, PRIMARY, active, and no tooltip.
    */
   public static KoganeButton.Builder builder(class_2561 message, OnPress onPress) {
      return new KoganeButton.Builder(message, onPress);
   }

   @FunctionalInterface
   public interface OnPress {
      void onPress(KoganeButton button);
   }

   /**
    * Each constant lists fourteen packed color ints in the exact field order below: normal
    * background, border and text; hover background, border, text and highlight; pressed
    * background, border, text and highlight; disabled background, border and text. A new constant
    * must supply all fourteen in that order.
    */
   public static enum Style {
      PRIMARY(-14402796, -14007276, -2033739, -12754659, -4790680, -1, 1085728360, -11368669, -1638503, -1, -2130706433, 1294220052, -11706083, -8746392),
      DANGER(-10740965, -11923440, -8482, -7464165, -34953, -1, 1090484087, -4709340, -19533, -1, -2130706433, 1298862610, -11923440, -7705749),
      SECONDARY(-6367152, -14007276, -15192564, -4920482, -15189234, -15192564, 1090519039, -2687115, -15847928, -16112635, -2130706433, 1720625264, -9794992, -12754659);

      public final int normalBg;
      public final int normalBorder;
      public final int normalText;
      public final int hoverBg;
      public final int hoverBorder;
      public final int hoverText;
      public final int hoverHighlight;
      public final int pressedBg;
      public final int pressedBorder;
      public final int pressedText;
      public final int pressedHighlight;
      public final int disabledBg;
      public final int disabledBorder;
      public final int disabledText;

      private Style(int normalBg, int normalBorder, int normalText, int hoverBg, int hoverBorder, int hoverText, int hoverHighlight, int pressedBg, int pressedBorder, int pressedText, int pressedHighlight, int disabledBg, int disabledBorder, int disabledText) {
         this.normalBg = normalBg;
         this.normalBorder = normalBorder;
         this.normalText = normalText;
         this.hoverBg = hoverBg;
         this.hoverBorder = hoverBorder;
         this.hoverText = hoverText;
         this.hoverHighlight = hoverHighlight;
         this.pressedBg = pressedBg;
         this.pressedBorder = pressedBorder;
         this.pressedText = pressedText;
         this.pressedHighlight = pressedHighlight;
         this.disabledBg = disabledBg;
         this.disabledBorder = disabledBorder;
         this.disabledText = disabledText;
      }
   }

   /**
    * Every setter returns the builder so calls chain; build can run more than once and yields
    * separate buttons that share the same message and callback.
    */
   public static class Builder {
      private final class_2561 message;
      private final OnPress onPress;
      private int x;
      private int y;
      private int width;
      private int height;
      private Style style;
      private class_7919 tooltip;
      private boolean active;

      public Builder(class_2561 message, OnPress onPress) {
         this.x = 0;
         this.y = 0;
         this.width = 120;
         this.height = 20;
         this.style = Style.PRIMARY;
         this.tooltip = null;
         this.active = true;
         this.message = message;
         this.onPress = onPress;
      }

      public KoganeButton.Builder bounds(int x, int y, int width, int height) {
         this.x = x;
         this.y = y;
         this.width = width;
         this.height = height;
         return this;
      }

      public KoganeButton.Builder pos(int x, int y) {
         this.x = x;
         this.y = y;
         return this;
      }

      public KoganeButton.Builder size(int width, int height) {
         this.width = width;
         this.height = height;
         return this;
      }

      /**
       * Null is accepted here, and the button constructor turns it into PRIMARY.
       */
      public KoganeButton.Builder style(Style style) {
         this.style = style;
         return this;
      }

      public KoganeButton.Builder tooltip(class_7919 tooltip) {
         this.tooltip = tooltip;
         return this;
      }

      public KoganeButton.Builder active(boolean active) {
         this.active = active;
         return this;
      }

      public KoganeButton build() {
         KoganeButton button = new KoganeButton(this.x, this.y, this.width, this.height, this.message, this.onPress, this.style);
         // field_22763 is the flag that the mouse-down check and the render step read as active,
         // so a button built inactive is not marked held and draws disabled.
         button.field_22763 = this.active;
         // A null tooltip leaves the widget's own tooltip untouched.
         if (this.tooltip != null) {
            button.method_47400(this.tooltip);
         }

         return button;
      }
   }
}
