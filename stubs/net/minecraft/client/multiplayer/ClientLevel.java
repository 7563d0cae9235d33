// Stand-in for Minecraft's client-side level; the mod only compares identities.
package net.minecraft.client.multiplayer;

public class ClientLevel {
}
