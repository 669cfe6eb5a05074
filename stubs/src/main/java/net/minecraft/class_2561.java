// Stand-in for Minecraft's chat text (intermediary class_2561).
package net.minecraft;

public interface class_2561 {
    /** literal: plain text that can still be styled. */
    static class_5250 method_43470(String text) {
        return new class_5250(text);
    }

    String getString();
}
