/*
 * Client-side shop screen that shows the current stock rotation as up to six cards in a two-column
 * grid, with a point badge and a refresh countdown, and opens a purchase-confirmation modal when a
 * card is clicked. Server data comes in through the constructor, updateStock, updateBalance and
 * onPurchaseResult, and each replaces the local fields that drawing and click handling read.
 * selectedItem is the shared state that switches between grid mode and modal mode. While it is
 * non-null, hover on the panel is masked, every click goes to the modal, and ESC closes only the
 * modal. A confirmed buy sends the item id and rotation id over the network, and only a successful
 * result closes the modal.
 */
package net.privanix.client.screen.shop;

import java.util.ArrayList;
import java.util.List;

import net.privanix.client.JJKPClient;
import net.privanix.client.screen.kogane.KoganeText;
import net.privanix.client.screen.kogane.KoganeTheme;
import net.privanix.network.JJKPShopNetwork;
import net.privanix.shop.ShopStockItem;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_437;
import net.minecraft.class_7923;
import org.lwjgl.glfw.GLFW;

/**
 * Culling Games Shoppingシステム用のメインクライアントインターフェース。
 * グリッド型の商品カード、在庫制限、および購入確認モーダルを
 * 備えたKoganeテーマレンダリングで構築されています。
 */
public class KoganeShopScreen extends class_437 {
    
    // メインインターフェースパネルの寸法
    private static final int PANEL_WIDTH = 280;
    private static final int PANEL_HEIGHT = 200;
    
    // 商品カードの寸法
    private static final int CARD_WIDTH = 130;
    private static final int CARD_HEIGHT = 44;
    
    /**
     * Screen that is reopened when this one closes. When it is a KoganeLiveScreen, it is also told
     * about every point change seen here.
     */
    private final class_437 parentScreen;
    private boolean shopEnabled;
    /**
     * Shown in the subheader and sent with each purchase, so the request names the rotation the
     * displayed cards came from.
     */
    private long rotationId;
    /**
     * Counted down locally, one step per elapsed wall-clock second in method_25393, and
     * overwritten by each updateStock.
     */
    private int remainingSeconds;
    private int playerPoints;
    
    // 現在の在庫セットを保持します
    private final List<ShopStockItem> stockItems = new ArrayList<>();
    
    // ポップアップが開いたときの現在選択されている商品をキャプチャします
    private ShopStockItem selectedItem = null;
    
    // ステータスフィードバックメッセージの状態
    private class_2561 statusMessage = null;
    /**
     * Wall-clock milliseconds. The status message is drawn only while the current time is below
     * this value.
     */
    private long statusMessageExpireTime = 0;
    
    // 1秒タイマー計算用
    private long lastSecondTick = 0;

    /**
     * Takes the initial server state. A null items list leaves the stock empty rather than
     * failing.
     */
    public KoganeShopScreen(class_437 parentScreen, boolean shopEnabled, long rotationId, int remainingSeconds, int playerPoints, List<ShopStockItem> items) {
        super(class_2561.method_43471("jjkp.shop.title"));
        this.parentScreen = parentScreen;
        this.shopEnabled = shopEnabled;
        this.rotationId = rotationId;
        this.remainingSeconds = remainingSeconds;
        this.playerPoints = playerPoints;
        // Publishes the balance to the client-wide cache as soon as the screen is built, not only
        // after a purchase.
        JJKPClient.setCachedSelfPoints(playerPoints);
        
        if (items != null) {
            this.stockItems.addAll(items);
        }
        
        // Starts the one-second countdown from construction, so the first decrement happens about
        // a second after opening.
        this.lastSecondTick = System.currentTimeMillis();
    }

    /**
     * アクティブなサーバーの状態、タイマー、および商品プールを動的に同期し、更新します。
     */
    public void updateStock(boolean shopEnabled, long rotationId, int remainingSeconds, int playerPoints, List<ShopStockItem> items) {
        // Overwrites all server-driven fields in place, so an open screen can be refreshed without
        // being rebuilt.
        this.shopEnabled = shopEnabled;
        this.rotationId = rotationId;
        this.remainingSeconds = remainingSeconds;
        this.playerPoints = playerPoints;
        JJKPClient.setCachedSelfPoints(playerPoints);
        // Keeps the parent live screen's point display in step with the refreshed balance.
        if (this.parentScreen instanceof net.privanix.client.screen.kogane.KoganeLiveScreen live) {
            live.updateSelfPoints(playerPoints);
        }
        
        // The old stock is discarded before copying, so cards from a previous rotation never
        // linger. A null list leaves the grid empty.
        this.stockItems.clear();
        if (items != null) {
            this.stockItems.addAll(items);
        }
        // Resets the tick reference so the new remainingSeconds gets a full second before its
        // first decrement.
        this.lastSecondTick = System.currentTimeMillis();
        
        // Re-resolve the modal item against the new stock; it is cleared if no longer present
        if (this.selectedItem != null) {
            // Matches by id and swaps in the new object, so the open modal shows the new price and
            // remaining count. If the id is gone, selectedItem becomes null and the modal closes.
            this.selectedItem = this.stockItems.stream()
                .filter(i -> i.id().equals(this.selectedItem.id()))
                .findFirst()
                .orElse(null);
        }
    }

    /**
     * 現在のポイント残高を更新します（負の値は無視されます）。
     */
    public void updateBalance(int newBalance) {
        // Only the local field changes here. The cached points and the parent screen are not
        // touched by this method.
        if (newBalance >= 0) {
            this.playerPoints = newBalance;
        }
    }

    /**
     * リアルタイムのトランザクションフィードバックを提供するために、購入試行の結果を処理します。
     */
    public void onPurchaseResult(boolean success, class_2561 message, int newBalance, String entryId, int remainingLimit) {
        // The message is shown for both success and failure, at the bottom of the panel for the
        // next 4000 ms.
        this.statusMessage = message;
        this.statusMessageExpireTime = System.currentTimeMillis() + 4000L; // 4秒の表示
        
        if (success) {
            // A negative newBalance keeps the previous balance, cache and parent display, even
            // when the purchase succeeded.
            if (newBalance >= 0) {
                this.playerPoints = newBalance;
                JJKPClient.setCachedSelfPoints(newBalance);
                if (this.parentScreen instanceof net.privanix.client.screen.kogane.KoganeLiveScreen live) {
                    live.updateSelfPoints(newBalance);
                }
            }
            // Rebuilds only the entry whose id equals entryId, copying every field but replacing
            // the last one with the server's remainingLimit. For example, with remainingLimit 0
            // the card then shows the sold-out state if isLimitReached reflects that field.
            this.stockItems.replaceAll(i -> i.id().equals(entryId) ? new ShopStockItem(i.id(), i.item(), i.price(),
                    i.purchaseQuantity(), i.purchaseLimit(), i.rarity(), remainingLimit) : i);
            // 購入が確定したらモーダルを閉じ、成功音を鳴らします
            if (this.field_22787 != null) {
                this.field_22787.method_1483().method_4873(net.minecraft.class_1109.method_4758(net.minecraft.class_3417.field_14709, 1.2f));
            }
            // Clearing the selection closes the modal. On failure it stays open, so the player
            // still sees the item and its warning.
            this.selectedItem = null;
        } else {
            // エラーサウンド（残高不足や在庫切れへの通知）の再生
            if (this.field_22787 != null) {
                this.field_22787.method_1483().method_4873(net.minecraft.class_1109.method_4758(net.minecraft.class_3417.field_15008, 1.0f));
            }
        }
    }

    @Override
    protected void method_25426() {
        super.method_25426();
    }

    /**
     * Repeats the modal's checks before sending: a selection must exist, the shop must be enabled,
     * points must cover the price, and at least one purchase must remain. If any check fails,
     * nothing is sent.
     */
    private void onConfirmPurchase() {
        if (selectedItem == null || !shopEnabled) return;
        if (playerPoints < selectedItem.price() || selectedItem.remainingPurchases() <= 0) {
            return;
        }
        // Sends only the request. Balance and stock change later, in onPurchaseResult, not here.
        JJKPShopNetwork.sendShopPurchase(selectedItem.id(), rotationId);
    }

    @Override
    public void method_25393() {
        super.method_25393();
        long now = System.currentTimeMillis();
        // Compares wall-clock time instead of counting calls, so the countdown stays in seconds
        // however often this runs.
        if (now - lastSecondTick >= 1000L) {
            lastSecondTick = now;
            // From 1 the value drops to 0 on one tick. Each later elapsed second at 0 sends a
            // request to reopen the shop until updateStock sets a new value. A negative value
            // matches neither branch, so nothing happens.
            if (remainingSeconds > 0) {
                remainingSeconds--;
            } else if (remainingSeconds == 0) {
                // Timer elapsed; request refreshed data from server
                JJKPShopNetwork.sendShopRequestOpen();
            }
        }
    }

    @Override
    public boolean method_25421() {
        return false;
    }

    @Override
    public void method_25420(class_332 guiGraphics, int mouseX, int mouseY, float partialTick) {
        // 既定の背景描画を無効化し、独自のオーバーレイを method_25394 で描画します
    }

    @Override
    public void method_25394(class_332 guiGraphics, int mouseX, int mouseY, float partialTick) {
        // 暗いオーバーレイ背景
        guiGraphics.method_25294(0, 0, this.field_22789, this.field_22790, KoganeTheme.COLOR_MODAL_SCRIM);
        
        int centerX = this.field_22789 / 2;
        int centerY = this.field_22790 / 2;
        
        // The panel is centred. With a 400×300 screen, left = 200 − 140 = 60 and top = 150 − 100 =
        // 50.
        int left = centerX - PANEL_WIDTH / 2;
        int top = centerY - PANEL_HEIGHT / 2;
        
        // 柔らかい外側のグロー / シャドウ
        guiGraphics.method_25294(left - 3, top - 3, left + PANEL_WIDTH + 3, top + PANEL_HEIGHT + 3, 614458965);
        guiGraphics.method_25294(left - 1, top - 1, left + PANEL_WIDTH + 1, top + PANEL_HEIGHT + 1, 1035265634);
        guiGraphics.method_25294(left, top, left + PANEL_WIDTH, top + PANEL_HEIGHT, KoganeTheme.COLOR_PAPER_BG);
        
        // パネルの境界
        guiGraphics.method_49601(left, top, PANEL_WIDTH, PANEL_HEIGHT, KoganeTheme.COLOR_PAPER_BORDER);
        
        // モーダル表示中はメインパネルのホバー判定を無効化します
        int effectiveMouseX = (this.selectedItem != null) ? -1 : mouseX;
        int effectiveMouseY = (this.selectedItem != null) ? -1 : mouseY;
        
        // ヘッダー
        renderHeader(guiGraphics, left, top, effectiveMouseX, effectiveMouseY);
        
        // サブヘッダー（ローテーションIDとタイマー）
        renderSubheader(guiGraphics, left, top + 22);
        
        // 在庫グリッド
        renderStockGrid(guiGraphics, left, top + 42, effectiveMouseX, effectiveMouseY);
        
        // アクティブなステータスフィードバックバッジ（パネル下部）
        if (statusMessage != null && System.currentTimeMillis() < statusMessageExpireTime) {
            // The grid's three rows end at top + 42 + 3·44 + 2·4 = top + 182, so the message at
            // top + 184 sits just below the last row.
            int msgY = top + PANEL_HEIGHT - 16;
            KoganeText.drawCenteredString(guiGraphics, this.field_22793, statusMessage, centerX, msgY, KoganeTheme.COLOR_TEXT_PRIMARY, true);
        }
        
        // Passes the masked coordinates, so nothing drawn by the base class reacts to hover while
        // the modal is open.
        super.method_25394(guiGraphics, effectiveMouseX, effectiveMouseY, partialTick);
        
        // モーダルのオーバーレイ
        if (this.selectedItem != null) {
            // Drawn last with the real mouse position, so the modal covers the panel and its own
            // buttons still highlight.
            renderModal(guiGraphics, centerX, centerY, mouseX, mouseY);
        }
    }

    private void renderHeader(class_332 guiGraphics, int left, int top, int mouseX, int mouseY) {
        KoganeText.drawString(guiGraphics, this.field_22793, "§l≡ CULLING GAMES SHOP", left + 8, top + 6, KoganeTheme.COLOR_TEXT_PRIMARY, true);
        
        // 閉じるボタン [X]
        int closeX = left + PANEL_WIDTH - 24;
        int closeY = top + 5;
        // Uses the same inclusive 18×14 box that the click handler tests, so hover and click
        // agree.
        boolean hoverClose = mouseX >= closeX && mouseX <= closeX + 18 && mouseY >= closeY && mouseY <= closeY + 14;
        
        if (hoverClose) {
            guiGraphics.method_25294(closeX - 2, closeY - 1, closeX + 18, closeY + 13, 718483247);
        }
        KoganeText.drawString(guiGraphics, this.field_22793, "§l[X]", closeX, closeY + 2, hoverClose ? -2937041 : KoganeTheme.COLOR_TEXT_PRIMARY, true);
        
        // ポイント残高のバッジ
        String ptsText = playerPoints + " PTS";
        // The badge widens with the text, plus 5 px padding on each side, and its right edge stays
        // 6 px left of the close button.
        int badgeW = this.field_22793.method_1727(ptsText) + 10;
        int badgeX = closeX - badgeW - 6;
        int badgeY = top + 4;
        
        guiGraphics.method_25294(badgeX, badgeY, badgeX + badgeW, badgeY + 15, -14402796);
        guiGraphics.method_49601(badgeX, badgeY, badgeW, 15, KoganeTheme.COLOR_PAPER_BORDER);
        KoganeText.drawCenteredString(guiGraphics, this.field_22793, ptsText, badgeX + badgeW / 2, badgeY + 4, KoganeTheme.COLOR_TEXT_HIGHLIGHT, true);
        
        // 分割線
        guiGraphics.method_25292(left + 6, left + PANEL_WIDTH - 6, top + 20, KoganeTheme.COLOR_PAPER_BORDER);
    }

    private void renderSubheader(class_332 guiGraphics, int left, int y) {
        class_2561 rotLabel = class_2561.method_43469("jjkp.shop.rotation", rotationId);
        KoganeText.drawString(guiGraphics, this.field_22793, rotLabel, left + 8, y + 2, KoganeTheme.COLOR_TEXT_MUTED, true);
        
        // Whole-minute split. For example, 125 seconds gives m = 2 and s = 5, shown as "02:05".
        int m = remainingSeconds / 60;
        int s = remainingSeconds % 60;
        String timerStr = String.format("%02d:%02d", m, s);
        class_2561 timerText = class_2561.method_43469("jjkp.shop.refresh_in", timerStr);
        int timerW = this.field_22793.method_27525(timerText);
        
        // Right-aligned by measuring the text, so it ends 8 px inside the panel edge whatever
        // length the translation has.
        KoganeText.drawString(guiGraphics, this.field_22793, timerText, left + PANEL_WIDTH - 8 - timerW, y + 2, -7709696, true);
    }

    private void renderStockGrid(class_332 guiGraphics, int left, int top, int mouseX, int mouseY) {
        // A disabled shop hides the stock even when items exist, and this check comes before the
        // empty-stock message.
        if (!shopEnabled) {
            KoganeText.drawCenteredString(guiGraphics, this.field_22793, class_2561.method_43471("jjkp.shop.shop_disabled"), left + PANEL_WIDTH / 2, top + 60, -4776932, true);
            return;
        }
        
        if (stockItems.isEmpty()) {
            KoganeText.drawCenteredString(guiGraphics, this.field_22793, class_2561.method_43470("No items currently available in stock."), left + PANEL_WIDTH / 2, top + 60, KoganeTheme.COLOR_TEXT_MUTED, true);
            return;
        }
        
        // 2列グリッド、最大6枚のカードを表示します
        int startX = left + 8;
        int colGap = 4;
        int rowGap = 4;
        
        // At most six cards, three rows of two. Items past the sixth are neither drawn nor
        // clickable.
        for (int i = 0; i < stockItems.size() && i < 6; i++) {
            ShopStockItem item = stockItems.get(i);
            int col = i % 2;
            int row = i / 2;
            
            // For example, i = 3 gives col 1 and row 1, so cardX = left + 8 + 134 and cardY = top
            // + 42 + 48. Two columns span 8 + 130 + 4 + 130 = 272 of the 280 px panel.
            int cardX = startX + col * (CARD_WIDTH + colGap);
            int cardY = top + row * (CARD_HEIGHT + rowGap);
            
            renderItemCard(guiGraphics, item, cardX, cardY, mouseX, mouseY);
        }
    }

    private void renderItemCard(class_332 guiGraphics, ShopStockItem item, int cardX, int cardY, int mouseX, int mouseY) {
        // The sold-out look comes from isLimitReached, while the modal and purchase checks use
        // remainingPurchases.
        boolean soldOut = item.isLimitReached();
        boolean hovered = mouseX >= cardX && mouseX <= cardX + CARD_WIDTH && mouseY >= cardY && mouseY <= cardY + CARD_HEIGHT;
        
        // カードパネルの背景
        int bg = soldOut ? 1720625264 : (hovered ? KoganeTheme.COLOR_CARD_BG_HOVER : KoganeTheme.COLOR_CARD_BG);
        int border = hovered ? -15189234 : KoganeTheme.COLOR_CARD_BORDER;
        
        guiGraphics.method_25294(cardX, cardY, cardX + CARD_WIDTH, cardY + CARD_HEIGHT, bg);
        guiGraphics.method_49601(cardX, cardY, CARD_WIDTH, CARD_HEIGHT, border);
        
        // アイテムスロット (simple 2D representation)
        int slotX = cardX + 3;
        // A 22 px slot placed 11 px down in a 44 px card leaves 11 px above and below, so it is
        // vertically centred.
        int slotY = cardY + 11;
        
        guiGraphics.method_25294(slotX, slotY, slotX + 22, slotY + 22, 1294220052);
        guiGraphics.method_49601(slotX, slotY, 22, 22, KoganeTheme.COLOR_CARD_BORDER);
        
        // Draw actual item stack model if available
        class_1799 stack = item.createStack();
        // An empty stack leaves the slot frame drawn with no icon or overlay.
        if (!stack.method_7960()) {
            guiGraphics.method_51427(stack, slotX + 3, slotY + 3);
            guiGraphics.method_51431(this.field_22793, stack, slotX + 3, slotY + 3);
        }
        
        // アイテム名（レアリティカラー）
        class_2561 name = class_7923.field_41178.method_10223(item.item()).method_7848();
        
        // カード幅に収まらない場合の切り詰めをサポートします
        int maxNameWidth = CARD_WIDTH - 32;
        // The name starts at cardX + 28 and is cut to 98 px, leaving 4 px to the card's right
        // edge.
        String nameStr = this.field_22793.method_27523(name.getString(), maxNameWidth);
        KoganeText.drawString(guiGraphics, this.field_22793, nameStr, cardX + 28, cardY + 4, item.rarity().color(), true);
        
        // レアリティのラベル
        String rarityLabel = "[" + item.rarity().name() + "]";
        KoganeText.drawString(guiGraphics, this.field_22793, rarityLabel, cardX + 28, cardY + 15, item.rarity().borderColor(), true);
        
        // 価格
        String priceText = item.price() + " PTS";
        KoganeText.drawString(guiGraphics, this.field_22793, "§6" + priceText, cardX + 28, cardY + 28, -9745152, true);
        
        // 残り購入回数 x / y
        if (soldOut) {
            // Right-aligned 4 px inside the card, on the same baseline as the price.
            String limitLabel = "SOLD OUT";
            int limitW = this.field_22793.method_1727(limitLabel);
            KoganeText.drawString(guiGraphics, this.field_22793, "§c" + limitLabel, cardX + CARD_WIDTH - limitW - 4, cardY + 28, -4776932, true);
        } else {
            // Shows remaining out of the total limit. For example, 2/3 means one of three
            // purchases has been used.
            String limitLabel = item.remainingPurchases() + "/" + item.purchaseLimit();
            int limitW = this.field_22793.method_1727(limitLabel);
            KoganeText.drawString(guiGraphics, this.field_22793, "§2" + limitLabel, cardX + CARD_WIDTH - limitW - 4, cardY + 28, KoganeTheme.COLOR_TEXT_MUTED, true);
        }
    }

    private void renderModal(class_332 guiGraphics, int centerX, int centerY, int mouseX, int mouseY) {
        // モーダルを前面のz層に描画します
        guiGraphics.method_51448().method_22903();
        // Pushed with its own matrix state and moved forward on z, so the modal draws over
        // everything drawn earlier in this frame.
        guiGraphics.method_51448().method_46416(0.0f, 0.0f, 400.0f);
        guiGraphics.method_25294(0, 0, this.field_22789, this.field_22790, 0x99000000);
        
        int modalW = 220;
        int modalH = 145;
        // Centred on the screen. With centerX 200 and centerY 150, the modal spans x 90 to 310 and
        // y 78 to 223.
        int modalX = centerX - modalW / 2;
        int modalY = centerY - modalH / 2;
        
        // モーダルのドロップシャドウと外部境界線
        guiGraphics.method_25294(modalX - 2, modalY - 2, modalX + modalW + 2, modalY + modalH + 2, 1294220052);
        guiGraphics.method_25294(modalX, modalY, modalX + modalW, modalY + modalH, KoganeTheme.COLOR_PAPER_BG);
        guiGraphics.method_49601(modalX, modalY, modalW, modalH, KoganeTheme.COLOR_PAPER_BORDER);
        
        // モーダルのヘッダー
        KoganeText.drawCenteredString(guiGraphics, this.field_22793, class_2561.method_43471("jjkp.shop.confirm_title"), centerX, modalY + 7, KoganeTheme.COLOR_TEXT_PRIMARY, true);
        
        // モーダルの分割線
        guiGraphics.method_25292(modalX + 8, modalX + modalW - 8, modalY + 19, KoganeTheme.COLOR_PAPER_BORDER);
        
        // 選択されたアイテムの表示
        int slotX = centerX - 11;
        int slotY = modalY + 23;
        guiGraphics.method_25294(slotX, slotY, slotX + 22, slotY + 22, 1294220052);
        guiGraphics.method_49601(slotX, slotY, 22, 22, KoganeTheme.COLOR_CARD_BORDER);
        class_1799 stack = selectedItem.createStack();
        if (!stack.method_7960()) {
            guiGraphics.method_51427(stack, slotX + 3, slotY + 3);
            guiGraphics.method_51431(this.field_22793, stack, slotX + 3, slotY + 3);
        }
        
        // アイテム名と詳細
        class_1792 resolved = class_7923.field_41178.method_10223(selectedItem.item());
        KoganeText.drawCenteredString(guiGraphics, this.field_22793, resolved.method_7848(), centerX, modalY + 48, selectedItem.rarity().color(), true);
        
        String infoLine = selectedItem.rarity().name() + " · " + selectedItem.price() + " PTS · Qty: x" + selectedItem.purchaseQuantity();
        KoganeText.drawCenteredString(guiGraphics, this.field_22793, infoLine, centerX, modalY + 60, KoganeTheme.COLOR_TEXT_MUTED, true);
        
        // 実行可否判定
        boolean canAfford = playerPoints >= selectedItem.price();
        boolean hasRemaining = selectedItem.remainingPurchases() > 0;
        // The same three conditions gate the click in method_25402 and the send in
        // onConfirmPurchase, so the button's enabled look matches what a click does.
        boolean canBuy = canAfford && hasRemaining && shopEnabled;

        // 購入可否の状態テキスト
        int statusY = modalY + 74;
        // Affordability is checked first, so an item that is both unaffordable and exhausted shows
        // only the points warning. A disabled shop shows no warning line of its own here.
        if (!canAfford) {
            class_2561 warn = class_2561.method_43469("jjkp.shop.insufficient_points", selectedItem.price());
            KoganeText.drawCenteredString(guiGraphics, this.field_22793, warn, centerX, statusY, -4776932, true);
            
            String balStr = "(Current Balance: " + playerPoints + " PTS)";
            KoganeText.drawCenteredString(guiGraphics, this.field_22793, balStr, centerX, statusY + 11, KoganeTheme.COLOR_TEXT_MUTED, true);
        } else if (!hasRemaining) {
            class_2561 warn = class_2561.method_43471("jjkp.shop.limit_reached");
            KoganeText.drawCenteredString(guiGraphics, this.field_22793, warn, centerX, statusY, -4776932, true);
        } else {
            String leftStr = "Remaining purchases: " + selectedItem.remainingPurchases() + "/" + selectedItem.purchaseLimit();
            KoganeText.drawCenteredString(guiGraphics, this.field_22793, leftStr, centerX, statusY, KoganeTheme.COLOR_TEXT_PRIMARY, true);
        }
        
        // アクションボタン
        int btnY = modalY + modalH - 28;
        int btnW = 95;
        int btnH = 20;
        
        int buyX = modalX + 11;
        // With modalW 220 and btnW 95, buy starts at modalX + 11 and cancel at modalX + 114,
        // leaving an 8 px gap between them.
        int cancelX = modalX + modalW - 11 - btnW;
        
        // 購入確定ボタン
        String buyText = class_2561.method_43469("jjkp.shop.btn_buy", selectedItem.price()).getString();
        boolean buyHovered = mouseX >= buyX && mouseX <= buyX + btnW && mouseY >= btnY && mouseY <= btnY + btnH;
        // The hover highlight is passed only when the button is usable, so a disabled buy button
        // never looks active.
        KoganeTheme.renderActionButton(guiGraphics, this.field_22793, buyX, btnY, btnW, btnH, buyText, canBuy, buyHovered && canBuy);
        
        // モーダルのキャンセル Red Revoke
        String cancelText = class_2561.method_43471("jjkp.shop.btn_cancel").getString();
        boolean cancelHovered = mouseX >= cancelX && mouseX <= cancelX + btnW && mouseY >= btnY && mouseY <= btnY + btnH;
        KoganeTheme.renderRevokeButton(guiGraphics, this.field_22793, cancelX, btnY, btnW, btnH, cancelText, true, cancelHovered);
        
        // オープンZ-レイヤーを閉じる
        guiGraphics.method_51452();
        // Pops the state pushed at the start of the modal, so later drawing goes back to the
        // normal z offset.
        guiGraphics.method_51448().method_22909();
    }

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        // モーダル表示中はクリックをすべてモーダルで処理します
        if (this.selectedItem != null) {
            // Only button 0 is handled. Any other button still falls through to return true, so
            // nothing beneath the modal sees it.
            if (button == 0) {
                int centerX = this.field_22789 / 2;
                int centerY = this.field_22790 / 2;
                // This geometry copies renderModal. Changing one without the other makes the drawn
                // buttons and the clickable areas disagree.
                int modalW = 220;
                int modalH = 145;
                int modalX = centerX - modalW / 2;
                int modalY = centerY - modalH / 2;
                
                int btnY = modalY + modalH - 28;
                int btnW = 95;
                int btnH = 20;
                int buyX = modalX + 11;
                int cancelX = modalX + modalW - 11 - btnW;
                
                // 購入処理での試行
                boolean buyClicked = mouseX >= buyX && mouseX <= buyX + btnW && mouseY >= btnY && mouseY <= btnY + btnH;
                
                // 取り消し試行
                boolean cancelClicked = mouseX >= cancelX && mouseX <= cancelX + btnW && mouseY >= btnY && mouseY <= btnY + btnH;
                
                if (buyClicked) {
                    boolean canAfford = playerPoints >= selectedItem.price();
                    boolean hasRemaining = selectedItem.remainingPurchases() > 0;
                    // A blocked buy plays the error sound and leaves the modal open, with nothing
                    // sent.
                    if (canAfford && hasRemaining && shopEnabled) {
                        // クリック時の決定音の再生
                        if (this.field_22787 != null) {
                            this.field_22787.method_1483().method_4873(net.minecraft.class_1109.method_47978(net.minecraft.class_3417.field_15015, 1.0f));
                        }
                        onConfirmPurchase();
                    } else {
                        if (this.field_22787 != null) {
                            this.field_22787.method_1483().method_4873(net.minecraft.class_1109.method_4758(net.minecraft.class_3417.field_15008, 1.0f));
                        }
                    }
                    // Buy is tested before cancel. The boxes do not overlap at the default sizes,
                    // so the order matters only if they are resized.
                    return true;
                }
                
                if (cancelClicked) {
                    if (this.field_22787 != null) {
                        this.field_22787.method_1483().method_4873(net.minecraft.class_1109.method_47978(net.minecraft.class_3417.field_15015, 1.0f));
                    }
                    this.selectedItem = null;
                    return true;
                }
                
                // Clicking outside the modal panel cancels it
                boolean insideModal = mouseX >= modalX && mouseX <= modalX + modalW && mouseY >= modalY && mouseY <= modalY + modalH;
                // Clicks outside the modal close it with a lower-pitched click (0.8) than the
                // cancel button (1.0).
                if (!insideModal) {
                    if (this.field_22787 != null) {
                        this.field_22787.method_1483().method_4873(net.minecraft.class_1109.method_47978(net.minecraft.class_3417.field_15015, 0.8f));
                    }
                    this.selectedItem = null;
                    return true;
                }
            }
            // Left clicks inside the modal that miss both buttons are consumed too, so the grid
            // never opens a second item.
            return true;
        }
        
        int centerX = this.field_22789 / 2;
        int centerY = this.field_22790 / 2;
        int left = centerX - PANEL_WIDTH / 2;
        int top = centerY - PANEL_HEIGHT / 2;
        
        // ヘッダーの閉じるボタンでのヒット判定
        int closeX = left + PANEL_WIDTH - 24;
        int closeY = top + 5;
        // The close button is tested before the cards and calls method_25419, which reopens the
        // parent screen.
        if (mouseX >= closeX && mouseX <= closeX + 18 && mouseY >= closeY && mouseY <= closeY + 14) {
            this.method_25419();
            return true;
        }
        
        // 商品カードのヒットボックステスト
        if (shopEnabled) {
            // Repeats renderStockGrid's layout math. Sold-out cards are not skipped, so they still
            // open the modal, which then shows the limit warning.
            int startX = left + 8;
            int startY = top + 42;
            int colGap = 4;
            int rowGap = 4;
            
            for (int i = 0; i < stockItems.size() && i < 6; i++) {
                int col = i % 2;
                int row = i / 2;
                int cardX = startX + col * (CARD_WIDTH + colGap);
                int cardY = startY + row * (CARD_HEIGHT + rowGap);
                
                if (mouseX >= cardX && mouseX <= cardX + CARD_WIDTH && mouseY >= cardY && mouseY <= cardY + CARD_HEIGHT) {
                    // Keeps a reference to the current list entry. updateStock and
                    // onPurchaseResult later replace it with a rebuilt object.
                    this.selectedItem = stockItems.get(i);
                    
                    // カードクリック時の決定音の再生
                    if (this.field_22787 != null) {
                        this.field_22787.method_1483().method_4873(net.minecraft.class_1109.method_47978(net.minecraft.class_3417.field_15015, 1.0f));
                    }
                    return true;
                }
            }
        }
        
        // Clicks outside the close button and the cards, or on cards while the shop is disabled,
        // go to the base class.
        return super.method_25402(mouseX, mouseY, button);
    }

    @Override
    public boolean method_25404(int keyCode, int scanCode, int modifiers) {
        // With the modal open, ESC closes only the modal and is consumed. Without it, ESC goes to
        // the base class handling.
        if (this.selectedItem != null && keyCode == GLFW.GLFW_KEY_ESCAPE) { // ESC
            this.selectedItem = null;
            return true;
        }
        return super.method_25404(keyCode, scanCode, modifiers);
    }

    @Override
    public void method_25419() {
        // Sends the last known balance to the parent first, so its display is current when it is
        // shown again.
        if (this.parentScreen instanceof net.privanix.client.screen.kogane.KoganeLiveScreen live) {
            live.updateSelfPoints(this.playerPoints);
        }
        if (this.field_22787 != null) {
            // Switches straight to the saved parent screen instead of calling the base close
            // method.
            this.field_22787.method_1507(this.parentScreen);
        }
    }
}
