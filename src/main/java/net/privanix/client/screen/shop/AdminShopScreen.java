/*
 * Provides an in-game admin screen for editing a shop's settings and entry list on the client,
 * then sending the result to the server in one save request. The constructor copies the given
 * settings and entries into working state, and method_25426 builds the fixed controls, the hidden
 * editor widgets and the visible entry rows. Row buttons and the modal editor change only
 * workingEntries; nothing leaves the client until Save calls JJKPShopNetwork. While isEditing is
 * true, the editor widgets are drawn on a raised layer and receive mouse, key and character input
 * by hand, and the base widgets below get no hover and no input.
 */
package net.privanix.client.screen.shop;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import net.privanix.client.screen.kogane.KoganeText;
import net.privanix.client.screen.kogane.KoganeTheme;
import net.privanix.client.screen.widget.KoganeButton;
import net.privanix.network.JJKPShopNetwork;
import net.privanix.shop.ShopEntry;
import net.privanix.shop.ShopRarity;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_332;
import net.minecraft.class_339;
import net.minecraft.class_342;
import net.minecraft.class_437;
import net.minecraft.class_7923;
import org.lwjgl.glfw.GLFW;

public class AdminShopScreen extends class_437 {

    private static final int PANEL_WIDTH = 380;
    private static final int PANEL_HEIGHT = 230;
    private static final int ROWS_VISIBLE = 4;
    private static final int ROW_HEIGHT = 28;

    /**
     * Screen that method_25419 returns to, so closing never ends up on an empty screen.
     */
    private final class_437 parentScreen;

    /**
     * These four fields are the local copy of the shop settings that onSave sends. The text-box
     * and toggle listeners write straight into them, so they always hold the last value that
     * passed parsing.
     */
    private boolean shopEnabled;
    private int rotationIntervalMinutes;
    private int stockSize;
    private final Map<ShopRarity, Integer> rarityWeights = new EnumMap<>(ShopRarity.class);
    /**
     * Local, editable copy of the entry list. Edits, toggles, deletes and scrolling all work on
     * this list, and the server learns of them only when onSave runs.
     */
    private final List<ShopEntry> workingEntries = new ArrayList<>();

    // Modal editor state
    private boolean isEditing = false;
    /**
     * Selects the modal title: true for an entry started from "add", false for one loaded from an
     * existing row.
     */
    private boolean isNewEntry = false;
    /**
     * The id decides whether Apply replaces an entry or adds one, because onApplyEditor first
     * removes every entry with an equal id.
     */
    private String editId = "";
    private class_2960 editItem = class_7923.field_41178.method_10221(class_1802.field_8463);
    private int editPrice = 100;
    private int editQuantity = 1;
    private int editLimit = 3;
    private ShopRarity editRarity = ShopRarity.COMMON;
    private boolean editEnabled = true;
    /**
     * Set by onApplyEditor when validation fails and shown in red in the modal; openEntryEditor
     * resets it to null.
     */
    private String editorError = null;

    private class_342 intervalBox;
    private class_342 sizeBox;
    private final Map<ShopRarity, class_342> weightBoxes = new EnumMap<>(ShopRarity.class);
    private class_342 editPriceBox;
    private class_342 editQtyBox;
    private class_342 editLimitBox;
    private KoganeButton editRarityButton;
    private KoganeButton editEnabledButton;
    private KoganeButton editChangeItemButton;
    private KoganeButton editApplyButton;
    private KoganeButton editCancelButton;

    /**
     * Holds the per-row buttons that rebuildEntryRows added, so they can be removed again before
     * new rows are built.
     */
    private final List<class_339> rowWidgets = new ArrayList<>();
    /**
     * Index in workingEntries of the first visible row. rebuildEntryRows clamps it to the range
     * 0..size-ROWS_VISIBLE.
     */
    private int scrollIndex = 0;

    public AdminShopScreen(class_437 parentScreen, boolean enabled, int interval, int stockSize,
                           Map<ShopRarity, Integer> weights, List<ShopEntry> entries) {
        super(class_2561.method_43471("jjkp.shop.admin.title"));
        this.parentScreen = parentScreen;
        this.shopEnabled = enabled;
        // Interval and stock size are raised to at least 1 here, so the boxes never start with a
        // value the positive-only parsers would reject.
        this.rotationIntervalMinutes = Math.max(1, interval);
        this.stockSize = Math.max(1, stockSize);
        // A null weights map falls back to each rarity's defaultWeight. A non-null map is copied
        // as given, even if some rarities are missing from it; the weight row later fills those
        // gaps with defaults for display.
        if (weights != null) this.rarityWeights.putAll(weights);
        else for (ShopRarity r : ShopRarity.values()) this.rarityWeights.put(r, r.defaultWeight());
        // The entries are added to a new list, so adding or removing rows here never changes the
        // caller's list.
        if (entries != null) this.workingEntries.addAll(entries);
    }

    public class_437 getParentScreen() { return parentScreen; }

    @Override
    protected void method_25426() {
        super.method_25426();
        int centerX = this.field_22789 / 2;
        int centerY = this.field_22790 / 2;
        int left = centerX - PANEL_WIDTH / 2;
        int top = centerY - PANEL_HEIGHT / 2;

        // Row 1: Enabled toggle + interval + stock size
        int topY = top + 22;
        // The label and the style are both set from shopEnabled at build time, and again in the
        // click handler, so the button always shows the current state.
        this.method_37063(KoganeButton.builder(
                class_2561.method_43470("Shop: " + (shopEnabled ? "ENABLED" : "DISABLED")),
                b -> {
                    shopEnabled = !shopEnabled;
                    b.method_25355(class_2561.method_43470("Shop: " + (shopEnabled ? "ENABLED" : "DISABLED")));
                    b.setStyle(shopEnabled ? KoganeButton.Style.PRIMARY : KoganeButton.Style.DANGER);
                })
                .bounds(left + 8, topY, 90, 16)
                .style(shopEnabled ? KoganeButton.Style.PRIMARY : KoganeButton.Style.DANGER)
                .build());

        intervalBox = new class_342(this.field_22793, left + 144, topY, 30, 16, class_2561.method_43470("Interval"));
        intervalBox.method_1852(Integer.toString(rotationIntervalMinutes));
        // Text that fails to parse, or is not above zero, leaves rotationIntervalMinutes
        // unchanged. For example, "15" stores 15, while "0" or "abc" keeps the previous value.
        intervalBox.method_1863(text -> rotationIntervalMinutes = parsePositiveInt(text, rotationIntervalMinutes));
        this.method_37063(intervalBox);

        sizeBox = new class_342(this.field_22793, left + 208, topY, 24, 16, class_2561.method_43470("Size"));
        sizeBox.method_1852(Integer.toString(stockSize));
        sizeBox.method_1863(text -> stockSize = parsePositiveInt(text, stockSize));
        this.method_37063(sizeBox);

        // Row 2: Rarity weights
        int wRowY = topY + 20;
        int wX = left + 8;
        weightBoxes.clear();
        // Each rarity gets one box, spaced 48 px apart, with the box offset 16 px from its column
        // start. method_25394 draws the short labels at column start +3 using the same 48 px
        // spacing.
        for (ShopRarity rarity : ShopRarity.values()) {
            int currentW = rarityWeights.getOrDefault(rarity, rarity.defaultWeight());
            class_342 box = new class_342(this.field_22793, wX + 16, wRowY, 26, 14, class_2561.method_43470(rarity.name()));
            box.method_1852(Integer.toString(currentW));
            // The fallback is currentW, the value captured when this box was built, not the latest
            // valid entry. So text that fails to parse stores the weight the screen opened with.
            // Zero is accepted, unlike interval and size.
            box.method_1863(text -> rarityWeights.put(rarity, Math.max(0, parseNonNegativeInt(text, currentW))));
            this.method_37063(box);
            weightBoxes.put(rarity, box);
            wX += 48;
        }

        // Bottom buttons
        int botY = top + PANEL_HEIGHT - 24;
        this.method_37063(KoganeButton.builder(class_2561.method_43471("jjkp.shop.admin.add_entry"),
                b -> openEntryEditor(null))
                .bounds(left + 8, botY, 80, 18)
                .style(KoganeButton.Style.PRIMARY).build());
        this.method_37063(KoganeButton.builder(class_2561.method_43471("jjkp.shop.admin.save"),
                b -> onSave())
                .bounds(left + 94, botY, 70, 18)
                .style(KoganeButton.Style.PRIMARY).build());
        this.method_37063(KoganeButton.builder(class_2561.method_43471("jjkp.shop.admin.reload"),
                b -> onReload())
                .bounds(left + 170, botY, 70, 18)
                .style(KoganeButton.Style.SECONDARY).build());
        this.method_37063(KoganeButton.builder(class_2561.method_43470("Close"),
                b -> this.method_25419())
                .bounds(left + PANEL_WIDTH - 60, botY, 52, 18)
                .style(KoganeButton.Style.DANGER).build());

        // Pre-build editor modal widgets (hidden initially)
        initEditorWidgets(centerX, centerY);
        // Must run after the fixed controls are added, because it reads scrollIndex and
        // workingEntries to add only the rows that fit.
        rebuildEntryRows();
    }

    /**
     * Modal geometry (240x175, centred) has to match the numbers in renderEditorModal, or the
     * widgets will not line up with the labels drawn there.
     */
    private void initEditorWidgets(int centerX, int centerY) {
        int modalW = 240;
        int modalH = 175;
        int modalX = centerX - modalW / 2;
        int modalY = centerY - modalH / 2;

        // Item picker trigger
        editChangeItemButton = KoganeButton.builder(class_2561.method_43470("Select Item..."),
                b -> {
                    if (this.field_22787 != null) {
                        // The callback writes the chosen id into editItem. The text boxes are
                        // seeded from the edit* fields, so a later re-run of method_25426 rebuilds
                        // them with the in-progress values rather than the defaults.
                        this.field_22787.method_1507(new ItemSelectorScreen(this, newLoc -> editItem = newLoc));
                    }
                })
                .bounds(modalX + 130, modalY + 28, 96, 18)
                .style(KoganeButton.Style.PRIMARY).build();

        editPriceBox = new class_342(this.field_22793, modalX + 70, modalY + 54, 50, 16, class_2561.method_43470("Price"));
        editPriceBox.method_1852(Integer.toString(editPrice));
        // Price accepts zero; quantity and limit below require values above zero. In each case,
        // invalid text keeps the current field value.
        editPriceBox.method_1863(t -> editPrice = parseNonNegativeInt(t, editPrice));

        editQtyBox = new class_342(this.field_22793, modalX + 176, modalY + 54, 50, 16, class_2561.method_43470("Qty"));
        editQtyBox.method_1852(Integer.toString(editQuantity));
        editQtyBox.method_1863(t -> editQuantity = parsePositiveInt(t, editQuantity));

        editLimitBox = new class_342(this.field_22793, modalX + 70, modalY + 76, 50, 16, class_2561.method_43470("Limit"));
        editLimitBox.method_1852(Integer.toString(editLimit));
        editLimitBox.method_1863(t -> editLimit = parsePositiveInt(t, editLimit));

        editRarityButton = KoganeButton.builder(class_2561.method_43470(editRarity.name()),
                b -> {
                    ShopRarity[] all = ShopRarity.values();
                    // Cycles through the rarities in declaration order and wraps around. With N
                    // values, the last ordinal N-1 becomes (N-1+1) % N = 0, which is the first
                    // rarity.
                    int next = (editRarity.ordinal() + 1) % all.length;
                    editRarity = all[next];
                    b.method_25355(class_2561.method_43470(editRarity.name()));
                })
                .bounds(modalX + 150, modalY + 76, 76, 16)
                .style(KoganeButton.Style.SECONDARY).build();

        editEnabledButton = KoganeButton.builder(class_2561.method_43470(editEnabled ? "YES" : "NO"),
                b -> {
                    editEnabled = !editEnabled;
                    b.method_25355(class_2561.method_43470(editEnabled ? "YES" : "NO"));
                    b.setStyle(editEnabled ? KoganeButton.Style.PRIMARY : KoganeButton.Style.DANGER);
                })
                .bounds(modalX + 70, modalY + 98, 50, 16)
                .style(editEnabled ? KoganeButton.Style.PRIMARY : KoganeButton.Style.DANGER).build();

        editApplyButton = KoganeButton.builder(class_2561.method_43470("Apply"),
                b -> onApplyEditor())
                .bounds(modalX + 20, modalY + modalH - 26, 90, 20)
                .style(KoganeButton.Style.PRIMARY).build();

        editCancelButton = KoganeButton.builder(class_2561.method_43470("Cancel"),
                b -> this.isEditing = false)
                .bounds(modalX + modalW - 110, modalY + modalH - 26, 90, 20)
                .style(KoganeButton.Style.DANGER).build();
    }

    /**
     * A null entry starts a new entry with fixed defaults; a non-null entry copies all seven
     * fields from the given entry. In both cases the existing widgets are then refreshed, because
     * they were created once and do not read the fields by themselves.
     */
    private void openEntryEditor(ShopEntry entry) {
        this.isEditing = true;
        this.editorError = null;

        if (entry != null) {
            this.isNewEntry = false;
            this.editId = entry.id();
            this.editItem = entry.item();
            this.editPrice = entry.price();
            this.editQuantity = entry.purchaseQuantity();
            this.editLimit = entry.purchaseLimit();
            this.editRarity = entry.rarity();
            this.editEnabled = entry.enabled();
        } else {
            this.isNewEntry = true;
            // The id comes from the current millisecond time. Two adds within the same millisecond
            // would get the same id, and the second Apply would replace the first entry.
            this.editId = "entry_" + System.currentTimeMillis();
            this.editItem = class_7923.field_41178.method_10221(class_1802.field_8463);
            this.editPrice = 100;
            this.editQuantity = 1;
            this.editLimit = 3;
            this.editRarity = ShopRarity.COMMON;
            this.editEnabled = true;
        }

        // The null checks cover a call made before initEditorWidgets has built the widgets.
        if (editPriceBox != null) editPriceBox.method_1852(Integer.toString(editPrice));
        if (editQtyBox != null) editQtyBox.method_1852(Integer.toString(editQuantity));
        if (editLimitBox != null) editLimitBox.method_1852(Integer.toString(editLimit));
        if (editRarityButton != null) editRarityButton.method_25355(class_2561.method_43470(editRarity.name()));
        if (editEnabledButton != null) {
            editEnabledButton.method_25355(class_2561.method_43470(editEnabled ? "YES" : "NO"));
            editEnabledButton.setStyle(editEnabled ? KoganeButton.Style.PRIMARY : KoganeButton.Style.DANGER);
        }
    }

    /**
     * Checks run in a fixed order and stop at the first failure, so only one error message shows
     * at a time.
     */
    private void onApplyEditor() {
        if (editPrice < 0) {
            editorError = "Price must be >= 0";
            return;
        }
        if (editQuantity <= 0) {
            editorError = "Quantity must be > 0";
            return;
        }
        if (editLimit <= 0) {
            editorError = "Purchase limit must be > 0";
            return;
        }
        // Rejects a null id, and any id that the registry lookup does not report as present.
        if (editItem == null || !class_7923.field_41178.method_10250(editItem)) {
            editorError = "Invalid item selection";
            return;
        }

        ShopEntry newEntry = new ShopEntry(
                editId,
                editItem,
                editPrice,
                editQuantity,
                editLimit,
                editRarity,
                editEnabled
        );

        // Replace existing if ID matching or just append
        workingEntries.removeIf(e -> e.id().equals(editId));
        workingEntries.add(newEntry);

        isEditing = false;
        // Rows have to be rebuilt because their buttons capture the old entry objects.
        rebuildEntryRows();
    }

    private void rebuildEntryRows() {
        // Strip old row widgets
        for (class_339 w : rowWidgets) this.method_37066(w);
        rowWidgets.clear();

        int centerX = this.field_22789 / 2;
        int centerY = this.field_22790 / 2;
        int left = centerX - PANEL_WIDTH / 2;
        // The 66 px offset is the title strip, the settings row and the weight row. It matches
        // listTop in method_25394, so the buttons and the drawn rows line up.
        int listTop = centerY - PANEL_HEIGHT / 2 + 66; // 22 + 20 + 24 offset

        int maxScroll = Math.max(0, workingEntries.size() - ROWS_VISIBLE);
        // Clamping here keeps scrolling and deleting in range. For example, with 6 entries,
        // maxScroll is 2, so a scrollIndex of 5 becomes 2 and entries 2 to 5 are shown.
        scrollIndex = Math.max(0, Math.min(scrollIndex, maxScroll));

        int end = Math.min(workingEntries.size(), scrollIndex + ROWS_VISIBLE);
        for (int i = scrollIndex; i < end; i++) {
            ShopEntry entry = workingEntries.get(i);
            int rowY = listTop + (i - scrollIndex) * ROW_HEIGHT;

            // Toggle button
            KoganeButton toggleBtn = KoganeButton.builder(class_2561.method_43470(entry.enabled() ? "ON" : "OFF"),
                    b -> {
                        // Looks the captured entry up again by equality, because the list may have
                        // changed since the row was built. A result of -1 means the entry is gone,
                        // and the click then does nothing.
                        int idx = workingEntries.indexOf(entry);
                        if (idx >= 0) {
                            // Replace with a copy that has the enabled flag flipped
                            ShopEntry updated = new ShopEntry(
                                    entry.id(), entry.item(), entry.price(), entry.purchaseQuantity(),
                                    entry.purchaseLimit(), entry.rarity(), !entry.enabled()
                            );
                            // Replacing at the same index keeps the row's position in the list.
                            workingEntries.set(idx, updated);
                            b.method_25355(class_2561.method_43470(updated.enabled() ? "ON" : "OFF"));
                            b.setStyle(updated.enabled() ? KoganeButton.Style.PRIMARY : KoganeButton.Style.DANGER);
                            // Rebuild so the row buttons refer to the updated entry
                            rebuildEntryRows();
                        }
                    })
                    .bounds(left + PANEL_WIDTH - 110, rowY + 4, 30, 18)
                    .style(entry.enabled() ? KoganeButton.Style.PRIMARY : KoganeButton.Style.DANGER)
                    .build();
            this.method_37063(toggleBtn);
            rowWidgets.add(toggleBtn);

            // Edit button
            KoganeButton editBtn = KoganeButton.builder(class_2561.method_43470("Edit"),
                    b -> openEntryEditor(entry))
                    .bounds(left + PANEL_WIDTH - 76, rowY + 4, 34, 18)
                    .style(KoganeButton.Style.SECONDARY).build();
            this.method_37063(editBtn);
            rowWidgets.add(editBtn);

            // Delete button
            KoganeButton delBtn = KoganeButton.builder(class_2561.method_43470("X"),
                    b -> {
                        // Removes the first element equal to the captured entry. The rebuild then
                        // clamps scrollIndex, since the list may now be shorter than the visible
                        // window.
                        workingEntries.remove(entry);
                        rebuildEntryRows();
                    })
                    .bounds(left + PANEL_WIDTH - 38, rowY + 4, 24, 18)
                    .style(KoganeButton.Style.DANGER).build();
            this.method_37063(delBtn);
            rowWidgets.add(delBtn);
        }
    }

    @Override
    public boolean method_25401(double mouseX, double mouseY, double scrollX, double scrollY) {
        // Scrolling applies only when the modal is closed and more entries exist than fit on
        // screen. Otherwise the event goes to the superclass.
        if (!isEditing && workingEntries.size() > ROWS_VISIBLE) {
            // Moves by one row per event, whatever the scroll amount: a positive scrollY lowers
            // scrollIndex, and a negative one raises it. rebuildEntryRows then clamps the result.
            scrollIndex -= (int) Math.signum(scrollY);
            rebuildEntryRows();
            return true;
        }
        return super.method_25401(mouseX, mouseY, scrollX, scrollY);
    }

    private void onSave() {
        // Sends the whole working state in one request. Entries that were deleted are simply
        // absent from the list sent.
        JJKPShopNetwork.sendShopAdminSave(shopEnabled, rotationIntervalMinutes, stockSize, rarityWeights, workingEntries);
    }

    private void onReload() {
        // Sends only the request itself. This method does not replace any of the local working
        // state.
        JJKPShopNetwork.sendShopAdminReload();
    }

    /**
     * Returns the fallback for text that is not an integer (surrounding whitespace is trimmed
     * first) and for values of zero or below. For example, " 7 " gives 7, while "-2" gives the
     * fallback.
     */
    private static int parsePositiveInt(String text, int fallback) {
        try {
            int val = Integer.parseInt(text.trim());
            return val > 0 ? val : fallback;
        } catch (NumberFormatException e) { return fallback; }
    }

    /**
     * Same as parsePositiveInt, except that zero is also accepted. For example, "0" gives 0, while
     * "-1" or "x" gives the fallback.
     */
    private static int parseNonNegativeInt(String text, int fallback) {
        try {
            int val = Integer.parseInt(text.trim());
            return val >= 0 ? val : fallback;
        } catch (NumberFormatException e) { return fallback; }
    }

    @Override
    public boolean method_25421() { return false; }

    @Override
    public void method_25420(class_332 guiGraphics, int mouseX, int mouseY, float partialTick) {}

    @Override
    public void method_25394(class_332 guiGraphics, int mouseX, int mouseY, float partialTick) {
        // Full screen translucent background
        guiGraphics.method_25294(0, 0, this.field_22789, this.field_22790, KoganeTheme.COLOR_MODAL_SCRIM);

        int centerX = this.field_22789 / 2;
        int centerY = this.field_22790 / 2;
        int left = centerX - PANEL_WIDTH / 2;
        int top = centerY - PANEL_HEIGHT / 2;

        // Base view background
        guiGraphics.method_25294(left, top, left + PANEL_WIDTH, top + PANEL_HEIGHT, KoganeTheme.COLOR_PAPER_BG);
        guiGraphics.method_49601(left, top, PANEL_WIDTH, PANEL_HEIGHT, KoganeTheme.COLOR_PAPER_BORDER);

        // Base view UI headers
        KoganeText.drawString(guiGraphics, this.field_22793, "§l" + this.field_22785.getString(), left + 8, top + 7, KoganeTheme.COLOR_TEXT_PRIMARY, true);
        KoganeText.drawString(guiGraphics, this.field_22793, "Int(m):", left + 104, top + 26, KoganeTheme.COLOR_TEXT_MUTED, true);
        KoganeText.drawString(guiGraphics, this.field_22793, "Stock:", left + 178, top + 26, KoganeTheme.COLOR_TEXT_MUTED, true);

        int wX = left + 8;
        // These five labels are fixed and are not derived from ShopRarity.values(). They sit over
        // the weight boxes purely by sharing the 48 px column spacing.
        String[] shortRarities = {"C:", "U:", "R:", "E:", "L:"};
        for (int i = 0; i < shortRarities.length; i++) {
            KoganeText.drawString(guiGraphics, this.field_22793, shortRarities[i], wX + 3, top + 46, KoganeTheme.COLOR_TEXT_MUTED, true);
            wX += 48;
        }

        // Divider lines
        guiGraphics.method_25292(left + 6, left + PANEL_WIDTH - 6, top + 62, KoganeTheme.COLOR_PAPER_BORDER);

        // Draw item rows
        int listTop = top + 66;
        // Uses the same window and row maths as rebuildEntryRows, so each drawn row sits next to
        // its ON/OFF, Edit and X buttons.
        int end = Math.min(workingEntries.size(), scrollIndex + ROWS_VISIBLE);
        for (int i = scrollIndex; i < end; i++) {
            ShopEntry entry = workingEntries.get(i);
            int rowY = listTop + (i - scrollIndex) * ROW_HEIGHT;

            // Row background
            guiGraphics.method_25294(left + 6, rowY + 2, left + PANEL_WIDTH - 114, rowY + ROW_HEIGHT - 2, 0x33243B14);
            guiGraphics.method_49601(left + 6, rowY + 2, 260, ROW_HEIGHT - 4, KoganeTheme.COLOR_CARD_BORDER);

            // Render item
            class_1799 stack = entry.createStack();
            // Draws the item icon only when the stack is not empty; the name and details are still
            // drawn.
            if (!stack.method_7960()) {
                guiGraphics.method_51427(stack, left + 8, rowY + 4);
            }

            // Row item display name
            String name = entry.getItemDisplayName().getString();
            // Trims the name to 110 px so it cannot run under the row buttons.
            name = this.field_22793.method_27523(name, 110);
            KoganeText.drawString(guiGraphics, this.field_22793, name, left + 28, rowY + 4, entry.rarity().color(), true);

            // Row details (price, quantity, limits)
            String info = entry.price() + " pts • x" + entry.purchaseQuantity() + " • Lim:" + entry.purchaseLimit();
            KoganeText.drawString(guiGraphics, this.field_22793, info, left + 28, rowY + 15, KoganeTheme.COLOR_TEXT_MUTED, true);
        }

        // Suppress hover on underlying widgets while the modal is open
        int effectiveMouseX = isEditing ? -1 : mouseX;
        int effectiveMouseY = isEditing ? -1 : mouseY;

        // The base widgets are drawn after the panel and rows, and before the modal, so the modal
        // covers them.
        super.method_25394(guiGraphics, effectiveMouseX, effectiveMouseY, partialTick);

        // Modal drawing
        if (isEditing) {
            renderEditorModal(guiGraphics, centerX, centerY, mouseX, mouseY, partialTick);
        }
    }

    /**
     * Everything is drawn inside a pushed pose that is moved 400 units along z, so the modal
     * appears over the item icons drawn in the rows. The pose is popped at the end so later
     * drawing is not affected.
     */
    private void renderEditorModal(class_332 guiGraphics, int centerX, int centerY, int mouseX, int mouseY, float partialTick) {
        // Draw above all other elements
        guiGraphics.method_51448().method_22903();
        guiGraphics.method_51448().method_46416(0, 0, 400);

        // Overlay dim filter
        guiGraphics.method_25294(0, 0, this.field_22789, this.field_22790, 0xAA000000);

        int modalW = 240;
        int modalH = 175;
        int modalX = centerX - modalW / 2;
        int modalY = centerY - modalH / 2;

        // Modal bounds & stroke
        guiGraphics.method_25294(modalX - 2, modalY - 2, modalX + modalW + 2, modalY + modalH + 2, 0x4D243B14);
        guiGraphics.method_25294(modalX, modalY, modalX + modalW, modalY + modalH, KoganeTheme.COLOR_PAPER_BG);
        guiGraphics.method_49601(modalX, modalY, modalW, modalH, KoganeTheme.COLOR_PAPER_BORDER);

        // Modal title
        String title = isNewEntry ? "Add Shop Entry" : "Edit Shop Entry";
        KoganeText.drawCenteredString(guiGraphics, this.field_22793, "§l" + title, centerX, modalY + 8, KoganeTheme.COLOR_TEXT_PRIMARY, true);
        guiGraphics.method_25292(modalX + 6, modalX + modalW - 6, modalY + 22, KoganeTheme.COLOR_PAPER_BORDER);

        // Render item slot status
        int slotX = modalX + 14;
        int slotY = modalY + 26;
        guiGraphics.method_25294(slotX, slotY, slotX + 20, slotY + 20, 0x4D243B14);
        guiGraphics.method_49601(slotX, slotY, 20, 20, KoganeTheme.COLOR_CARD_BORDER);

        // The preview stack is built fresh each frame from editItem, so the choice from the item
        // selector shows up at once.
        class_1799 previewStack = new class_1799(class_7923.field_41178.method_10223(editItem));
        guiGraphics.method_51427(previewStack, slotX + 2, slotY + 2);
        guiGraphics.method_51431(this.field_22793, previewStack, slotX + 2, slotY + 2);

        // Preview item name
        String itemName = previewStack.method_7964().getString();
        // Trims the name to 86 px so it stays clear of the "Select Item..." button at modalX+130.
        itemName = this.field_22793.method_27523(itemName, 86);
        KoganeText.drawString(guiGraphics, this.field_22793, itemName, modalX + 38, modalY + 32, editRarity.color(), true);

        // Sub-labels inside editor modal
        KoganeText.drawString(guiGraphics, this.field_22793, "Price:", modalX + 16, modalY + 58, KoganeTheme.COLOR_TEXT_MUTED, true);
        KoganeText.drawString(guiGraphics, this.field_22793, "Qty:", modalX + 140, modalY + 58, KoganeTheme.COLOR_TEXT_MUTED, true);
        KoganeText.drawString(guiGraphics, this.field_22793, "Limit:", modalX + 16, modalY + 80, KoganeTheme.COLOR_TEXT_MUTED, true);
        KoganeText.drawString(guiGraphics, this.field_22793, "Rarity:", modalX + 124, modalY + 80, KoganeTheme.COLOR_TEXT_MUTED, true);
        KoganeText.drawString(guiGraphics, this.field_22793, "Enabled:", modalX + 16, modalY + 102, KoganeTheme.COLOR_TEXT_MUTED, true);

        // Validation error
        if (editorError != null) {
            KoganeText.drawCenteredString(guiGraphics, this.field_22793, "§c" + editorError, centerX, modalY + 122, 0xFFB71C1C, true);
        }

        // Draw editor widgets
        if (editChangeItemButton != null) editChangeItemButton.method_25394(guiGraphics, mouseX, mouseY, partialTick);
        if (editPriceBox != null) editPriceBox.method_25394(guiGraphics, mouseX, mouseY, partialTick);
        if (editQtyBox != null) editQtyBox.method_25394(guiGraphics, mouseX, mouseY, partialTick);
        if (editLimitBox != null) editLimitBox.method_25394(guiGraphics, mouseX, mouseY, partialTick);
        if (editRarityButton != null) editRarityButton.method_25394(guiGraphics, mouseX, mouseY, partialTick);
        if (editEnabledButton != null) editEnabledButton.method_25394(guiGraphics, mouseX, mouseY, partialTick);
        if (editApplyButton != null) editApplyButton.method_25394(guiGraphics, mouseX, mouseY, partialTick);
        if (editCancelButton != null) editCancelButton.method_25394(guiGraphics, mouseX, mouseY, partialTick);

        guiGraphics.method_51452();
        guiGraphics.method_51448().method_22909();
    }

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        // Clicks are tried on each modal widget in a fixed order. Clicks on the three text boxes
        // also move focus to them, which is how typed keys reach the selected box.
        if (isEditing) {
            // Handle clicks for modal components only
            if (editChangeItemButton != null && editChangeItemButton.method_25402(mouseX, mouseY, button)) return true;
            if (editPriceBox != null && editPriceBox.method_25402(mouseX, mouseY, button)) {
                method_25395(editPriceBox);
                return true;
            }
            if (editQtyBox != null && editQtyBox.method_25402(mouseX, mouseY, button)) {
                method_25395(editQtyBox);
                return true;
            }
            if (editLimitBox != null && editLimitBox.method_25402(mouseX, mouseY, button)) {
                method_25395(editLimitBox);
                return true;
            }
            if (editRarityButton != null && editRarityButton.method_25402(mouseX, mouseY, button)) return true;
            if (editEnabledButton != null && editEnabledButton.method_25402(mouseX, mouseY, button)) return true;
            if (editApplyButton != null && editApplyButton.method_25402(mouseX, mouseY, button)) return true;
            if (editCancelButton != null && editCancelButton.method_25402(mouseX, mouseY, button)) return true;
            
            // Clicked underlying background while modal open, swallow click
            return true;
        }
        boolean handled = super.method_25402(mouseX, mouseY, button);
        // After a click on a KoganeButton, focus is cleared, so the button does not keep focus;
        // text boxes keep their focus.
        if (handled && this.method_25399() instanceof KoganeButton) {
            this.method_25395(null);
        }
        return handled;
    }

    @Override
    public boolean method_25404(int keyCode, int scanCode, int modifiers) {
        // While the modal is open, Escape closes only the modal and not the screen. Other keys are
        // offered to the three text boxes in turn and are then swallowed either way.
        if (isEditing) {
            if (keyCode == GLFW.GLFW_KEY_ESCAPE) { // Escape key to cancel modal
                isEditing = false;
                return true;
            }
            if (editPriceBox != null && editPriceBox.method_25404(keyCode, scanCode, modifiers)) return true;
            if (editQtyBox != null && editQtyBox.method_25404(keyCode, scanCode, modifiers)) return true;
            if (editLimitBox != null && editLimitBox.method_25404(keyCode, scanCode, modifiers)) return true;
            return true;
        }
        return super.method_25404(keyCode, scanCode, modifiers);
    }

    @Override
    public boolean method_25400(char codePoint, int modifiers) {
        // Typed characters go only to the editor text boxes, and are swallowed either way, so base
        // widgets never receive typing meant for the modal.
        if (isEditing) {
            if (editPriceBox != null && editPriceBox.method_25400(codePoint, modifiers)) return true;
            if (editQtyBox != null && editQtyBox.method_25400(codePoint, modifiers)) return true;
            if (editLimitBox != null && editLimitBox.method_25400(codePoint, modifiers)) return true;
            return true;
        }
        return super.method_25400(codePoint, modifiers);
    }

    @Override
    public void method_25419() {
        // Only switches back to the parent screen. Working changes that were not saved with onSave
        // are not sent.
        if (this.field_22787 != null) this.field_22787.method_1507(parentScreen);
    }
}
