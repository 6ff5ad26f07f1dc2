/*
 * Plain mutable settings object that Gson reads from and writes to the mod's JSON file; each field
 * initializer is the value used when the file lacks that key or cannot be read.
 */
package timer.mod.mc.client.config;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

@Environment(EnvType.CLIENT)
public final class TimerModConfig {
    public boolean overlayEnabled = true;

    // HUD placement
    public int hudX = 6;
    public int hudY = 6;
    /**
     * The editor clamps this to 0.5..4.0 when saving, but a value read from the file is kept as
     * written.
     */
    public float hudScale = 1.0f;

    // Style
    public boolean showBackground = true;
    public int backgroundColor = 0x90000000; // ARGB
    public int textColor = 0xFFFFFFFF;       // ARGB
    public boolean textShadow = true;
    public int shadowColor = 0xFF000000;     // ARGB

    // Behavior
    public boolean showWhenInactive = true;
    public boolean debug = false; // when true: prints to chat and writes logs

    // Chat triggers
    public List<String> resetOnChatContains = new ArrayList<>(List.of("Draw!", "4..."));
    public List<String> resetOnChatRegex = new ArrayList<>();
    public List<String> resetAndStartPreOnChatContains = new ArrayList<>(List.of("Match Started!"));
    public List<String> resetAndStartPreOnChatRegex = new ArrayList<>();
}
