// Stand-in for Brigadier's ParseResults: the command as typed.
package com.mojang.brigadier;

public class ParseResults<S> {
    final String command;

    ParseResults(String command) {
        this.command = command;
    }
}
