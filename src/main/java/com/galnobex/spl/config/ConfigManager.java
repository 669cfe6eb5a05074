/*
 * Loads and saves a pretty-printed JSON settings file, smartpickup.json in the Fabric config
 * directory, through Gson, and answers whether an item id string is blocked. Each mutator changes
 * the in-memory ConfigData, writes it to disk at once and rebuilds a cached set of blocked ids.
 * That set joins blocked_items with builder_mode_items while builder mode is on. The cache is
 * filled only by updateActiveBlockedItems, so load should run before isItemBlocked can reflect the
 * file.
 */
package com.galnobex.spl.config;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.galnobex.spl.SmartPickupLocker;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.fabricmc.loader.api.FabricLoader;

public class ConfigManager {
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    
    private final Path configPath;
    private ConfigData config;
    /**
     * Union of the active ids, rebuilt by updateActiveBlockedItems; a HashSet gives constant-time
     * lookups and merges ids that appear in both lists.
     */
    private final Set<String> activeBlockedItems = new HashSet<>();
    
    public ConfigManager() {
        this.configPath = FabricLoader.getInstance().getConfigDir().resolve("smartpickup.json");
        this.config = new ConfigData();
    }
    
    public void load() {
        if (Files.exists(configPath)) {
            try (Reader reader = Files.newBufferedReader(configPath, StandardCharsets.UTF_8)) {
                // Gson returns null for an empty file, hence the fallback below; keys absent from
                // the JSON keep ConfigData's field initializers because the class has a no-arg
                // constructor.
                config = GSON.fromJson(reader, ConfigData.class);
                if (config == null) {
                    config = new ConfigData();
                }
                SmartPickupLocker.LOGGER.info("Config loaded successfully");
            } catch (Exception e) {
                SmartPickupLocker.LOGGER.error("Failed to load config, using defaults", e);
                config = new ConfigData();
            }
        } else {
            // With no file present, defaults are written at once so a file exists to edit.
            config = new ConfigData();
            save();
            SmartPickupLocker.LOGGER.info("Created default config");
        }
        
        // Runs on every branch so the cache matches whichever config ended up loaded.
        updateActiveBlockedItems();
    }
    
    public void save() {
        try {
            // The directory is created first; IO failures are only logged, not thrown, so memory
            // and disk can differ afterwards.
            Files.createDirectories(configPath.getParent());
            try (Writer writer = Files.newBufferedWriter(configPath, StandardCharsets.UTF_8)) {
                GSON.toJson(config, writer);
            }
        } catch (IOException e) {
            SmartPickupLocker.LOGGER.error("Failed to save config", e);
        }
    }
    
    public void updateActiveBlockedItems() {
        // Cleared and refilled rather than patched, so removed ids and a switched-off builder mode
        // leave no stale entries; e.g. blocked [A] with builder items [B] gives {A, B} while the
        // mode is on and {A} once it is off.
        activeBlockedItems.clear();
        activeBlockedItems.addAll(config.blocked_items);
        
        if (config.builder_mode) {
            activeBlockedItems.addAll(config.builder_mode_items);
        }
    }
    
    public boolean isItemBlocked(String itemId) {
        // The master switch is checked here instead of in the cache, so setEnabled does not need
        // to rebuild it.
        if (!config.enabled) {
            return false;
        }
        return activeBlockedItems.contains(itemId);
    }
    
    public boolean isEnabled() {
        return config.enabled;
    }
    
    public void setEnabled(boolean enabled) {
        config.enabled = enabled;
        save();
    }
    
    public boolean addBlockedItem(String itemId) {
        // Only blocked_items is searched, so an id listed only in builder_mode_items can still be
        // added; a duplicate returns false and nothing is saved.
        if (config.blocked_items.contains(itemId)) {
            return false;
        }
        config.blocked_items.add(itemId);
        save();
        updateActiveBlockedItems();
        return true;
    }
    
    public boolean removeBlockedItem(String itemId) {
        if (!config.blocked_items.contains(itemId)) {
            return false;
        }
        config.blocked_items.remove(itemId);
        save();
        updateActiveBlockedItems();
        return true;
    }
    
    public List<String> getBlockedItems() {
        // Returns a copy, so callers cannot alter the stored list.
        return new ArrayList<>(config.blocked_items);
    }
    
    public boolean isBuilderMode() {
        return config.builder_mode;
    }
    
    public void setBuilderMode(boolean enabled) {
        config.builder_mode = enabled;
        save();
        updateActiveBlockedItems();
    }
    
    public List<String> getBuilderModeItems() {
        return new ArrayList<>(config.builder_mode_items);
    }
    
    /**
     * Field names are used as the JSON keys by Gson.
     */
    public static class ConfigData {
        public boolean enabled = true;
        public List<String> blocked_items = new ArrayList<>();
        public List<String> builder_mode_items = new ArrayList<>(List.of(
            "minecraft:cobblestone",
            "minecraft:dirt",
            "minecraft:gravel",
            "minecraft:netherrack",
            "minecraft:granite",
            "minecraft:diorite",
            "minecraft:andesite",
            "minecraft:cobbled_deepslate",
            "minecraft:tuff"
        ));
        public boolean builder_mode = false;
    }
}
