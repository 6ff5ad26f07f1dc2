/*
 * Reads and writes the settings as pretty-printed UTF-8 JSON in the loader's config directory.
 * Loading falls back to defaults on any read or parse error, and creates the file only when none
 * exists. Saving logs errors instead of throwing, so neither call can abort startup or a screen
 * action.
 */
package timer.mod.mc.client.config;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.loader.api.FabricLoader;

import timer.mod.mc.client.TimerModClient;

@Environment(EnvType.CLIENT)
public final class TimerModConfigManager {
    /**
     * HTML escaping is off, so characters such as < or = in chat trigger strings stay literal in
     * the file.
     */
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().disableHtmlEscaping().create();

    private TimerModConfigManager() {
    }

    public static Path configPath() {
        return FabricLoader.getInstance().getConfigDir().resolve("timer-mod.json");
    }

    public static TimerModConfig loadOrCreate() {
        final Path path = configPath();
        try {
            if (Files.isRegularFile(path)) {
                try (BufferedReader reader = Files.newBufferedReader(path, StandardCharsets.UTF_8)) {
                    TimerModConfig cfg = GSON.fromJson(reader, TimerModConfig.class);
                    // Gson yields null for an empty file, which is treated as defaults. Keys
                    // absent from the JSON keep their field initializers, because Gson builds the
                    // object through the no-arg constructor.
                    return cfg != null ? cfg : new TimerModConfig();
                }
            }
        } catch (Exception e) {
            TimerModClient.LOGGER.warn("[{}] Failed reading config {}, using defaults.", TimerModClient.MOD_ID, path, e);
            // A broken file is left untouched rather than overwritten with defaults.
            return new TimerModConfig();
        }

        // Reached only when no regular file exists at the path, so the first launch writes the
        // defaults out.
        TimerModConfig cfg = new TimerModConfig();
        save(cfg);
        return cfg;
    }

    public static void save(TimerModConfig config) {
        final Path path = configPath();
        try {
            Files.createDirectories(path.getParent());
            try (BufferedWriter writer = Files.newBufferedWriter(path, StandardCharsets.UTF_8)) {
                GSON.toJson(config, writer);
            }
        } catch (Exception e) {
            TimerModClient.LOGGER.warn("[{}] Failed writing config {}.", TimerModClient.MOD_ID, path, e);
        }
    }
}
