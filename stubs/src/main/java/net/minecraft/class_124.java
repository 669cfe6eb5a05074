// Stand-in for Minecraft's text colours (intermediary class_124): the ones the mod uses.
package net.minecraft;

public enum class_124 {
    /** yellow */
    field_1054,
    /** green */
    field_1060,
    /** red */
    field_1061,
    /** dark gray */
    field_1063,
    /** gold */
    field_1065,
    /** white */
    field_1068,
    /** gray */
    field_1080
}
