// Stand-in for the game's SignBlockEntity (see README): the text on both faces of a sign.
package net.minecraft.world.level.block.entity;

import java.util.Collections;

import net.minecraft.network.chat.Component;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.level.storage.ValueInput;

public class SignBlockEntity extends BlockEntity {
    private static final SignText BLANK = new SignText(Collections.nCopies(4, Component.literal("")),
            Collections.nCopies(4, Component.literal("")), DyeColor.BLACK, false);

    private SignText frontText = BLANK, backText = BLANK;

    /**
     * Reads only the two texts here; the game also reads the waxed flag.
     */
    public void loadCustomOnly(ValueInput input) {
        frontText = input.read("front_text", SignText.CODEC).orElse(frontText);
        backText = input.read("back_text", SignText.CODEC).orElse(backText);
    }

    public SignText getFrontText() { return frontText; }

    public SignText getBackText() { return backText; }
}
