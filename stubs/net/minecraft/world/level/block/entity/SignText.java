// Stand-in for the game's SignText (see README): four lines, their filtered form, a colour and a
// glow; its codec writes them to a CompoundTag and reads them back.
package net.minecraft.world.level.block.entity;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.DyeColor;

public class SignText {
    public static final Codec<SignText> CODEC = new Codec<>() {
        @Override
        @SuppressWarnings("unchecked")
        public <T> DataResult<T> encodeStart(DynamicOps<T> ops, SignText text) {
            CompoundTag tag = new CompoundTag();
            for (int i = 0; i < 4; i++) {
                // Unlike the game's codec, which keeps styled components under list keys, this
                // stub saves each line as plain text under its own numbered key and the colour as
                // its enum constant name, so styling is lost.
                tag.putString("message" + i, text.messages.get(i).getString());
                tag.putString("filtered_message" + i, text.filteredMessages.get(i).getString());
            }
            tag.putString("color", text.color.name());
            tag.putBoolean("has_glowing_text", text.glowing);
            return DataResult.success((T) tag);
        }

        @Override
        public <T> DataResult<SignText> parse(DynamicOps<T> ops, T input) {
            if (!(input instanceof CompoundTag tag)) return DataResult.error("Not a compound tag: " + input);
            List<Component> messages = new ArrayList<>(), filtered = new ArrayList<>();
            for (int i = 0; i < 4; i++) {
                messages.add(Component.literal(tag.getStringOr("message" + i, "")));
                filtered.add(Component.literal(tag.getStringOr("filtered_message" + i, "")));
            }
            return DataResult.success(new SignText(messages, filtered,
                    DyeColor.valueOf(tag.getStringOr("color", "BLACK")), tag.getBooleanOr("has_glowing_text", false)));
        }
    };

    private final List<Component> messages, filteredMessages;
    private final DyeColor color;
    private final boolean glowing;

    public SignText(List<Component> messages, List<Component> filteredMessages, DyeColor color, boolean glowing) {
        this.messages = List.copyOf(messages);
        this.filteredMessages = List.copyOf(filteredMessages);
        this.color = color;
        this.glowing = glowing;
    }

    public Component getMessage(int line, boolean filtered) { return (filtered ? filteredMessages : messages).get(line); }
}
