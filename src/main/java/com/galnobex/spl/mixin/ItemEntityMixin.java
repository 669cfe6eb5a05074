package com.galnobex.spl.mixin;

import com.galnobex.spl.SmartPickupLocker;
import com.galnobex.spl.config.ConfigManager;

import net.minecraft.class_1542;
import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_7923;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_1542.class)
public abstract class ItemEntityMixin {
    /**
     * Shadowed method of the target class that supplies the stack this check inspects.
     */
    @Shadow
    public abstract class_1799 method_6983();
    
    /**
     * Cancellable at HEAD so the check runs before any of the original method body.
     */
    @Inject(method = "onPlayerCollision", at = @At("HEAD"), cancellable = true)
    private void onPlayerCollision(class_1657 player, CallbackInfo ci) {
        if (player == null) {
            return;
        }
        
        class_1799 stack = this.method_6983();
        
        if (stack == null || stack.method_7960()) {  // method_7960() = isEmpty()
            return;
        }
        
        // Get item registry ID safely
        String itemId;
        try {
            // Builds the registry id string, in the same form as config entries such as
            // "minecraft:dirt".
            itemId = class_7923.field_41178.method_10221(stack.method_7909()).toString();
        } catch (Exception e) {
            // If we can't get the ID, don't block
            return;
        }
        
        ConfigManager config = SmartPickupLocker.getConfigManager();
        // A null manager means no blocking, so pickup proceeds normally.
        if (config != null && config.isItemBlocked(itemId)) {
            // Debug log
            if (SmartPickupLocker.LOGGER != null) {
                SmartPickupLocker.LOGGER.debug("Blocked pickup of item: {}", itemId);
            }
            // Cancelling skips the rest of the original onPlayerCollision.
            ci.cancel();
        }
    }
}
