/* Stand-in for the host: Brigadier's com.mojang.brigadier.exceptions.CommandSyntaxException. Not the real library. */
package com.mojang.brigadier.exceptions;

/** A parse error from a command or SNBT reader. */
public class CommandSyntaxException extends Exception {
    public CommandSyntaxException(String message) {
        super(message, null, false, false);
    }
}
