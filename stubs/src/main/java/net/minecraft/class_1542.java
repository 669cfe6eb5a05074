// Stand-in for Minecraft's item entity (intermediary class_1542): a stack lying on the ground.
package net.minecraft;

public class class_1542 {
    private class_1799 stack;

    public class_1542(class_1799 stack) {
        this.stack = stack;
    }

    /** getStack. */
    public class_1799 method_6983() {
        return stack;
    }

    /** onPlayerCollision: the touching player picks the stack up into its inventory. */
    public void method_5694(class_1657 player) {
        if (!stack.method_7960()) {
            player.inventory.add(stack);
            stack = class_1799.EMPTY;
        }
    }
}
