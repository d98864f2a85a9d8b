/*
 * Shows the local player's points on one tab and a scrollable, point-ranked list of participants
 * on the other. Clicking another participant opens a transfer screen, and a bottom button opens
 * the leave confirmation. method_25426 places the tabs and leave button, then calls rebuildRows,
 * which removes the previous row buttons and adds one per visible participant. method_25394 draws
 * the heads beside those rows using the same scrollIndex window. Switching tabs resets scrolling
 * and reruns the whole initialization, while scrolling rebuilds only the rows. The nested
 * Participant record is also read by HuntersInstinctScreen.
 */
package net.privanix.client.screen;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.privanix.client.screen.kogane.KoganeText;
import net.privanix.client.screen.kogane.KoganeTheme;
import net.privanix.client.screen.widget.KoganeButton;
import net.privanix.client.screen.widget.PlayerHeadRenderer;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_339;
import net.minecraft.class_437;

public class KoganePointsScreen extends class_437 {
    private static final int ROWS_VISIBLE = 5;
    private static final int ROW_HEIGHT = 22;
    private static final int LIST_WIDTH = 240;

    private final int selfPoints;
    private final List<Participant> participants;
    /**
     * Holds the row buttons currently added to the screen, so rebuildRows can remove exactly these
     * before adding new ones.
     */
    private final List<class_339> rowWidgets = new ArrayList<>();

    private boolean showingParticipants = false;
    /**
     * Index of the first visible participant; rebuildRows clamps it to 0..size-5, or to 0 when
     * five or fewer exist.
     */
    private int scrollIndex = 0;
    private int listTop;
    private int listLeft;

    public KoganePointsScreen(int selfPoints, Map<UUID, Participant> participants) {
        super(class_2561.method_43471("jjkp.gui.points.title"));
        this.selfPoints = selfPoints;
        // Copied into a list and ranked by points, highest first; List.sort is stable, so ties
        // keep the map's iteration order. Points 5, 12, 7 become 12, 7, 5.
        this.participants = new ArrayList<>(participants.values());
        this.participants.sort((a, b) -> Integer.compare(b.points(), a.points()));
    }

    @Override
    protected void method_25426() {
        int centerX = this.field_22789 / 2;
        this.listLeft = centerX - LIST_WIDTH / 2;
        // Everything is placed relative to listTop: the tabs 24 above it, the title 42 above, the
        // hint at +116 and the leave button at +136 (5 × 22 + 26).
        this.listTop = this.field_22790 / 2 - 60;

        // Tab buttons
        method_37063(KoganeButton.builder(class_2561.method_43471("jjkp.gui.points.tab.you"), b -> switchTab(false))
                .bounds(listLeft, listTop - 24, 120, 20)
                .style(!showingParticipants ? KoganeButton.Style.PRIMARY : KoganeButton.Style.SECONDARY)
                .build());
        method_37063(KoganeButton.builder(class_2561.method_43471("jjkp.gui.points.tab.participants"), b -> switchTab(true))
                .bounds(listLeft + 120, listTop - 24, 120, 20)
                .style(showingParticipants ? KoganeButton.Style.PRIMARY : KoganeButton.Style.SECONDARY)
                .build());

        // Leave Button at bottom
        method_37063(KoganeButton.builder(class_2561.method_43471("jjkp.gui.points.leave"), b ->
                        this.field_22787.method_1507(new LeaveConfirmScreen(this)))
                .bounds(centerX - 100, listTop + ROWS_VISIBLE * ROW_HEIGHT + 26, 200, 20)
                .style(KoganeButton.Style.DANGER)
                .build());

        // Must come after listLeft and listTop are set, since every row position derives from
        // them.
        rebuildRows();
    }

    private void switchTab(boolean participants) {
        this.showingParticipants = participants;
        // Reset before reinitializing so the newly shown tab starts at its top.
        this.scrollIndex = 0;
        this.method_41843(); // init again, so the tab styles follow the shown tab
    }

    private void rebuildRows() {
        for (class_339 w : rowWidgets) {
            method_37066(w);
        }
        rowWidgets.clear();
        if (!showingParticipants) return;

        // With 8 participants max is 3, so scrollIndex stays within 0..3 and end is at most 8;
        // with 3 participants max is 0 and end is 3.
        int max = Math.max(0, participants.size() - ROWS_VISIBLE);
        this.scrollIndex = Math.max(0, Math.min(scrollIndex, max));
        int end = Math.min(participants.size(), scrollIndex + ROWS_VISIBLE);
        // Rows are compared to the local player's id; with no player entity selfId is null and no
        // row counts as self.
        UUID selfId = this.field_22787.field_1724 != null ? this.field_22787.field_1724.method_5667() : null;

        for (int i = scrollIndex; i < end; i++) {
            Participant participant = participants.get(i);
            int rowY = listTop + (i - scrollIndex) * ROW_HEIGHT;
            boolean isSelf = participant.id().equals(selfId);

            String label = participant.name() + (isSelf ? " (You)" : "") + "  -  " + participant.points() + " pts";

            // Clicking opens the transfer screen for that participant with this screen as its
            // parent; the player's own row does nothing.
            KoganeButton row = KoganeButton.builder(class_2561.method_43470(label), b -> {
                        if (!isSelf) {
                            this.field_22787.method_1507(new TransferPointsScreen(this, participant.id(), participant.name()));
                        }
                    })
                    .bounds(listLeft + 26, rowY, LIST_WIDTH - 26, 20)
                    .style(KoganeButton.Style.SECONDARY)
                    .build();
            // The own row also gets field_22763 set to false, the same condition the click handler
            // checks.
            row.field_22763 = !isSelf;

            method_37063(row);
            rowWidgets.add(row);
        }
    }

    @Override
    public boolean method_25401(double mouseX, double mouseY, double scrollX, double scrollY) {
        if (showingParticipants) {
            // A positive scrollY moves one row up and a negative one moves one row down, whatever
            // its size; rebuildRows clamps any overshoot.
            scrollIndex -= (int) Math.signum(scrollY);
            rebuildRows();
            return true;
        }
        return super.method_25401(mouseX, mouseY, scrollX, scrollY);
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
        guiGraphics.method_25294(0, 0, this.field_22789, this.field_22790, KoganeTheme.COLOR_VIGNETTE);
        // Widgets are drawn before the heads and text, so those paint over them.
        super.method_25394(guiGraphics, mouseX, mouseY, partialTick);
        
        int centerX = this.field_22789 / 2;
        KoganeText.drawCenteredString(guiGraphics, this.field_22793, this.field_22785, centerX, listTop - 42, 0xFFFFFF, true);

        if (!showingParticipants) {
            // "You" Tab Content
            if (this.field_22787.field_1724 != null) {
                // Draws a 32-pixel head centered on centerX, 10 below listTop; skipped when there
                // is no player entity.
                PlayerHeadRenderer.draw(guiGraphics, this.field_22787.field_1724.method_5667(), centerX - 16, listTop + 10, 32);
            }
            KoganeText.drawCenteredString(guiGraphics, this.field_22793,
                    class_2561.method_43469("jjkp.gui.points.yourPoints", selfPoints),
                    centerX, listTop + 50, 0xFFD700, true);
        } else {
            // Participants Tab Content
            if (participants.isEmpty()) {
                KoganeText.drawCenteredString(guiGraphics, this.field_22793,
                        class_2561.method_43471("jjkp.gui.points.transferHint"),
                        centerX, listTop + 10, 0x808080, true);
            } else {
                KoganeText.drawCenteredString(guiGraphics, this.field_22793,
                        class_2561.method_43471("jjkp.gui.points.transferHint"),
                        centerX, listTop + ROWS_VISIBLE * ROW_HEIGHT + 6, 0x808080, true);

                // This window must match the one in rebuildRows, so each 16-pixel head lands in
                // the 26-pixel gap left of its row button.
                int end = Math.min(participants.size(), scrollIndex + ROWS_VISIBLE);
                for (int i = scrollIndex; i < end; i++) {
                    Participant participant = participants.get(i);
                    int rowY = listTop + (i - scrollIndex) * ROW_HEIGHT;
                    PlayerHeadRenderer.draw(guiGraphics, participant.id(), listLeft, rowY + 2, 16);
                }
            }
        }
    }

    /**
     * colony is displayed by HuntersInstinctScreen; the three-argument constructor fills it with
     * "Unknown".
     */
    public record Participant(UUID id, String name, int points, String colony) {
        public Participant(UUID id, String name, int points) {
            this(id, name, points, "Unknown");
        }
    }
}
