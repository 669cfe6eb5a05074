// Stand-in for Minecraft's namespaced id (intermediary class_2960), e.g. minecraft:stone.
package net.minecraft;

public record class_2960(String namespace, String path) {
    @Override
    public String toString() {
        return namespace + ":" + path;
    }
}
