// Stand-in for Minecraft's player; the mod only checks that one exists.
package net.minecraft.world.entity.player;

public class Player {
}
