/*
 * Asks for a number of points to give another player, checks it against the configured minimum and
 * maximum, and sends it through JJKPClient.sendTransfer before returning to the parent screen. The
 * title shows the target name with any offline wrapper removed. The limits are read from config
 * both when rendering the hint and in trySend, so the shown range and the enforced one come from
 * the same source.
 */
package net.privanix.client.screen;

import java.util.UUID;

import net.privanix.client.JJKPClient;
import net.privanix.client.screen.kogane.KoganeText;
import net.privanix.client.screen.kogane.KoganeTheme;
import net.privanix.client.screen.widget.KoganeButton;
import net.privanix.config.CullingConfig;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_342;
import net.minecraft.class_437;

public class TransferPointsScreen extends class_437 {
    private final class_437 parent;
    private final UUID targetId;
    private final String targetName;
    private class_342 amountBox;

    public TransferPointsScreen(class_437 parent, UUID targetId, String targetName) {
        super(class_2561.method_43469("jjkp.gui.transfer.title", cleanTargetName(targetName)));
        this.parent = parent;
        this.targetId = targetId;
        this.targetName = targetName;
    }

    /**
     * Removes an "Offline (" prefix and a closing ")" so "Offline (abc)" becomes "abc"; any other
     * name, or null, is returned unchanged. The substring start of 9 is the prefix length.
     */
    private static String cleanTargetName(String name) {
        if (name != null && name.startsWith("Offline (") && name.endsWith(")")) {
            return name.substring(9, name.length() - 1);
        }
        return name;
    }

    @Override
    protected void method_25426() {
        int centerX = this.field_22789 / 2;
        int centerY = this.field_22790 / 2;

        this.amountBox = new class_342(this.field_22793, centerX - 60, centerY - 10, 120, 20,
                class_2561.method_43470("Amount"));
        // Nine characters cannot exceed the int range, so parsing never fails on size alone; the
        // box starts at 1 and takes focus so typing goes straight into it.
        this.amountBox.method_1880(9);
        this.amountBox.method_1852("1");
        this.method_37063(this.amountBox);
        this.method_48265(this.amountBox);

        // Confirm/Send button
        this.method_37063(KoganeButton.builder(class_2561.method_43471("jjkp.gui.transfer.send"), (button) -> {
            trySend();
        }).bounds(centerX - 105, centerY + 20, 100, 20).style(KoganeButton.Style.PRIMARY).build());

        // Cancel button
        this.method_37063(KoganeButton.builder(class_2561.method_43471("jjkp.gui.transfer.cancel"), (button) -> {
            this.field_22787.method_1507(this.parent);
        }).bounds(centerX + 5, centerY + 20, 100, 20).style(KoganeButton.Style.DANGER).build());
    }

    /**
     * Text that is not a number, or an amount outside the inclusive min..max range, returns
     * silently and leaves the screen open with no message; only a valid amount is sent and closes
     * the screen.
     */
    private void trySend() {
        int amount;
        try {
            // Surrounding spaces are trimmed, so " 5 " parses as 5; a sign or any other character
            // still fails and returns.
            amount = Integer.parseInt(this.amountBox.method_1882().trim());
        } catch (NumberFormatException e) {
            return;
        }
        int min = CullingConfig.get().getMinPointTransfer();
        int max = CullingConfig.get().getMaxPointTransfer();
        if (amount < min || amount > max) {
            return;
        }

        JJKPClient.sendTransfer(targetId, amount);
        this.field_22787.method_1507(this.parent);
    }

    @Override
    public void method_25420(class_332 guiGraphics, int mouseX, int mouseY, float partialTick) {
        // Intentionally blank: no default background
    }

    @Override
    public void method_25394(class_332 guiGraphics, int mouseX, int mouseY, float partialTick) {
        guiGraphics.method_25294(0, 0, this.field_22789, this.field_22790, KoganeTheme.COLOR_VIGNETTE); // Solid dark overlay

        // Widgets are drawn after the overlay and before the texts, so the title and the limits
        // line appear above them.
        super.method_25394(guiGraphics, mouseX, mouseY, partialTick);

        // Render title above the amount box
        KoganeText.drawCenteredString(guiGraphics, this.field_22793, this.field_22785,
                this.field_22789 / 2, this.field_22790 / 2 - 40, 0xFFFFFF, true);

        // Render min/max constraints text below title
        int min = CullingConfig.get().getMinPointTransfer();
        int max = CullingConfig.get().getMaxPointTransfer();
        KoganeText.drawCenteredString(guiGraphics, this.field_22793,
                "Allowed: " + min + " - " + max + " PTS",
                this.field_22789 / 2, this.field_22790 / 2 - 24, 0xAAAAAA, true);
    }

    @Override
    public boolean method_25421() {
        return false;
    }
}
