/*
 * Static helpers that read and change builder mode through the shared ConfigManager, returning
 * false or an empty list when no manager is available. Every change goes through setBuilderMode,
 * so it is saved and the blocked-item cache is rebuilt.
 */
package com.galnobex.spl.mode;

import com.galnobex.spl.SmartPickupLocker;
import com.galnobex.spl.config.ConfigManager;

import java.util.List;

public class BuilderModeManager {
    
    public static boolean isActive() {
        ConfigManager config = SmartPickupLocker.getConfigManager();
        return config != null && config.isBuilderMode();
    }
    
    public static boolean enable() {
        ConfigManager config = SmartPickupLocker.getConfigManager();
        if (config == null) {
            return false;
        }
        
        // Returns false when the mode is already on, so true means the state actually changed;
        // disable mirrors this.
        if (config.isBuilderMode()) {
            return false;
        }
        
        config.setBuilderMode(true);
        return true;
    }
    
    public static boolean disable() {
        ConfigManager config = SmartPickupLocker.getConfigManager();
        if (config == null) {
            return false;
        }
        
        if (!config.isBuilderMode()) {
            return false;
        }
        
        config.setBuilderMode(false);
        return true;
    }
    
    public static boolean toggle() {
        ConfigManager config = SmartPickupLocker.getConfigManager();
        if (config == null) {
            return false;
        }
        
        // Unlike enable and disable, the result is the new state, so false can mean either now off
        // or no manager.
        boolean newState = !config.isBuilderMode();
        config.setBuilderMode(newState);
        return newState;
    }
    
    public static List<String> getBuilderModeItems() {
        ConfigManager config = SmartPickupLocker.getConfigManager();
        if (config == null) {
            // Immutable empty list here, while the other path returns a fresh mutable copy.
            return List.of();
        }
        
        return config.getBuilderModeItems();
    }
}
