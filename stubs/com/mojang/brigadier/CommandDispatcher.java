// Stand-in for Brigadier's CommandDispatcher: parses space-separated literals and arguments against the
// registered trees, runs the last node's command, and gathers suggestions for a partial command.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.ArgumentBuilder;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;

public class CommandDispatcher<S> {
    private final List<ArgumentBuilder<S, ?>> roots = new ArrayList<>();

    public void register(LiteralArgumentBuilder<S> command) { roots.add(command); }

    public int execute(String input, S source) throws CommandSyntaxException {
        StringReader reader = new StringReader(input);
        CommandContext<S> context = new CommandContext<>(source);
        List<ArgumentBuilder<S, ?>> children = roots;
        while (true) {
            ArgumentBuilder<S, ?> node = parseChild(children, reader, context);
            if (node == null) throw new CommandSyntaxException("Unknown or incomplete command: " + input + "<--[HERE]");
            if (!reader.canRead()) {
                if (node.getCommand() == null) throw new CommandSyntaxException("Unknown or incomplete command: " + input);
                return node.getCommand().run(context);
            }
            reader.skip();
            children = node.getArguments();
        }
    }

    public CompletableFuture<Suggestions> getCompletionSuggestions(String input, S source) {
        StringReader reader = new StringReader(input);
        CommandContext<S> context = new CommandContext<>(source);
        List<ArgumentBuilder<S, ?>> children = roots;
        ArgumentBuilder<S, ?> node;
        // Descend through every node that is followed by a space; the rest is the text being typed.
        while ((node = parseChild(children, reader, context)) != null && reader.canRead()) {
            reader.skip();
            children = node.getArguments();
        }
        int start = reader.getCursor();
        while (start > 0 && input.charAt(start - 1) != ' ') start--;
        SuggestionsBuilder builder = new SuggestionsBuilder(input, start);
        for (ArgumentBuilder<S, ?> child : children) {
            try {
                child.listSuggestions(context, builder);
            } catch (CommandSyntaxException ignored) {
                // A provider that fails adds nothing.
            }
        }
        return CompletableFuture.completedFuture(builder.build());
    }

    /** The first child that parses up to a space or the end of input, the reader left after it; else null. */
    private ArgumentBuilder<S, ?> parseChild(List<ArgumentBuilder<S, ?>> children, StringReader reader, CommandContext<S> context) {
        int start = reader.getCursor();
        if (!reader.canRead()) return null;
        for (ArgumentBuilder<S, ?> child : children) {
            try {
                if (child.parse(reader, context) && (!reader.canRead() || reader.peek() == ' ')) return child;
            } catch (CommandSyntaxException ignored) {
                // Try the next child.
            }
            reader.setCursor(start);
        }
        return null;
    }
}
