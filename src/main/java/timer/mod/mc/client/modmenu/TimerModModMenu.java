/*
 * Lets Mod Menu open the settings editor; each request builds a fresh editor screen that returns
 * to the screen it was opened from.
 */
package timer.mod.mc.client.modmenu;

import com.terraformersmc.modmenu.api.ConfigScreenFactory;
import com.terraformersmc.modmenu.api.ModMenuApi;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

import timer.mod.mc.client.ui.TimerModEditorScreen;

@Environment(EnvType.CLIENT)
public final class TimerModModMenu implements ModMenuApi {
    @Override
    public ConfigScreenFactory<?> getModConfigScreenFactory() {
        return parent -> new TimerModEditorScreen(parent);
    }
}
