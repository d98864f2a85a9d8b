/*
 * Describes one Culling Game rule and converts it to and from the network through STREAM_CODEC and
 * NBT through toNbt and fromNbt. A rule whose ruleId starts with "core:" counts as core;
 * BASELINE_RULES holds eight such rules with no author and timestamp 0. A missing author is
 * allowed throughout: the stream writes a presence flag before the UUID and NBT simply omits the
 * key.
 */
package net.privanix.rule;

import java.util.List;
import java.util.UUID;

import net.minecraft.class_2487;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

public record CullingRule(
    int number,
    String title,
    String tag,
    String description,
    UUID author,
    String authorName,
    long timestamp,
    String ruleId
) {
    /**
     * Rules built without an id get "" and so never count as core.
     */
    public CullingRule(int number, String title, String tag, String description, UUID author, String authorName, long timestamp) {
        this(number, title, tag, description, author, authorName, timestamp, "");
    }
    /**
     * decode must read fields in exactly the order encode writes them, with matching length caps:
     * number, title (32), tag (32), description (512), author flag plus optional UUID, authorName
     * (32), timestamp, ruleId (64).
     */
    public static final class_9139<class_9129, CullingRule> STREAM_CODEC = new class_9139<>() {
        @Override
        public CullingRule decode(class_9129 buf) {
            int number = buf.method_10816();
            String title = buf.method_10800(32);
            String tag = buf.method_10800(32);
            String desc = buf.method_10800(512);
            boolean hasAuthor = buf.readBoolean();
            // The UUID is read only when the flag says it was written; otherwise the next value
            // read is authorName.
            UUID author = hasAuthor ? buf.method_10790() : null;
            String authorName = buf.method_10800(32);
            long timestamp = buf.method_10792();
            String ruleId = buf.method_10800(64);
            return new CullingRule(number, title, tag, desc, author, authorName, timestamp, ruleId);
        }

        @Override
        public void encode(class_9129 buf, CullingRule rule) {
            buf.method_10804(rule.number());
            buf.method_10788(rule.title(), 32);
            buf.method_10788(rule.tag(), 32);
            buf.method_10788(rule.description(), 512);
            buf.method_52964(rule.author() != null);
            if (rule.author() != null) {
                buf.method_10797(rule.author());
            }
            // A null authorName is sent as "Participant" and a null ruleId as "", so decoding
            // yields neither as null.
            buf.method_10788(rule.authorName() != null ? rule.authorName() : "Participant", 32);
            buf.method_10791(rule.timestamp());
            buf.method_10788(rule.ruleId() != null ? rule.ruleId() : "", 64);
        }
    };

    /**
     * An immutable list; every entry carries a "core:" id, so isCoreRule is true for all eight.
     */
    public static final List<CullingRule> BASELINE_RULES = List.of(
        new CullingRule(1, "Rule 1", "REQUIRED", "Players must declare their participation in the Culling Game at a colony barrier of their choice within 19 days of awakening their cursed technique.", null, "Game Master", 0L, "core:1"),
        new CullingRule(2, "Rule 2", "PENALTY", "Any player who violates Rule 1 (failing to declare participation) will be subject to the forced removal of their cursed technique, which results in death.", null, "Game Master", 0L, "core:2"),
        new CullingRule(3, "Rule 3", "ENTRY", "Non-players who enter a colony barrier are treated as players the moment they step inside and are considered to have declared participation.", null, "Game Master", 0L, "core:3"),
        new CullingRule(4, "Rule 4", "POINTS", "Players score points by eliminating other players.", null, "Game Master", 0L, "core:4"),
        new CullingRule(5, "Rule 5", "POINT VALUES", "Point values are determined by the Game Master; eliminating a participant or creature awards points (via percentage steal, flat rewards, or both) as evaluated and configured by the Game Master.", null, "Game Master", 0L, "core:5"),
        new CullingRule(6, "Rule 6", "100 PTS", "A player with 100 points (excluding the point value of their own life) can negotiate with the Game Master to add a new rule to the Culling Game.", null, "Game Master", 0L, "core:6"),
        new CullingRule(7, "Rule 7", "VALIDATION", "The Game Master must accept any proposed new rule, provided it does not have a marked, long-lasting, or disruptive effect on the core structure of the Culling Game.", null, "Game Master", 0L, "core:7"),
        new CullingRule(8, "Rule 8", "19 DAYS", "If a player’s score remains completely unchanged for 19 days, they will be penalized with the removal of their cursed technique (resulting in death).", null, "Game Master", 0L, "core:8")
    );

    /**
     * A null or empty id, or one with any other prefix such as "server:1", is not core.
     */
    public boolean isCoreRule() {
        return ruleId != null && ruleId.startsWith("core:");
    }

    /**
     * A null authorName becomes "Unknown" here, whereas the stream sends "Participant"; fromNbt
     * reads "Unknown" back as given.
     */
    public class_2487 toNbt() {
        class_2487 tag = new class_2487();
        tag.method_10569("Number", number);
        tag.method_10582("Title", title);
        tag.method_10582("Tag", this.tag);
        tag.method_10582("Description", description);
        if (author != null) {
            tag.method_25927("Author", author);
        }
        tag.method_10582("AuthorName", authorName != null ? authorName : "Unknown");
        tag.method_10544("Timestamp", timestamp);
        tag.method_10582("RuleId", ruleId != null ? ruleId : "");
        return tag;
    }

    public static CullingRule fromNbt(class_2487 tag) {
        int number = tag.method_10550("Number");
        String title = tag.method_10558("Title");
        String ruleTag = tag.method_10558("Tag");
        String description = tag.method_10558("Description");
        // Author is restored only when the tag holds a UUID under "Author"; tags lacking
        // AuthorName or RuleId fall back to "Participant" and "", so partial tags still load.
        UUID author = tag.method_25928("Author") ? tag.method_25926("Author") : null;
        String authorName = tag.method_10545("AuthorName") ? tag.method_10558("AuthorName") : "Participant";
        long timestamp = tag.method_10537("Timestamp");
        String ruleId = tag.method_10545("RuleId") ? tag.method_10558("RuleId") : "";
        return new CullingRule(number, title, ruleTag, description, author, authorName, timestamp, ruleId);
    }
}
