// Stand-in for Minecraft's game client (intermediary class_310): the one instance and its player.
package net.minecraft;

public class class_310 {
    private static final class_310 INSTANCE = new class_310();

    /** The player; null while the client is not in a world. */
    public class_1657 field_1724;

    public static class_310 method_1551() {
        return INSTANCE;
    }
}
