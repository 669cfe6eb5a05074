// The stand-in game: does the host's part here in place of Minecraft, Fabric Loader, Fabric API and
// Mixin. It loads the mod from fabric.mod.json, has one player join a world, and then plays chat
// commands, held items and dropped items; main() reads them from standard input.
package com.galnobex.spl;

import com.galnobex.spl.mixin.ItemEntityMixin;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandRegistrationCallback;
import net.fabricmc.fabric.api.client.command.v2.FabricClientCommandSource;
import net.minecraft.class_1542;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_7157;
import net.minecraft.class_7923;

import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

public class StandInGame implements FabricClientCommandSource {
    /** The item entity's onPlayerCollision under the intermediary names the game runs with. */
    private static final String PICKUP = "Lnet/minecraft/class_1542;method_5694(Lnet/minecraft/class_1657;)V";

    public final List<String> feedback = new ArrayList<>();
    public final class_1657 player = new class_1657();
    private final CommandDispatcher<FabricClientCommandSource> dispatcher = new CommandDispatcher<>();
    private final List<Method> pickupHandlers = new ArrayList<>();

    public StandInGame(Path gameDir) throws Exception {
        System.setProperty("game.dir", gameDir.toString());
        JsonObject mod = json("fabric.mod.json");
        // Mixin: the @Inject handlers of each listed client mixin that its refmap points at the pickup.
        for (JsonElement configName : mod.getAsJsonArray("mixins")) {
            JsonObject config = json(configName.getAsString());
            JsonObject refmap = json(config.get("refmap").getAsString()).getAsJsonObject("mappings");
            for (JsonElement mixin : config.getAsJsonArray("client")) {
                String className = config.get("package").getAsString() + "." + mixin.getAsString();
                JsonObject targets = refmap.getAsJsonObject(className.replace('.', '/'));
                for (Method handler : Class.forName(className).getDeclaredMethods()) {
                    Inject inject = handler.getAnnotation(Inject.class);
                    if (inject != null && inject.cancellable() && targets != null && targets.has(inject.method()[0])
                            && PICKUP.equals(targets.get(inject.method()[0]).getAsString())) {
                        handler.setAccessible(true);
                        pickupHandlers.add(handler);
                    }
                }
            }
        }
        // Fabric Loader: create each client entrypoint and start it.
        for (JsonElement entrypoint : mod.getAsJsonObject("entrypoints").getAsJsonArray("client")) {
            ((ClientModInitializer) Class.forName(entrypoint.getAsString()).getDeclaredConstructor().newInstance())
                    .onInitializeClient();
        }
        // The player joins a world, and Fabric API has the mods register their client commands.
        class_310.method_1551().field_1724 = player;
        ClientCommandRegistrationCallback.EVENT.fire(listener -> listener.register(dispatcher, new class_7157()));
    }

    private static JsonObject json(String resource) throws Exception {
        try (var reader = new InputStreamReader(StandInGame.class.getResourceAsStream("/" + resource), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(reader).getAsJsonObject();
        }
    }

    /** A chat line such as "/spl list": runs the command and returns its handler's result. */
    public int chat(String line) throws CommandSyntaxException {
        return dispatcher.execute(line.substring(1), this);
    }

    @Override
    public void sendFeedback(class_2561 message) {
        feedback.add(message.getString());
        System.out.println(message.getString());
    }

    /** The game knows every item id; one it has not seen yet is registered on first use. */
    public static class_1792 item(String id) {
        int colon = id.indexOf(':');
        class_2960 key = new class_2960(id.substring(0, colon), id.substring(colon + 1));
        class_1792 item = class_7923.field_41178.get(key);
        return item != null ? item : class_7923.field_41178.register(key, new class_1792());
    }

    /** Puts one of the item in the main hand; null empties it. */
    public void hold(String id) {
        player.mainHand = id == null ? class_1799.EMPTY : new class_1799(item(id), 1);
    }

    /** Lays one of the item by the player and lets the player touch it; true when it was picked up. */
    public boolean drop(String id) throws Exception {
        class_1542 entity = new class_1542(new class_1799(item(id), 1));
        touch(entity);
        return entity.method_6983().method_7960();
    }

    /** The player touches the entity; false when a mixin cancelled the pickup. */
    public boolean touch(class_1542 entity) throws Exception {
        CallbackInfo ci = new CallbackInfo("onPlayerCollision", true);
        // Mixin weaves the handler into class_1542 itself; here it runs on an ItemEntityMixin whose
        // shadowed method_6983() gives this entity's stack.
        ItemEntityMixin woven = new ItemEntityMixin() {
            @Override
            public class_1799 method_6983() {
                return entity.method_6983();
            }
        };
        for (Method handler : pickupHandlers) {
            handler.invoke(woven, player, ci);
        }
        if (!ci.isCancelled()) {
            entity.method_5694(player);
        }
        return !ci.isCancelled();
    }

    public static void main(String[] args) throws Exception {
        StandInGame game = new StandInGame(Path.of(""));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null; ) {
            String[] words = line.trim().split(" +", 2);
            try {
                if (line.startsWith("/")) {
                    game.chat(line);
                } else if (words[0].equals("hold")) {
                    game.hold(words.length > 1 ? words[1] : null);
                } else if (words[0].equals("drop") && words.length > 1) {
                    System.out.println(words[1] + (game.drop(words[1]) ? " was picked up" : " was not picked up"));
                } else if (!line.isBlank()) {
                    System.out.println("Type /<command>, hold [item id] or drop <item id>");
                }
            } catch (CommandSyntaxException e) {
                System.out.println(e.getMessage());
            }
        }
    }
}
