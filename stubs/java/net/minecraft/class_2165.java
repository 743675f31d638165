/* Stand-in for the host: Minecraft 1.20.1's server.command.CommandOutput (intermediary class_2165). Not the real game. */
package net.minecraft;

/** Something that can receive command feedback. */
public interface class_2165 {
    void method_43496(class_2561 message);
}
