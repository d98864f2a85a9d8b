/*
 * Confirms leaving. The danger button calls JJKPClient.sendLeave and closes through method_25419,
 * while the other returns to the screen given as parent, which KoganePointsScreen passes as
 * itself. The subtitle is word-wrapped below a red title.
 */
package net.privanix.client.screen;

import net.privanix.client.JJKPClient;
import net.privanix.client.screen.kogane.KoganeText;
import net.privanix.client.screen.widget.KoganeButton;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_437;

public class LeaveConfirmScreen extends class_437 {
    private final class_437 parent;

    public LeaveConfirmScreen(class_437 parent) {
        super(class_2561.method_43471("jjkp.gui.leave.confirm.title"));
        this.parent = parent;
    }

    @Override
    protected void method_25426() {
        int centerX = this.field_22789 / 2;
        int centerY = this.field_22790 / 2;

        // The buttons sit 20 below center, lower than on the join screen, to leave room for the
        // wrapped subtitle lines.
        method_37063(KoganeButton.builder(class_2561.method_43471("jjkp.gui.leave.confirm.yes"), button -> {
            JJKPClient.sendLeave();
            method_25419();
        }).bounds(centerX - 105, centerY + 20, 100, 20)
                .style(KoganeButton.Style.DANGER)
                .build());

        method_37063(KoganeButton.builder(class_2561.method_43471("jjkp.gui.leave.confirm.no"), button ->
                        this.field_22787.method_1507(this.parent))
                .bounds(centerX + 5, centerY + 20, 100, 20)
                .style(KoganeButton.Style.PRIMARY)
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
        // Uses its own overlay color instead of KoganeTheme.COLOR_VIGNETTE.
        guiGraphics.method_25294(0, 0, this.field_22789, this.field_22790, -870839798);
        super.method_25394(guiGraphics, mouseX, mouseY, partialTick);

        KoganeText.drawCenteredString(guiGraphics, this.field_22793, this.field_22785, this.field_22789 / 2, this.field_22790 / 2 - 40, 0xFF5555, true);

        var font = this.field_22793;
        // The subtitle is split into lines at most 220 pixels wide, each drawn centered, starting
        // 20 above center and stepping by the font's line height plus one pixel.
        var lines = font.method_1728(class_2561.method_43471("jjkp.gui.leave.confirm.subtitle"), 220);
        int y = this.field_22790 / 2 - 20;
        for (var line : lines) {
            KoganeText.drawCenteredString(guiGraphics, font, line, this.field_22789 / 2, y, 0xA0A0A0, true);
            y += font.field_2000 + 1;
        }
    }
}
