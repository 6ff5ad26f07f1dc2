// Stand-in for Fabric Loader's FabricLoader: the config folder is run/config.
package net.fabricmc.loader.api;

import java.nio.file.Path;

public interface FabricLoader {
    static FabricLoader getInstance() {
        return () -> Path.of("run", "config");
    }

    Path getConfigDir();
}
