/*
 * Client half of the mod's networking. init registers one receiver per server-to-client payload,
 * and each one opens a screen, forwards a tracking result or installs a synced config, then hands
 * shop payloads to JJKPShopNetwork. The receivers defer their screen and config work through
 * context.queue instead of running it inside the receiver. A cached copy of the player's own
 * points is shared with any open KoganeLiveScreen or KoganeShopScreen so they show the latest
 * balance. The send methods wrap each player action in its payload and send it to the server.
 */
package net.privanix.client;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import dev.architectury.networking.NetworkManager;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import net.privanix.JJKP;
import net.privanix.client.screen.AdminConfigScreen;
import net.privanix.client.screen.HuntersInstinctScreen;
import net.privanix.client.screen.KoganeJoinScreen;
import net.privanix.client.screen.KoganePointsScreen;
import net.privanix.client.screen.kogane.KoganeLiveScreen;
import net.privanix.client.screen.shop.KoganeShopScreen;
import net.privanix.config.CullingConfig;
import net.privanix.data.EntityPointsEntry;
import net.privanix.network.JJKPNetwork;
import net.privanix.network.JJKPShopNetwork;
import net.minecraft.class_2960;
import net.minecraft.class_310;

public class JJKPClient {
  /**
   * -1 marks that no balance has been received yet; a real value first arrives with an
   * OpenPointsMenuPayload.
   */
  private static int cachedSelfPoints = -1;

  public static int getCachedSelfPoints() {
    return cachedSelfPoints;
  }

  /**
   * Only a KoganeLiveScreen or a KoganeShopScreen held in field_1755 gets pushed the new value;
   * any other screen is left alone and can read getCachedSelfPoints instead.
   */
  public static void setCachedSelfPoints(int points) {
    cachedSelfPoints = points;
    class_310 mc = class_310.method_1551();
    if (mc.field_1755 instanceof KoganeLiveScreen liveScreen) {
      liveScreen.updateSelfPoints(points);
    } else if (mc.field_1755 instanceof KoganeShopScreen shopScreen) {
      shopScreen.updateBalance(points);
    }
  }

  public static void init() {
    NetworkManager.registerReceiver(
        NetworkManager.Side.S2C,
        JJKPNetwork.OpenJoinPromptPayload.TYPE,
        JJKPNetwork.OpenJoinPromptPayload.CODEC,
        (payload, context) -> context.queue(() -> class_310.method_1551().method_1507(new KoganeJoinScreen())));

    NetworkManager.registerReceiver(
        NetworkManager.Side.S2C,
        JJKPNetwork.OpenPointsMenuPayload.TYPE,
        JJKPNetwork.OpenPointsMenuPayload.CODEC,
        (payload, context) -> {
          // The cache is updated immediately rather than queued, so an already open live or shop
          // screen receives the new balance before the queued task replaces it.
          setCachedSelfPoints(payload.selfPoints());
          // A LinkedHashMap keeps the order of payload.participants().values(); if two entries
          // share an id, the later one's data overwrites the earlier one but stays in the first
          // one's position.
          Map<UUID, KoganePointsScreen.Participant> participants = new LinkedHashMap<>();
          for (JJKPNetwork.OpenPointsMenuPayload.ParticipantEntry entry : payload.participants().values()) {
            participants.put(entry.id(), new KoganePointsScreen.Participant(entry.id(), entry.name(), entry.points(), entry.colony()));
          }
          context.queue(() -> class_310.method_1551().method_1507(new KoganeLiveScreen(
              payload.selfPoints(),
              participants,
              payload.rules(),
              payload.activeRuleIds(),
              payload.hunterCooldown(),
              payload.stagnationTicksRemaining(),
              payload.isKoganeStaying(),
              payload.hasActiveKogane(),
              payload.defaultTab())));
        });

    NetworkManager.registerReceiver(
        NetworkManager.Side.S2C,
        JJKPNetwork.OpenAdminConfigPayload.TYPE,
        JJKPNetwork.OpenAdminConfigPayload.CODEC,
        (payload, context) -> context.queue(() -> class_310.method_1551().method_1507(new AdminConfigScreen(payload.defaultMin(), payload.defaultMax(), payload.entries()))));

    NetworkManager.registerReceiver(
        NetworkManager.Side.S2C,
        JJKPNetwork.HunterInstinctResultPayload.TYPE,
        JJKPNetwork.HunterInstinctResultPayload.CODEC,
        (payload, context) -> context.queue(() -> HuntersInstinctScreen.setTrackingResult(payload.targetName(), payload.direction())));

    NetworkManager.registerReceiver(
        NetworkManager.Side.S2C,
        JJKPNetwork.SyncCullingConfigPayload.TYPE,
        JJKPNetwork.SyncCullingConfigPayload.CODEC,
        (payload, context) -> context.queue(() -> {
          // If parsing or fromJson throws, setClientInstance is never reached, so the previous
          // client config stays in place and only an error is logged.
          try {
            JsonObject json = JsonParser.parseString(payload.configJson()).getAsJsonObject();
            // A fresh CullingConfig is filled from the JSON instead of changing the current one,
            // so a half-applied parse is never installed.
            CullingConfig cfg = new CullingConfig();
            cfg.fromJson(json);
            CullingConfig.setClientInstance(cfg);
            JJKP.MOD_LOGGER.info("Received synchronized CullingCraft config from server.");
          } catch (Exception e) {
            JJKP.MOD_LOGGER.error("Failed to parse synchronized CullingCraft config from server", e);
          }
        }));

    // Shop payload receivers are registered separately, after the core ones.
    JJKPShopNetwork.initClient();
  }

  /**
   * Each sender puts its arguments into the payload unchanged, so values such as amount or wager
   * reach the server exactly as the caller passes them.
   */
  public static void sendJoin() { NetworkManager.sendToServer(new JJKPNetwork.JoinGamePayload()); }
  public static void sendDecline() { NetworkManager.sendToServer(new JJKPNetwork.DeclineJoinPayload()); }
  public static void sendLeave() { NetworkManager.sendToServer(new JJKPNetwork.LeaveGamePayload()); }
  public static void sendTransfer(UUID target, int amount) { NetworkManager.sendToServer(new JJKPNetwork.TransferPointsPayload(target, amount)); }
  public static void sendProposeRule(String tag, String description) { NetworkManager.sendToServer(new JJKPNetwork.ProposeRulePayload(tag, description)); }
  public static void sendProposeCatalogRule(String ruleId) { NetworkManager.sendToServer(new JJKPNetwork.ProposeCatalogRulePayload(ruleId)); }
  public static void sendRevokeRule(String ruleId) { NetworkManager.sendToServer(new JJKPNetwork.RevokeRulePayload(ruleId)); }
  public static void sendRequestHunterInstinct(UUID target) { NetworkManager.sendToServer(new JJKPNetwork.RequestHunterInstinctPayload(target)); }
  public static void sendInviteDuel(UUID target, int wager) { NetworkManager.sendToServer(new JJKPNetwork.InviteDuelPayload(target, wager)); }
  public static void sendRespondDuel(UUID challenger, boolean accept) { NetworkManager.sendToServer(new JJKPNetwork.RespondDuelPayload(challenger, accept)); }
  public static void sendAdminSave(int defaultMin, int defaultMax, Map<class_2960, EntityPointsEntry> entries) { NetworkManager.sendToServer(new JJKPNetwork.SaveAdminConfigPayload(defaultMin, defaultMax, entries)); }
  public static void sendKoganeAction(int actionId) { NetworkManager.sendToServer(new JJKPNetwork.KoganeActionPayload(actionId)); }
}
