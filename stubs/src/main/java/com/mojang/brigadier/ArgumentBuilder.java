// Stand-in for Brigadier's argument builders, literal and required in one: each builder is also
// the node it builds, a literal word when it has no argument type, else a typed argument.
package com.mojang.brigadier;

import com.mojang.brigadier.arguments.ArgumentType;

import java.util.LinkedHashMap;
import java.util.Map;

public class ArgumentBuilder<S> {
    final String name;
    final ArgumentType<?> type;
    final Map<String, ArgumentBuilder<S>> children = new LinkedHashMap<>();
    Command<S> command;

    public ArgumentBuilder(String name, ArgumentType<?> type) {
        this.name = name;
        this.type = type;
    }

    /** A child of the same name replaces the one there, so registering again leaves one tree. */
    public ArgumentBuilder<S> then(ArgumentBuilder<S> child) {
        children.put(child.name, child);
        return this;
    }

    public ArgumentBuilder<S> executes(Command<S> command) {
        this.command = command;
        return this;
    }
}
