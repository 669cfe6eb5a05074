// Stand-in for Minecraft's command registry access (intermediary class_7157); the mod does not use it.
package net.minecraft;

public class class_7157 {
}
