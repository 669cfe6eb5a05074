// Stand-in for Minecraft's player (intermediary class_1657): a main hand and a plain inventory.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_1657 {
    public final List<class_1799> inventory = new ArrayList<>();
    public class_1799 mainHand = class_1799.EMPTY;

    /** The stack in the main hand. */
    public class_1799 method_6047() {
        return mainHand;
    }
}
