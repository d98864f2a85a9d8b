/*
 * Asks the player whether to join, with a yes button that calls JJKPClient.sendJoin and a no
 * button that calls sendDecline, each then closing the screen through method_25419.
 */
package net.privanix.client.screen;

import net.privanix.client.JJKPClient;
import net.privanix.client.screen.kogane.KoganeText;
import net.privanix.client.screen.kogane.KoganeTheme;
import net.privanix.client.screen.widget.KoganeButton;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_437;

public class KoganeJoinScreen extends class_437 {
    public KoganeJoinScreen() {
        super(class_2561.method_43471("jjkp.gui.join.title"));
    }

    @Override
    protected void method_25426() {
        int centerX = this.field_22789 / 2;
        int centerY = this.field_22790 / 2;

        // The two 100-wide buttons are centered with a 10-pixel gap: yes spans centerX-105 to
        // centerX-5 and no spans centerX+5 to centerX+105, both 10 below the vertical center.
        method_37063(KoganeButton.builder(class_2561.method_43471("jjkp.gui.join.yes"), button -> {
            JJKPClient.sendJoin();
            method_25419();
        }).bounds(centerX - 105, centerY + 10, 100, 20)
                .style(KoganeButton.Style.PRIMARY)
                .build());

        method_37063(KoganeButton.builder(class_2561.method_43471("jjkp.gui.join.no"), button -> {
            JJKPClient.sendDecline();
            method_25419();
        }).bounds(centerX + 5, centerY + 10, 100, 20)
                .style(KoganeButton.Style.DANGER)
                .build());
    }

    @Override
    public boolean method_25421() {
        return false;
    }

    @Override
    public void method_25420(class_332 guiGraphics, int mouseX, int mouseY, float partialTick) {
        // Background dimming is drawn in method_25394
    }

    @Override
    public void method_25394(class_332 guiGraphics, int mouseX, int mouseY, float partialTick) {
        // The vignette is drawn first, then the buttons, then the title and subtitle 30 and 15
        // pixels above center, so the text draws over everything else.
        guiGraphics.method_25294(0, 0, this.field_22789, this.field_22790, KoganeTheme.COLOR_VIGNETTE);
        super.method_25394(guiGraphics, mouseX, mouseY, partialTick);
        KoganeText.drawCenteredString(guiGraphics, this.field_22793, this.field_22785, this.field_22789 / 2, this.field_22790 / 2 - 30, 0xFFFFFF, true);
        KoganeText.drawCenteredString(guiGraphics, this.field_22793, class_2561.method_43471("jjkp.gui.join.subtitle"), this.field_22789 / 2, this.field_22790 / 2 - 15, 0xA0A0A0, true);
    }
}
