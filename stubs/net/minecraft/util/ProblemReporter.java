// Stand-in for the game's ProblemReporter (see README): where load problems go.
package net.minecraft.util;

public interface ProblemReporter {
    ProblemReporter DISCARDING = new ProblemReporter() {
    };
}
