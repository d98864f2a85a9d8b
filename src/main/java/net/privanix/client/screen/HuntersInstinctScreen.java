/*
 * Shows a skill panel where the player picks one of up to four other participants and sends a
 * direction-tracking request for them, then shows the last result as text and a letter dial. The
 * constructor filters out the local player and preselects the first remaining entry. method_25426
 * computes the bounds that method_25394 draws with and method_25402 hit-tests against, so row
 * height, list offset and button sizes must stay identical in both. A shared cooldown counter
 * gates the Track action and counts down in method_25393. Results arrive through the static
 * setTrackingResult and outlive any one screen instance.
 */
package net.privanix.client.screen;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import net.privanix.client.JJKPClient;
import net.privanix.client.screen.kogane.KoganeText;
import net.privanix.client.screen.kogane.KoganeTheme;
import net.privanix.client.screen.widget.KoganeButton;
import net.privanix.client.screen.widget.KoganeLayout;
import net.privanix.client.screen.widget.PlayerHeadRenderer;
import net.minecraft.class_1109;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_3417;
import net.minecraft.class_437;
import org.lwjgl.glfw.GLFW;

/**
 * "Hunter's Instinct" skill screen.
 *
 *  - Card sizing based on screen dimensions
 *  - Participant list (up to 4 visible)
 *  - Compass readout + Track button with Kogane styling
 *  - Content drawing clipped to the inner content area
 */
public class HuntersInstinctScreen extends class_437 {

    // ── Kogane Paper Palette ─────────────────────────────────────────────────
    private static final int COLOR_PAPER_BG        = -4790680;
    private static final int COLOR_PAPER_BORDER     = -14007276;
    private static final int COLOR_TEXT_PRIMARY     = -15192564;
    private static final int COLOR_TEXT_MUTED       = -12754659;
    private static final int COLOR_CARD_BG          = -6367152;
    private static final int COLOR_CARD_BORDER      = -14007276;

    // ── State ────────────────────────────────────────────────────────────────
    private final class_437 parent;
    private final int selfPoints;
    /**
     * Participants other than the local player, in the map's iteration order; only the first four
     * are ever drawn or clickable.
     */
    private final List<KoganePointsScreen.Participant> targetableParticipants = new ArrayList<>();

    /**
     * Remaining cooldown in whole seconds, never negative: clamped in the constructor, only
     * decremented while above zero, and set to 300 after a request.
     */
    private int cooldownSeconds;
    /**
     * Wall-clock millisecond stamp of the last one-second step, read and advanced by method_25393.
     */
    private long lastTickTime;
    /**
     * Matched by id, not by reference, when rows are highlighted; null only when there is no one
     * to target, which also keeps Track disabled.
     */
    private KoganePointsScreen.Participant selectedParticipant = null;

    /**
     * Static, so the last result survives closing and reopening the screen; both this and
     * lastDirection must be non-null for the compass readout to appear.
     */
    private static String lastTargetName = null;
    private static String lastDirection  = null;

    // ── Layout ───────────────────────────────────────────────────────────────
    private int cardAreaTop, cardAreaBottom, cardAreaLeft, cardAreaWidth;
    private int paperTop, paperBottom;
    private int footerTop;
    /**
     * Height of the strip at the bottom of the paper that holds the Back button.
     */
    private static final int FOOTER_HEIGHT = 32;

    public HuntersInstinctScreen(class_437 parent, int selfPoints,
                                 Map<UUID, KoganePointsScreen.Participant> participants,
                                 int cooldownSeconds) {
        super(class_2561.method_43470("Hunter's Instinct"));
        this.parent = parent;
        this.selfPoints = selfPoints;
        // A negative cooldown is clamped to 0, so it shows as READY rather than as a negative
        // timer.
        this.cooldownSeconds = Math.max(0, cooldownSeconds);
        this.lastTickTime = System.currentTimeMillis();

        // The screen's own client field is not set until init, so query the client directly
        class_310 client = class_310.method_1551();
        // If either the client or its player is missing, selfId stays null and nobody is filtered
        // out.
        UUID selfId = (client != null && client.field_1724 != null)
                ? client.field_1724.method_5667() : null;
        if (participants != null) {
            for (KoganePointsScreen.Participant p : participants.values()) {
                if (selfId != null && p.id().equals(selfId)) continue;
                targetableParticipants.add(p);
            }
        }
        // Preselects the first target so Track works without a click; with an empty list the
        // selection stays null.
        if (!targetableParticipants.isEmpty()) {
            selectedParticipant = targetableParticipants.get(0);
        }
    }

    /**
     * Overwrites any earlier result and needs no open screen; whichever instance draws next shows
     * it.
     */
    public static void setTrackingResult(String targetName, String direction) {
        lastTargetName = targetName;
        lastDirection  = direction;
    }

    @Override
    protected void method_25426() {
        int centerX = this.field_22789 / 2;
        int margin = 12;

        // ── Dynamic card sizing ──────────────────────────────────────────────
        cardAreaWidth = Math.min(260, this.field_22789 - margin * 2);
        cardAreaLeft  = centerX - cardAreaWidth / 2;

        // paperTop is half the spare height beyond 320, held to 10..16: a 300-high screen gives
        // (300-320)/2 = -10, raised to 10, and a 400-high screen gives 40, lowered to 16.
        paperTop    = Math.max(10, Math.min(16, (this.field_22790 - 320) / 2));
        paperBottom = this.field_22790 - 10;
        footerTop   = paperBottom - FOOTER_HEIGHT;
        // The 34 pixels below paperTop hold the title bar; the 4-pixel gap above footerTop keeps
        // clipped content off the divider line.
        cardAreaTop    = paperTop + 34;
        cardAreaBottom = footerTop - 4;

        // ── Footer: Back button ──────────────────────────────────────────────
        int backBtnW = Math.min(140, cardAreaWidth - 20);
        int backBtnH = 20;
        // Centers the 20-high button in the 32-high footer, 6 pixels below footerTop.
        int backBtnY = footerTop + (FOOTER_HEIGHT - backBtnH) / 2;
        // Returns to the parent screen; if the client field is not set the click does nothing.
        method_37063(KoganeButton.builder(class_2561.method_43470("Back to Kogane"), b -> {
            if (this.field_22787 != null) {
                this.field_22787.method_1507(parent);
            }
        }).bounds(centerX - backBtnW / 2, backBtnY, backBtnW, backBtnH)
                .style(KoganeButton.Style.PRIMARY).build());
    }

    @Override
    public void method_25393() {
        super.method_25393();
        // Time is measured by wall clock, so a second is counted only once 1000 ms have passed,
        // however often this runs. The stamp keeps advancing at zero, so a freshly set 300 starts
        // counting within one second.
        long now = System.currentTimeMillis();
        if (now - lastTickTime >= 1000L) {
            if (cooldownSeconds > 0) cooldownSeconds--;
            lastTickTime = now;
        }
    }

    public boolean method_25421() { return false; }

    @Override
    public void method_25420(class_332 guiGraphics, int mouseX, int mouseY, float partialTick) {
        // Background dimming is drawn in method_25394
    }

    @Override
    public void method_25394(class_332 guiGraphics, int mouseX, int mouseY, float partialTick) {
        // Drawn first so that everything after it paints over the dimmed backdrop.
        guiGraphics.method_25294(0, 0, this.field_22789, this.field_22790, KoganeTheme.COLOR_VIGNETTE);

        int centerX = this.field_22789 / 2;

        // ── Main paper body ──────────────────────────────────────────────────
        guiGraphics.method_25294(cardAreaLeft - 4, paperTop, cardAreaLeft + cardAreaWidth + 4, paperBottom, COLOR_PAPER_BG);
        guiGraphics.method_49601(cardAreaLeft - 4, paperTop, cardAreaWidth + 8, paperBottom - paperTop, COLOR_PAPER_BORDER);

        // ── Title bar ────────────────────────────────────────────────────────
        KoganeText.drawString(guiGraphics, this.field_22793, "§l[✦] HUNTER'S INSTINCT", cardAreaLeft + 4, paperTop + 4, COLOR_TEXT_PRIMARY, true);

        // Remaining seconds are formatted as minutes:seconds, so 125 becomes 02:05 and 300 becomes
        // 05:00; zero shows READY.
        String badge = cooldownSeconds > 0
                ? String.format("%02d:%02d", cooldownSeconds / 60, cooldownSeconds % 60)
                : "READY";
        int badgeW = this.field_22793.method_1727(badge) + 6;
        // The badge's right edge sits 14 pixels in from the card's right edge, leaving room for
        // the close box drawn 11 pixels in.
        int badgeX = cardAreaLeft + cardAreaWidth - badgeW - 14;
        int badgeBg = cooldownSeconds > 0 ? -7464165 : -14402796;
        guiGraphics.method_25294(badgeX, paperTop + 2, badgeX + badgeW, paperTop + 13, badgeBg);
        KoganeText.drawString(guiGraphics, this.field_22793, badge, badgeX + 3, paperTop + 4, KoganeTheme.COLOR_TEXT_HIGHLIGHT, true);

        // Close [X] button
        int closeX = cardAreaLeft + cardAreaWidth - 11;
        // This rectangle must match the one in method_25402, which handles the click; here it only
        // chooses the hover color.
        boolean hoverClose = mouseX >= closeX - 3 && mouseX <= closeX + 11 && mouseY >= paperTop + 2 && mouseY <= paperTop + 13;
        KoganeText.drawString(guiGraphics, this.field_22793, "§l[X]", closeX, paperTop + 4,
                hoverClose ? -43691 : -14402796, true);

        // ── Thin divider above footer ────────────────────────────────────────
        guiGraphics.method_25292(cardAreaLeft - 2, cardAreaLeft + cardAreaWidth + 2, footerTop, COLOR_PAPER_BORDER);

        // ── Footer background ────────────────────────────────────────────────
        guiGraphics.method_25294(cardAreaLeft - 4, footerTop, cardAreaLeft + cardAreaWidth + 4, paperBottom, 438582036);

        // Widgets are drawn before the scissor is enabled, so the footer's Back button is not
        // clipped.
        super.method_25394(guiGraphics, mouseX, mouseY, partialTick); // Render the buttons

        // ── Instruction label ────────────────────────────────────────────────
        KoganeLayout.enableScissor(guiGraphics, cardAreaLeft - 4, cardAreaTop, cardAreaLeft + cardAreaWidth + 4, cardAreaBottom);
        KoganeText.drawString(guiGraphics, this.field_22793, "Select a participant within your colony:", cardAreaLeft + 4, cardAreaTop, COLOR_TEXT_PRIMARY, true);

        // ── Participant list ─────────────────────────────────────────────────
        int listY = cardAreaTop + 12;
        int rowH = 20;
        // Only the first four targets are shown; anyone past index 3 cannot be selected on this
        // screen.
        for (int i = 0; i < Math.min(4, targetableParticipants.size()); i++) {
            KoganePointsScreen.Participant p = targetableParticipants.get(i);
            boolean isSelected = (selectedParticipant != null && selectedParticipant.id().equals(p.id()));
            // Hover also requires the pointer inside the clipped area, so a row cut off by the
            // scissor does not light up.
            boolean hovering = mouseX >= cardAreaLeft && mouseX <= cardAreaLeft + cardAreaWidth
                    && mouseY >= listY && mouseY <= listY + rowH - 2
                    && mouseY >= cardAreaTop && mouseY <= cardAreaBottom;

            // Selection wins over hover, and hover wins over the plain card color.
            int rowBg = isSelected ? -13282276 : (hovering ? 1294220052 : COLOR_CARD_BG);
            int txtColor = isSelected ? KoganeTheme.COLOR_TEXT_HIGHLIGHT : COLOR_TEXT_PRIMARY;

            guiGraphics.method_25294(cardAreaLeft + 2, listY, cardAreaLeft + cardAreaWidth - 2, listY + rowH - 2, rowBg);
            guiGraphics.method_49601(cardAreaLeft + 2, listY, cardAreaWidth - 4, rowH - 2, COLOR_CARD_BORDER);

            PlayerHeadRenderer.draw(guiGraphics, p.id(), cardAreaLeft + 4, listY + 2, 14);
            KoganeText.drawString(guiGraphics, this.field_22793, p.name(), cardAreaLeft + 22, listY + 4, txtColor, true);

            // Colony text is right-aligned 8 pixels from the card edge using its measured width; a
            // null or empty colony draws nothing.
            if (p.colony() != null && !p.colony().isEmpty()) {
                KoganeText.drawString(guiGraphics, this.field_22793, "§7" + p.colony(),
                        cardAreaLeft + cardAreaWidth - this.field_22793.method_1727(p.colony()) - 8,
                        listY + 4, -11903943, true);
            }
            // After the loop listY lies just below the last drawn row, so the Track button moves
            // up when fewer than four targets exist; method_25402 repeats the same sum to locate
            // it.
            listY += rowH;
        }

        // ── Track button (inside clipped area) ───────────────────────────────
        int btnY = listY + 6;
        int btnW = 140;
        int btnH = 16;
        int btnX = centerX - btnW / 2;

        // Track is enabled only with no cooldown and a selection. The label reflects only the
        // cooldown, so with no targets it reads Track Direction but is drawn disabled.
        boolean canTrack = cooldownSeconds == 0 && selectedParticipant != null;
        boolean hoverBtn = mouseX >= btnX && mouseX <= btnX + btnW && mouseY >= btnY && mouseY <= btnY + btnH
                && mouseY >= cardAreaTop && mouseY <= cardAreaBottom;

        String btnLabel = cooldownSeconds > 0 ? "Cooldown Active" : "Track Direction";
        KoganeTheme.renderActionButton(guiGraphics, this.field_22793, btnX, btnY, btnW, btnH, btnLabel, canTrack, hoverBtn);

        // ── Compass readout ──────────────────────────────────────────────────
        int compassY = btnY + 26;
        if (lastDirection != null && lastTargetName != null) {
            guiGraphics.method_25294(cardAreaLeft + 4, compassY, cardAreaLeft + cardAreaWidth - 4, compassY + 54, -14402796);
            guiGraphics.method_49601(cardAreaLeft + 4, compassY, cardAreaWidth - 8, 54, COLOR_CARD_BORDER);

            KoganeText.drawCenteredString(guiGraphics, this.field_22793, "§eTarget: §f" + lastTargetName, centerX, compassY + 4, KoganeTheme.COLOR_TEXT_HIGHLIGHT, true);
            // Locale.ROOT keeps the upper-casing independent of the player's default locale.
            KoganeText.drawCenteredString(guiGraphics, this.field_22793, "§6Approximate Direction: §a§l" + lastDirection.toUpperCase(Locale.ROOT), centerX, compassY + 16, -1, true);

            // The dial sits under the two text lines, inside the 54-high box.
            renderCompassDial(guiGraphics, centerX, compassY + 34, lastDirection);
        } else {
            KoganeText.drawCenteredString(guiGraphics, this.field_22793, "§7No active tracking data.", centerX, compassY + 18, COLOR_TEXT_MUTED, true);
            KoganeText.drawCenteredString(guiGraphics, this.field_22793, "§8Select a participant and click Track.", centerX, compassY + 30, -11903943, true);
        }

        // Ends the clip started above; every path through this method reaches it, since there is
        // no early return.
        KoganeLayout.disableScissor(guiGraphics);
    }

    private void renderCompassDial(class_332 guiGraphics, int centerX, int y, String dir) {
        // Simple compass dial representation
        String d = dir.toUpperCase(Locale.ROOT);
        String n = (d.contains("NORTH") ? "§a§lN" : "§7N");
        String s = (d.contains("SOUTH") ? "§a§lS" : "§7S");
        String e = (d.contains("EAST") ? "§a§lE" : "§7E");
        String w = (d.contains("WEST") ? "§a§lW" : "§7W");

        // The layout is fixed: W on the left, N / S in the middle, E on the right.
        String dial = "[" + w + " ◄── " + n + " / " + s + " ──► " + e + "]";
        KoganeText.drawCenteredString(guiGraphics, this.field_22793, dial, centerX, y, KoganeTheme.COLOR_TEXT_HIGHLIGHT, true);
    }

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        // Close button
        int closeX = cardAreaLeft + cardAreaWidth - 11;
        // This is the same rectangle as the hover test in method_25394. The click is consumed even
        // when the client is missing.
        if (mouseX >= closeX - 3 && mouseX <= closeX + 11 && mouseY >= paperTop + 2 && mouseY <= paperTop + 13) {
            if (this.field_22787 != null) {
                // Plays a sound, then switches back to the parent screen.
                this.field_22787.method_1483().method_4873(class_1109.method_47978(class_3417.field_15015, 1.0F));
                this.field_22787.method_1507(parent);
            }
            return true;
        }

        // Participant list click
        if (mouseY >= cardAreaTop && mouseY <= cardAreaBottom) {
            int listY = cardAreaTop + 12;
            int rowH = 20;
            // The geometry matches the drawing loop: rows start 12 below cardAreaTop, 20 apart and
            // 18 high, so the 2-pixel gap between rows hits nothing. With cardAreaTop 44, the
            // second row spans y 76..94.
            for (int i = 0; i < Math.min(4, targetableParticipants.size()); i++) {
                if (mouseX >= cardAreaLeft && mouseX <= cardAreaLeft + cardAreaWidth
                        && mouseY >= listY && mouseY <= listY + rowH - 2) {
                    // Selection changes only here; this sound uses 1.2F where the close box uses
                    // 1.0F.
                    selectedParticipant = targetableParticipants.get(i);
                    if (this.field_22787 != null) {
                        this.field_22787.method_1483().method_4873(class_1109.method_47978(class_3417.field_15015, 1.2F));
                    }
                    return true;
                }
                listY += rowH;
            }

            // Track button
            int centerX = this.field_22789 / 2;
            // listY has advanced past every visible row, so this is the same button position that
            // method_25394 drew.
            int btnY = listY + 6;
            int btnW = 140;
            int btnH = 16;
            int btnX = centerX - (btnW / 2);

            if (mouseX >= btnX && mouseX <= btnX + btnW
                    && mouseY >= btnY && mouseY <= btnY + btnH) {
                // When Track is disabled, the click is not consumed here and falls through to
                // super.method_25402.
                if (cooldownSeconds == 0 && selectedParticipant != null) {
                    if (this.field_22787 != null) {
                        this.field_22787.method_1483().method_4873(class_1109.method_4758(class_3417.field_14627, 1.0F));
                    }
                    // The readout changes only once setTrackingResult is called.
                    JJKPClient.sendRequestHunterInstinct(selectedParticipant.id());
                    // The cooldown starts locally at 300 seconds, shown as 05:00, without waiting
                    // for any reply.
                    cooldownSeconds = 300; // Set to 5 mins immediately
                    return true;
                }
            }
        }

        return super.method_25402(mouseX, mouseY, button);
    }

    @Override
    public boolean method_25404(int keyCode, int scanCode, int modifiers) {
        // ESC returns to parent hub
        if (keyCode == GLFW.GLFW_KEY_ESCAPE && parent != null) {
            if (this.field_22787 != null) {
                this.field_22787.method_1507(parent);
            }
            return true;
        }
        return super.method_25404(keyCode, scanCode, modifiers);
    }
}
