/*
 * Defines the client-side /spl command tree and its handlers, which read and change the shared
 * ConfigManager obtained from SmartPickupLocker.getConfigManager and report every outcome as chat
 * feedback through sendMessage. The block and allow commands take an item either from the held
 * stack or from a typed ID, and both paths converge on one method per action that does the config
 * update. Handlers return 1 when the command did its job and 0 when it was refused or changed
 * nothing, though block and allow also return 1 when the item was already in the requested state.
 */
package com.galnobex.spl.commands;

import com.galnobex.spl.SmartPickupLocker;
import com.galnobex.spl.config.ConfigManager;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.context.CommandContext;

import java.util.List;

import net.fabricmc.fabric.api.client.command.v2.ClientCommandManager;
import net.fabricmc.fabric.api.client.command.v2.FabricClientCommandSource;
import net.minecraft.class_124;
import net.minecraft.class_1799;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_7923;

public class SplCommand {

    public static void register(CommandDispatcher<FabricClientCommandSource> dispatcher) {
        // Bare /spl falls through to showHelp; block and allow run the held-item handler with no
        // argument and the ID handler when itemId follows. StringArgumentType.string() reads one
        // quoted string or an unquoted word, and Brigadier's unquoted words exclude the colon, so
        // a namespaced ID must be typed quoted, as /spl block "mymod:ore", while /spl block stone
        // works bare.
        dispatcher.register(
                ClientCommandManager.literal("spl")
                        .then(ClientCommandManager.literal("block")
                                .executes(SplCommand::blockItemFromHand)
                                .then(ClientCommandManager.argument("itemId", StringArgumentType.string())
                                        .executes(SplCommand::blockItemFromId)))
                        .then(ClientCommandManager.literal("allow")
                                .executes(SplCommand::allowItemFromHand)
                                .then(ClientCommandManager.argument("itemId", StringArgumentType.string())
                                        .executes(SplCommand::allowItemFromId)))
                        .then(ClientCommandManager.literal("list")
                                .executes(SplCommand::listItems))
                        .then(ClientCommandManager.literal("on")
                                .executes(SplCommand::modOn))
                        .then(ClientCommandManager.literal("off")
                                .executes(SplCommand::modOff))
                        .then(ClientCommandManager.literal("builder")
                                .then(ClientCommandManager.literal("on")
                                        .executes(SplCommand::builderOn))
                                .then(ClientCommandManager.literal("off")
                                        .executes(SplCommand::builderOff)))
                        .executes(SplCommand::showHelp)
        );
    }

    private static int blockItemFromHand(CommandContext<FabricClientCommandSource> context) {
        class_310 client = class_310.method_1551();
        // With field_1724 null the command fails with 0 and sends no message, unlike the
        // empty-stack case below.
        if (client.field_1724 == null) return 0;

        class_1799 heldItem = client.field_1724.method_6047();
        // An empty stack cannot be blocked, so the user is told to hold an item or pass an ID
        // instead, and the command returns 0.
        if (heldItem.method_7960()) {
            sendMessage(context.getSource(),
                    "⚠ Возьми предмет в руку или укажи ID предмета!",
                    class_124.field_1054);
            return 0;
        }

        // The held stack's method_7909 result is looked up in class_7923.field_41178 and its
        // string form is passed on, so a held item and a typed ID end in the same blockItemById
        // check.
        class_2960 itemId = class_7923.field_41178.method_10221(heldItem.method_7909());
        return blockItemById(context.getSource(), itemId.toString());
    }

    private static int blockItemFromId(CommandContext<FabricClientCommandSource> context) {
        String itemId = StringArgumentType.getString(context, "itemId");

        // Ensure proper format (add minecraft: if no namespace)
        if (!itemId.contains(":")) {
            itemId = "minecraft:" + itemId;
        }

        return blockItemById(context.getSource(), itemId);
    }

    private static int blockItemById(FabricClientCommandSource source, String itemId) {
        // Guards against null or empty input; any other ID that reaches here is passed on as is.
        if (itemId == null || itemId.isEmpty()) {
            sendMessage(source,
                    "⚠ Неверный ID предмета!",
                    class_124.field_1061);
            return 0;
        }

        ConfigManager config = SmartPickupLocker.getConfigManager();
        // addBlockedItem reports whether the ID was newly added; false is treated as a duplicate
        // and only produces an informational message.
        boolean added = config.addBlockedItem(itemId);

        if (added) {
            sendMessage(source,
                    "❌ Предмет " + itemId + " больше не будет подбираться.",
                    class_124.field_1061);
        } else {
            sendMessage(source,
                    "ℹ Предмет уже заблокирован.",
                    class_124.field_1080);
        }

        // Returns 1 for both a new block and a duplicate, since either way the item ends up
        // blocked.
        return 1;
    }

    private static int allowItemFromHand(CommandContext<FabricClientCommandSource> context) {
        class_310 client = class_310.method_1551();
        // Same held-item lookup as blockItemFromHand, ending in allowItemById instead.
        if (client.field_1724 == null) return 0;

        class_1799 heldItem = client.field_1724.method_6047();
        if (heldItem.method_7960()) {
            sendMessage(context.getSource(),
                    "⚠ Возьми предмет в руку или укажи ID предмета!",
                    class_124.field_1054);
            return 0;
        }

        class_2960 itemId = class_7923.field_41178.method_10221(heldItem.method_7909());
        return allowItemById(context.getSource(), itemId.toString());
    }

    private static int allowItemFromId(CommandContext<FabricClientCommandSource> context) {
        String itemId = StringArgumentType.getString(context, "itemId");

        // Ensure proper format
        if (!itemId.contains(":")) {
            // Same colon test as blockItemFromId, so allow and block build IDs in the same
            // minecraft:-prefixed form and a bare name unblocks what a bare name blocked.
            itemId = "minecraft:" + itemId;
        }

        return allowItemById(context.getSource(), itemId);
    }

    private static int allowItemById(FabricClientCommandSource source, String itemId) {
        if (itemId == null || itemId.isEmpty()) {
            sendMessage(source,
                    "⚠ Неверный ID предмета!",
                    class_124.field_1061);
            return 0;
        }

        ConfigManager config = SmartPickupLocker.getConfigManager();
        // A false result from removeBlockedItem is reported as the item not having been blocked;
        // the handler still returns 1.
        boolean removed = config.removeBlockedItem(itemId);

        if (removed) {
            sendMessage(source,
                    "✔ Теперь предмет " + itemId + " можно подбирать.",
                    class_124.field_1060);
        } else {
            sendMessage(source,
                    "ℹ Этот предмет не был заблокирован.",
                    class_124.field_1080);
        }

        return 1;
    }

    private static int listItems(CommandContext<FabricClientCommandSource> context) {
        ConfigManager config = SmartPickupLocker.getConfigManager();

        // Output order: header, enabled state, a blank spacer line, the user's blocked items or an
        // empty notice, then builder-mode items only when that mode is on. The strings carry §
        // formatting codes as well as the color argument.
        sendMessage(context.getSource(),
                "§6=== Статус Smart Pickup Locker ===",
                class_124.field_1065);

        // Display enabled status
        if (config.isEnabled()) {
            sendMessage(context.getSource(),
                    "§a✓ Мод включён",
                    class_124.field_1060);
        } else {
            sendMessage(context.getSource(),
                    "§c✗ Мод выключен",
                    class_124.field_1061);
        }

        // Display blocked items
        sendMessage(context.getSource(), "", class_124.field_1068);

        // Builder-mode items come from getBuilderModeItems and are printed in their own section
        // below, not here.
        List<String> blockedItems = config.getBlockedItems();

        if (blockedItems.isEmpty()) {
            sendMessage(context.getSource(),
                    "📭 У тебя нет заблокированных предметов.",
                    class_124.field_1080);
        } else {
            sendMessage(context.getSource(),
                    "§6Заблокированные предметы:",
                    class_124.field_1065);

            for (String item : blockedItems) {
                sendMessage(context.getSource(),
                        "§7- " + item,
                        class_124.field_1080);
            }
        }

        // Display builder mode items if active
        if (config.isBuilderMode()) {
            sendMessage(context.getSource(), "", class_124.field_1068);
            sendMessage(context.getSource(),
                    "§e🛠 Builder Mode: §aВКЛЮЧЁН",
                    class_124.field_1054);

            sendMessage(context.getSource(),
                    "§7Дополнительно заблокированы:",
                    class_124.field_1080);

            List<String> builderItems = config.getBuilderModeItems();
            // There is no empty-list message here, so an empty builder list prints just the two
            // headings.
            for (String item : builderItems) {
                sendMessage(context.getSource(),
                        "§8  - " + item,
                        class_124.field_1063);
            }
        }

        return 1;
    }

    private static int modOn(CommandContext<FabricClientCommandSource> context) {
        ConfigManager config = SmartPickupLocker.getConfigManager();

        // Turning on an already enabled mod is refused with 0, unlike block and allow, which
        // return 1 on a no-op.
        if (config.isEnabled()) {
            sendMessage(context.getSource(),
                    "ℹ Мод уже включён.",
                    class_124.field_1080);
            return 0;
        }

        config.setEnabled(true);
        sendMessage(context.getSource(),
                "✓ Smart Pickup Locker включён. Блокировка предметов активна.",
                class_124.field_1060);

        return 1;
    }

    private static int modOff(CommandContext<FabricClientCommandSource> context) {
        ConfigManager config = SmartPickupLocker.getConfigManager();

        if (!config.isEnabled()) {
            sendMessage(context.getSource(),
                    "ℹ Мод уже выключен.",
                    class_124.field_1080);
            return 0;
        }

        config.setEnabled(false);
        sendMessage(context.getSource(),
                "✗ Smart Pickup Locker выключен. Все предметы можно подбирать.",
                class_124.field_1061);

        return 1;
    }

    private static int builderOn(CommandContext<FabricClientCommandSource> context) {
        ConfigManager config = SmartPickupLocker.getConfigManager();

        // builderOn does not look at isEnabled, so builder mode can be switched while the mod
        // itself is off.
        if (config.isBuilderMode()) {
            sendMessage(context.getSource(),
                    "ℹ Builder Mode уже включён.",
                    class_124.field_1080);
            return 0;
        }

        config.setBuilderMode(true);
        sendMessage(context.getSource(),
                "🛠 Builder Mode включён. Строительные блоки больше не подбираются.",
                class_124.field_1060);

        return 1;
    }

    private static int builderOff(CommandContext<FabricClientCommandSource> context) {
        ConfigManager config = SmartPickupLocker.getConfigManager();

        // Already off returns 0 with an informational message, mirroring modOff.
        if (!config.isBuilderMode()) {
            sendMessage(context.getSource(),
                    "ℹ Builder Mode уже выключён.",
                    class_124.field_1080);
            return 0;
        }

        config.setBuilderMode(false);
        sendMessage(context.getSource(),
                "🛠 Builder Mode выключён. Подбор восстановлен.",
                class_124.field_1054);

        return 1;
    }

    private static int showHelp(CommandContext<FabricClientCommandSource> context) {
        // Help lists every subcommand registered in register, one chat line each, and always
        // returns 1.
        sendMessage(context.getSource(), "§6=== Smart Pickup Locker ===", class_124.field_1065);
        sendMessage(context.getSource(), "§e/spl on §7- включить мод", class_124.field_1068);
        sendMessage(context.getSource(), "§e/spl off §7- выключить мод", class_124.field_1068);
        sendMessage(context.getSource(), "§e/spl block §7- заблокировать предмет в руке", class_124.field_1068);
        sendMessage(context.getSource(), "§e/spl block <itemId> §7- заблокировать предмет по ID", class_124.field_1068);
        sendMessage(context.getSource(), "§e/spl allow §7- разблокировать предмет в руке", class_124.field_1068);
        sendMessage(context.getSource(), "§e/spl allow <itemId> §7- разблокировать предмет по ID", class_124.field_1068);
        sendMessage(context.getSource(), "§e/spl list §7- список заблокированных предметов", class_124.field_1068);
        sendMessage(context.getSource(), "§e/spl builder on §7- включить Builder Mode", class_124.field_1068);
        sendMessage(context.getSource(), "§e/spl builder off §7- выключить Builder Mode", class_124.field_1068);
        return 1;
    }

    private static void sendMessage(FabricClientCommandSource source, String message, class_124 color) {
        // method_43470 wraps the text and method_27692 applies the color; sendFeedback shows the
        // result in the local client chat.
        source.sendFeedback(class_2561.method_43470(message).method_27692(color));
    }
}
