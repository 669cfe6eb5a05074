/*
 * Drives the mod end to end through StandInGame: each test starts a game on its own temporary game
 * dir, types /spl chat commands, holds and drops items, and then checks the chat feedback, whether
 * a drop was picked up, the saved config file and the loaded config state. A test that calls
 * start() again on the same gameDir restarts the game, so the new game reads the file the previous
 * one wrote. Loaded state is read through the static SmartPickupLocker.getConfigManager(), which
 * these tests expect to reflect the game started last.
 */
package com.galnobex.spl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.galnobex.spl.config.ConfigManager;
import com.galnobex.spl.mode.BuilderModeManager;
import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.class_1542;
import net.minecraft.class_1799;
import net.minecraft.class_310;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;

/** Each test starts the mod in the stand-in game, on a game dir of its own. */
class SmartPickupLockerTest {
    /**
     * The warning that both block and allow are expected to send when the hand is empty and no id
     * is given.
     */
    private static final String EMPTY_HAND = "⚠ Возьми предмет в руку или укажи ID предмета!";
    /**
     * Taken from a fresh ConfigData, so the assertions follow whatever default builder items the
     * config class holds instead of keeping their own copy.
     */
    private static final List<String> BUILDER_ITEMS = new ConfigManager.ConfigData().builder_mode_items;

    /**
     * JUnit gives each test a new empty folder, and StandInGame sets the game.dir property to it
     * so the config file lands there.
     */
    @TempDir
    Path gameDir;

    /**
     * Calling this a second time in one test builds a new game on the same folder, which acts as a
     * restart that rereads the saved config.
     */
    private StandInGame start() throws Exception {
        return new StandInGame(gameDir);
    }

    private Path configFile() {
        return gameDir.resolve("config/smartpickup.json");
    }

    /** A config file as the player left it before the game starts. */
    private void writeConfig(String json) throws Exception {
        Files.createDirectories(configFile().getParent());
        Files.writeString(configFile(), json);
    }

    /**
     * Parses the file on disk, so a test sees what was persisted rather than the in-memory list.
     */
    private List<String> savedBlockedItems() throws Exception {
        return new Gson().fromJson(Files.readString(configFile()), ConfigManager.ConfigData.class).blocked_items;
    }

    /** enabled, builder mode, blocked items and builder items as the loaded config has them. */
    private static List<Object> loadedState() {
        ConfigManager config = SmartPickupLocker.getConfigManager();
        return List.of(config.isEnabled(), config.isBuilderMode(), config.getBlockedItems(), config.getBuilderModeItems());
    }

    @Test
    void startWritesDefaultConfigAndRegistersHelp() throws Exception {
        StandInGame game = start();
        // Comparing parsed JSON trees instead of text ignores whitespace and key order but still
        // requires exactly the default fields and values.
        assertEquals(new Gson().toJsonTree(new ConfigManager.ConfigData()), JsonParser.parseString(Files.readString(configFile())));
        assertEquals(1, game.chat("/spl"));
        assertEquals("§6=== Smart Pickup Locker ===", game.feedback.get(0));
        assertEquals("§e/spl builder off §7- выключить Builder Mode", game.feedback.get(9));
    }

    @Test
    void blockHeldItem() throws Exception {
        StandInGame game = start();
        game.hold("minecraft:stone");
        assertEquals(1, game.chat("/spl block"));
        assertEquals(List.of("❌ Предмет minecraft:stone больше не будет подбираться."), game.feedback);
        assertEquals(List.of("minecraft:stone"), savedBlockedItems());
        assertFalse(game.drop("minecraft:stone"));
    }

    @Test
    void blockByIdAddsDefaultNamespaceAndTakesDuplicates() throws Exception {
        StandInGame game = start();
        assertEquals(1, game.chat("/spl block stone"));
        // The namespaced id has to be quoted because a colon ends an unquoted word (see the last
        // test); repeating the block still returns 1, but the saved list keeps a single entry.
        assertEquals(1, game.chat("/spl block \"minecraft:stone\""));
        assertEquals("ℹ Предмет уже заблокирован.", game.feedback.get(1));
        assertEquals(List.of("minecraft:stone"), savedBlockedItems());
    }

    @Test
    void allowHeldItemAndById() throws Exception {
        StandInGame game = start();
        game.chat("/spl block stone");
        game.chat("/spl block dirt");
        game.hold("minecraft:stone");
        assertEquals(1, game.chat("/spl allow"));
        assertEquals(1, game.chat("/spl allow dirt"));
        // Index 3 because the two blocks and the first allow each sent one line before it.
        assertEquals("✔ Теперь предмет minecraft:dirt можно подбирать.", game.feedback.get(3));
        assertEquals(List.of(), savedBlockedItems());
        assertTrue(game.drop("minecraft:stone"));
        assertTrue(game.drop("minecraft:dirt"));
    }

    @Test
    void listShowsStateBlockedItemsAndBuilderItemsOnlyInBuilderMode() throws Exception {
        StandInGame game = start();
        assertEquals(1, game.chat("/spl list"));
        assertEquals(List.of("§6=== Статус Smart Pickup Locker ===", "§a✓ Мод включён", "",
                "📭 У тебя нет заблокированных предметов."), game.feedback);
        game.chat("/spl block stone");
        game.chat("/spl off");
        game.chat("/spl builder on");
        game.feedback.clear();
        game.chat("/spl list");
        assertEquals(List.of("§c✗ Мод выключен", "", "§6Заблокированные предметы:", "§7- minecraft:stone", "",
                "§e🛠 Builder Mode: §aВКЛЮЧЁН", "§7Дополнительно заблокированы:", "§8  - minecraft:cobblestone"),
                game.feedback.subList(1, 9));
        // Eight fixed lines (indices 0 to 7) plus one per builder item, the first of which,
        // cobblestone, is checked at index 8 in the sublist above.
        assertEquals(8 + BUILDER_ITEMS.size(), game.feedback.size());
    }

    @Test
    void offLetsAllThroughAndOnRestoresTheList() throws Exception {
        StandInGame game = start();
        game.chat("/spl block stone");
        assertEquals(1, game.chat("/spl off"));
        assertTrue(game.drop("minecraft:stone"));
        assertEquals(1, game.chat("/spl on"));
        assertFalse(game.drop("minecraft:stone"));
    }

    @Test
    void builderModeBlocksBuilderItemsBesideTheList() throws Exception {
        StandInGame game = start();
        game.chat("/spl block stone");
        assertEquals(1, game.chat("/spl builder on"));
        assertFalse(game.drop("minecraft:cobblestone"));
        assertFalse(game.drop("minecraft:stone"));
        assertEquals(1, game.chat("/spl builder off"));
        assertTrue(game.drop("minecraft:cobblestone"));
        assertFalse(game.drop("minecraft:stone"));
    }

    @Test
    void pickupIsCancelledOnlyForBlockedNonEmptyStacks() throws Exception {
        StandInGame game = start();
        game.chat("/spl block stone");
        assertFalse(game.drop("minecraft:stone"));
        assertTrue(game.drop("minecraft:dirt"));
        // Only dirt got in, since the cancelled stone stayed on the ground.
        assertEquals(1, game.player.inventory.size());
        // A stone stack of count 0 is empty, so even though stone is blocked its pickup is not
        // cancelled and touch returns true.
        assertTrue(game.touch(new class_1542(new class_1799(StandInGame.item("minecraft:stone"), 0))));
    }

    @Test
    void builderModeManagerReportsChangesAndReadsTheConfigList() throws Exception {
        writeConfig("{\"builder_mode_items\": [\"minecraft:sand\"]}");
        start();
        // enable and disable return true only when they change the state, and toggle returns the
        // new state.
        assertTrue(BuilderModeManager.enable());
        assertFalse(BuilderModeManager.enable());
        assertTrue(BuilderModeManager.disable());
        assertFalse(BuilderModeManager.disable());
        assertTrue(BuilderModeManager.toggle());
        assertTrue(BuilderModeManager.isActive());
        assertFalse(BuilderModeManager.toggle());
        assertEquals(List.of("minecraft:sand"), BuilderModeManager.getBuilderModeItems());
    }

    @Test
    void emptyHandWarnsAndNoPlayerIsSilent() throws Exception {
        StandInGame game = start();
        assertEquals(0, game.chat("/spl block"));
        assertEquals(0, game.chat("/spl allow"));
        assertEquals(List.of(EMPTY_HAND, EMPTY_HAND), game.feedback);
        game.feedback.clear();
        game.hold("minecraft:stone");
        // The client now has no player, as outside a world, so block and allow return 0 without
        // feedback or saving; the client instance is shared, so this holds until the next game is
        // started.
        class_310.method_1551().field_1724 = null;
        assertEquals(0, game.chat("/spl block"));
        assertEquals(0, game.chat("/spl allow"));
        assertEquals(List.of(), game.feedback);
        assertEquals(List.of(), savedBlockedItems());
    }

    @Test
    void repeatedTogglesReturnZeroWithAlreadyLine() throws Exception {
        StandInGame game = start();
        // A switch that is already in the requested state returns 0 with an info line; indices 2
        // and 3 hold the successful off and builder on lines, hence the checks on 0, 1, 4 and 5.
        assertEquals(0, game.chat("/spl on"));
        assertEquals(0, game.chat("/spl builder off"));
        game.chat("/spl off");
        game.chat("/spl builder on");
        assertEquals(0, game.chat("/spl off"));
        assertEquals(0, game.chat("/spl builder on"));
        assertEquals(List.of("ℹ Мод уже включён.", "ℹ Builder Mode уже выключён.", "ℹ Мод уже выключен.",
                "ℹ Builder Mode уже включён."), List.of(game.feedback.get(0), game.feedback.get(1),
                game.feedback.get(4), game.feedback.get(5)));
    }

    @Test
    void restartKeepsListAndSwitches() throws Exception {
        StandInGame game = start();
        game.chat("/spl block stone");
        game.chat("/spl off");
        // A second game on the same folder turns builder mode on and a third only loads, so the
        // asserted state is what two restarts read back from the file.
        start().chat("/spl builder on");
        start();
        assertEquals(List.of(false, true, List.of("minecraft:stone"), BUILDER_ITEMS), loadedState());
    }

    @ParameterizedTest
    @ValueSource(strings = {"", "{\"enabled\": fals"})
    void emptyOrBrokenConfigFallsBackToDefaults(String content) throws Exception {
        writeConfig(content);
        start();
        assertEquals(List.of(true, false, List.of(), BUILDER_ITEMS), loadedState());
    }

    @Test
    void missingKeysKeepTheirDefaults() throws Exception {
        writeConfig("{\"blocked_items\": [\"minecraft:stone\"], \"builder_mode\": true}");
        StandInGame game = start();
        // The keys missing from the file keep ConfigData's defaults, so the mod stays enabled and
        // the builder items remain the default list, which then blocks cobblestone because
        // builder_mode is true.
        assertEquals(List.of(true, true, List.of("minecraft:stone"), BUILDER_ITEMS), loadedState());
        assertFalse(game.drop("minecraft:cobblestone"));
    }

    @Test
    void unquotedNamespacedIdIsRefused() throws Exception {
        StandInGame game = start();
        // A colon is not allowed in an unquoted word, so the argument stops at minecraft and the
        // leftover :stone makes the dispatcher throw before any handler runs.
        assertThrows(CommandSyntaxException.class, () -> game.chat("/spl block minecraft:stone"));
        assertEquals(List.of(), game.feedback);
        assertEquals(List.of(), savedBlockedItems());
    }
}
