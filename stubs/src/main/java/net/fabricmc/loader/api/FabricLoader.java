// Stand-in for Fabric Loader's FabricLoader: only the config folder that mods read.
package net.fabricmc.loader.api;

import java.nio.file.Path;

public final class FabricLoader {
    private static final FabricLoader INSTANCE = new FabricLoader();

    public static FabricLoader getInstance() {
        return INSTANCE;
    }

    /**
     * <game dir>/config. The game dir is the working directory unless the system property
     * game.dir names another, so that a test can give each game a folder of its own.
     */
    public Path getConfigDir() {
        return Path.of(System.getProperty("game.dir", "")).resolve("config");
    }
}
