// Stand-in for Minecraft's game options: the key bindings the mod reads.
package net.minecraft.client;

import org.lwjgl.glfw.GLFW;

public class Options {
    public final KeyMapping keyInventory = new KeyMapping(GLFW.GLFW_KEY_E);
}
