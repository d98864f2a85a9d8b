/*
 * Checks the rotating shop both through its packets and through its screens. stock() fixes the
 * rotation to id 5 with a chosen set of entries, and buy() sends purchase packets that name a
 * rotation id. That makes stale rotations, stock, limits, balance and inventory space testable one
 * step at a time. The replies are compared as the client's full chat sequence. The admin test
 * edits the catalog through AdminShopScreen and ItemSelectorScreen and then checks the saved
 * entry.
 */
package net.privanix.jobs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import host.GameTest;
import java.util.List;
import net.minecraft.class_1844;
import net.minecraft.class_1847;
import net.minecraft.class_2561;
import net.minecraft.class_9334;
import net.privanix.client.screen.shop.AdminShopScreen;
import net.privanix.client.screen.shop.ItemSelectorScreen;
import net.privanix.client.screen.shop.KoganeShopScreen;
import net.privanix.network.JJKPShopNetwork;
import net.privanix.shop.CullingShopSavedData;
import net.privanix.shop.ShopEntry;
import org.junit.jupiter.api.Test;

/** The rotating shop, its commands, buying from KoganeShopScreen and editing in AdminShopScreen. */
class ShopTest extends GameTest {
    /**
     * Fetched again on every call, so each check reads the shop data the server holds at that
     * moment.
     */
    private CullingShopSavedData shop() { return CullingShopSavedData.get(server); }

    /**
     * Rotation id 5 with the next refresh ten minutes (600_000 ms) ahead, so no timed rotation
     * occurs during a test; buy() with 5 matches it.
     */
    private void stock(String... ids) { shop().resetRotation(5, System.currentTimeMillis() + 600_000, List.of(ids)); }

    /**
     * The client player's chat as plain strings in arrival order, so a whole sequence of replies
     * can be compared at once.
     */
    private List<String> clientChat() {
        return host.client().field_1724.chat.stream().map(class_2561::getString).toList();
    }

    @Test
    void buyingFromTheShopScreenTakesThePriceAndGivesTheItem() {
        participant("Player", 100);
        stock("iron_ingot");
        host.command("/cullingcraft shop view");
        assertTrue(received(player, "Shop: Enabled | Rotation #5 | 1 items in stock"));
        // One tick lets the screen that the view command opens arrive on the client.
        host.tick(1);
        assertInstanceOf(KoganeShopScreen.class, screen());
        clickAt(140, 80);
        clickAt(160, 175);
        // Balance goes from 100 to 75, so iron_ingot costs 25. The player receives 4 in slot 0 and
        // one purchase is recorded.
        assertEquals(75, data().getPoints(player.method_5667()));
        assertEquals(4, player.method_31548().method_5438(0).method_7947());
        assertEquals(1, shop().getPurchaseCount(player.method_5667(), "iron_ingot"));
    }

    @Test
    void theHealingPotionEntryGivesAPotionOfHealing() {
        participant("Player", 60);
        stock("potion_healing");
        buy("potion_healing", 5);
        // Compares slot 0's class_9334.field_49651 component with a class_1844 built from
        // class_1847.field_8963.
        assertEquals(new class_1844(class_1847.field_8963), player.method_31548().method_5438(0).method_57824(class_9334.field_49651));
    }

    @Test
    void stockRotatesOnItsTimerAndOnCommand() {
        host.tick(20);
        long rotation = shop().getRotationId();
        assertEquals(CullingShopSavedData.DEFAULT_STOCK_SIZE, shop().getCurrentStockEntryIds().size());
        // A refresh time in the past makes the next ticks rotate the stock, so the id rises by
        // exactly 1; the refresh command raises it once more.
        shop().setNextRefreshEpochMillis(System.currentTimeMillis() - 1);
        host.tick(20);
        assertEquals(rotation + 1, shop().getRotationId());
        host.command("/cullingcraft shop refresh");
        assertEquals(rotation + 2, shop().getRotationId());
        assertTrue(received(player, "Shop stock refreshed."));
    }

    @Test
    void purchasesAreCheckedAgainstStockLimitsBalanceAndSpace() {
        participant("Player", 100);
        stock("shield", "diamond");
        // Each call below produces one chat reply, in this order. bread is not stocked and
        // rotation 4 is stale. Two shields at 40 take the balance from 100 to 20. A third shield
        // hits the per-rotation limit, and the diamond needs 80. After the inventory is filled and
        // the balance raised to 120, the diamond is refused because there is no space.
        buy("bread", 5);
        buy("shield", 4);
        buy("shield", 5);
        buy("shield", 5);
        buy("shield", 5);
        buy("diamond", 5);
        // Fills slots 0 to 35 with full stacks of stone so nothing can be added.
        for (int i = 0; i < 36; i++) player.method_31548().method_5447(i, stack("minecraft:stone", 64));
        data().addPoints(server, player.method_5667(), 100);
        buy("diamond", 5);
        assertEquals(List.of("That item is not in the current stock.", "The stock has rotated; please reopen the shop.",
                "Purchased 1x Shield for 40 PTS.", "Purchased 1x Shield for 40 PTS.", "Purchase limit reached for this rotation.",
                "Not enough points (80 PTS required).", "Your inventory is full."), clientChat());
    }

    @Test
    void adminScreenEditsAndSavesTheCatalog() {
        host.command("/cullingcraft shop admin");
        host.tick(1);
        assertInstanceOf(AdminShopScreen.class, screen());
        host.click("Add Entry");
        host.clickAt(270, 70);
        assertInstanceOf(ItemSelectorScreen.class, screen());
        host.type("sword");
        host.click("Diamond Sword");
        assertInstanceOf(AdminShopScreen.class, screen());
        host.clickAt(188, 95);
        // Key 259 is GLFW's backspace; four presses clear the field before 77 is typed.
        for (int i = 0; i < 4; i++) host.key(259);
        host.type("77");
        host.clickAt(158, 192);
        click("Save");
        assertTrue(received(player, "Shop configuration saved."));
        // The new entry is found by item and the typed price of 77, and it must be valid.
        ShopEntry added = shop().getEntries().stream().filter(e -> e.item().toString().equals("minecraft:diamond_sword") && e.price() == 77).findFirst().orElseThrow();
        assertTrue(added.isValid());

        host.join("Guest");
        host.command(host.player("Guest"), "/cullingcraft shop admin");
        // The joined guest does not get the shop admin command.
        assertTrue(received(host.player("Guest"), "Unknown command"));
    }

    /**
     * Sends the purchase for the entry under the given rotation id, then ticks once so the server
     * handles it.
     */
    private void buy(String entryId, long rotation) {
        JJKPShopNetwork.sendShopPurchase(entryId, rotation);
        host.tick(1);
    }
}
