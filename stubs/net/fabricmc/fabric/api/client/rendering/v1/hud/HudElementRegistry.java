// Stand-in for Fabric API's HudElementRegistry: the game draws ELEMENTS in order each frame.
package net.fabricmc.fabric.api.client.rendering.v1.hud;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_2960;

public interface HudElementRegistry {
    List<HudElement> ELEMENTS = new ArrayList<>();

    static void addLast(class_2960 id, HudElement element) {
        ELEMENTS.add(element);
    }
}
