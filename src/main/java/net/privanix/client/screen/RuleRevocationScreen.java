/*
 * Lists the player's active rules that can be removed, and lets them ask for one to be revoked at
 * a point cost taken from config. The constructor filters the supplied rules once. method_25426
 * computes the paper, card-area and footer bounds, which rendering and every mouse handler then
 * share. Rendering lays out cards of varying height and recomputes maxScroll, which the click,
 * wheel and drag handlers read, so scrolling works only after a frame has been drawn. A click on
 * an affordable Revoke button stores the rule in pendingRevocation. That opens a confirmation
 * modal, which takes every click until the user confirms, cancels or presses Escape.
 */
package net.privanix.client.screen;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import net.privanix.client.JJKPClient;
import net.privanix.client.screen.kogane.KoganeText;
import net.privanix.client.screen.kogane.KoganeTheme;
import net.privanix.client.screen.widget.KoganeButton;
import net.privanix.config.CullingConfig;
import net.privanix.rule.CullingRule;
import net.minecraft.class_1109;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_3417;
import net.minecraft.class_437;
import net.minecraft.class_5481;
import org.lwjgl.glfw.GLFW;

public class RuleRevocationScreen extends class_437 {

    /**
     * Screen shown again when this one closes through the close label, the back button, Escape or
     * a confirmed revocation.
     */
    private final class_437 parent;
    /**
     * Point balance captured at construction and never refreshed here, so every affordability
     * check compares against this snapshot.
     */
    private final int selfPoints;
    /**
     * Filled once in the constructor; rendering and click handling walk it in the same order,
     * which keeps the drawn cards and their hit tests aligned.
     */
    private final List<CullingRule> removableRules = new ArrayList<>();
    private final Set<String> activeRuleIds;
    private KoganeButton backButton;

    /**
     * Pixels the card list is shifted up; every handler that changes it clamps it to the range 0
     * to maxScroll.
     */
    private int scrollOffset = 0;
    /**
     * Recomputed on every render from the total card height; it stays 0 until the first frame, so
     * wheel, drag and track clicks do nothing before then.
     */
    private int maxScroll = 0;

    /**
     * Set by a press on the scrollbar thumb and cleared on any mouse release; the start values let
     * dragging use the total movement since the press rather than per-event deltas.
     */
    private boolean isDraggingScrollBar = false;
    private double scrollDragStartY = 0;
    private int scrollDragStartOffset = 0;

    /**
     * Layout bounds assigned in method_25426 and reused by rendering and the mouse handlers, so
     * changing one moves both the drawn controls and their hit areas.
     */
    private int cardAreaTop;
    private int cardAreaBottom;
    private int cardAreaLeft;
    private int cardAreaWidth;
    private int paperTop;
    private int paperBottom;
    private int footerTop;
    private static final int FOOTER_HEIGHT = 32;

    // Modal dialog state
    private CullingRule pendingRevocation = null;

    public RuleRevocationScreen(class_437 parent, int selfPoints, List<CullingRule> allRules, Set<String> activeRuleIds) {
        super(class_2561.method_43470("Revoke Culling Rules"));
        this.parent = parent;
        this.selfPoints = selfPoints;
        // A null set becomes an empty one, which leaves removableRules empty and shows the
        // no-rules message.
        this.activeRuleIds = activeRuleIds != null ? activeRuleIds : Set.of();

        if (allRules != null) {
            for (CullingRule r : allRules) {
                // Keeps only rules numbered above 8 whose non-null id is in the active set, and
                // never the revocation rule itself; matching rules keep their order from allRules.
                if (r.number() > 8 &&
                    r.ruleId() != null &&
                    this.activeRuleIds.contains(r.ruleId()) &&
                    !r.ruleId().equals("cullingcraft:rule_revocation")) {
                    this.removableRules.add(r);
                }
            }
        }
    }

    @Override
    protected void method_25426() {
        int centerX = this.field_22789 / 2;

        // Example: a 400-wide screen gives width 290 and left edge 200 - 145 = 55; on narrow
        // screens the area leaves 12 pixels per side.
        cardAreaWidth = Math.min(290, this.field_22789 - 24);
        cardAreaLeft = centerX - cardAreaWidth / 2;

        // The paper top is clamped to 10..16: a 240-high screen gives (240 - 320) / 2 = -40, so
        // 10; a 400-high screen gives 40, so 16.
        paperTop = Math.max(10, Math.min(16, (this.field_22790 - 320) / 2));
        paperBottom = this.field_22790 - 10;
        footerTop = paperBottom - FOOTER_HEIGHT;

        // The 28-pixel offset leaves room for the 20-pixel header bar and the divider drawn at
        // cardAreaTop - 3.
        cardAreaTop = paperTop + 28;
        cardAreaBottom = footerTop - 4;

        int backBtnW = Math.min(140, cardAreaWidth - 20);
        int backBtnH = 20;
        // Centres the 20-pixel button in the 32-pixel footer, giving footerTop + 6.
        int backBtnY = footerTop + (FOOTER_HEIGHT - backBtnH) / 2;

        this.backButton = KoganeButton.builder(class_2561.method_43470("Back to Kogane"), button -> {
            // A pending confirmation is cleared instead of leaving the screen.
            if (pendingRevocation != null) {
                pendingRevocation = null; // Cancel modal confirmation
            } else if (this.field_22787 != null) {
                this.field_22787.method_1507(this.parent);
            }
        })
        .bounds(centerX - backBtnW / 2, backBtnY, backBtnW, backBtnH)
        .style(KoganeButton.Style.PRIMARY)
        .build();

        this.method_37063(this.backButton);
    }

    @Override
    public boolean method_25421() {
        return false;
    }

    @Override
    public void method_25420(class_332 guiGraphics, int mouseX, int mouseY, float partialTick) {
        // Intentionally blank: no default background
    }

    @Override
    public void method_25394(class_332 guiGraphics, int mouseX, int mouseY, float partialTick) {
        // Layer 1: Solid Kogane dark backdrop overlay
        guiGraphics.method_25294(0, 0, this.field_22789, this.field_22790, -870839798);

        int centerX = this.field_22789 / 2;

        // Layer 2: Kogane paper bounds
        guiGraphics.method_25294(cardAreaLeft - 4, paperTop, cardAreaLeft + cardAreaWidth + 4, paperBottom, KoganeTheme.COLOR_PAPER_BG);
        guiGraphics.method_49601(cardAreaLeft - 4, paperTop, cardAreaWidth + 8, paperBottom - paperTop, KoganeTheme.COLOR_PAPER_BORDER);
        // The region begun next covers the whole paper and is ended only after the footer is
        // drawn; the card list opens a narrower one inside it, so the begin and end calls must
        // stay paired.
        guiGraphics.method_51452();
        guiGraphics.method_44379(cardAreaLeft - 4, paperTop, cardAreaLeft + cardAreaWidth + 4, paperBottom);

        // Layer 3: Header bar
        guiGraphics.method_25294(cardAreaLeft - 4, paperTop, cardAreaLeft + cardAreaWidth + 4, paperTop + 19, KoganeTheme.COLOR_REVOKE_HEADER);
        guiGraphics.method_49601(cardAreaLeft - 4, paperTop, cardAreaWidth + 8, 20, KoganeTheme.COLOR_PAPER_BORDER);

        KoganeText.drawString(guiGraphics, this.field_22793, "§c§l[-] REVOKE ACTIVE RULES",
            cardAreaLeft + 4, paperTop + 6, KoganeTheme.COLOR_REVOKE_TEXT, true);

        // User points badge
        String badge = selfPoints + " PTS";
        int badgeW = this.field_22793.method_1727(badge) + 8;
        // The 16-pixel inset keeps the badge clear of the [X] label, which starts 11 pixels from
        // the right edge.
        int badgeX = cardAreaLeft + cardAreaWidth - badgeW - 16;
        guiGraphics.method_25294(badgeX, paperTop + 3, badgeX + badgeW, paperTop + 16, -14402796);
        KoganeText.drawString(guiGraphics, this.field_22793, badge, badgeX + 4, paperTop + 5, KoganeTheme.COLOR_TEXT_HIGHLIGHT, true);

        // Close [X] label, drawn as plain text
        int closeX = cardAreaLeft + cardAreaWidth - 11;
        boolean isModalOpen = (pendingRevocation != null);
        // This hit box must match the one in method_25402; it is ignored while the modal is open
        // so the label does not highlight under the overlay.
        boolean hoverClose = !isModalOpen &&
                             mouseX >= closeX - 3 && mouseX <= closeX + 11 &&
                             mouseY >= paperTop + 2 && mouseY <= paperTop + 16;
        KoganeText.drawString(guiGraphics, this.field_22793, "§l[X]", closeX, paperTop + 5, hoverClose ? 0xFFFF5555 : KoganeTheme.COLOR_REVOKE_TEXT, true);

        // Top divider line
        guiGraphics.method_25292(cardAreaLeft - 2, cardAreaLeft + cardAreaWidth + 2, cardAreaTop - 3, KoganeTheme.COLOR_PAPER_BORDER);

        if (removableRules.isEmpty()) {
            KoganeText.drawCenteredString(guiGraphics, this.field_22793, "No active removable rules in effect.", centerX, cardAreaTop + 30, KoganeTheme.COLOR_TEXT_MUTED, true);
            KoganeText.drawCenteredString(guiGraphics, this.field_22793, "(Core rules and Rule Revocation cannot be removed)", centerX, cardAreaTop + 45, -11903943, true);
        } else {
            guiGraphics.method_44379(cardAreaLeft - 2,
                                     cardAreaTop,
                                     cardAreaLeft + cardAreaWidth + 2,
                                     cardAreaBottom);

            // Cards start 2 pixels below the area top and move up by scrollOffset; an offset of 50
            // puts the first card's top at cardAreaTop - 48.
            int y = cardAreaTop + 2 - scrollOffset;

            int wrapW = cardAreaWidth - 16;
            for (CullingRule rule : removableRules) {
                List<class_5481> descLines = this.field_22793.method_1728(class_2561.method_43470(rule.description()), wrapW);
                // The height is a 26-pixel title and id block, 10 pixels per wrapped description
                // line and a 20-pixel button bar; three lines give 26 + 30 + 20 = 76.
                int cardH = 26 + descLines.size() * 10 + 20; // +20 for the revoke button bar

                // Cards wholly above or below the visible area are skipped but still advance y, so
                // later cards keep their positions.
                if (y + cardH < cardAreaTop || y > cardAreaBottom) {
                    y += cardH + 4;
                    continue;
                }

                // The extra check against the card-area bounds stops a card scrolled partly out of
                // view from highlighting where it is hidden.
                boolean hoverCard = !isModalOpen &&
                                     mouseX >= cardAreaLeft && mouseX <= cardAreaLeft + cardAreaWidth &&
                                     mouseY >= y && mouseY <= y + cardH &&
                                     mouseY >= cardAreaTop && mouseY <= cardAreaBottom;

                int cardBg = hoverCard ? KoganeTheme.COLOR_CARD_BG_HOVER : KoganeTheme.COLOR_CARD_BG;

                guiGraphics.method_25294(cardAreaLeft, y, cardAreaLeft + cardAreaWidth, y + cardH, cardBg);
                guiGraphics.method_49601(cardAreaLeft, y, cardAreaWidth, cardH, KoganeTheme.COLOR_CARD_BORDER);

                KoganeText.drawString(guiGraphics, this.field_22793, "§l" + rule.title(), cardAreaLeft + 6, y + 5, KoganeTheme.COLOR_TEXT_PRIMARY, true);

                // Rule tag, right-aligned on the title row
                String tag = "[" + rule.tag() + "]";
                int tagX = cardAreaLeft + cardAreaWidth - this.field_22793.method_1727(tag) - 8;
                KoganeText.drawString(guiGraphics, this.field_22793, tag, tagX, y + 5, -10413028, true);

                if (rule.ruleId() != null) {
                    KoganeText.drawString(guiGraphics, this.field_22793, "§8" + rule.ruleId(), cardAreaLeft + 6, y + 16, -11903943, true);
                }

                int textY = y + 26;
                for (class_5481 line : descLines) {
                    KoganeText.drawString(guiGraphics, this.field_22793, line, cardAreaLeft + 6, textY, KoganeTheme.COLOR_TEXT_PRIMARY, true);
                    textY += 10;
                }

                // Revoke button at the bottom right of the card
                if (!isModalOpen) {
                    // These button bounds are repeated in method_25402; change both together or
                    // clicks will miss the drawn button.
                    int btnW = 110;
                    int btnH = 14;
                    int btnX = cardAreaLeft + cardAreaWidth - btnW - 6;
                    int btnY = y + cardH - 18;

                    // The cost is read from config every frame rather than cached, and is compared
                    // with the snapshot balance, as the click handler also does.
                    int revokeCost = CullingConfig.get().getRuleRevocationCost();
                    boolean canAfford = selfPoints >= revokeCost;
                    boolean hoverBtn = mouseX >= btnX && mouseX <= btnX + btnW &&
                                       mouseY >= btnY && mouseY <= btnY + btnH &&
                                       mouseY >= cardAreaTop && mouseY <= cardAreaBottom;

                    String btnLabel = canAfford ? "Revoke (" + revokeCost + " PTS)" : "Requires " + revokeCost + " PTS";
                    KoganeTheme.renderRevokeButton(guiGraphics, this.field_22793, btnX, btnY, btnW, btnH, btnLabel, canAfford, hoverBtn);
                }

                y += cardH + 4;
            }

            guiGraphics.method_44380();
        }

        // The total height mirrors the card loop: 4 pixels of padding plus each card and its
        // 4-pixel gap. Two cards of 76 and 66 give 4 + 80 + 70 = 154.
        int totalHeight = 4;
        int wrapW = cardAreaWidth - 16;
        for (CullingRule rule : removableRules) {
            List<class_5481> descLines = this.field_22793.method_1728(class_2561.method_43470(rule.description()), wrapW);
            totalHeight += 26 + descLines.size() * 10 + 20 + 4; // +20 for the revoke button bar
        }

        int trackH = cardAreaBottom - cardAreaTop;

        // Example: a 200-pixel track with a total of 154 gives maxScroll 0, so no scrollbar is
        // drawn; a total of 300 gives 100.
        this.maxScroll = Math.max(0, totalHeight - trackH);
        if (maxScroll > 0) {
            // The thumb shrinks as content grows but is never under 14 pixels; track 200 and
            // maxScroll 100 give 40000 / 300 = 133, and offset 50 places it 50 * 67 / 100 = 33
            // below the top.
            int thumbH = Math.max(14, trackH * trackH / (trackH + maxScroll));
            int thumbY = cardAreaTop + (scrollOffset * (trackH - thumbH) / maxScroll);

            guiGraphics.method_25294(cardAreaLeft + cardAreaWidth + 1, cardAreaTop,
                                     cardAreaLeft + cardAreaWidth + 4, cardAreaBottom, 1076511764);
            guiGraphics.method_25294(cardAreaLeft + cardAreaWidth, thumbY,
                                     cardAreaLeft + cardAreaWidth + 5, thumbY + thumbH, -14007276);
        }

        guiGraphics.method_25292(cardAreaLeft - 2, cardAreaLeft + cardAreaWidth + 2, footerTop, KoganeTheme.COLOR_PAPER_BORDER);
        guiGraphics.method_25294(cardAreaLeft - 4, footerTop, cardAreaLeft + cardAreaWidth + 4, paperBottom, 438582036);
        guiGraphics.method_44380();

        if (this.backButton != null) {
            // The back button is hidden while the modal is open, so it is not drawn or clickable
            // under the overlay.
            this.backButton.field_22764 = !isModalOpen;
        }

        // Widgets are drawn after the list and footer so the back button sits on the footer band,
        // and before the modal so the modal covers it.
        super.method_25394(guiGraphics, mouseX, mouseY, partialTick);

        // Confirmation modal overlay
        if (pendingRevocation != null) {
            renderConfirmationModal(guiGraphics, mouseX, mouseY);
        }
    }

    /**
     * Draws the dialog for pendingRevocation and is only called when that field is non-null. Its
     * button positions depend only on the screen centre, so method_25402 can recompute them
     * without the card-area width.
     */
    private void renderConfirmationModal(class_332 guiGraphics, int mouseX, int mouseY) {
        int centerX = this.field_22789 / 2;
        int centerY = this.field_22790 / 2;

        // Raise above everything and darken the whole screen
        guiGraphics.method_51448().method_22903();
        // The pushed translation lifts the modal above the widgets already drawn; the pop at the
        // end of this method must stay paired with this push.
        guiGraphics.method_51448().method_46416(0f, 0f, 400f);
        guiGraphics.method_25294(0, 0, this.field_22789, this.field_22790, KoganeTheme.COLOR_MODAL_SCRIM); // Deep shadow fade

        // The dialog is at most 250 wide and never wider than the card area; on a 240-high screen,
        // my = 120 - 55 = 65 and the buttons sit at y 149.
        int mw = Math.min(250, cardAreaWidth);
        int mh = 110;
        int mx = centerX - mw / 2;
        int my = centerY - mh / 2;

        // Modal frame
        guiGraphics.method_25294(mx, my, mx + mw, my + mh, KoganeTheme.COLOR_PAPER_BG);
        guiGraphics.method_49601(mx, my, mw, mh, KoganeTheme.COLOR_PAPER_BORDER);
        guiGraphics.method_49601(mx + 2, my + 2, mw - 4, mh - 4, 1294615572); // Inner modal shade

        // Modal title bar
        guiGraphics.method_25294(mx, my, mx + mw, my + 22, KoganeTheme.COLOR_REVOKE_HEADER);
        guiGraphics.method_49601(mx, my, mw, 22, KoganeTheme.COLOR_PAPER_BORDER);

        KoganeText.drawCenteredString(guiGraphics, this.field_22793, "§c[-] §f§lCONFIRM RULE REVOCATION", centerX, my + 7, 0xFFFFFFFF, true);

        // Selected rule card box
        int boxX = mx + 10;
        int boxY = my + 28;
        int boxW = mw - 20;
        int boxH = 36;
        guiGraphics.method_25294(boxX, boxY, boxX + boxW, boxY + boxH, KoganeTheme.COLOR_CARD_BG);
        guiGraphics.method_49601(boxX, boxY, boxW, boxH, KoganeTheme.COLOR_CARD_BORDER);

        KoganeText.drawCenteredString(guiGraphics, this.field_22793, "§4§l" + pendingRevocation.title(), centerX, boxY + 6, -12774894, true);
        int revokeCost = CullingConfig.get().getRuleRevocationCost();
        KoganeText.drawCenteredString(guiGraphics, this.field_22793, "Cost: §c§l" + revokeCost + " PTS§r  §7|  §4Permanent Removal", centerX, boxY + 20, -11923440, true);

        KoganeText.drawCenteredString(guiGraphics, this.field_22793, "§5§o(Immediately removes rule from active game)", centerX, my + 69, KoganeTheme.COLOR_TEXT_MUTED, true);

        // Modal action buttons
        int btnW = 90;
        int btnH = 18;
        int btnY = my + 84;

        // Confirm button (removes rule)
        int cBtnX = centerX - btnW - 6;
        boolean hoverConfirm = mouseX >= cBtnX && mouseX <= cBtnX + btnW && mouseY >= btnY && mouseY <= btnY + btnH;
        KoganeButton.renderCustomButton(guiGraphics, this.field_22793, cBtnX, btnY, btnW, btnH, "✔ Revoke", KoganeButton.Style.DANGER, true, hoverConfirm);

        // Cancel button (keeps the rule)
        int kBtnX = centerX + 6;
        boolean hoverCancel = mouseX >= kBtnX && mouseX <= kBtnX + btnW && mouseY >= btnY && mouseY <= btnY + btnH;
        KoganeButton.renderCustomButton(guiGraphics, this.field_22793, kBtnX, btnY, btnW, btnH, "✖ Keep Rule", KoganeButton.Style.PRIMARY, true, hoverCancel);

        // Pending drawing is flushed while the raised translation is still active; then the pose
        // is restored.
        guiGraphics.method_51452();
        guiGraphics.method_51448().method_22909();
    }

    private void playClickSound() {
        if (this.field_22787 != null) {
            this.field_22787.method_1483().method_4873(class_1109.method_47978(class_3417.field_15015, 1.0f));
        }
    }

    /**
     * Clicks are handled in priority order: the modal, the close label, the scrollbar track, then
     * the card Revoke buttons. Anything else falls back to the base screen, which handles widgets
     * such as the back button.
     */
    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        // Process modal confirmation clicks
        if (pendingRevocation != null) {
            // These values repeat the modal layout from renderConfirmationModal and must stay in
            // step with it.
            int centerX = this.field_22789 / 2;
            int centerY = this.field_22790 / 2;
            int mh = 110;
            int my = centerY - mh / 2;

            int btnW = 90;
            int btnH = 18;
            int btnY = my + 84;

            // Confirm revoke
            int cBtnX = centerX - btnW - 6;
            if (mouseX >= cBtnX && mouseX <= cBtnX + btnW && mouseY >= btnY && mouseY <= btnY + btnH) {
                if (this.field_22787 != null) {
                    this.field_22787.method_1483().method_4873(class_1109.method_4758(class_3417.field_19344, 1.0f));
                }
                // Only the rule id is sent, and the screen leaves at once; it neither waits for a
                // reply nor deducts points locally.
                JJKPClient.sendRevokeRule(pendingRevocation.ruleId());
                if (this.field_22787 != null) {
                    this.field_22787.method_1507(this.parent); // Auto exit revocation screen
                }
                return true;
            }

            // Cancel revoke
            int kBtnX = centerX + 6;
            if (mouseX >= kBtnX && mouseX <= kBtnX + btnW && mouseY >= btnY && mouseY <= btnY + btnH) {
                playClickSound();
                pendingRevocation = null;
                return true;
            }

            return true; // Consume all clicks behind modal
        }

        int closeX = cardAreaLeft + cardAreaWidth - 11;
        if (mouseX >= closeX - 3 && mouseX <= closeX + 11 &&
            mouseY >= paperTop + 2 && mouseY <= paperTop + 16) {
            playClickSound();
            if (this.field_22787 != null) {
                this.field_22787.method_1507(this.parent);
            }
            return true;
        }

        int trackH = cardAreaBottom - cardAreaTop;
        // The track hit area is 6 pixels wide, right of the cards, one pixel wider than the drawn
        // thumb.
        if (maxScroll > 0 &&
            mouseX >= cardAreaLeft + cardAreaWidth && mouseX <= cardAreaLeft + cardAreaWidth + 6 &&
            mouseY >= cardAreaTop && mouseY <= cardAreaBottom) {
            int thumbH = Math.max(14, trackH * trackH / (trackH + maxScroll));
            int thumbY = cardAreaTop + (scrollOffset * (trackH - thumbH) / maxScroll);

            if (mouseY >= thumbY && mouseY <= thumbY + thumbH) {
                isDraggingScrollBar = true;
                scrollDragStartY = mouseY;
                scrollDragStartOffset = scrollOffset;
                return true;
            } else {
                // A click off the thumb pages by half the track height toward the click, clamped
                // to 0..maxScroll; a 200-pixel track moves 100 pixels.
                if (mouseY < thumbY) {
                    scrollOffset = Math.max(0, scrollOffset - trackH / 2);
                } else {
                    scrollOffset = Math.min(maxScroll, scrollOffset + trackH / 2);
                }
                return true;
            }
        }

        // Cards are walked with the same y stepping as in rendering; no off-screen skip is needed
        // because the click already lies inside the visible area.
        if (mouseY >= cardAreaTop && mouseY <= cardAreaBottom) {
            int y = cardAreaTop + 2 - scrollOffset;
            int wrapW = cardAreaWidth - 16;

            for (CullingRule rule : removableRules) {
                List<class_5481> descLines = this.field_22793.method_1728(class_2561.method_43470(rule.description()), wrapW);
                int cardH = 26 + descLines.size() * 10 + 20;

                int btnW = 110;
                int btnH = 14;
                int btnX = cardAreaLeft + cardAreaWidth - btnW - 6;
                int btnY = y + cardH - 18;

                if (mouseX >= btnX && mouseX <= btnX + btnW &&
                    mouseY >= btnY && mouseY <= btnY + btnH) {
                    // A click on an unaffordable button plays a different sound and is still
                    // consumed, so it never reaches the base screen.
                    if (selfPoints >= CullingConfig.get().getRuleRevocationCost()) {
                        pendingRevocation = rule;
                        playClickSound();
                        return true;
                    } else {
                        if (this.field_22787 != null) {
                            this.field_22787.method_1483().method_4873(class_1109.method_4758(class_3417.field_15008, 1.0f));
                        }
                        return true;
                    }
                }

                y += cardH + 4;
            }
        }

        return super.method_25402(mouseX, mouseY, button);
    }

    @Override
    public boolean method_25401(double mouseX, double mouseY, double horizontalAmount, double verticalAmount) {
        // Each wheel step moves 24 pixels, and positive amounts scroll toward the top; offset 30
        // with amount 2 gives max(0, 30 - 48) = 0. The wheel does nothing here while the modal is
        // open.
        if (pendingRevocation == null && maxScroll > 0) {
            scrollOffset = Math.max(0, Math.min(maxScroll, scrollOffset - (int)(verticalAmount * 24)));
            return true;
        }
        return super.method_25401(mouseX, mouseY, horizontalAmount, verticalAmount);
    }

    @Override
    public boolean method_25403(double mouseX, double mouseY, int button, double dragX, double dragY) {
        // Maps the pointer movement since the press onto the offset at maxScroll per free track
        // pixel: free track 67, maxScroll 100 and 10 pixels down turn start offset 20 into 20 + 14
        // = 34. When the thumb fills the track, nothing is mapped.
        if (isDraggingScrollBar && maxScroll > 0) {
            int trackH = cardAreaBottom - cardAreaTop;
            int thumbH = Math.max(14, trackH * trackH / (trackH + maxScroll));
            int availableTrack = trackH - thumbH;
            if (availableTrack > 0) {
                double deltaY = mouseY - scrollDragStartY;
                scrollOffset = Math.max(0, Math.min(maxScroll, scrollDragStartOffset + (int)(deltaY * maxScroll / availableTrack)));
                return true;
            }
        }
        return super.method_25403(mouseX, mouseY, button, dragX, dragY);
    }

    @Override
    public boolean method_25406(double mouseX, double mouseY, int button) {
        // Cleared on any button release anywhere, even if the press started elsewhere.
        isDraggingScrollBar = false;
        return super.method_25406(mouseX, mouseY, button);
    }

    @Override
    public boolean method_25404(int keyCode, int scanCode, int modifiers) {
        // Escape closes the modal first; otherwise it returns to the parent if there is one, and
        // falls through to the base screen when there is not.
        if (keyCode == GLFW.GLFW_KEY_ESCAPE) {
            if (this.pendingRevocation != null) {
                this.pendingRevocation = null;
                return true;
            }
            if (this.parent != null && this.field_22787 != null) {
                this.field_22787.method_1507(this.parent);
                return true;
            }
        }
        return super.method_25404(keyCode, scanCode, modifiers);
    }
}
