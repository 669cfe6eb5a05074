/*
 * Client entry point: at startup it loads the shared ConfigManager into a static field and
 * registers the /spl command tree through Fabric's client command registration event, and command
 * handlers reach the config only through getConfigManager.
 */
package com.galnobex.spl;

import com.galnobex.spl.commands.SplCommand;
import com.galnobex.spl.config.ConfigManager;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandRegistrationCallback;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SmartPickupLocker implements ClientModInitializer {
    public static final String MOD_ID = "smartpickuplocker";
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

    private static ConfigManager configManager;

    @Override
    public void onInitializeClient() {
        LOGGER.info("Smart Pickup Locker initializing...");

        // Initialize config manager
        configManager = new ConfigManager();
        configManager.load();

        // Register client commands
        ClientCommandRegistrationCallback.EVENT.register((dispatcher, registryAccess) -> {
            SplCommand.register(dispatcher);
        });

        LOGGER.info("Smart Pickup Locker initialized successfully!");
    }

    public static ConfigManager getConfigManager() {
        // Lazy fallback for calls made before onInitializeClient; that method assigns a new
        // instance unconditionally, so any instance created here is replaced.
        if (configManager == null) {
            configManager = new ConfigManager();
            configManager.load();
        }
        return configManager;
    }
}
