// Stand-in for Minecraft's mutable chat text (intermediary class_5250): text with one colour.
package net.minecraft;

public class class_5250 implements class_2561 {
    private final String text;
    private class_124 color;

    class_5250(String text) {
        this.text = text;
    }

    /** formatted: sets the colour and returns this text. */
    public class_5250 method_27692(class_124 color) {
        this.color = color;
        return this;
    }

    @Override
    public String getString() {
        return text;
    }
}
