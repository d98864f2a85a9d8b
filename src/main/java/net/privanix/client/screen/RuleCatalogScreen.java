/*
 * Shows a searchable, category-filtered, scrollable list of predefined culling rules and lets the
 * player propose one to the server after a confirmation step. method_25426 computes the layout
 * bounds once and stores them in fields. method_25394 and method_25402 then each rebuild the same
 * filtered list, card heights and tab and modal rectangles from those fields, so drawing and
 * hit-testing agree only while their geometry code stays identical. The render pass also derives
 * maxScroll and clamps scrollOffset, so the click, wheel and drag handlers act on values from the
 * most recent frame. A non-null pendingProposal puts the screen into a modal state: hover effects
 * are suppressed, clicks go only to the modal buttons, and Escape dismisses the modal instead of
 * leaving. Confirming sends the rule id through JJKPClient and returns to the parent screen.
 */
package net.privanix.client.screen;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import net.privanix.client.JJKPClient;
import net.privanix.client.screen.kogane.KoganeText;
import net.privanix.client.screen.kogane.KoganeTheme;
import net.privanix.client.screen.widget.KoganeButton;
import net.privanix.config.CullingConfig;
import net.privanix.rule.CullingRuleCategory;
import net.privanix.rule.CullingRuleRegistry;
import net.privanix.rule.PredefinedRule;
import net.minecraft.class_1109;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_3417;
import net.minecraft.class_342;
import net.minecraft.class_437;
import net.minecraft.class_5481;
import org.lwjgl.glfw.GLFW;

/**
 * Kogane-styled screen that lists the predefined culling rules.
 *
 * <p>Players can search by keyword, filter by category, expand each rule to read its full
 * description, and click <em>Propose</em> (costing the configured amount of points) to enact
 * the rule server-wide. A confirmation modal is shown before the proposal is sent.
 * A dedicated scrollbar provides wheel and drag scrolling.</p>
 *
 * <p>Colony-dependent rules are excluded from the list.</p>
 */
public class RuleCatalogScreen extends class_437 {

    /**
     * Screen reopened by the close mark, Escape, the back button and a confirmed proposal.
     */
    private final class_437 parent;
    /**
     * Points balance captured when the screen was built; it feeds the header badge and both
     * affordability checks, and is never re-read while the screen is open.
     */
    private final int selfPoints;
    /**
     * Never null, because the constructor replaces a null argument with an empty set. Membership
     * marks a card ACTIVE, which hides its propose button in rendering and excludes it from the
     * proposal hit test.
     */
    private final Set<String> activeRuleIds;

    private class_342 searchBox;
    private KoganeButton backButton;
    private CullingRuleCategory selectedCategory = CullingRuleCategory.ALL;
    /**
     * Id of the one expanded card, or null when all are collapsed. Because it is an id rather than
     * an index, the same rule stays expanded when a search or tab change reorders or shortens the
     * list.
     */
    private String expandedRuleId = null;
    /**
     * Pixels the card list is shifted upward, kept within 0..maxScroll. It is reset to 0 on search
     * edits and category changes.
     */
    private int scrollOffset = 0;
    /**
     * Recomputed every frame in method_25394 as total card height minus the visible track height.
     * A value of 0 means everything fits, which disables wheel and drag scrolling and hides the
     * scrollbar.
     */
    private int maxScroll = 0;

    // Scrollbar dragging properties
    private boolean isDraggingScrollBar = false;
    /**
     * Mouse Y and offset recorded when the thumb is pressed. The drag handler measures from these
     * rather than adding per-event deltas, so integer rounding does not accumulate over a drag.
     */
    private double scrollDragStartY = 0.0;
    private int scrollDragStartOffset = 0;

    // Layout bounds for clean scissor clipping and boundary checks
    private int cardAreaTop;
    private int cardAreaBottom;
    private int cardAreaLeft;
    private int cardAreaWidth;
    private int paperTop;
    private int paperBottom;
    private int footerTop;
    private static final int FOOTER_HEIGHT = 32;

    // Confirmation state tracking
    private PredefinedRule pendingProposal = null;

    /**
     * Creates the screen.
     *
     * @param parent        the screen to return to on close
     * @param selfPoints    the local player's current points balance
     * @param activeRuleIds IDs of rules currently active in the Culling Game, used to
     *                      display an "ACTIVE" badge and prevent duplicate proposals
     */
    public RuleCatalogScreen(class_437 parent, int selfPoints, Set<String> activeRuleIds) {
        super(class_2561.method_43470("Predefined Culling Rules"));
        this.parent = parent;
        this.selfPoints = selfPoints;
        this.activeRuleIds = activeRuleIds != null ? activeRuleIds : Set.of();
    }

    @Override
    protected void method_25426() {
        int centerX = this.field_22789 / 2;
        
        // The card column is at most 290 px wide and keeps 12 px margins on narrow windows. For
        // example, width 200 gives 176, centred at 100, so cardAreLeft is 12.
        this.cardAreaWidth = Math.min(290, this.field_22789 - 24);
        this.cardAreaLeft = centerX - cardAreaWidth / 2;

        // The top margin follows window height but stays between 10 and 16. Height 400 gives
        // (400-320)/2 = 40, capped to 16; height 300 gives -10, raised to 10.
        this.paperTop = Math.max(10, Math.min(16, (this.field_22790 - 320) / 2));
        this.paperBottom = this.field_22790 - 10;
        this.footerTop = this.paperBottom - FOOTER_HEIGHT;

        // The 60 px above the cards hold the banner (rows 0..19), the search box at +22 and the
        // tab row at +40..+54. The footer keeps a 32 px band at the bottom, with a 4 px gap above
        // it.
        this.cardAreaTop = this.paperTop + 60;
        this.cardAreaBottom = this.footerTop - 4;

        // Inline predefined rule search input box
        this.searchBox = new class_342(
                this.field_22793,
                cardAreaLeft + 4,
                paperTop + 22,
                cardAreaWidth - 8,
                15,
                class_2561.method_43470("Search")
        );
        this.searchBox.method_47404(class_2561.method_43470("Search rules..."));
        this.searchBox.method_1880(64);
        // The callback handed to method_1863 resets scrollOffset to 0. Results of a new query are
        // therefore shown from the top, not at an offset left from a longer list.
        this.searchBox.method_1863(query -> scrollOffset = 0);
        this.method_37063(searchBox);

        // Back to Kogane button anchored to footer
        int backBtnW = Math.min(140, cardAreaWidth - 20);
        int backBtnH = 20;
        // Centres the 20 px button inside the 32 px footer, i.e. at footerTop + 6.
        int backBtnY = footerTop + (FOOTER_HEIGHT - backBtnH) / 2;
        
        // While a proposal is pending, the button only clears it; otherwise it reopens the parent
        // screen when field_22787 is set.
        this.backButton = KoganeButton.builder(class_2561.method_43470("Back to Kogane"), b -> {
            if (pendingProposal != null) {
                pendingProposal = null;
            } else if (field_22787 != null) {
                field_22787.method_1507(parent);
            }
        }).bounds(centerX - backBtnW / 2, backBtnY, backBtnW, backBtnH)
          .style(KoganeButton.Style.PRIMARY).build();
        this.method_37063(backButton);
    }

    /**
     * Builds the list that is both drawn and hit-tested. It starts from the registry list for the
     * selected category (all rules for ALL) and drops colony-dependent rules. It then keeps only
     * rules whose name, description, id, tag or category name contains the trimmed search text,
     * ignoring case. It runs on every frame and every click, so it always reflects the current box
     * text and config.
     */
    private List<PredefinedRule> getFilteredRules() {
        List<PredefinedRule> baseList = selectedCategory == CullingRuleCategory.ALL
                ? CullingRuleRegistry.getAllRules()
                : CullingRuleRegistry.getByCategory(selectedCategory);

        baseList = baseList.stream()
                .filter(r -> !r.isColonyDependent())
                .toList();

        // searchBox is null until method_25426 runs; the empty query then skips text filtering.
        // Locale.ROOT keeps lower-casing independent of the default locale, so a query matches the
        // same rules on every machine.
        String query = (searchBox != null) ? searchBox.method_1882().trim().toLowerCase(Locale.ROOT) : "";
        if (query.isEmpty()) return baseList;

        List<PredefinedRule> filtered = new ArrayList<>();
        for (PredefinedRule r : baseList) {
            // Matching is by substring in any of the five fields. For example, the query "combat"
            // matches every COMBAT rule through the category name even if its own text never uses
            // the word.
            boolean match = r.name().toLowerCase(Locale.ROOT).contains(query)
                    || r.description().toLowerCase(Locale.ROOT).contains(query)
                    || r.id().toLowerCase(Locale.ROOT).contains(query)
                    || r.tag().toLowerCase(Locale.ROOT).contains(query)
                    || r.category().name().toLowerCase(Locale.ROOT).contains(query);
            if (match) {
                filtered.add(r);
            }
        }
        return filtered;
    }

    @Override
    public boolean method_25421() {
        return false;
    }

    @Override
    public void method_25420(class_332 guiGraphics, int mouseX, int mouseY, float partialTick) {
        // Intentionally empty; the dimmer is drawn in method_25394
    }

    /**
     * Draws in a fixed order: dimmer, paper, header with points badge and close mark, tabs,
     * clipped card list, scrollbar, footer, widgets, and finally the modal. It also recomputes
     * maxScroll and clamps scrollOffset, which the input handlers rely on.
     */
    @Override
    public void method_25394(class_332 guiGraphics, int mouseX, int mouseY, float partialTick) {
        // Draw full screen dark dimmer
        guiGraphics.method_25294(0, 0, this.field_22789, this.field_22790, KoganeTheme.COLOR_VIGNETTE);

        int centerX = this.field_22789 / 2;

        // --- Paper background container ---
        guiGraphics.method_25294(cardAreaLeft - 4, paperTop, cardAreaLeft + cardAreaWidth + 4, paperBottom, KoganeTheme.COLOR_PAPER_BG);
        guiGraphics.method_49601(cardAreaLeft - 4, paperTop, cardAreaWidth + 8, paperBottom - paperTop, KoganeTheme.COLOR_PAPER_BORDER);
        guiGraphics.method_51452();

        // --- Main Header ---
        guiGraphics.method_44379(cardAreaLeft - 4, paperTop, cardAreaLeft + cardAreaWidth + 4, paperBottom);
        guiGraphics.method_25294(cardAreaLeft - 4, paperTop, cardAreaLeft + cardAreaWidth + 4, paperTop + 19, KoganeTheme.COLOR_BANNER_BG);
        guiGraphics.method_49601(cardAreaLeft - 4, paperTop, cardAreaWidth + 8, 20, KoganeTheme.COLOR_PAPER_BORDER);
        KoganeText.drawString(guiGraphics, this.field_22793, "§l≡ RULE CATALOG", cardAreaLeft + 4, paperTop + 6, KoganeTheme.COLOR_TEXT_HIGHLIGHT, true);
        
        String badge = selfPoints + " PTS";
        int badgeW = this.field_22793.method_1727(badge) + 8;
        int badgeX = cardAreaLeft + cardAreaWidth - badgeW - 16;
        guiGraphics.method_25294(badgeX, paperTop + 3, badgeX + badgeW, paperTop + 16, 0xFF35541C);
        KoganeText.drawString(guiGraphics, this.field_22793, badge, badgeX + 4, paperTop + 5, KoganeTheme.COLOR_TEXT_HIGHLIGHT, true);

        // The close mark's hit box spans closeX-3..closeX+11 horizontally and paperTop+2..+16
        // vertically. method_25402 tests the same rectangle, so the two must change together.
        int closeX = cardAreaLeft + cardAreaWidth - 11;
        boolean isModalOpen = pendingProposal != null;
        boolean hoverClose = !isModalOpen
                && mouseX >= closeX - 3 && mouseX <= closeX + 11 && mouseY >= paperTop + 2 && mouseY <= paperTop + 16;
        KoganeText.drawString(guiGraphics, this.field_22793, "§l[X]", closeX, paperTop + 5,
                hoverClose ? 0xFFFF5555 : KoganeTheme.COLOR_TEXT_HIGHLIGHT, true);

        // --- Category Tabs ---
        renderCategoryTabs(guiGraphics, mouseX, mouseY, isModalOpen);

        // --- Scrollable Rule Cards area divider line ---
        guiGraphics.method_25292(cardAreaLeft - 2, cardAreaLeft + cardAreaWidth + 2, cardAreaTop - 3, KoganeTheme.COLOR_PAPER_BORDER);

        // The filtered list is rebuilt here instead of cached, so search text, tab and config
        // changes appear on the very next frame.
        List<PredefinedRule> rules = getFilteredRules();
        int wrapW = cardAreaWidth - 20;

        if (rules.isEmpty()) {
            KoganeText.drawCenteredString(guiGraphics, this.field_22793, "No matching rules found.", centerX, cardAreaTop + 35, KoganeTheme.COLOR_TEXT_MUTED, true);
        } else {
            // Enable scissor clipping for scrollable list
            guiGraphics.method_44379(cardAreaLeft - 2, cardAreaTop, cardAreaLeft + cardAreaWidth + 2, cardAreaBottom);

            // Cards start 2 px below the top of the clipped area and move up by scrollOffset. Each
            // card is followed by a 3 px gap.
            int y = cardAreaTop + 2 - scrollOffset;
            for (PredefinedRule rule : rules) {
                boolean isExpanded = rule.id().equals(expandedRuleId);
                boolean isActive = activeRuleIds.contains(rule.id());
                // Config is queried per card on every frame, so rule toggles are reflected without
                // rebuilding the screen.
                boolean isRuleDisabled = !CullingConfig.get().isProposalRuleEnabled(rule.id());
                boolean isColonyDisabled = rule.isColonyDependent() && !CullingRuleRegistry.isColonyRulesEnabled();
                
                int headerH = 20;
                List<class_5481> descLines = isExpanded
                        ? this.field_22793.method_1728(class_2561.method_43470(rule.description()), wrapW)
                        : List.of();
                // A collapsed card is 20 px tall. An expanded one adds 12 for the id line, 10 per
                // wrapped description line and 24 for the button row; for example, 3 lines give
                // 20+12+30+24 = 86. The scroll total below and method_25402 use the same formula.
                int cardH = isExpanded ? headerH + 12 + descLines.size() * 10 + 24 : headerH;

                // Viewport check
                if (y + cardH >= cardAreaTop && y <= cardAreaBottom) {
                    // Header hover also requires the mouse to be inside the clipped band. A card
                    // scrolled under the tabs or footer therefore does not highlight.
                    boolean hoverHeader = !isModalOpen
                            && mouseX >= cardAreaLeft && mouseX <= cardAreaLeft + cardAreaWidth
                            && mouseY >= y && mouseY <= y + headerH && mouseY >= cardAreaTop && mouseY <= cardAreaBottom;

                    // Background card colors
                    int cardBg = isActive ? 0xFF8DC945 : (hoverHeader ? KoganeTheme.COLOR_CARD_BG_HOVER : KoganeTheme.COLOR_CARD_BG);
                    guiGraphics.method_25294(cardAreaLeft, y, cardAreaLeft + cardAreaWidth, y + cardH, cardBg);
                    guiGraphics.method_49601(cardAreaLeft, y, cardAreaWidth, cardH, KoganeTheme.COLOR_CARD_BORDER);

                    // Arrow indicator + name
                    String arrow = isExpanded ? "▼ " : "▶ ";
                    KoganeText.drawString(guiGraphics, this.field_22793, arrow + "§l" + rule.name(), cardAreaLeft + 5, y + 6, KoganeTheme.COLOR_TEXT_PRIMARY, true);

                    // Tag badge on right
                    int badgeOffset = cardAreaLeft + cardAreaWidth - 5;
                    // Badges are laid out right to left from 5 px inside the right edge: the tag
                    // first, then at most one status badge 6 px further left.
                    String tag = "[" + rule.tag() + "]";
                    int tagW = this.field_22793.method_1727(tag);
                    badgeOffset -= tagW;
                    KoganeText.drawString(guiGraphics, this.field_22793, tag, badgeOffset, y + 6, KoganeTheme.COLOR_TEXT_MUTED, true);

                    // Status tags (active takes priority over disabled)
                    if (isActive) {
                        String act = "✔ ACTIVE";
                        int actW = this.field_22793.method_1727(act);
                        badgeOffset -= actW + 6;
                        KoganeText.drawString(guiGraphics, this.field_22793, act, badgeOffset, y + 6, 0xFF185918, true);
                    } else if (isRuleDisabled) {
                        String dis = "DISABLED";
                        int disW = this.field_22793.method_1727(dis);
                        badgeOffset -= disW + 6;
                        KoganeText.drawString(guiGraphics, this.field_22793, dis, badgeOffset, y + 6, 0xFF884444, true);
                    } else if (isColonyDisabled) {
                        String unav = "COLONY";
                        int unavW = this.field_22793.method_1727(unav);
                        badgeOffset -= unavW + 6;
                        KoganeText.drawString(guiGraphics, this.field_22793, unav, badgeOffset, y + 6, 0xFF667755, true);
                    }

                    if (isExpanded) {
                        guiGraphics.method_25292(cardAreaLeft + 4, cardAreaLeft + cardAreaWidth - 4, y + headerH, 0x402A4414);
                        KoganeText.drawString(guiGraphics, this.field_22793, "§8" + rule.id(), cardAreaLeft + 6, y + headerH + 3, 0xFF4A5C39, true);
                        
                        int textY = y + headerH + 13;
                        for (class_5481 line : descLines) {
                            KoganeText.drawString(guiGraphics, this.field_22793, line, cardAreaLeft + 6, textY, KoganeTheme.COLOR_TEXT_PRIMARY, true);
                            textY += 10;
                        }

                        // Propose button
                        int btnY = y + cardH - 18;
                        // The button sits 18 px above the card bottom, inside the 24 px row
                        // reserved by the height formula. method_25402 tests the same 140x14
                        // rectangle.
                        int btnW = 140;
                        int btnH = 14;
                        int btnX = cardAreaLeft + cardAreaWidth - btnW - 6;

                        if (isActive) {
                            KoganeText.drawString(guiGraphics, this.field_22793, "✔ Currently active in the Culling Game", cardAreaLeft + 6, btnY + 3, 0xFF185918, true);
                        } else if (isRuleDisabled) {
                            // When isProposalRuleEnabled is false for this rule, the message
                            // depends on whether proposals as a whole are enabled in the config.
                            String reason = !CullingConfig.get().isRuleProposalsEnabled()
                                    ? "⚠ Rule proposals are disabled on this server"
                                    : "⚠ Proposing this rule is disabled in server config";
                            KoganeText.drawString(guiGraphics, this.field_22793, reason, cardAreaLeft + 6, btnY + 3, 0xFF884444, true);
                        } else if (isColonyDisabled) {
                            KoganeText.drawString(guiGraphics, this.field_22793, "⚠ Unavailable — Colony system under development", cardAreaLeft + 6, btnY + 3, 0xFF667755, true);
                        } else {
                            // While the modal is open the button is not drawn at all, so no hover
                            // state shows under the overlay.
                            if (!isModalOpen) {
                                int cost = CullingConfig.get().getRuleProposalCost();
                                // Cost comes from config at draw time. With cost 50 and 30 points,
                                // the label reads "Requires 50 PTS (30/50)" and canAfford=false is
                                // passed to renderActionButton.
                                boolean canAfford = selfPoints >= cost;
                                boolean hoverBtn = mouseX >= btnX && mouseX <= btnX + btnW
                                        && mouseY >= btnY && mouseY <= btnY + btnH
                                        && mouseY >= cardAreaTop && mouseY <= cardAreaBottom;

                                String btnLabel = canAfford
                                        ? "Propose Rule (" + cost + " PTS)"
                                        : "Requires " + cost + " PTS (" + selfPoints + "/" + cost + ")";

                                KoganeTheme.renderActionButton(guiGraphics, this.field_22793, btnX, btnY, btnW, btnH, btnLabel,
                                        canAfford, hoverBtn);
                            }
                        }
                    }
                }
                y += cardH + 3;
            }
            
            guiGraphics.method_44380();
        }

        // --- Calculate max scroll ---
        int totalHeight = 4;
        for (PredefinedRule rule : rules) {
            boolean isExpanded = rule.id().equals(expandedRuleId);
            int headerH = 20;
            List<class_5481> descLines = isExpanded
                    ? this.field_22793.method_1728(class_2561.method_43470(rule.description()), wrapW)
                    : List.of();
            int cardH = isExpanded ? headerH + 12 + descLines.size() * 10 + 24 : headerH;
            totalHeight += cardH + 3;
        }

        int trackH = cardAreaBottom - cardAreaTop;
        // With a 238 px track, 234 px of content leaves maxScroll at 0, while 400 px gives 162.
        this.maxScroll = Math.max(0, totalHeight - trackH);
        // Clamping here pulls the offset back after the list shrinks from a collapse, a tab change
        // or a search, so later frames show no empty space below the last card.
        this.scrollOffset = Math.min(this.scrollOffset, this.maxScroll);

        // --- Render secondary custom scrollbar ---
        if (maxScroll > 0) {
            // Thumb length is proportional to the visible fraction of the content, with a 14 px
            // minimum: track 238 and maxScroll 162 give 238*238/400 = 141. Its top maps
            // scrollOffset linearly onto the remaining 97 px, so offset 81 places it at
            // cardAreaTop + 48.
            int thumbH = Math.max(14, (trackH * trackH) / (trackH + maxScroll));
            int thumbY = cardAreaTop + (scrollOffset * (trackH - thumbH)) / maxScroll;

            guiGraphics.method_25294(cardAreaLeft + cardAreaWidth + 1, cardAreaTop, cardAreaLeft + cardAreaWidth + 4, cardAreaBottom, 0x402A4414);
            guiGraphics.method_25294(cardAreaLeft + cardAreaWidth, thumbY, cardAreaLeft + cardAreaWidth + 5, thumbY + thumbH, 0xFF2A4414);
        }

        // --- Render Footer Separator ---
        guiGraphics.method_25292(cardAreaLeft - 2, cardAreaLeft + cardAreaWidth + 2, footerTop, KoganeTheme.COLOR_PAPER_BORDER);
        guiGraphics.method_25294(cardAreaLeft - 4, footerTop, cardAreaLeft + cardAreaWidth + 4, paperBottom, 0x1A243B14);
        // Pairs with the method_44379 call made before the header. The list's own clip was opened
        // and closed inside the branch above.
        guiGraphics.method_44380();

        // --- Draw Widgets (Searchbox, Back Button) ---
        if (searchBox != null) {
            // Widget state is driven from the modal flag on every frame. The search box and back
            // button get field_22764 false under the modal, and the box also receives
            // method_25365(false).
            searchBox.field_22764 = !isModalOpen;
            if (isModalOpen) {
                searchBox.method_25365(false);
            }
        }
        if (backButton != null) {
            backButton.field_22764 = !isModalOpen;
        }
        // The base class draws after the list and the modal draws after it, so the modal covers
        // everything else.
        super.method_25394(guiGraphics, mouseX, mouseY, partialTick);

        // --- Draw Custom Confirmation Modal Overlay ---
        if (pendingProposal != null) {
            renderConfirmationModal(guiGraphics, mouseX, mouseY);
        }
    }

    /**
     * Splits the row into six equal tabs with 2 px gaps. cardAreaWidth 290 gives (282 - 10) / 6 =
     * 45 px each, with the 2 px remainder left at the right end. method_25402 repeats this array
     * and geometry for hit-testing, so the two must match.
     */
    private void renderCategoryTabs(class_332 guiGraphics, int mouseX, int mouseY, boolean isModalOpen) {
        CullingRuleCategory[] categories = {
                CullingRuleCategory.ALL,
                CullingRuleCategory.INFORMATION,
                CullingRuleCategory.COMBAT,
                CullingRuleCategory.MOVEMENT,
                CullingRuleCategory.SURVIVAL,
                CullingRuleCategory.SPECIAL
        };

        int tabY = paperTop + 40;
        int tabH = 14;
        int tabCount = categories.length;
        int gap = 2;
        int totalTabsW = cardAreaWidth - 8;
        int tabW = (totalTabsW - (gap * (tabCount - 1))) / tabCount;

        for (int i = 0; i < tabCount; i++) {
            CullingRuleCategory cat = categories[i];
            int tabX = cardAreaLeft + 4 + (i * (tabW + gap));
            boolean isSelected = selectedCategory == cat;
            boolean isHovered = !isModalOpen
                    && mouseX >= tabX && mouseX <= tabX + tabW && mouseY >= tabY && mouseY <= tabY + tabH;

            int bg = isSelected ? 0xFF243B14 : (isHovered ? 0x66243B14 : 0x26243B14);
            int border = isSelected ? 0xFF182E0C : KoganeTheme.COLOR_CARD_BORDER;
            int textCol = isSelected ? KoganeTheme.COLOR_TEXT_HIGHLIGHT : (isHovered ? KoganeTheme.COLOR_TEXT_PRIMARY : KoganeTheme.COLOR_TEXT_MUTED);

            guiGraphics.method_25294(tabX, tabY, tabX + tabW, tabY + tabH, bg);
            guiGraphics.method_49601(tabX, tabY, tabW, tabH, border);
            
            // This switch expression has no default, so it must name every CullingRuleCategory
            // constant to compile; adding a category requires a label here.
            String label = switch (cat) {
                case ALL -> "All";
                case INFORMATION -> "Info";
                case COMBAT -> "Combat";
                case MOVEMENT -> "Move";
                case SURVIVAL -> "Surv";
                case SPECIAL -> "Spec";
            };
            KoganeText.drawCenteredString(guiGraphics, this.field_22793, label, tabX + tabW / 2, tabY + 3, textCol, true);
        }
    }

    /**
     * Draws a 110 px high modal centred on the screen and at most 250 px wide, showing the pending
     * rule's name, the configured cost and Confirm and Cancel buttons. The 86x18 button rectangles
     * at my+84 are recomputed separately in method_25402, so both places must change together.
     */
    private void renderConfirmationModal(class_332 guiGraphics, int mouseX, int mouseY) {
        int centerX = this.field_22789 / 2;
        int centerY = this.field_22790 / 2;
        
        // Push to a high Z-layer to cover entire viewport
        guiGraphics.method_51448().method_22903();
        // The 400 offset lifts the scrim and modal above the widgets drawn just before. It is
        // paired with method_22909 at the end, so drawing after this method uses the earlier
        // transform.
        guiGraphics.method_51448().method_46416(0.0F, 0.0F, 400.0F);
        
        // Darker overlay backdrop
        guiGraphics.method_25294(0, 0, this.field_22789, this.field_22790, KoganeTheme.COLOR_MODAL_SCRIM);
        
        int mw = Math.min(250, cardAreaWidth);
        int mh = 110;
        int mx = centerX - mw / 2;
        int my = centerY - mh / 2;
        
        guiGraphics.method_25294(mx, my, mx + mw, my + mh, KoganeTheme.COLOR_PAPER_BG);
        guiGraphics.method_49601(mx, my, mw, mh, KoganeTheme.COLOR_PAPER_BORDER);
        
        // Emboss modal inside border
        guiGraphics.method_49601(mx + 2, my + 2, mw - 4, mh - 4, 0x4D2A4414);
        
        // Modal Header
        guiGraphics.method_25294(mx, my, mx + mw, my + 22, KoganeTheme.COLOR_BANNER_BG);
        guiGraphics.method_49601(mx, my, mw, 22, KoganeTheme.COLOR_PAPER_BORDER);
        KoganeText.drawCenteredString(guiGraphics, this.field_22793, "§6⚖ §f§lCONFIRM RULE PROPOSAL", centerX, my + 7, 0xFFFFFFFF, true);
        
        // Body Text
        int boxX = mx + 10;
        int boxY = my + 28;
        int boxW = mw - 20;
        int boxH = 36;
        
        guiGraphics.method_25294(boxX, boxY, boxX + boxW, boxY + boxH, KoganeTheme.COLOR_CARD_BG);
        guiGraphics.method_49601(boxX, boxY, boxW, boxH, KoganeTheme.COLOR_CARD_BORDER);
        
        KoganeText.drawCenteredString(guiGraphics, this.field_22793, "§2§l" + pendingProposal.name(), centerX, boxY + 6, KoganeTheme.COLOR_TEXT_PRIMARY, true);
        // The cost is read from the same config call the card list uses, so the modal shows the
        // value in force at the moment of drawing.
        int cost = CullingConfig.get().getRuleProposalCost();
        KoganeText.drawCenteredString(guiGraphics, this.field_22793, "Cost: §6§l" + cost + " PTS§r  §7|  §2Server-Wide", centerX, boxY + 20, 0xFF2A4414, true);
        
        KoganeText.drawCenteredString(guiGraphics, this.field_22793, "§5§o(Enacts immediately for all participants)", centerX, my + 69, KoganeTheme.COLOR_TEXT_MUTED, true);
        
        // Modal Buttons
        int btnW = 86;
        int btnH = 18;
        int btnY = my + 84;
        
        // Confirm
        int cBtnX = centerX - btnW - 6;
        boolean hoverConfirm = mouseX >= cBtnX && mouseX <= cBtnX + btnW && mouseY >= btnY && mouseY <= btnY + btnH;
        KoganeButton.renderCustomButton(guiGraphics, this.field_22793, cBtnX, btnY, btnW, btnH, "✔ Confirm",
                KoganeButton.Style.PRIMARY, true, hoverConfirm);
        
        // Cancel
        int kBtnX = centerX + 6;
        boolean hoverCancel = mouseX >= kBtnX && mouseX <= kBtnX + btnW && mouseY >= btnY && mouseY <= btnY + btnH;
        KoganeButton.renderCustomButton(guiGraphics, this.field_22793, kBtnX, btnY, btnW, btnH, "✖ Cancel",
                KoganeButton.Style.DANGER, true, hoverCancel);
        
        guiGraphics.method_51452();
        guiGraphics.method_51448().method_22909();
    }

    /**
     * Hit-tests in priority order: modal, close mark, tabs, scrollbar, then cards, returning true
     * at the first match. Positions come from the same fields and formulas the render pass used;
     * anything unmatched is passed to the base class.
     */
    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        // 1. Handle custom modal clicks first if open
        if (pendingProposal != null) {
            int centerX = this.field_22789 / 2;
            int centerY = this.field_22790 / 2;
            int mh = 110;
            int my = centerY - mh / 2;
            
            int btnW = 86;
            int btnH = 18;
            int btnY = my + 84;
            
            // Confirm
            int cBtnX = centerX - btnW - 6;
            // Confirm sends only the rule id and returns to the parent without waiting for a
            // reply. Affordability was checked against the points snapshot when the modal was
            // opened.
            if (mouseX >= cBtnX && mouseX <= cBtnX + btnW && mouseY >= btnY && mouseY <= btnY + btnH) {
                playClickSound();
                // Send the proposal to the server
                JJKPClient.sendProposeCatalogRule(pendingProposal.id());
                // Return to the parent screen
                if (field_22787 != null) {
                    field_22787.method_1507(parent);
                }
                return true;
            }
            
            // Cancel
            int kBtnX = centerX + 6;
            if (mouseX >= kBtnX && mouseX <= kBtnX + btnW && mouseY >= btnY && mouseY <= btnY + btnH) {
                playClickSound();
                pendingProposal = null;
                return true;
            }
            
            // Consume mouse clicks if modal is open to prevent interaction with background
            return true;
        }

        // 2. Dialog close button
        int closeX = cardAreaLeft + cardAreaWidth - 11;
        if (mouseX >= closeX - 3 && mouseX <= closeX + 11 && mouseY >= paperTop + 2 && mouseY <= paperTop + 16) {
            playClickSound();
            if (field_22787 != null) {
                field_22787.method_1507(parent);
            }
            return true;
        }

        // 3. Category tabs
        int tabY = paperTop + 40;
        int tabH = 14;
        // The tab row is tested vertically first. Clicks in the 2 px gaps or the leftover right
        // margin match no tab and fall through to the later checks.
        if (mouseY >= tabY && mouseY <= tabY + tabH) {
            CullingRuleCategory[] categories = {
                    CullingRuleCategory.ALL,
                    CullingRuleCategory.INFORMATION,
                    CullingRuleCategory.COMBAT,
                    CullingRuleCategory.MOVEMENT,
                    CullingRuleCategory.SURVIVAL,
                    CullingRuleCategory.SPECIAL
            };
            int tabCount = categories.length;
            int gap = 2;
            int totalTabsW = cardAreaWidth - 8;
            int tabW = (totalTabsW - (gap * (tabCount - 1))) / tabCount;

            for (int i = 0; i < tabCount; i++) {
                int tabX = cardAreaLeft + 4 + (i * (tabW + gap));
                if (mouseX >= tabX && mouseX <= tabX + tabW) {
                    playClickSound();
                    selectedCategory = categories[i];
                    // Resetting the offset keeps the new category's list from opening at a
                    // position taken from the previous one.
                    scrollOffset = 0;
                    return true;
                }
            }
        }

        // 4. Scrollbar track / thumb clicks
        int trackH = cardAreaBottom - cardAreaTop;
        // The scrollbar hit band is 6 px wide to the right of the cards, slightly wider than the 5
        // px thumb drawn there. It exists only while maxScroll is positive, which also keeps the
        // division below from dividing by zero.
        if (maxScroll > 0 && mouseX >= cardAreaLeft + cardAreaWidth && mouseX <= cardAreaLeft + cardAreaWidth + 6 && mouseY >= cardAreaTop && mouseY <= cardAreaBottom) {
            int thumbH = Math.max(14, (trackH * trackH) / (trackH + maxScroll));
            int thumbY = cardAreaTop + (scrollOffset * (trackH - thumbH)) / maxScroll;

            // Pressing on the thumb starts a drag. Pressing elsewhere on the track pages by half
            // the track toward the click, e.g. 119 px for a 238 px track, clamped to 0..maxScroll.
            if (mouseY >= thumbY && mouseY <= thumbY + thumbH) {
                isDraggingScrollBar = true;
                scrollDragStartY = mouseY;
                scrollDragStartOffset = scrollOffset;
                return true;
            } else {
                // Track click page up/down
                if (mouseY < thumbY) {
                    scrollOffset = Math.max(0, scrollOffset - (trackH / 2));
                } else {
                    scrollOffset = Math.min(maxScroll, scrollOffset + (trackH / 2));
                }
                return true;
            }
        }

        // 5. Card expansion / ACTIVE handling / Proposal clicks
        if (mouseY >= cardAreaTop && mouseY <= cardAreaBottom) {
            List<PredefinedRule> rules = getFilteredRules();
            int wrapW = cardAreaWidth - 20;

            // Walks the cards with the same start, heights and 3 px gap as the render pass. Any
            // mismatch would send clicks to the wrong card.
            int y = cardAreaTop + 2 - scrollOffset;
            for (PredefinedRule rule : rules) {
                boolean isExpanded = rule.id().equals(expandedRuleId);
                boolean isActive = activeRuleIds.contains(rule.id());
                boolean isRuleDisabled = !CullingConfig.get().isProposalRuleEnabled(rule.id());
                boolean isColonyDisabled = rule.isColonyDependent() && !CullingRuleRegistry.isColonyRulesEnabled();
                int headerH = 20;
                List<class_5481> descLines = isExpanded
                        ? this.field_22793.method_1728(class_2561.method_43470(rule.description()), wrapW)
                        : List.of();
                int cardH = isExpanded ? headerH + 12 + descLines.size() * 10 + 24 : headerH;

                if (y + cardH >= cardAreaTop && y <= cardAreaBottom) {
                    // Check clicks on Propose button
                    if (isExpanded && !isActive && !isColonyDisabled && !isRuleDisabled) {
                        int btnW = 140;
                        int btnH = 14;
                        int btnX = cardAreaLeft + cardAreaWidth - btnW - 6;
                        int btnY = y + cardH - 18;

                        if (mouseX >= btnX && mouseX <= btnX + btnW && mouseY >= btnY && mouseY <= btnY + btnH) {
                            int cost = CullingConfig.get().getRuleProposalCost();
                            // When the player is short of points, the click plays field_15008
                            // instead of the normal click sound. It is still consumed, so it never
                            // reaches the base class.
                            if (selfPoints >= cost) {
                                playClickSound();
                                // Set rule to pending status
                                this.pendingProposal = rule;
                                return true;
                            } else {
                                if (field_22787 != null) {
                                    field_22787.method_1483().method_4873(class_1109.method_4758(class_3417.field_15008, 1.0F));
                                }
                                return true;
                            }
                        }
                    }

                    // Check header expansion clicks
                    if (mouseX >= cardAreaLeft && mouseX <= cardAreaLeft + cardAreaWidth
                            && mouseY >= y && mouseY <= y + headerH) {
                        playClickSound();
                        // Clicking a header toggles its card. Opening one card collapses any
                        // other, because only a single id is stored.
                        expandedRuleId = isExpanded ? null : rule.id();
                        return true;
                    }
                }
                y += cardH + 3;
            }
        }

        return super.method_25402(mouseX, mouseY, button);
    }

    @Override
    public boolean method_25401(double mouseX, double mouseY, double horizontalAmount, double verticalAmount) {
        // Wheel input is ignored while the modal is open. Each 1.0 of vertical amount moves 24 px,
        // with positive values scrolling toward the top, and fractions are truncated: 0.5 gives
        // 12, and offset 100 with 1.0 becomes 76, clamped to 0..maxScroll.
        if (pendingProposal == null && maxScroll > 0) {
            scrollOffset = Math.max(0, Math.min(maxScroll, scrollOffset - (int) (verticalAmount * 24.0)));
            return true;
        }
        return super.method_25401(mouseX, mouseY, horizontalAmount, verticalAmount);
    }

    @Override
    public boolean method_25403(double mouseX, double mouseY, int button, double dragX, double dragY) {
        // Maps mouse travel since the press onto content offset using the ratio maxScroll / free
        // track. With maxScroll 162 and 97 px of free track, dragging 20 px moves 20*162/97 = 33
        // px. Free track is zero or negative only when the track is 14 px or shorter; the drag is
        // then passed on instead.
        if (isDraggingScrollBar && maxScroll > 0) {
            int trackH = cardAreaBottom - cardAreaTop;
            int thumbH = Math.max(14, (trackH * trackH) / (trackH + maxScroll));
            int availableTrack = trackH - thumbH;

            if (availableTrack > 0) {
                double deltaY = mouseY - scrollDragStartY;
                scrollOffset = Math.max(0, Math.min(maxScroll, scrollDragStartOffset + (int) ((deltaY * maxScroll) / availableTrack)));
                return true;
            }
        }
        return super.method_25403(mouseX, mouseY, button, dragX, dragY);
    }

    @Override
    public boolean method_25406(double mouseX, double mouseY, int button) {
        // Any button release ends a drag. The flag is set only by a thumb press in method_25402.
        isDraggingScrollBar = false;
        return super.method_25406(mouseX, mouseY, button);
    }

    @Override
    public boolean method_25404(int keyCode, int scanCode, int modifiers) {
        // Handle Escape key to exit or close modal
        if (keyCode == GLFW.GLFW_KEY_ESCAPE) {
            if (pendingProposal != null) {
                pendingProposal = null;
                return true;
            }
            if (parent != null && field_22787 != null) {
                field_22787.method_1507(parent);
                return true;
            }
        }
        return super.method_25404(keyCode, scanCode, modifiers);
    }

    /**
     * Plays the shared click sound for accepted clicks, and does nothing when field_22787 is null.
     */
    private void playClickSound() {
        if (field_22787 != null) {
            field_22787.method_1483().method_4873(
                    class_1109.method_47978(class_3417.field_15015, 1.0F));
        }
    }
}
