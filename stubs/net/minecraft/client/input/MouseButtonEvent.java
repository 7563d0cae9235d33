// Stand-in for Minecraft's mouse button event: the pointer's position.
package net.minecraft.client.input;

public record MouseButtonEvent(double x, double y) {
}
