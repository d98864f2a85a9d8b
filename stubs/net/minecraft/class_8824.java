// Stand-in for Minecraft's TextCodecs / ComponentSerialization (intermediary class_8824).
package net.minecraft;

public final class class_8824 {
    private class_8824() {}

    /** Writes a text with its translation key and arguments, colour, bold flag and siblings. */
    public static final class_9139<class_9129, class_2561> field_49666 = new class_9139<>() {
        @Override public class_2561 decode(class_9129 buf) {
            boolean translatable = buf.readBoolean();
            String value = buf.method_10800(Short.MAX_VALUE);
            Object[] args = new Object[buf.method_10816()];
            for (int i = 0; i < args.length; i++) args[i] = buf.readBoolean() ? decode(buf) : buf.method_10800(Short.MAX_VALUE);
            class_5250 text = translatable ? class_2561.method_43469(value, args) : class_2561.method_43470(value);
            class_2583 style = class_2583.field_24360.method_10982(buf.readBoolean() ? Boolean.TRUE : null);
            if (buf.readBoolean()) style = style.method_27703(class_5251.method_27717(buf.readInt()));
            text.method_10862(style);
            for (int i = buf.method_10816(); i > 0; i--) text.method_10852(decode(buf));
            return text;
        }

        // Writes only the key or literal, the arguments, the bold flag, the colour and the
        // siblings, whereas the game's codec sends the whole text, so italics, click events and
        // other style fields are lost here.
        @Override public void encode(class_9129 buf, class_2561 value) {
            class_5250 text = (class_5250) value;
            buf.method_52964(text.key != null);
            buf.method_10788(text.key != null ? text.key : text.literal, Short.MAX_VALUE);
            buf.method_10804(text.args.length);
            for (Object arg : text.args) {
                buf.method_52964(arg instanceof class_2561);
                if (arg instanceof class_2561 t) encode(buf, t); else buf.method_10788(String.valueOf(arg), Short.MAX_VALUE);
            }
            buf.method_52964(text.style.method_10984());
            buf.method_52964(text.style.method_10973() != null);
            if (text.style.method_10973() != null) buf.writeInt(text.style.method_10973().method_27716());
            buf.method_10804(text.siblings.size());
            for (class_2561 sibling : text.siblings) encode(buf, sibling);
        }
    };
}
