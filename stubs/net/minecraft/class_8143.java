// Stand-in for Minecraft's EntityDamageS2CPacket: victim, cause and direct entity ids.
package net.minecraft;

public record class_8143(int comp_1267, int comp_1269, int comp_1270) {
}
