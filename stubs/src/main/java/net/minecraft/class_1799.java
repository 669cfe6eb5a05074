// Stand-in for Minecraft's item stack (intermediary class_1799): an item and a count.
package net.minecraft;

public class class_1799 {
    public static final class_1799 EMPTY = new class_1799(null, 0);

    private final class_1792 item;
    private final int count;

    public class_1799(class_1792 item, int count) {
        this.item = item;
        this.count = count;
    }

    /** isEmpty: no item, or none of it. */
    public boolean method_7960() {
        return item == null || count <= 0;
    }

    /** getItem. */
    public class_1792 method_7909() {
        return item;
    }
}
