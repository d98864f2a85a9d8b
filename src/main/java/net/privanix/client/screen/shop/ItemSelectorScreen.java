/*
 * Shows a modal panel that lists registry items matching a search box and passes the chosen id to
 * onSelect before switching back to parent. method_25426 sizes the panel and creates the search
 * box and Cancel button. Each text change resets scrolling and calls refilter, which rebuilds
 * filtered and then calls rebuildRows to swap in one button per visible row. Scrolling moves
 * scrollIndex one row at a time and rebuilds the rows. method_25394 draws the panel, an icon
 * beside each row and the counts from the same fields, and rowTop keeps the icons and buttons
 * aligned.
 */
package net.privanix.client.screen.shop;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.function.Consumer;

import net.privanix.client.screen.kogane.KoganeText;
import net.privanix.client.screen.kogane.KoganeTheme;
import net.privanix.client.screen.widget.KoganeButton;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_332;
import net.minecraft.class_342;
import net.minecraft.class_437;
import net.minecraft.class_7923;

/**
 * Lists the registered items with a search box; picking one hands its id to the callback
 * and returns to the parent screen.
 */
public class ItemSelectorScreen extends class_437 {

    private static final int PANEL_WIDTH = 260;
    private static final int PANEL_HEIGHT = 220;
    private static final int ROW_HEIGHT = 20;

    private final class_437 parent;
    private final Consumer<class_2960> onSelect;
    private final List<class_2960> filtered = new ArrayList<>();
    private final List<KoganeButton> rowButtons = new ArrayList<>();

    private class_342 searchBox;
    /**
     * Kept outside the search box, which method_25426 creates anew on each call, and written back
     * into it so the filter carries over.
     */
    private String query = "";
    private int scrollIndex = 0;
    private int rowsVisible = 1;
    private int left;
    private int top;
    private int panelHeight;

    public ItemSelectorScreen(class_437 parent, Consumer<class_2960> onSelect) {
        super(class_2561.method_43470("Select Item"));
        this.parent = parent;
        this.onSelect = onSelect;
    }

    @Override
    protected void method_25426() {
        super.method_25426();
        // Panel size from the screen height: 200 gives a 190 panel and (190-76)/20 = 5 rows, and
        // 240 gives 220 and 7 rows. The 76 is the 44 pixels above the first row plus 32 for the
        // position text and Cancel. A height of 80 gives (70-76)/20 = 0 in integer division, so
        // the minimum of one row applies.
        panelHeight = Math.min(PANEL_HEIGHT, this.field_22790 - 10);
        left = (this.field_22789 - PANEL_WIDTH) / 2;
        top = (this.field_22790 - panelHeight) / 2;
        rowsVisible = Math.max(1, (panelHeight - 76) / ROW_HEIGHT);

        searchBox = new class_342(this.field_22793, left + 8, top + 22, PANEL_WIDTH - 16, 16, class_2561.method_43470("Search"));
        searchBox.method_1880(64);
        searchBox.method_47404(class_2561.method_43470("Search items..."));
        searchBox.method_1852(query);
        // Each edit returns to the first row before refiltering, since the old position may lie
        // past the end of a shorter list.
        searchBox.method_1863(text -> {
            query = text;
            scrollIndex = 0;
            refilter();
        });
        this.method_37063(searchBox);

        this.method_37063(KoganeButton.builder(class_2561.method_43470("Cancel"), b -> this.method_25419())
                .bounds(left + PANEL_WIDTH - 68, top + panelHeight - 24, 60, 18)
                .style(KoganeButton.Style.DANGER).build());

        this.method_48265(searchBox);
        refilter();
    }

    private void refilter() {
        filtered.clear();
        // A match is the trimmed, lower-cased query found in the full id string or in the
        // lower-cased name. " Stone " matches minecraft:stone, and because the namespace is part
        // of the id, "minecraft:" matches every item in that namespace; an empty query keeps all
        // items except class_1802.field_8162.
        String q = query.trim().toLowerCase(Locale.ROOT);
        for (class_1792 item : class_7923.field_41178) {
            if (item == class_1802.field_8162) continue;
            class_2960 id = class_7923.field_41178.method_10221(item);
            if (q.isEmpty() || id.toString().contains(q)
                    || item.method_7848().getString().toLowerCase(Locale.ROOT).contains(q)) {
                filtered.add(id);
            }
        }
        rebuildRows();
    }

    private void rebuildRows() {
        // Old rows go through method_37066 and leave rowButtons before new ones are made, so only
        // the current window's rows exist.
        for (KoganeButton b : rowButtons) this.method_37066(b);
        rowButtons.clear();
        // Clamped to 0..size-rowsVisible: 12 items with 5 rows allow indices 0 to 7, so a request
        // for 9 becomes 7. With fewer items than rows the upper bound is negative and the index
        // becomes 0.
        scrollIndex = Math.max(0, Math.min(scrollIndex, filtered.size() - rowsVisible));

        int end = Math.min(filtered.size(), scrollIndex + rowsVisible);
        for (int i = scrollIndex; i < end; i++) {
            class_2960 id = filtered.get(i);
            class_2561 name = class_7923.field_41178.method_10223(id).method_7848();
            // Each lambda captures its own id. The button starts at left+30, leaving left+8 to
            // left+26 for the icon that method_25394 draws.
            KoganeButton row = KoganeButton.builder(name, b -> choose(id))
                    .bounds(left + 30, rowTop(i), PANEL_WIDTH - 38, ROW_HEIGHT - 2)
                    .style(KoganeButton.Style.SECONDARY).build();
            this.method_37063(row);
            rowButtons.add(row);
        }
    }

    private int rowTop(int index) {
        // Positions are relative to the window: with scrollIndex 7, item 9 sits 44+2*20 = 84
        // pixels below top.
        return top + 44 + (index - scrollIndex) * ROW_HEIGHT;
    }

    private void choose(class_2960 id) {
        onSelect.accept(id);
        this.field_22787.method_1507(parent);
    }

    @Override
    public boolean method_25401(double mouseX, double mouseY, double scrollX, double scrollY) {
        if (filtered.size() > rowsVisible && scrollY != 0) {
            // Any non-zero wheel amount moves exactly one row, upward for positive values, and
            // rebuildRows clamps the result. The event is handled here only when the list is
            // longer than the window.
            scrollIndex -= (int) Math.signum(scrollY);
            rebuildRows();
            return true;
        }
        return super.method_25401(mouseX, mouseY, scrollX, scrollY);
    }

    @Override
    public void method_25419() {
        if (this.field_22787 != null) this.field_22787.method_1507(parent);
    }

    @Override
    public boolean method_25421() { return false; }

    @Override
    public void method_25420(class_332 guiGraphics, int mouseX, int mouseY, float partialTick) {}

    @Override
    public void method_25394(class_332 guiGraphics, int mouseX, int mouseY, float partialTick) {
        guiGraphics.method_25294(0, 0, this.field_22789, this.field_22790, KoganeTheme.COLOR_MODAL_SCRIM);
        guiGraphics.method_25294(left, top, left + PANEL_WIDTH, top + panelHeight, KoganeTheme.COLOR_PAPER_BG);
        guiGraphics.method_49601(left, top, PANEL_WIDTH, panelHeight, KoganeTheme.COLOR_PAPER_BORDER);

        KoganeText.drawString(guiGraphics, this.field_22793, "§l" + this.field_22785.getString(), left + 8, top + 7, KoganeTheme.COLOR_TEXT_PRIMARY, true);
        String count = filtered.size() + " items";
        KoganeText.drawString(guiGraphics, this.field_22793, count, left + PANEL_WIDTH - 8 - this.field_22793.method_1727(count), top + 7, KoganeTheme.COLOR_TEXT_MUTED, true);

        int end = Math.min(filtered.size(), scrollIndex + rowsVisible);
        for (int i = scrollIndex; i < end; i++) {
            int y = rowTop(i);
            guiGraphics.method_25294(left + 8, y, left + 26, y + ROW_HEIGHT - 2, KoganeTheme.COLOR_CARD_BG);
            guiGraphics.method_49601(left + 8, y, 18, ROW_HEIGHT - 2, KoganeTheme.COLOR_CARD_BORDER);
            guiGraphics.method_51427(new class_1799(class_7923.field_41178.method_10223(filtered.get(i))), left + 9, y + 1);
        }
        if (filtered.isEmpty()) {
            KoganeText.drawCenteredString(guiGraphics, this.field_22793, "No items match", left + PANEL_WIDTH / 2, top + 60, KoganeTheme.COLOR_TEXT_MUTED, true);
        } else if (filtered.size() > rowsVisible) {
            // Shown only when the list overflows: scrollIndex 7, 5 rows and 12 items give "8-12 of
            // 12".
            String pos = (scrollIndex + 1) + "-" + end + " of " + filtered.size();
            KoganeText.drawString(guiGraphics, this.field_22793, pos, left + 8, top + panelHeight - 19, KoganeTheme.COLOR_TEXT_MUTED, true);
        }

        super.method_25394(guiGraphics, mouseX, mouseY, partialTick);
    }
}
