/*
 * Shows a culling-game panel that a crest model carries in, unrolls into a paper scroll with
 * RULES, PLAYERS and STATUS tabs, and carries away again on close. A KoganeAnimationState drives
 * every phase: each call of method_25394 advances it, then draws either the flying crest alone
 * (APPROACHING, RETREATING) or the scroll at its current expansion with header, tabs and the
 * current tab's content. The click and wheel handlers return false until the animation reports
 * interactive, then hit-test geometry they recompute themselves, so the layout numbers in the
 * render and input methods must stay matched. Each tab keeps its own scroll offset, clamped
 * against content heights that the render, wheel, click and drag paths each work out. Buttons send
 * a shop request or open the catalog, revocation, hunter, transfer and leave screens, passing this
 * screen as the first argument.
 */
package net.privanix.client.screen.kogane;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.privanix.client.JJKPClient;
import net.privanix.client.render.gui.KoganeGuiRenderer;
import net.privanix.client.screen.HuntersInstinctScreen;
import net.privanix.client.screen.KoganePointsScreen;
import net.privanix.client.screen.LeaveConfirmScreen;
import net.privanix.client.screen.RuleCatalogScreen;
import net.privanix.client.screen.RuleRevocationScreen;
import net.privanix.client.screen.TransferPointsScreen;
import net.privanix.client.screen.widget.PlayerHeadRenderer;
import net.privanix.config.CullingConfig;
import net.privanix.network.JJKPShopNetwork;
import net.privanix.rule.CullingRule;
import net.minecraft.class_1109;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_3417;
import net.minecraft.class_437;
import net.minecraft.class_5481;
import org.lwjgl.glfw.GLFW;

/**
 * All fields below are private, so only this class's own handlers and the public updateSelfPoints
 * change them.
 */
public class KoganeLiveScreen extends class_437 {

    /**
     * Order matters: the constructor's defaultTabIndex, the tab positions in renderTabs and the
     * label array there all follow Tab.values() order.
     */
    public enum Tab {
        RULES, PARTICIPANTS, STATUS
    }

    /**
     * Panel width; every right-aligned item is placed from left + SCROLL_WIDTH, and the three 68
     * px tabs starting at left + 5 end at left + 209, inside it.
     */
    private static final int SCROLL_WIDTH = 214;

    /**
     * Upper bound for getScrollHeight, so on tall screens the panel stays this high instead of
     * growing with the window.
     */
    private static final int SCROLL_MAX_HEIGHT = 154;
    /**
     * Crest scale while the panel is open; the approach grows towards it from 6 and the retreat
     * shrinks from it.
     */
    private static final float MODEL_SCALE = 15.0f;

    private static final int COLOR_PAPER_BG = -4790680;
    private static final int COLOR_PAPER_BORDER = -14007276;
    private static final int COLOR_TEXT_PRIMARY = -15192564;
    private static final int COLOR_TEXT_MUTED = -12754659;
    private static final int COLOR_DOUBLE_LINE = -14007276;
    private static final int COLOR_TAB_ACTIVE_BG = -14402796;
    private static final int COLOR_TAB_ACTIVE_TXT = -2033739;
    private static final int COLOR_CLOSE_HOVER = -2937041;
    private static final int COLOR_TRANSFER_BTN = -14461930;
    /**
     * Status tab sizes shared by renderStatusTab and method_25402, which both place the leave
     * button through getStatusLeaveButtonY.
     */
    private static final int STATUS_HEAD_SIZE = 22;
    private static final int STATUS_BOX_WIDTH = 108;
    private static final int STATUS_BOX_HEIGHT = 18;
    private static final int STATUS_LEAVE_WIDTH = 124;
    private static final int STATUS_LEAVE_HEIGHT = 15;

    /**
     * Single source of the animation phase; created in the main constructor and advanced in
     * method_25394.
     */
    private final KoganeAnimationState animState;

    private Tab currentTab = Tab.RULES;

    /**
     * Drives the header badge, the proposal banner and the status balance; method_25394 refreshes
     * it from the client cache.
     */
    private int selfPoints = 0;
    /**
     * Kept sorted by points, highest first; the map beside it holds the same entries by UUID for
     * lookup and is handed to HuntersInstinctScreen.
     */
    private final List<KoganePointsScreen.Participant> participants = new ArrayList<>();
    private final Map<UUID, KoganePointsScreen.Participant> participantsMap = new LinkedHashMap<>();

    /**
     * Never empty after construction, because an empty or null argument falls back to the baseline
     * rules.
     */
    private final List<CullingRule> rules = new ArrayList<>();
    /**
     * Feature switches for the tabs: checks below look up ids such as rule revocation, player
     * disclosure, colony registry, point transfer and hunter's instinct.
     */
    private final Set<String> activeRuleIds = new HashSet<>();
    /**
     * Only passed through to HuntersInstinctScreen when its button is clicked.
     */
    private int hunterCooldown = 0;

    /**
     * A negative value shows the stagnation line as disabled on the status tab; otherwise it is a
     * count of ticks.
     */
    private long stagnationTicksRemaining = -1;
    private boolean isKoganeStaying = false;
    @SuppressWarnings("unused")
    private boolean hasActiveKogane = false;

    /**
     * One offset per tab, so switching tabs keeps each tab's position.
     */
    private int rulesScroll = 0;
    private int participantsScroll = 0;
    private int statusScroll = 0;
    /**
     * Set when the scrollbar thumb is pressed, read by method_25403 and cleared on any release in
     * method_25406.
     */
    private boolean isDraggingScroll = false;
    private double scrollDragStartY = 0;
    private int scrollDragStartOffset = 0;

    /**
     * All shorter constructors delegate to the last one with defaults: no active rule ids, zero
     * cooldown, stagnation -1 (disabled), tab index 0 (RULES).
     */
    public KoganeLiveScreen(int selfPoints, Map<UUID, KoganePointsScreen.Participant> participants) {
        this(selfPoints, participants, CullingRule.BASELINE_RULES, Set.of(), 0, -1L, false, false, 0, false);
    }

    /**
     * Same defaults, but startInteractive is passed on instead of false.
     */
    public KoganeLiveScreen(int selfPoints, Map<UUID, KoganePointsScreen.Participant> participants, boolean startInteractive) {
        this(selfPoints, participants, CullingRule.BASELINE_RULES, Set.of(), 0, -1L, false, false, 0, startInteractive);
    }

    public KoganeLiveScreen(int selfPoints, Map<UUID, KoganePointsScreen.Participant> participants, List<CullingRule> rules) {
        this(selfPoints, participants, rules, Set.of(), 0, -1L, false, false, 0, false);
    }

    public KoganeLiveScreen(int selfPoints, Map<UUID, KoganePointsScreen.Participant> participants, List<CullingRule> rules, boolean startInteractive) {
        this(selfPoints, participants, rules, Set.of(), 0, -1L, false, false, 0, startInteractive);
    }

    public KoganeLiveScreen(int selfPoints, Map<UUID, KoganePointsScreen.Participant> participants, List<CullingRule> rules, Set<String> activeRuleIds, int hunterCooldown) {
        this(selfPoints, participants, rules, activeRuleIds, hunterCooldown, -1L, false, false, 0, false);
    }

    public KoganeLiveScreen(int selfPoints, Map<UUID, KoganePointsScreen.Participant> participants, List<CullingRule> rules, Set<String> activeRuleIds, int hunterCooldown, boolean startInteractive) {
        this(selfPoints, participants, rules, activeRuleIds, hunterCooldown, -1L, false, false, 0, startInteractive);
    }

    public KoganeLiveScreen(int selfPoints, Map<UUID, KoganePointsScreen.Participant> participants, List<CullingRule> rules, Set<String> activeRuleIds, int hunterCooldown, long stagnationTicksRemaining, boolean isKoganeStaying, boolean hasActiveKogane, int defaultTabIndex) {
        this(selfPoints, participants, rules, activeRuleIds, hunterCooldown, stagnationTicksRemaining, isKoganeStaying, hasActiveKogane, defaultTabIndex, false);
    }

    /**
     * The only constructor that sets fields; the others feed it defaults.
     */
    public KoganeLiveScreen(int selfPoints, Map<UUID, KoganePointsScreen.Participant> participants, List<CullingRule> rules, Set<String> activeRuleIds, int hunterCooldown, long stagnationTicksRemaining, boolean isKoganeStaying, boolean hasActiveKogane, int defaultTabIndex, boolean startInteractive) {
        super(class_2561.method_43470("Culling Games"));
        this.selfPoints = selfPoints;
        this.participants.clear();
        this.participantsMap.clear();
        if (participants != null) {
            this.participants.addAll(participants.values());
            this.participantsMap.putAll(participants);
            // Sort descending by points, e.g. 40, 75, 10 becomes 75, 40, 10; List.sort is stable,
            // so equal scores keep the order of the incoming map's values.
            this.participants.sort((a, b) -> Integer.compare(b.points(), a.points()));
        }
        this.rules.clear();
        // Falls back to CullingRule.BASELINE_RULES on null or empty input, so the rules tab always
        // has entries to list.
        if (rules != null && !rules.isEmpty()) {
            this.rules.addAll(rules);
        } else {
            this.rules.addAll(CullingRule.BASELINE_RULES);
        }
        this.activeRuleIds.clear();
        if (activeRuleIds != null) this.activeRuleIds.addAll(activeRuleIds);
        this.hunterCooldown = hunterCooldown;
        this.stagnationTicksRemaining = stagnationTicksRemaining;
        this.isKoganeStaying = isKoganeStaying;
        this.hasActiveKogane = hasActiveKogane;
        Tab[] tabs = Tab.values();
        // Clamps the index into the enum's range: -1 gives RULES and 5 gives STATUS.
        this.currentTab = tabs[Math.max(0, Math.min(tabs.length - 1, defaultTabIndex))];
        this.animState = new KoganeAnimationState();

        // When true, the animation is switched to its interactive path right away and advanced
        // three steps before the first render.
        if (startInteractive) {
            animState.startInteractive();

            // Advance a few frames so the opening animation is already under way
            for (int i = 0; i < 3; i++) {
                animState.update();
            }
        }
    }

    /**
     * Plays a sound with 1.4 when the screen's client is set; startClosing uses the same sound
     * event with 0.9.
     */
    @Override
    protected void method_25426() {
        super.method_25426();
        if (this.field_22787 != null) {

            this.field_22787.method_1483().method_4873(
                class_1109.method_4758(class_3417.field_26980, 1.4f)
            );
        }
    }

    /**
     * Height is the screen height minus 44, held between 120 and 154: a 240 px screen gives 196,
     * capped to 154; a 150 px screen gives 106, raised to 120.
     */
    private int getScrollHeight() {
        return Math.min(SCROLL_MAX_HEIGHT, Math.max(120, this.field_22790 - 44));
    }

    /**
     * Centres the panel vertically with a 2 px nudge but never above y = 26: height 240 gives (240
     * - 154) / 2 + 2 = 45; height 150 gives 17, raised to 26.
     */
    private int getScrollTop() {
        return Math.max(26, (this.field_22790 - getScrollHeight()) / 2 + 2);
    }

    /**
     * Always stores the new total, but rewrites the participant entry only when a client and
     * player exist and the player's UUID is already in the map.
     */
    public void updateSelfPoints(int newPoints) {
        this.selfPoints = newPoints;
        if (this.field_22787 != null && this.field_22787.field_1724 != null) {
            UUID selfId = this.field_22787.field_1724.method_5667();
            KoganePointsScreen.Participant existing = participantsMap.get(selfId);
            if (existing != null) {
                // Builds a new Participant with the same id, name and colony and only the points
                // changed.
                KoganePointsScreen.Participant updated = new KoganePointsScreen.Participant(
                    existing.id(), existing.name(), newPoints, existing.colony()
                );
                participantsMap.put(selfId, updated);

                // Replaces the same player's entry in the list so list and map agree.
                for (int i = 0; i < participants.size(); i++) {
                    if (participants.get(i).id().equals(selfId)) {
                        participants.set(i, updated);
                        break;
                    }
                }
                // Re-sorts so rank numbers on both tabs follow the new score.
                participants.sort((a, b) -> Integer.compare(b.points(), a.points()));
            }
        }
    }

    /**
     * Advances the animation, then draws the phase it is in; clicks are handled separately in
     * method_25402.
     */
    @Override
    public void method_25394(class_332 guiGraphics, int mouseX, int mouseY, float partialTick) {

        int cached = JJKPClient.getCachedSelfPoints();
        // Only a non-negative cached value that differs from the stored one is applied, so a
        // negative cache value leaves the points alone.
        if (cached >= 0 && cached != this.selfPoints) {
            updateSelfPoints(cached);
        }

        // The update runs before the closed check, so the step that finishes the closing animation
        // also closes the screen in the same call.
        animState.update();

        if (animState.isClosed()) {
            super.method_25419();
            return;
        }

        // The dim behind the panel follows expansion up to 0.65, but during the approach it
        // follows approach progress up to 0.35 instead.
        float bgAlpha = animState.getExpansionProgress() * 0.65f;
        if (animState.getState() == KoganeAnimationState.State.APPROACHING) {
            bgAlpha = animState.getApproachProgress() * 0.35f;
        }
        // The alpha goes into the top byte with the colour bits zero: full expansion gives 0.65 *
        // 255 = 165.75, cast to 165; the approach peaks at 89.
        int bgRgba = ((int)(bgAlpha * 255)) << 24;
        guiGraphics.method_25294(0, 0, this.field_22789, this.field_22790, bgRgba);

        int centerX = this.field_22789 / 2;
        // Left edge so the 214 px panel is centred: centerX - 107.
        int scrollLeft = centerX - SCROLL_WIDTH / 2;
        int scrollHeight = getScrollHeight();
        int scrollTop = getScrollTop();

        KoganeAnimationState.State state = animState.getState();

        // While approaching, only the crest is drawn and the method returns before any panel part.
        if (state == KoganeAnimationState.State.APPROACHING) {
            float t = animState.getApproachProgress();
            // Moves from 40 px below the screen bottom (eased value 0) up to scrollTop - 2 (eased
            // value 1), the rest position also used when open.
            float flyY = (this.field_22790 + 40.0f) - (this.field_22790 + 40.0f - (scrollTop - 2.0f)) * KoganeAnimationState.easeOutCubic(t);
            // Scale starts at 6 and adds 9 times the eased value, reaching MODEL_SCALE (15) when
            // that value is 1.
            float scale = 6.0f + (9.0f * KoganeAnimationState.easeOutBack(t));
            // Pitch goes from -8 at the start to 0 at the end; the roll peaks at 4 halfway (sin of
            // pi/2) and is 0 at both ends.
            float pitch = -8.0f * (1.0f - t);
            float roll = (float) Math.sin(t * Math.PI) * 4.0f;
            KoganeGuiRenderer.renderKoganeCrest(guiGraphics, centerX, flyY, scale, animState.getAgeInSeconds(), pitch, 0.0f, roll, true);
            return;
        }

        // While retreating, only the crest is drawn, falling from the rest position back below the
        // screen.
        if (state == KoganeAnimationState.State.RETREATING) {
            float t = animState.getRetreatProgress();
            // The drop uses t squared, so it starts slowly: at t = 0.5 only a quarter of the
            // distance is covered.
            float flyY = (scrollTop - 2.0f) + ((this.field_22790 + 40.0f) - (scrollTop - 2.0f)) * (t * t);
            // Shrinks linearly, 7.5 at t = 0.5, but never below 0.1 at the end.
            float scale = Math.max(0.1f, MODEL_SCALE * (1.0f - t));
            float pitch = 12.0f * t;
            KoganeGuiRenderer.renderKoganeCrest(guiGraphics, centerX, flyY, scale, animState.getAgeInSeconds(), pitch, 0.0f, 0.0f, true);
            return;
        }

        float expansion = animState.getExpansionProgress();
        // The unrolled height grows with expansion, e.g. 154 * 0.5 = 77 px halfway.
        float currentHeight = scrollHeight * expansion;
        float scrollBottom = scrollTop + currentHeight;

        // Below 2 % expansion nothing of the paper is drawn yet.
        if (expansion > 0.02f) {

            // The two calls before the paper use bounds 3 px and 1 px wider on each side, and 2 px
            // and 1 px beyond top and bottom, so they frame its edge.
            guiGraphics.method_25294(scrollLeft - 3, scrollTop - 2, scrollLeft + SCROLL_WIDTH + 3, (int)scrollBottom + 2, 614458965);
            guiGraphics.method_25294(scrollLeft - 1, scrollTop - 1, scrollLeft + SCROLL_WIDTH + 1, (int)scrollBottom + 1, 1035265634);

            guiGraphics.method_25294(scrollLeft, scrollTop, scrollLeft + SCROLL_WIDTH, (int)scrollBottom, COLOR_PAPER_BG);

            guiGraphics.method_49601(scrollLeft, scrollTop, SCROLL_WIDTH, (int)currentHeight, COLOR_PAPER_BORDER);

            guiGraphics.method_25292(scrollLeft + 1, scrollLeft + SCROLL_WIDTH - 2, scrollTop + 1, COLOR_TEXT_MUTED);
        }

        // Header, tabs and content wait until more than 30 px are unrolled, about 20 % expansion
        // at height 154.
        if (currentHeight > 30.0f) {

            // This outer method_44379 call and the method_44380 at the end bracket all panel
            // contents; the inner pair opened below is closed first.
            guiGraphics.method_44379(scrollLeft, scrollTop, scrollLeft + SCROLL_WIDTH, (int)scrollBottom);

            renderHeader(guiGraphics, scrollLeft, scrollTop, mouseX, mouseY);

            renderTabs(guiGraphics, scrollLeft, scrollTop + 22, mouseX, mouseY);

            // Content begins under the header (22 px) and the tab row (22 px) and stops 6 px above
            // the current bottom edge.
            int contentTop = scrollTop + 44;
            int contentBottom = (int)scrollBottom - 6;
            // With contentTop at scrollTop + 44 and contentBottom at scrollTop + currentHeight -
            // 6, tab content needs more than 60 px of unrolled height.
            if (contentBottom > contentTop + 10) {
                guiGraphics.method_44379(scrollLeft + 3, contentTop, scrollLeft + SCROLL_WIDTH - 3, contentBottom);
                switch (currentTab) {
                    case RULES -> renderRulesTab(guiGraphics, scrollLeft, contentTop, contentBottom, mouseX, mouseY);
                    case PARTICIPANTS -> renderParticipantsTab(guiGraphics, scrollLeft, contentTop, contentBottom, mouseX, mouseY);
                    case STATUS -> renderStatusTab(guiGraphics, scrollLeft, contentTop, contentBottom, mouseX, mouseY);
                }
                guiGraphics.method_44380();
            }

            guiGraphics.method_44380();
        }

        // The tail follows the moving bottom edge, so it travels down as the paper unrolls.
        if (expansion > 0.05f) {
            KoganeGuiRenderer.renderKoganeTail(guiGraphics, centerX, scrollBottom, MODEL_SCALE, animState.getAgeInSeconds());
        }

        // A sine bob of at most 1 px up or down around the rest position.
        float bob = (float) Math.sin(animState.getAgeInSeconds() * 2.8f) * 1.0f;
        float kY = scrollTop - 2.0f + bob;

        // The crest turns slightly towards the mouse cursor
        float dx = (float)(mouseX - centerX) / Math.max(1, this.field_22789 / 2);
        // Both offsets are scaled by half the screen size, with Math.max(1, ...) keeping the
        // divisor above zero on a zero-sized screen.
        float dy = (mouseY - kY) / Math.max(1, this.field_22790 / 2);
        // Example: mouse 100 px right of centre on a 400 px wide screen gives dx = 0.5 and yaw 5;
        // beyond the edges the yaw stops at 10 and the pitch at 6.
        float trackYaw = Math.max(-10.0f, Math.min(10.0f, dx * 10.0f));
        float trackPitch = Math.max(-6.0f, Math.min(6.0f, dy * 6.0f));

        KoganeGuiRenderer.renderKoganeCrest(guiGraphics, centerX, kY, MODEL_SCALE, animState.getAgeInSeconds(), trackPitch, trackYaw, 0.0f, false);

        // The tooltip is drawn after the crest and only while interactive, using the same box that
        // the click handler tests.
        if (animState.isInteractive() && isHamburgerHovered(scrollLeft, scrollTop, mouseX, mouseY)) {
            guiGraphics.method_51438(this.field_22793, class_2561.method_43471("jjkp.gui.kogane.shop_tooltip"), mouseX, mouseY);
        }
    }

    /**
     * Integer division drops the remainder: 123456 becomes "123k PTS", while 99999 stays "99999
     * PTS".
     */
    private String formatPointsBadge(int pts) {
        if (pts >= 100000) return (pts / 1000) + "k PTS";
        return pts + " PTS";
    }

    /**
     * Right-aligns the close label 6 px inside the panel's right edge; the width is measured with
     * its formatting code included.
     */
    private int getCloseButtonX(int left) {
        String closeText = "§l[X]";
        int closeWidth = this.field_22793.method_1727(closeText);
        return left + SCROLL_WIDTH - 6 - closeWidth;
    }

    /**
     * Used by both renderHeader and method_25402, so the hover highlight and the click area are
     * the same box.
     */
    private boolean isCloseHovered(int left, int top, double mouseX, double mouseY) {
        String closeText = "§l[X]";
        int closeWidth = this.field_22793.method_1727(closeText);
        int closeX = getCloseButtonX(left);
        int closeY = top + 5;
        int hitLeft = closeX - 2;
        int hitTop = closeY - 2;
        int hitRight = closeX + closeWidth + 2;
        // The box runs 2 px past the label on each side and from closeY - 2 to closeY + 11,
        // matching the highlight in renderHeader.
        int hitBottom = closeY + 9 + 2;
        return mouseX >= hitLeft && mouseX <= hitRight && mouseY >= hitTop && mouseY <= hitBottom;
    }

    /**
     * A fixed 14 by 14 box at left + 4..18 and top + 3..17, the same bounds as the highlight drawn
     * in renderHeader.
     */
    private boolean isHamburgerHovered(int left, int top, double mouseX, double mouseY) {
        return mouseX >= left + 4 && mouseX <= left + 18 && mouseY >= top + 3 && mouseY <= top + 17;
    }

    private void renderHeader(class_332 guiGraphics, int left, int top, int mouseX, int mouseY) {
        boolean hoverMenu = isHamburgerHovered(left, top, mouseX, mouseY);

        if (hoverMenu) {
            guiGraphics.method_25294(left + 4, top + 3, left + 18, top + 17, 858012436);
            guiGraphics.method_49601(left + 4, top + 3, 14, 14, COLOR_PAPER_BORDER);
        }

        int menuColor = hoverMenu ? -1 : COLOR_TEXT_PRIMARY;
        KoganeText.drawString(guiGraphics, this.field_22793, "§l≡", left + 7, top + 5, menuColor, true);

        KoganeText.drawString(guiGraphics, this.field_22793, "§lCULLING GAMES", left + 21, top + 5, COLOR_TEXT_PRIMARY, true);

        String closeText = "§l[X]";
        int closeWidth = this.field_22793.method_1727(closeText);
        int closeX = getCloseButtonX(left);
        int closeY = top + 5;

        boolean hoveringClose = isCloseHovered(left, top, mouseX, mouseY);
        if (hoveringClose) {

            guiGraphics.method_25294(closeX - 2, closeY - 2, closeX + closeWidth + 2, closeY + 11, 718483247);
        }

        int closeColor = hoveringClose ? COLOR_CLOSE_HOVER : COLOR_TEXT_PRIMARY;
        KoganeText.drawString(guiGraphics, this.field_22793, closeText, closeX, closeY, closeColor, true);

        String pointsText = formatPointsBadge(selfPoints);
        int badgeWidth = this.field_22793.method_1727(pointsText) + 8;
        // The badge gets 4 px padding each side (text + 8) and ends 6 px left of the close label:
        // badgeX + badgeWidth = closeX - 6.
        int badgeX = closeX - 2 - badgeWidth - 4;

        // method_25402 rebuilds the same badge bounds to switch to the STATUS tab on a click.
        boolean hoveringBadge = mouseX >= badgeX && mouseX <= badgeX + badgeWidth &&
                                mouseY >= top + 3 && mouseY <= top + 16;
        int badgeBg = hoveringBadge ? -13282276 : COLOR_TAB_ACTIVE_BG;
        guiGraphics.method_25294(badgeX, top + 3, badgeX + badgeWidth, top + 16, badgeBg);
        KoganeText.drawString(guiGraphics, this.field_22793, pointsText, badgeX + 4, top + 5, COLOR_TAB_ACTIVE_TXT, true);

        guiGraphics.method_25292(left + 4, left + SCROLL_WIDTH - 4, top + 19, COLOR_PAPER_BORDER);
    }

    /**
     * Tabs sit at fixed 68 px steps; each drawn box is 2 px narrower, leaving a gap between
     * neighbours.
     */
    private void renderTabs(class_332 guiGraphics, int left, int top, int mouseX, int mouseY) {
        int tabWidth = 68;

        Tab[] tabs = Tab.values();
        // Labels run parallel to Tab.values(); an added Tab needs a label here or the index runs
        // past this array.
        String[] labels = { "RULES", "PLAYERS", "STATUS" };

        for (int i = 0; i < tabs.length; i++) {
            Tab tab = tabs[i];
            // The third tab (i = 2) spans left + 141 to left + 207.
            int tabX = left + 5 + i * tabWidth;
            int tabY = top + 1;

            boolean active = currentTab == tab;
            boolean hovered = mouseX >= tabX && mouseX <= tabX + tabWidth - 2 && mouseY >= tabY && mouseY <= tabY + 14;

            int bg = active ? COLOR_TAB_ACTIVE_BG : (hovered ? 1294220052 : 572799764);
            int txt = active ? COLOR_TAB_ACTIVE_TXT : COLOR_TEXT_PRIMARY;

            guiGraphics.method_25294(tabX, tabY, tabX + tabWidth - 2, tabY + 14, bg);
            guiGraphics.method_49601(tabX, tabY, tabWidth - 2, 14, COLOR_PAPER_BORDER);

            KoganeText.drawCenteredString(guiGraphics, this.field_22793, labels[i],
                tabX + (tabWidth - 2) / 2, tabY + 3, txt, true);
        }
    }

    /**
     * Lays out a proposal banner and then one block per rule, moving a running y down the content
     * and drawing only the blocks that overlap it.
     */
    private void renderRulesTab(class_332 guiGraphics, int left, int top, int bottom, int mouseX, int mouseY) {
        int maxWrapWidth = 196;
        // Everything is placed from y, which starts 4 px into the content and moves up by the
        // current scroll offset.
        int y = top + 4 - rulesScroll;

        int bannerH = 16;
        int bannerY = y;

        // Proposing needs both the config switch and enough points: cost 50 with 40 points gives
        // false, and the banner then shows "40/50".
        boolean canPropose = CullingConfig.get().isRuleProposalsEnabled()
                && selfPoints >= CullingConfig.get().getRuleProposalCost();
        // With the revocation rule active the banner splits into a catalog button and a revoke
        // button.
        boolean canRevoke = activeRuleIds.contains("cullingcraft:rule_revocation");

        // The banner is skipped when scrolled fully out of [top, bottom], but y still advances
        // below so the rules keep their places.
        if (bannerY + bannerH >= top && bannerY <= bottom) {
            if (canRevoke) {
                // Two 99 px buttons with a 4 px gap: left + 6..105 and left + 109..208, inside the
                // 214 px panel.
                int btnW = 99;

                int propX = left + 6;
                // Hover also needs the cursor inside the content band, so a half-hidden button
                // does not light up from outside it.
                boolean hoverProp = mouseX >= propX && mouseX <= propX + btnW
                        && mouseY >= bannerY && mouseY <= bannerY + bannerH
                        && mouseY >= top && mouseY <= bottom;
                int propBg = canPropose ? (hoverProp ? -12754659 : -14402796) : (hoverProp ? 1294220052 : 572799764);
                int propBorder = canPropose ? (hoverProp ? -4790680 : -12754659) : (hoverProp ? -11706083 : -14007276);
                guiGraphics.method_25294(propX, bannerY, propX + btnW, bannerY + bannerH, propBg);
                guiGraphics.method_49601(propX, bannerY, btnW, bannerH, propBorder);
                KoganeText.drawCenteredString(guiGraphics, this.field_22793, "§l+ Catalog",
                    propX + btnW / 2, bannerY + 4, canPropose ? -2033739 : -7430532, true);

                int revX = propX + btnW + 4;
                // Affordability only changes colours and text; method_25402 opens the revocation
                // screen either way.
                boolean canAffordRevoke = selfPoints >= CullingConfig.get().getRuleRevocationCost();
                boolean hoverRev = mouseX >= revX && mouseX <= revX + btnW
                        && mouseY >= bannerY && mouseY <= bannerY + bannerH
                        && mouseY >= top && mouseY <= bottom;
                int revBg = canAffordRevoke ? (hoverRev ? -9760238 : -7464165) : (hoverRev ? 1718293010 : 1298862610);
                int revBorder = canAffordRevoke ? (hoverRev ? -34953 : -10413028) : (hoverRev ? -7464165 : -11923440);
                guiGraphics.method_25294(revX, bannerY, revX + btnW, bannerY + bannerH, revBg);
                guiGraphics.method_49601(revX, bannerY, btnW, bannerH, revBorder);
                KoganeText.drawCenteredString(guiGraphics, this.field_22793, "§c§l- Revoke",
                    revX + btnW / 2, bannerY + 4, canAffordRevoke ? -8482 : -7705749, true);
            } else {

                // Single banner, 200 px wide from left + 7, with its text centred on the panel.
                int bannerW = 200;
                int bannerX = left + 7;

                boolean hoveringBanner = mouseX >= bannerX && mouseX <= bannerX + bannerW
                                         && mouseY >= bannerY && mouseY <= bannerY + bannerH
                                         && mouseY >= top && mouseY <= bottom;

                int bg = canPropose ? (hoveringBanner ? -12754659 : -14402796) : (hoveringBanner ? 1294220052 : 572799764);
                int border = canPropose ? (hoveringBanner ? -4790680 : -12754659) : (hoveringBanner ? -11706083 : -14007276);

                guiGraphics.method_25294(bannerX, bannerY, bannerX + bannerW, bannerY + bannerH, bg);
                guiGraphics.method_49601(bannerX, bannerY, bannerW, bannerH, border);

                int cost = CullingConfig.get().getRuleProposalCost();
                String bannerText;
                // Three texts: proposals off offers browsing, enough points shows the cost,
                // otherwise current points against the cost.
                if (!CullingConfig.get().isRuleProposalsEnabled()) {
                    bannerText = "§7Browse Rule Catalog";
                } else if (canPropose) {
                    bannerText = "§l+ Propose Rule (" + cost + " PTS)";
                } else {
                    bannerText = "§7Propose Rule (§e" + selfPoints + "§7/" + cost + " PTS)";
                }

                int textCol = canPropose ? -2033739 : -7430532;
                KoganeText.drawCenteredString(guiGraphics, this.field_22793, bannerText, left + SCROLL_WIDTH / 2, bannerY + 4, textCol, true);
            }
        }
        // Steps past the banner row, 18 px plus a 2 px gap; with the initial 4 px this is the 24
        // that calculateRulesTotalHeight starts from.
        y += 18 + 2;

        for (CullingRule rule : rules) {
            // Descriptions are wrapped to 196 px and each wrapped line takes 10 px.
            List<class_5481> descLines = this.field_22793.method_1728(class_2561.method_43470(rule.description()), maxWrapWidth);
            int ruleDescHeight = descLines.size() * 10;

            // An author line appears only for a non-empty name other than "Game Master".
            boolean hasAuthor = rule.authorName() != null && !rule.authorName().isEmpty() && !rule.authorName().equals("Game Master");
            int authorHeight = hasAuthor ? 9 : 0;

            // Block height is title area 14 + description + author + 8 bottom margin, e.g. 3 lines
            // with an author: 14 + 30 + 9 + 8 = 61.
            int totalBlockHeight = 14 + ruleDescHeight + authorHeight + 8;

            // Off-screen blocks are not drawn but still add their height to y below.
            if (y + totalBlockHeight >= top && y <= bottom) {
                KoganeText.drawString(guiGraphics, this.field_22793, "§l" + rule.title(), left + 5, y, COLOR_TEXT_PRIMARY, true);
                String tag = "[" + rule.tag() + "]";
                // The tag is right-aligned 8 px from the panel's right edge, on the title's line.
                int tagX = left + SCROLL_WIDTH - this.field_22793.method_1727(tag) - 8;
                KoganeText.drawString(guiGraphics, this.field_22793, tag, tagX, y, COLOR_TEXT_MUTED, true);

                int textY = y + 12;
                for (class_5481 line : descLines) {
                    KoganeText.drawString(guiGraphics, this.field_22793, line, left + 5, textY, COLOR_TEXT_PRIMARY, true);
                    textY += 10;
                }

                if (hasAuthor) {
                    KoganeText.drawString(guiGraphics, this.field_22793, "§8By: " + rule.authorName(), left + 5, textY, -11903943, true);
                    textY += 9;
                }

                // The two separator lines sit 2 px apart just under the description and author,
                // inside the block's 8 px bottom margin.
                int lineY = y + 14 + ruleDescHeight + authorHeight;
                guiGraphics.method_25292(left + 5, left + SCROLL_WIDTH - 8, lineY, COLOR_PAPER_BORDER);
                guiGraphics.method_25292(left + 5, left + SCROLL_WIDTH - 8, lineY + 2, COLOR_PAPER_BORDER);
            }

            y += totalBlockHeight;
        }

        // Max scroll is content height minus visible height: 300 px of content in a 104 px band
        // gives 196.
        int totalContentHeight = calculateRulesTotalHeight(maxWrapWidth);
        int maxScroll = Math.max(0, totalContentHeight - (bottom - top));
        renderScrollBar(guiGraphics, left + SCROLL_WIDTH - 6, top, bottom, rulesScroll, maxScroll);
    }

    /**
     * Must mirror renderRulesTab's spacing exactly, or the scroll limit and the content drift
     * apart.
     */
    private int calculateRulesTotalHeight(int maxWrapWidth) {
        int h = 18 + 2 + 4;
        for (CullingRule rule : rules) {
            List<class_5481> descLines = this.field_22793.method_1728(class_2561.method_43470(rule.description()), maxWrapWidth);
            boolean hasAuthor = rule.authorName() != null && !rule.authorName().isEmpty() && !rule.authorName().equals("Game Master");
            h += 14 + descLines.size() * 10 + (hasAuthor ? 9 : 0) + 8;
        }
        return h;
    }

    /**
     * Lists participants in sorted order as 24 px rows below an optional hunter's instinct bar,
     * with points and colony shown according to the active rules.
     */
    private void renderParticipantsTab(class_332 guiGraphics, int left, int top, int bottom, int mouseX, int mouseY) {
        int rowHeight = 24;
        int y = top + 3 - participantsScroll;

        // Null without a client or player; then no row counts as self, so every row hides points
        // unless disclosure is on.
        UUID selfId = (field_22787 != null && field_22787.field_1724 != null) ? field_22787.field_1724.method_5667() : null;

        boolean hasDisclosure = activeRuleIds.contains("cullingcraft:player_disclosure");
        boolean hasColonyRegistry = activeRuleIds.contains("cullingcraft:colony_registry");
        // Sending points needs both the rule and the config switch.
        boolean hasTransferRule = activeRuleIds.contains("cullingcraft:point_transfer") && CullingConfig.get().isPointTransfersEnabled();
        boolean hasHunterInstinct = activeRuleIds.contains("cullingcraft:hunters_instinct");

        // The bar is 14 px high but the rows start 18 px lower, leaving a gap.
        if (hasHunterInstinct) {
            int trackH = 14;
            int trackW = 200;
            int trackX = left + 7;
            int trackY = y;

            if (trackY + trackH >= top && trackY <= bottom) {
                boolean hoverTrack = mouseX >= trackX && mouseX <= trackX + trackW && mouseY >= trackY && mouseY <= trackY + trackH;
                guiGraphics.method_25294(trackX, trackY, trackX + trackW, trackY + trackH, hoverTrack ? -13282276 : COLOR_TAB_ACTIVE_BG);
                guiGraphics.method_49601(trackX, trackY, trackW, trackH, COLOR_PAPER_BORDER);
                KoganeText.drawCenteredString(guiGraphics, this.field_22793, "§e✦ Hunter's Instinct ✦", left + SCROLL_WIDTH / 2, trackY + 3, COLOR_TAB_ACTIVE_TXT, true);
            }
            y += 18;
        }

        // With no participants, a message at a fixed position replaces the list and no scrollbar
        // is drawn.
        if (participants.isEmpty()) {
            KoganeText.drawCenteredString(guiGraphics, this.field_22793, "No active participants found.", left + SCROLL_WIDTH / 2, top + 26, COLOR_TEXT_MUTED, true);
            return;
        }

        for (int i = 0; i < participants.size(); i++) {
            KoganePointsScreen.Participant p = participants.get(i);
            boolean isSelf = p.id().equals(selfId);

            // Rows outside the content band are not drawn, but y still advances so later rows keep
            // their places.
            if (y + rowHeight >= top && y <= bottom) {

                // The hover band stops 10 px short of the right edge, clear of the scrollbar.
                boolean hoveringRow = mouseX >= left + 5 && mouseX <= left + SCROLL_WIDTH - 10
                                   && mouseY >= y && mouseY <= y + rowHeight - 2;
                if (hoveringRow) {
                    guiGraphics.method_25294(left + 5, y, left + SCROLL_WIDTH - 10, y + rowHeight - 2, 639908628);
                }

                PlayerHeadRenderer.draw(guiGraphics, p.id(), left + 6, y + 3, 14);

                // Rank is the position in the points-sorted list, starting at 1.
                String nameLabel = (i + 1) + ". " + p.name() + (isSelf ? " (You)" : "");
                KoganeText.drawString(guiGraphics, this.field_22793, nameLabel, left + 24, y + 3, COLOR_TEXT_PRIMARY, true);

                String pointsLabel;
                // A player always sees their own points; others show only under the disclosure
                // rule and when non-negative, otherwise "???".
                if (isSelf) {
                    pointsLabel = p.points() + " pts";
                } else if (hasDisclosure) {
                    pointsLabel = p.points() >= 0 ? (p.points() + " pts") : "??? pts";
                } else {
                    pointsLabel = "??? pts";
                }

                // The colony is appended only under the registry rule and when it is set,
                // non-empty and not "Unknown".
                if (hasColonyRegistry && p.colony() != null && !p.colony().isEmpty() && !p.colony().equals("Unknown")) {
                    pointsLabel += " • " + p.colony();
                }

                KoganeText.drawString(guiGraphics, this.field_22793, pointsLabel, left + 24, y + 12, COLOR_TEXT_MUTED, true);

                if (hasTransferRule && !isSelf) {
                    // Send button at right - 42..right - 10 and y + 4..y + 17; method_25402 uses
                    // the same numbers to open the transfer screen.
                    int btnX = left + SCROLL_WIDTH - 42;
                    int btnY = y + 4;
                    int btnW = 32;
                    int btnH = 13;
                    boolean hoveringBtn = mouseX >= btnX && mouseX <= btnX + btnW && mouseY >= btnY && mouseY <= btnY + btnH;
                    guiGraphics.method_25294(btnX, btnY, btnX + btnW, btnY + btnH, hoveringBtn ? -15189234 : COLOR_TRANSFER_BTN);
                    guiGraphics.method_49601(btnX, btnY, btnW, btnH, COLOR_PAPER_BORDER);
                    KoganeText.drawString(guiGraphics, this.field_22793, "Send", btnX + 5, btnY + 3, COLOR_TAB_ACTIVE_TXT, true);
                }

                guiGraphics.method_25292(left + 6, left + SCROLL_WIDTH - 10, y + rowHeight - 2, 1076511764);
            }
            y += rowHeight;
        }

        // Scroll height: 10 participants under the hunter bar give 18 + 240 = 258, so a 104 px
        // band allows 154 px of scroll.
        int totalParticipantsH = (hasHunterInstinct ? 18 : 0) + participants.size() * rowHeight;
        int maxScroll = Math.max(0, totalParticipantsH - (bottom - top));
        renderScrollBar(guiGraphics, left + SCROLL_WIDTH - 6, top, bottom, participantsScroll, maxScroll);
    }

    /**
     * A fixed content height used for the status tab's scroll limit in rendering, wheel, click and
     * drag alike.
     */
    private int getStatusContentHeight() {
        return 100;
    }

    /**
     * Keeps the leave button at least 80 px below the content top, otherwise 5 px above the
     * bottom: top 89, bottom 193 gives max(169, 173) = 173.
     */
    private int getStatusLeaveButtonY(int top, int bottom) {
        int minLeaveY = top + 80;
        int targetLeaveY = bottom - STATUS_LEAVE_HEIGHT - 5;
        return Math.max(minLeaveY, targetLeaveY);
    }

    /**
     * Shows the player's head, name, standing, balance, stagnation countdown and a leave button,
     * all shifted up by statusScroll.
     */
    private void renderStatusTab(class_332 guiGraphics, int left, int top, int bottom, int mouseX, int mouseY) {
        int centerX = left + SCROLL_WIDTH / 2;

        // Without a client or player nothing on this tab is drawn, scrollbar included.
        if (field_22787 == null || field_22787.field_1724 == null) return;

        // The bottom passed in follows the unrolled height, so a stored offset above the current
        // maximum is pulled down here.
        int maxScroll = Math.max(0, getStatusContentHeight() - (bottom - top));
        if (statusScroll > maxScroll) {
            statusScroll = maxScroll;
        }

        int headSize = STATUS_HEAD_SIZE;
        int headY = top + 1 - statusScroll;
        PlayerHeadRenderer.draw(guiGraphics, field_22787.field_1724.method_5667(), centerX - headSize / 2, headY, headSize);
        int nameY = top + 26 - statusScroll;
        KoganeText.drawCenteredString(guiGraphics, this.field_22793, "§l" + field_22787.field_1724.method_5477().getString(), centerX, nameY, COLOR_TEXT_PRIMARY, true);

        // Counts entries ahead of the player: a list [A, B, self] gives #3; if the player is
        // absent the count ends one past the list size.
        int rank = 1;
        UUID selfId = field_22787.field_1724.method_5667();
        for (KoganePointsScreen.Participant p : participants) {
            if (p.id().equals(selfId)) break;
            rank++;
        }
        // The total is shown as at least 1 even when the list is empty.
        String rankText = "Standing: #" + rank + " of " + Math.max(1, participants.size()) + " participants";
        int rankY = top + 36 - statusScroll;
        KoganeText.drawCenteredString(guiGraphics, this.field_22793, rankText, centerX, rankY, COLOR_TEXT_MUTED, true);

        int boxY = top + 47 - statusScroll;
        int boxW = STATUS_BOX_WIDTH;
        int boxH = STATUS_BOX_HEIGHT;
        guiGraphics.method_25294(centerX - boxW / 2, boxY, centerX + boxW / 2, boxY + boxH, COLOR_TAB_ACTIVE_BG);
        guiGraphics.method_49601(centerX - boxW / 2, boxY, boxW, boxH, COLOR_PAPER_BORDER);
        KoganeText.drawCenteredString(guiGraphics, this.field_22793, "BALANCE: §l" + selfPoints + " PTS", centerX, boxY + 5, COLOR_TAB_ACTIVE_TXT, true);

        // One in-game day is 24000 ticks
        int stagY = top + 67 - statusScroll;
        String stagLabel;
        int stagCol;
        // Four cases: negative means disabled, more than 3 whole days is safe, 2 or 3 days warns,
        // and less than 2 days is critical.
        if (stagnationTicksRemaining < 0) {
            stagLabel = "§7Rule 8: Stagnation Disabled";
            stagCol = -11180476;
        } else {
            // Whole days by integer division: 100000 ticks give 4 (safe), 72000 give 3 (warning).
            long days = stagnationTicksRemaining / 24000L;
            if (days > 3) {
                stagLabel = "§2● §rRule 8: §2" + days + "d remaining §7(Safe)";
                stagCol = COLOR_TEXT_PRIMARY;
            } else if (days > 1) {
                stagLabel = "§6⚠ §rRule 8: §6" + days + "d remaining!";
                stagCol = -9743360;
            } else {
                // Under two days: 30000 ticks have days = 1 and show "1d"; 10000 show "10h"; 500
                // give 0 hours, raised to "1h".
                long hours = Math.max(1, (stagnationTicksRemaining % 24000L) / 1000L);
                stagLabel = "§c☠ §4Rule 8: §c" + (days == 0 ? hours + "h" : "1d") + " remaining!";
                stagCol = -7733248;
            }
        }
        KoganeText.drawCenteredString(guiGraphics, this.field_22793, stagLabel, centerX, stagY, stagCol, true);

        // The scroll offset moves the button like the rest of the tab's content.
        int leaveY = getStatusLeaveButtonY(top, bottom) - statusScroll;
        int leaveX = centerX - STATUS_LEAVE_WIDTH / 2;
        // Hover also needs the cursor inside the content band, as in the click test.
        boolean hoveringLeave = mouseX >= leaveX && mouseX <= leaveX + STATUS_LEAVE_WIDTH && mouseY >= leaveY && mouseY <= leaveY + STATUS_LEAVE_HEIGHT && mouseY >= top && mouseY <= bottom;
        guiGraphics.method_25294(leaveX, leaveY, leaveX + STATUS_LEAVE_WIDTH, leaveY + STATUS_LEAVE_HEIGHT, hoveringLeave ? -6413533 : COLOR_TAB_ACTIVE_BG);
        guiGraphics.method_49601(leaveX, leaveY, STATUS_LEAVE_WIDTH, STATUS_LEAVE_HEIGHT, -7464165);
        KoganeText.drawCenteredString(guiGraphics, this.field_22793, "Leave Culling Games", centerX, leaveY + 4, -7968, true);

        renderScrollBar(guiGraphics, left + SCROLL_WIDTH - 6, top, bottom, statusScroll, maxScroll);
    }

    /**
     * Nothing is drawn when nothing can scroll, which also keeps maxScroll out of the divisor.
     */
    private void renderScrollBar(class_332 guiGraphics, int x, int top, int bottom, int currentScroll, int maxScroll) {
        if (maxScroll <= 0) return;
        int trackHeight = bottom - top;
        // Thumb height shrinks as content grows, but not below 14: track 104 with maxScroll 100
        // gives 10816 / 204 = 53.
        int thumbHeight = Math.max(14, trackHeight * trackHeight / (trackHeight + maxScroll));
        // Thumb travels over trackHeight - thumbHeight: at offset 50 of 100 with those numbers, 50
        // * 51 / 100 = 25 px down.
        int thumbY = top + currentScroll * (trackHeight - thumbHeight) / maxScroll;
        guiGraphics.method_25294(x, top, x + 3, bottom, 1076511764);
        guiGraphics.method_25294(x - 1, thumbY, x + 4, thumbY + thumbHeight, COLOR_PAPER_BORDER);
    }

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        // No click is handled until the opening animation reports interactive.
        if (!animState.isInteractive()) return false;

        int centerX = this.field_22789 / 2;
        int scrollLeft = centerX - SCROLL_WIDTH / 2;
        int scrollHeight = getScrollHeight();
        int scrollTop = getScrollTop();

        // Test order sets priority: menu, close, badge, tabs, scrollbar zone, then the current
        // tab's content.
        if (isHamburgerHovered(scrollLeft, scrollTop, mouseX, mouseY)) {
            playClickSound();
            // The shop is requested over the network; this screen stays open.
            JJKPShopNetwork.sendShopRequestOpen();
            return true;
        }

        if (isCloseHovered(scrollLeft, scrollTop, mouseX, mouseY)) {
            // Only starts the closing animation; the screen closes later, when method_25394 sees
            // the animation closed.
            startClosing();
            return true;
        }

        // Rebuilds the badge bounds from renderHeader using the current points.
        String pointsText = formatPointsBadge(selfPoints);
        int badgeWidth = this.field_22793.method_1727(pointsText) + 8;
        int closeX = getCloseButtonX(scrollLeft);
        int badgeX = closeX - 2 - badgeWidth - 4;
        if (mouseX >= badgeX && mouseX <= badgeX + badgeWidth && mouseY >= scrollTop + 3 && mouseY <= scrollTop + 16) {
            if (currentTab != Tab.STATUS) {
                currentTab = Tab.STATUS;
                playClickSound();
            }
            return true;
        }

        int tabWidth = 68;
        int tabY = scrollTop + 22;
        // Tab row starts 22 px below the panel top, as in method_25394.
        if (mouseY >= tabY && mouseY <= tabY + 16) {
            Tab[] tabs = Tab.values();
            for (int i = 0; i < tabs.length; i++) {
                int tabX = scrollLeft + 5 + i * tabWidth;
                if (mouseX >= tabX && mouseX <= tabX + tabWidth) {
                    if (currentTab != tabs[i]) {
                        currentTab = tabs[i];
                        playClickSound();
                    }
                    return true;
                }
            }
        }

        int contentTop = scrollTop + 44;
        int contentBottom = scrollTop + scrollHeight - 6;
        if (mouseY >= contentTop && mouseY <= contentBottom) {
            // The scrollbar zone is the panel's rightmost 8 px, wider than the 3 px track drawn at
            // right - 6.
            int trackX = scrollLeft + SCROLL_WIDTH - 8;
            if (mouseX >= trackX && mouseX <= scrollLeft + SCROLL_WIDTH) {
                int trackHeight = contentBottom - contentTop;
                int maxScroll = 0;
                int currentScroll = 0;

                // Per-tab limits use the same formulas as the render and wheel code.
                if (currentTab == Tab.RULES) {
                    int totalH = calculateRulesTotalHeight(196);
                    maxScroll = Math.max(0, totalH - trackHeight);
                    currentScroll = rulesScroll;
                } else if (currentTab == Tab.PARTICIPANTS) {
                    int hunterH = activeRuleIds.contains("cullingcraft:hunters_instinct") ? 18 : 0;
                    maxScroll = Math.max(0, hunterH + participants.size() * 24 - trackHeight);
                    currentScroll = participantsScroll;
                } else if (currentTab == Tab.STATUS) {
                    maxScroll = Math.max(0, getStatusContentHeight() - trackHeight);
                    currentScroll = statusScroll;
                }

                if (maxScroll > 0) {
                    // Same thumb formulas as renderScrollBar, so the pressed thumb matches the
                    // drawn one.
                    int thumbHeight = Math.max(14, (trackHeight * trackHeight) / (trackHeight + maxScroll));
                    int thumbY = contentTop + (currentScroll * (trackHeight - thumbHeight)) / maxScroll;

                    if (mouseY >= thumbY && mouseY <= thumbY + thumbHeight) {
                        isDraggingScroll = true;
                        scrollDragStartY = mouseY;
                        // Remembers the press point and offset; method_25403 moves the offset
                        // relative to these.
                        scrollDragStartOffset = currentScroll;
                        return true;
                    } else if (mouseY < thumbY) {

                        // Click above the thumb pages up by half a track
                        int newScroll = Math.max(0, currentScroll - trackHeight / 2);
                        if (currentTab == Tab.RULES) rulesScroll = newScroll;
                        else if (currentTab == Tab.PARTICIPANTS) participantsScroll = newScroll;
                        else statusScroll = newScroll;
                        playClickSound();
                        return true;
                    } else {

                        // Click below the thumb pages down by half a track
                        int newScroll = Math.min(maxScroll, currentScroll + trackHeight / 2);
                        if (currentTab == Tab.RULES) rulesScroll = newScroll;
                        else if (currentTab == Tab.PARTICIPANTS) participantsScroll = newScroll;
                        else statusScroll = newScroll;
                        playClickSound();
                        return true;
                    }
                }
            }
        }

        // Reached only when the scrollbar zone did not take the click.
        if (mouseY >= contentTop && mouseY <= contentBottom) {

            if (currentTab == Tab.RULES) {
                // Banner position mirrors renderRulesTab: 4 px into the content, shifted by
                // rulesScroll.
                int bannerY = contentTop + 4 - rulesScroll;
                int bannerH = 16;
                boolean canRevoke = activeRuleIds.contains("cullingcraft:rule_revocation");

                if (canRevoke) {

                    int btnW = 99;
                    int propX = scrollLeft + 6;
                    int revX = propX + btnW + 4;
                    // Opens the catalog whether or not proposing is affordable or enabled; the
                    // banner's look only signals that.
                    if (mouseX >= propX && mouseX <= propX + btnW
                            && mouseY >= bannerY && mouseY <= bannerY + bannerH) {
                        playClickSound();
                        if (this.field_22787 != null)
                            this.field_22787.method_1507(new RuleCatalogScreen(this, selfPoints, activeRuleIds));
                        return true;
                    }
                    if (mouseX >= revX && mouseX <= revX + btnW
                            && mouseY >= bannerY && mouseY <= bannerY + bannerH) {
                        playClickSound();
                        if (this.field_22787 != null)
                            this.field_22787.method_1507(new RuleRevocationScreen(this, selfPoints, rules, activeRuleIds));
                        return true;
                    }
                } else {

                    int bannerX = scrollLeft + 7;
                    int bannerW = 200;
                    if (mouseX >= bannerX && mouseX <= bannerX + bannerW
                                         && mouseY >= bannerY && mouseY <= bannerY + bannerH) {
                        playClickSound();
                        if (this.field_22787 != null)
                            this.field_22787.method_1507(new RuleCatalogScreen(this, selfPoints, activeRuleIds));
                        return true;
                    }
                }
            } else if (currentTab == Tab.PARTICIPANTS) {
                // Row positions mirror renderParticipantsTab, including the 18 px taken by the
                // hunter bar.
                int y = contentTop + 3 - participantsScroll;
                boolean hasHunterInstinct = activeRuleIds.contains("cullingcraft:hunters_instinct");

                if (hasHunterInstinct) {
                    int trackH = 14;
                    int trackW = 200;
                    int trackX = scrollLeft + 7;
                    if (mouseX >= trackX && mouseX <= trackX + trackW
                                         && mouseY >= y && mouseY <= y + trackH) {
                        playClickSound();
                        if (this.field_22787 != null) {
                            this.field_22787.method_1507(new HuntersInstinctScreen(this, selfPoints, participantsMap, hunterCooldown));
                        }
                        return true;
                    }
                    y += 18;
                }

                int rowHeight = 24;
                UUID selfId = (field_22787 != null && field_22787.field_1724 != null) ? field_22787.field_1724.method_5667() : null;
                boolean hasTransferRule = activeRuleIds.contains("cullingcraft:point_transfer") && CullingConfig.get().isPointTransfersEnabled();

                // y advances for every row, the player's own included, so each button lines up
                // with its drawn row.
                for (KoganePointsScreen.Participant p : participants) {
                    boolean isSelf = p.id().equals(selfId);

                    if (hasTransferRule && !isSelf) {
                        int btnX = scrollLeft + SCROLL_WIDTH - 42;
                        int btnY = y + 4;
                        int btnW = 32;
                        int btnH = 13;

                        if (mouseX >= btnX && mouseX <= btnX + btnW && mouseY >= btnY && mouseY <= btnY + btnH) {
                            playClickSound();
                            if (this.field_22787 != null) {
                                this.field_22787.method_1507(new TransferPointsScreen(this, p.id(), p.name()));
                            }
                            return true;
                        }
                    }
                    y += rowHeight;
                }
            } else if (currentTab == Tab.STATUS) {
                // The screen centre is also the panel centre, since scrollLeft = centerX - 107 and
                // the panel is 214 px wide.
                int leaveX = centerX - STATUS_LEAVE_WIDTH / 2;
                int leaveY = getStatusLeaveButtonY(contentTop, contentBottom) - statusScroll;

                if (mouseX >= leaveX && mouseX <= leaveX + STATUS_LEAVE_WIDTH && mouseY >= leaveY && mouseY <= leaveY + STATUS_LEAVE_HEIGHT && mouseY >= contentTop && mouseY <= contentBottom) {
                    playClickSound();
                    if (this.field_22787 != null) {
                        this.field_22787.method_1507(new LeaveConfirmScreen(this));
                    }
                    return true;
                }
            }
        }

        // Clicks on no control go to the superclass.
        return super.method_25402(mouseX, mouseY, button);
    }

    @Override
    public boolean method_25401(double mouseX, double mouseY, double scrollX, double scrollY) {
        if (!animState.isInteractive()) return false;

        // One wheel notch up (scrollY = 1) gives -18, moving content back towards its start; a
        // half notch gives 9 px.
        int delta = (int)(-scrollY * 18.0);
        int scrollHeight = getScrollHeight();
        int scrollTop = getScrollTop();
        int contentTop = scrollTop + 44;
        int contentBottom = scrollTop + scrollHeight - 6;

        if (currentTab == Tab.RULES) {
            int totalH = calculateRulesTotalHeight(196);
            int max = Math.max(0, totalH - (contentBottom - contentTop));
            // Each branch clamps the new offset into 0..max for the current tab and always reports
            // the event handled.
            rulesScroll = Math.max(0, Math.min(max, rulesScroll + delta));
            return true;
        } else if (currentTab == Tab.PARTICIPANTS) {
            int hunterH = activeRuleIds.contains("cullingcraft:hunters_instinct") ? 18 : 0;
            int max = Math.max(0, hunterH + participants.size() * 24 - (contentBottom - contentTop));
            participantsScroll = Math.max(0, Math.min(max, participantsScroll + delta));
            return true;
        } else if (currentTab == Tab.STATUS) {
            int max = Math.max(0, getStatusContentHeight() - (contentBottom - contentTop));
            statusScroll = Math.max(0, Math.min(max, statusScroll + delta));
            return true;
        }

        return super.method_25401(mouseX, mouseY, scrollX, scrollY);
    }

    @Override
    public boolean method_25403(double mouseX, double mouseY, int button, double dragX, double dragY) {
        // Drags move the content only while a thumb press is active and the panel is interactive;
        // other drags go to the superclass.
        if (isDraggingScroll && animState.isInteractive()) {
            int scrollHeight = getScrollHeight();
            int scrollTop = getScrollTop();
            int contentTop = scrollTop + 44;
            int contentBottom = scrollTop + scrollHeight - 6;
            int trackHeight = contentBottom - contentTop;

            int maxScroll = 0;
            if (currentTab == Tab.RULES) {
                int totalH = calculateRulesTotalHeight(196);
                maxScroll = Math.max(0, totalH - trackHeight);
            } else if (currentTab == Tab.PARTICIPANTS) {
                int hunterH = activeRuleIds.contains("cullingcraft:hunters_instinct") ? 18 : 0;
                maxScroll = Math.max(0, hunterH + participants.size() * 24 - trackHeight);
            } else if (currentTab == Tab.STATUS) {
                maxScroll = Math.max(0, getStatusContentHeight() - trackHeight);
            }

            if (maxScroll > 0) {
                int thumbHeight = Math.max(14, (trackHeight * trackHeight) / (trackHeight + maxScroll));
                int availableTrack = trackHeight - thumbHeight;
                // When the thumb fills the whole track there is no room to map movement, so the
                // drag passes to the superclass.
                if (availableTrack > 0) {
                    double deltaY = mouseY - scrollDragStartY;
                    // Mouse travel is scaled from track space to content space: 10 px with
                    // maxScroll 100 over 51 px of track gives 19.
                    int newScroll = Math.max(0, Math.min(maxScroll, scrollDragStartOffset + (int)((deltaY * maxScroll) / availableTrack)));
                    if (currentTab == Tab.RULES) rulesScroll = newScroll;
                    else if (currentTab == Tab.PARTICIPANTS) participantsScroll = newScroll;
                    else if (currentTab == Tab.STATUS) statusScroll = newScroll;
                    return true;
                }
            }
        }
        return super.method_25403(mouseX, mouseY, button, dragX, dragY);
    }

    @Override
    public boolean method_25406(double mouseX, double mouseY, int button) {
        // Any release ends a thumb drag, wherever the cursor is.
        isDraggingScroll = false;
        return super.method_25406(mouseX, mouseY, button);
    }

    @Override
    public boolean method_25404(int keyCode, int scanCode, int modifiers) {
        // Escape while interactive starts the closing animation instead of closing at once.
        if (keyCode == GLFW.GLFW_KEY_ESCAPE) {
            if (animState.isInteractive()) {
                startClosing();
                return true;
            }

            // A second Escape during the closing animation closes immediately
            if (animState.getState() == KoganeAnimationState.State.COLLAPSING ||
                animState.getState() == KoganeAnimationState.State.RETREATING) {
                super.method_25419();
                return true;
            }
        }
        // Other keys, and Escape in any other animation state, go to the superclass.
        return super.method_25404(keyCode, scanCode, modifiers);
    }

    /**
     * Starts the closing animation and plays the opening sound event with 0.9 instead of 1.4, when
     * a client is set.
     */
    private void startClosing() {
        animState.startClosing();
        if (field_22787 != null) {
            field_22787.method_1483().method_4873(
                class_1109.method_4758(class_3417.field_26980, 0.9f)
            );
        }
    }

    /**
     * Shared click sound for buttons, tabs and page jumps; silent without a client.
     */
    private void playClickSound() {
        if (field_22787 != null) {
            field_22787.method_1483().method_4873(class_1109.method_47978(class_3417.field_15015, 1.0f));
        }
    }
}
