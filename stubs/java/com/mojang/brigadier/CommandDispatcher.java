// Stand-in for Brigadier's CommandDispatcher: each command is a name and the completions of its argument.
package com.mojang.brigadier;

import com.mojang.brigadier.suggestion.Suggestion;
import com.mojang.brigadier.suggestion.Suggestions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.function.Function;

public class CommandDispatcher<S> {
    private final Map<String, Function<String, List<String>>> commands = new HashMap<>();

    public void register(String name, Function<String, List<String>> completions) {
        commands.put(name, completions);
    }

    /**
     * parse keeps only the text and ignores the source, unlike Brigadier, which parses it against
     * the registered command tree.
     */
    public ParseResults<S> parse(String command, S source) {
        return new ParseResults<>(command);
    }

    public CompletableFuture<Suggestions> getCompletionSuggestions(ParseResults<S> parse) {
        String[] words = parse.command.split(" ", 2);
        List<Suggestion> list = new ArrayList<>();
        if(words.length == 2 && commands.containsKey(words[0])) {
            for(String text : commands.get(words[0]).apply(words[1])) {
                if(text.startsWith(words[1])) {
                    list.add(new Suggestion(text));
                }
            }
        }
        return CompletableFuture.completedFuture(new Suggestions(list));
    }
}
