/*
 * Builds a centred dialog in which the player picks one of three preset rule texts or types their
 * own, then sends a tag and description to the client's propose-rule call. The setup method places
 * every widget relative to a top edge 80 pixels above the vertical centre, and the render method
 * recomputes that same edge to draw the panel and labels behind them. The point balance passed in
 * at construction decides whether enacting is offered, and it is checked again on submit.
 */
package net.privanix.client.screen;

import net.privanix.client.JJKPClient;
import net.privanix.client.screen.kogane.KoganeText;
import net.privanix.client.screen.kogane.KoganeTheme;
import net.privanix.client.screen.widget.KoganeButton;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_342;
import net.minecraft.class_437;

/**
 * Minimal dialog: three preset options (Kashimo / Megumi / Custom) selected via
 * buttons, one-line tag input + one-line description input + Enact/Cancel.
 * Enacting costs 100 PTS; the cost and the player's balance are shown.
 */
public class ProposeRuleScreen extends class_437 {
    private static final int COLOR_PAPER_BG = -4790680;
    private static final int COLOR_PAPER_BORDER = -14007276;
    private static final int COLOR_TEXT_PRIMARY = -15192564;
    private static final int COLOR_TEXT_MUTED = -12754659;

    private final class_437 parent;
    /**
     * Balance captured once when the screen is built; it is not refreshed while the dialog is
     * open.
     */
    private final int selfPoints;

    private class_342 tagBox;
    private class_342 descBox;
    private KoganeButton enactButton;

    public ProposeRuleScreen(class_437 parent, int selfPoints) {
        super(class_2561.method_43470("Propose Culling Rule"));
        this.parent = parent;
        this.selfPoints = selfPoints;
    }

    @Override
    protected void method_25426() {
        int centerX = this.field_22789 / 2;
        int centerY = this.field_22790 / 2;
        int dialogTop = centerY - 80;

        // Preset option buttons row.
        int presetW = 60;
        int presetY = dialogTop + 34;
        // The handlers use the two input boxes, which are assigned further down in this method, so
        // each does nothing while either box is still null.
        this.method_37063(KoganeButton.builder(class_2561.method_43470("Kashimo"), b -> {
            if (tagBox != null && descBox != null) {
                tagBox.method_1852("INFO");
                descBox.method_1852("Participants may freely inspect detailed information regarding other participants.");
            }
        }).bounds(centerX - 95, presetY, presetW, 16).style(KoganeButton.Style.SECONDARY).build());
        this.method_37063(KoganeButton.builder(class_2561.method_43470("Megumi"), b -> {
            if (tagBox != null && descBox != null) {
                tagBox.method_1852("SUBSTITUTE");
                descBox.method_1852("A participant may withdraw from the Culling Game by expending 100 points and providing a substitute.");
            }
        }).bounds(centerX - presetW / 2, presetY, presetW, 16).style(KoganeButton.Style.SECONDARY).build());
        // Clears the description and moves focus to it, so the player can type a custom rule
        // straight away.
        this.method_37063(KoganeButton.builder(class_2561.method_43470("Custom"), b -> {
            if (tagBox != null && descBox != null) {
                tagBox.method_1852("CUSTOM");
                descBox.method_1852("");
                this.method_48265(descBox);
            }
        }).bounds(centerX + 35, presetY, presetW, 16).style(KoganeButton.Style.SECONDARY).build());

        // Tag / keyword input.
        tagBox = new class_342(field_22793, centerX - 95, dialogTop + 64, 190, 16, class_2561.method_43470("Tag"));
        // Tags are capped at 16 characters, and the default tag is set before the box is added.
        tagBox.method_1880(16);
        tagBox.method_1852("CUSTOM");
        this.method_37063(tagBox);

        // Rule statement input.
        descBox = new class_342(field_22793, centerX - 95, dialogTop + 96, 190, 16, class_2561.method_43470("Description"));
        // Descriptions are capped at 256 characters and start empty, so Enact does nothing until
        // text is entered or a preset is chosen.
        descBox.method_1880(256);
        descBox.method_1852("");
        this.method_37063(descBox);
        this.method_48265(descBox);

        // Action row: Enact (disabled if insufficient balance) + Cancel.
        enactButton = KoganeButton.builder(class_2561.method_43470("Enact (100 PTS)"), b -> tryEnact())
                .bounds(centerX - 95, dialogTop + 126, 105, 20)
                .style(KoganeButton.Style.PRIMARY).build();
        // Same 100-point threshold as the submit check: a balance of 99 disables the button, and
        // 100 enables it.
        enactButton.field_22763 = selfPoints >= 100;
        this.method_37063(enactButton);
        this.method_37063(KoganeButton.builder(class_2561.method_43470("Cancel"), b -> this.field_22787.method_1507(parent))
                .bounds(centerX + 15, dialogTop + 126, 80, 20)
                .style(KoganeButton.Style.DANGER).build());
    }

    private void tryEnact() {
        // Rechecked here because the button state alone is not the only guard against an
        // unaffordable proposal.
        if (selfPoints < 100) return;
        String desc = descBox.method_1882().trim();
        // A blank or whitespace-only description returns silently, and the dialog stays open.
        if (desc.isEmpty()) return;
        String tag = tagBox.method_1882().trim();
        // A tag of only spaces trims to empty and falls back to "CUSTOM".
        if (tag.isEmpty()) tag = "CUSTOM";
        JJKPClient.sendProposeRule(tag, desc);
        // Returns to the parent screen only after the proposal has been sent.
        this.field_22787.method_1507(parent);
    }

    /**
     * Left empty, so the only backdrop is the full-screen vignette fill in the render method.
     */
    @Override
    public void method_25420(class_332 guiGraphics, int mouseX, int mouseY, float partialTick) {
    }

    @Override
    public void method_25394(class_332 guiGraphics, int mouseX, int mouseY, float partialTick) {
        guiGraphics.method_25294(0, 0, this.field_22789, this.field_22790, KoganeTheme.COLOR_VIGNETTE);

        int centerX = this.field_22789 / 2;
        int centerY = this.field_22790 / 2;
        int dialogW = 210;
        int dialogH = 160;
        int dialogLeft = centerX - dialogW / 2;
        // Must match the top edge computed in the setup method so the labels line up with the
        // widgets. With a height of 240, the top is 40, the tag box sits at 104 and its label at
        // 93.
        int dialogTop = centerY - 80;

        // A fill 2 pixels larger on every side frames the paper panel.
        guiGraphics.method_25294(dialogLeft - 2, dialogTop - 2, dialogLeft + dialogW + 2, dialogTop + dialogH + 2, 614458965);
        guiGraphics.method_25294(dialogLeft, dialogTop, dialogLeft + dialogW, dialogTop + dialogH, COLOR_PAPER_BG);
        guiGraphics.method_49601(dialogLeft, dialogTop, dialogW, dialogH, COLOR_PAPER_BORDER);

        KoganeText.drawCenteredString(guiGraphics, this.field_22793, "\u00a7l\u2261 PROPOSE CULLING RULE \u2261", centerX, dialogTop + 8, COLOR_TEXT_PRIMARY, true);

        // Show the fixed cost and the player's current balance so they know whether they can afford it.
        String costStr = selfPoints >= 100
                ? "\u00a72Cost: 100 PTS \u00a77(Balance: \u00a7l" + selfPoints + "\u00a77)"
                : "\u00a74Cost: 100 PTS \u00a77(Insufficient: \u00a7l" + selfPoints + "\u00a77)";
        KoganeText.drawCenteredString(guiGraphics, this.field_22793, costStr, centerX, dialogTop + 20, COLOR_TEXT_MUTED, true);

        KoganeText.drawString(guiGraphics, this.field_22793, "Tag / Keyword:", dialogLeft + 10, dialogTop + 53, COLOR_TEXT_MUTED, true);
        KoganeText.drawString(guiGraphics, this.field_22793, "Rule Statement:", dialogLeft + 10, dialogTop + 85, COLOR_TEXT_MUTED, true);

        // Called last so the widgets draw on top of the panel.
        super.method_25394(guiGraphics, mouseX, mouseY, partialTick);
    }

    /**
     * Returns false unconditionally, whatever the dialog's state.
     */
    @Override
    public boolean method_25421() {
        return false;
    }
}
