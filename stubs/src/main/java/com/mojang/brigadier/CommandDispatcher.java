// Stand-in for Brigadier's CommandDispatcher: holds the command tree, parses typed input against
// it and runs the handler of the node the input ends on.
package com.mojang.brigadier;

import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.HashMap;
import java.util.Map;

public class CommandDispatcher<S> {
    private final ArgumentBuilder<S> root = new ArgumentBuilder<>("", null);

    public void register(ArgumentBuilder<S> command) {
        root.then(command);
    }

    public int execute(String input, S source) throws CommandSyntaxException {
        StringReader reader = new StringReader(input);
        Map<String, Object> arguments = new HashMap<>();
        ArgumentBuilder<S> node = root;
        while (reader.canRead()) {
            // Words after the first are set off by one space; anything else is left-over input.
            if (node != root && reader.read() != ' ') {
                throw new CommandSyntaxException("Expected whitespace to end one argument, but found trailing data at position "
                        + (reader.getCursor() - 1) + ": " + input);
            }
            node = readChild(node, reader, arguments);
        }
        if (node.command == null) {
            throw new CommandSyntaxException("Unknown or incomplete command: " + input);
        }
        return node.command.run(new CommandContext<>(source, arguments));
    }

    /** A literal matches its own word; otherwise the node's argument child reads its value. */
    private ArgumentBuilder<S> readChild(ArgumentBuilder<S> node, StringReader reader, Map<String, Object> arguments)
            throws CommandSyntaxException {
        String input = reader.getString();
        int end = input.indexOf(' ', reader.getCursor());
        if (end < 0) {
            end = input.length();
        }
        ArgumentBuilder<S> literal = node.children.get(input.substring(reader.getCursor(), end));
        if (literal != null && literal.type == null) {
            reader.setCursor(end);
            return literal;
        }
        for (ArgumentBuilder<S> child : node.children.values()) {
            if (child.type != null) {
                arguments.put(child.name, child.type.parse(reader));
                return child;
            }
        }
        throw new CommandSyntaxException("Unknown or incomplete command at position " + reader.getCursor() + ": " + input);
    }
}
