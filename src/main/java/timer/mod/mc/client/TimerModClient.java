/*
 * Client entry point that loads the JSON settings into the shared static CONFIG and registers the
 * single duel timer manager. It also gives other client code a save hook to call after editing
 * CONFIG.
 */
package timer.mod.mc.client;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import timer.mod.mc.client.config.TimerModConfig;
import timer.mod.mc.client.config.TimerModConfigManager;
import timer.mod.mc.client.duel.DuelTimerManager;

@Environment(EnvType.CLIENT)
public class TimerModClient implements ClientModInitializer {
    public static final String MOD_ID = "timer-mod";
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

    /**
     * Not final, because it is replaced by the loaded file at startup and again when the editor
     * screen cancels; code holding an older reference keeps the replaced object.
     */
    public static TimerModConfig CONFIG = new TimerModConfig();
    public static final DuelTimerManager DUEL_TIMERS = new DuelTimerManager();

    @Override
    public void onInitializeClient() {
        // Loaded before the manager registers, so anything reading CONFIG from then on sees the
        // file's values instead of the defaults.
        CONFIG = TimerModConfigManager.loadOrCreate();
        LOGGER.info("[{}] Initializing client mod (Fabric client-only).", MOD_ID);

        DUEL_TIMERS.register();

        LOGGER.info("[{}] Duel timers registered (HUD + events + mixin hook).", MOD_ID);
    }

    /**
     * Writes whatever object CONFIG points to at call time; a write failure is only logged.
     */
    public static void saveConfig() {
        TimerModConfigManager.save(CONFIG);
    }

}
