/*
 * An admin screen that lets a player edit per-entity point ranges and the hostile default range,
 * then sends them all to the server in one save. Entity ids come from the entity registry, sorted
 * by their string form, and a search box narrows them into filteredIds. Only a window of
 * rowsVisible rows starting at scrollIndex gets widgets; rebuildRows discards and recreates those
 * widgets whenever the search, the scroll position or the layout changes, while the render method
 * draws the names for the same window. Widget callbacks write into workingConfig, which the Save
 * button passes to JJKPClient.sendAdminSave before the screen closes.
 */
package net.privanix.client.screen;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.privanix.client.JJKPClient;
import net.privanix.client.screen.widget.KoganeButton;
import net.privanix.data.EntityPointsEntry;
import net.minecraft.class_1299;
import net.minecraft.class_1311;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_332;
import net.minecraft.class_339;
import net.minecraft.class_342;
import net.minecraft.class_437;
import net.minecraft.class_7923;

/**
 * GUI listing entity types with their (min/max) point range plus a per-entity
 * enable/disable toggle. Edits commit on keystroke (class_342 responder) to {@link #workingConfig},
 * and are sent to the server in a single batched save.
 */
public class AdminConfigScreen extends class_437 {
    private static final int ROW_HEIGHT = 30;
    private static final int SIDE_MARGIN = 20;
    private static final int MAX_PANEL_WIDTH = 700;

    /**
     * This starting value is overwritten by the layout step, which fits between 2 and 8 rows.
     */
    private int rowsVisible = 5;
    private int panelWidth;

    private final Map<class_2960, EntityPointsEntry> workingConfig;
    private final List<class_2960> allEntityIds;
    /**
     * With an empty search this is the same list object as allEntityIds; otherwise it is a
     * filtered list.
     */
    private List<class_2960> filteredIds;

    private int defaultHostileMin;
    private int defaultHostileMax;

    private class_342 searchBox;
    private class_342 defaultMinBox;
    private class_342 defaultMaxBox;
    /**
     * Only the per-row widgets are kept here, so rebuildRows can remove them while the search,
     * default and Save widgets stay.
     */
    private final List<class_339> rowWidgets = new ArrayList<>();

    private int listTop;
    private int listLeft;
    /**
     * This is the index in filteredIds of the first visible row.
     */
    private int scrollIndex = 0;

    public AdminConfigScreen(int defaultHostileMin, int defaultHostileMax, Map<class_2960, EntityPointsEntry> serverConfig) {
        super(class_2561.method_43471("jjkp.gui.admin.title"));
        this.defaultHostileMin = defaultHostileMin;
        this.defaultHostileMax = defaultHostileMax;
        // A new map is built from the server's entries, so edits stay local until Save sends them.
        this.workingConfig = new LinkedHashMap<>(serverConfig);

        List<class_2960> ids = new ArrayList<>(class_7923.field_41177.method_10235());
        ids.sort((a, b) -> a.toString().compareTo(b.toString()));
        this.allEntityIds = ids;
        this.filteredIds = ids;
    }

    @Override
    protected void method_25426() {
        // For a window width of 480 the panel is min(700, 440) = 440 wide and starts at x = 20; on
        // wide screens it is capped at 700 and centred.
        this.panelWidth = Math.min(MAX_PANEL_WIDTH, this.field_22789 - SIDE_MARGIN * 2);
        int centerX = this.field_22789 / 2;
        this.listLeft = (this.field_22789 - this.panelWidth) / 2;
        int top = 30;

        this.searchBox = new class_342(this.field_22793, this.listLeft, top, this.panelWidth, 18, class_2561.method_43471("jjkp.gui.admin.search"));
        this.searchBox.method_47404(class_2561.method_43471("jjkp.gui.admin.search"));
        this.searchBox.method_1863(this::onSearchChanged);
        this.method_37063(this.searchBox);

        int defaultRowY = top + 26;
        this.defaultMinBox = new class_342(this.field_22793, this.listLeft + this.panelWidth - 76, defaultRowY, 34, 18, class_2561.method_43470("Min"));
        // The text is set before the responder is attached, so filling in the starting value does
        // not run the parse callback.
        this.defaultMinBox.method_1852(Integer.toString(this.defaultHostileMin));
        // Text that does not parse as an integer leaves the default unchanged, so a half-typed
        // value keeps the last valid number.
        this.defaultMinBox.method_1863(t -> this.defaultHostileMin = parseOr(t, this.defaultHostileMin));
        this.method_37063(this.defaultMinBox);

        this.defaultMaxBox = new class_342(this.field_22793, this.listLeft + this.panelWidth - 38, defaultRowY, 34, 18, class_2561.method_43470("Max"));
        this.defaultMaxBox.method_1852(Integer.toString(this.defaultHostileMax));
        this.defaultMaxBox.method_1863(t -> this.defaultHostileMax = parseOr(t, this.defaultHostileMax));
        this.method_37063(this.defaultMaxBox);

        this.listTop = defaultRowY + 26;

        // Calculate how many rows fit. Leave base buffer room for the Save button.
        int availableForRows = this.field_22790 - this.listTop - 42;
        // The list starts at y = 82 (30 + 26 + 26); for a height of 240 there are 240 - 82 - 42 =
        // 116 pixels, giving 3 rows, and the result is clamped to between 2 and 8 rows whatever
        // the height.
        this.rowsVisible = Math.max(2, Math.min(8, availableForRows / ROW_HEIGHT));

        // The Save button sits 10 pixels below the last visible row, at y = 182 in the 3-row
        // example.
        int saveBtnY = this.listTop + (this.rowsVisible * ROW_HEIGHT) + 10;

        this.method_37063(KoganeButton.builder(class_2561.method_43471("jjkp.gui.admin.save"), b -> {
            // The current defaults are sent along with every entry in workingConfig, including
            // entries made only by editing a row.
            JJKPClient.sendAdminSave(this.defaultHostileMin, this.defaultHostileMax, this.workingConfig);
            this.method_25419();
        }).bounds(centerX - 50, saveBtnY, 100, 20).style(KoganeButton.Style.PRIMARY).build());

        rebuildRows();
    }

    private void onSearchChanged(String text) {
        String needle = text.trim().toLowerCase();
        // The lowercased needle is matched against the raw id string or the lowercased display
        // name; the scroll resets to the top because the old index may be past the new list.
        this.filteredIds = needle.isEmpty()
                ? this.allEntityIds
                : this.allEntityIds.stream()
                .filter(id -> id.toString().contains(needle) || entityDisplayName(id).getString().toLowerCase().contains(needle))
                .toList();
        this.scrollIndex = 0;
        rebuildRows();
    }

    private static boolean isHostile(class_2960 entityId) {
        class_1299<?> type = class_7923.field_41177.method_10223(entityId);
        return type.method_5891() == class_1311.field_6302;
    }

    private void rebuildRows() {
        for (class_339 widget : this.rowWidgets) this.method_37066(widget);
        this.rowWidgets.clear();

        int max = Math.max(0, this.filteredIds.size() - this.rowsVisible);
        // The index is clamped to 0 through size minus rowsVisible; with 10 ids and 3 rows, an
        // index of 9 becomes 7, showing ids 7 to 9, and an empty list gives no rows.
        this.scrollIndex = Math.max(0, Math.min(this.scrollIndex, max));

        int end = Math.min(this.filteredIds.size(), this.scrollIndex + this.rowsVisible);
        for (int i = this.scrollIndex; i < end; i++) {
            class_2960 entityId = this.filteredIds.get(i);
            int rowY = this.listTop + (i - this.scrollIndex) * ROW_HEIGHT;
            int widgetY = rowY + 6; // Center boxes vertically against the 2-line text

            EntityPointsEntry current = this.workingConfig.get(entityId);
            // Rows without an entry show nothing in their boxes, except hostile ones, which show
            // the default range as greyed placeholder text rather than as a value.
            boolean inheritsHostileDefault = current == null && isHostile(entityId);

            class_342 minBox = new class_342(this.field_22793, this.listLeft + this.panelWidth - 118, widgetY, 34, 18, class_2561.method_43470("Min"));
            if (current != null) minBox.method_1852(Integer.toString(current.min()));
            else if (inheritsHostileDefault) minBox.method_47404(class_2561.method_43470(Integer.toString(this.defaultHostileMin)));
            // Each box updates only its own field; the responder is attached after the text is
            // set, so building rows does not add entries to workingConfig.
            minBox.method_1863(t -> updateEntry(entityId, t, null, null));
            this.method_37063(minBox);
            this.rowWidgets.add(minBox);

            class_342 maxBox = new class_342(this.field_22793, this.listLeft + this.panelWidth - 80, widgetY, 34, 18, class_2561.method_43470("Max"));
            if (current != null) maxBox.method_1852(Integer.toString(current.max()));
            else if (inheritsHostileDefault) maxBox.method_47404(class_2561.method_43470(Integer.toString(this.defaultHostileMax)));
            maxBox.method_1863(t -> updateEntry(entityId, null, t, null));
            this.method_37063(maxBox);
            this.rowWidgets.add(maxBox);

            boolean enabled = current == null || current.enabled();
            // The one-element array lets the click handler reach the button before the builder has
            // returned it; it is filled below before any click can happen.
            KoganeButton[] toggleHolder = new KoganeButton[1];
            KoganeButton toggle = KoganeButton.builder(class_2561.method_43470(enabled ? "On" : "Off"), b -> {
                // The state is read again from workingConfig on each click instead of using the
                // captured enabled flag, so clicks keep alternating On and Off.
                boolean newEnabled = !isEnabled(entityId);
                updateEntry(entityId, null, null, newEnabled);
                toggleHolder[0].method_25355(class_2561.method_43470(newEnabled ? "On" : "Off"));
                toggleHolder[0].setStyle(newEnabled ? KoganeButton.Style.PRIMARY : KoganeButton.Style.DANGER);
            }).bounds(this.listLeft + this.panelWidth - 42, rowY, 42, 18)
                    .style(enabled ? KoganeButton.Style.PRIMARY : KoganeButton.Style.DANGER)
                    .build();
            toggleHolder[0] = toggle;
            this.method_37063(toggle);
            this.rowWidgets.add(toggle);
        }
    }

    private boolean isEnabled(class_2960 entityId) {
        EntityPointsEntry current = this.workingConfig.get(entityId);
        return current == null || current.enabled();
    }

    private void updateEntry(class_2960 entityId, String minText, String maxText, Boolean enabledOverride) {
        EntityPointsEntry current = this.workingConfig.get(entityId);
        // A missing entry starts from the current hostile defaults and enabled true; with defaults
        // 2 and 5, typing 7 into Min stores the entry 7, 5, enabled, and that copy does not follow
        // later changes to the defaults.
        int min = current != null ? current.min() : this.defaultHostileMin;
        int max = current != null ? current.max() : this.defaultHostileMax;
        boolean enabled = current != null ? current.enabled() : true;

        if (minText != null) min = parseOr(minText, min);
        if (maxText != null) max = parseOr(maxText, max);
        if (enabledOverride != null) enabled = enabledOverride;

        this.workingConfig.put(entityId, new EntityPointsEntry(min, max, enabled));
    }

    private static int parseOr(String text, int fallback) {
        try {
            // Empty text, non-numeric text and numbers outside the int range all throw
            // NumberFormatException and return the fallback.
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    @Override
    public boolean method_25401(double mouseX, double mouseY, double scrollX, double scrollY) {
        // Each wheel event moves one row, up for positive scrollY, and rebuildRows then clamps the
        // index to the valid range; returning true consumes the event.
        this.scrollIndex -= (int) Math.signum(scrollY);
        rebuildRows();
        return true;
    }

    @Override
    public void method_25394(class_332 guiGraphics, int mouseX, int mouseY, float partialTick) {
        super.method_25394(guiGraphics, mouseX, mouseY, partialTick);

        guiGraphics.method_27535(this.field_22793, this.field_22785, this.listLeft, 10, 0xFFFFFF);
        guiGraphics.method_27535(this.field_22793, class_2561.method_43471("jjkp.gui.admin.defaultHostile"), this.listLeft, this.listTop - 22, 0xA0A0A0);

        int end = Math.min(this.filteredIds.size(), this.scrollIndex + this.rowsVisible);
        for (int i = this.scrollIndex; i < end; i++) {
            class_2960 entityId = this.filteredIds.get(i);
            int rowY = this.listTop + (i - this.scrollIndex) * ROW_HEIGHT;
            // The name is cut 4 pixels before the Min box, which starts 118 pixels from the
            // panel's right edge.
            int maxNameWidth = this.panelWidth - 118 - 4;

            String displayName = this.field_22793.method_27523(entityDisplayName(entityId).getString(), maxNameWidth);
            guiGraphics.method_51433(this.field_22793, displayName, this.listLeft, rowY, 0xFFFFFF, false);

            String rawId = this.field_22793.method_27523(entityId.toString(), maxNameWidth);
            guiGraphics.method_51433(this.field_22793, rawId, this.listLeft, rowY + 11, 0x808080, false);
        }

        if (this.filteredIds.isEmpty()) {
            guiGraphics.method_25300(this.field_22793, "No entities match", this.field_22789 / 2, this.listTop + 10, 0x808080);
        }
    }

    private static class_2561 entityDisplayName(class_2960 entityId) {
        class_1299<?> type = class_7923.field_41177.method_10223(entityId);
        // A null type falls back to the raw id string as plain text.
        return type != null ? type.method_5897() : class_2561.method_43470(entityId.toString());
    }

    @Override
    public boolean method_25421() {
        // Returning false lets the game keep running while this screen is open.
        return false;
    }
}
