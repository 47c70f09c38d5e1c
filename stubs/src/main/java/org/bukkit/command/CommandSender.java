// Stand-in: no reachable registry serves the Paper server API.
package org.bukkit.command;

import java.util.ArrayList;
import java.util.List;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.serializer.plain.PlainTextComponentSerializer;

public class CommandSender {

    private final String name;
    private final List<String> messages = new ArrayList<>();
    private boolean op;

    public CommandSender(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setOp(boolean op) {
        this.op = op;
    }

    // Every permission here is an op's.
    public boolean hasPermission(String permission) {
        return op;
    }

    public void sendMessage(Component message) {
        // This stub stores each message as plain text to be read back, where Bukkit would send it
        // to the sender.
        messages.add(PlainTextComponentSerializer.plainText().serialize(message));
    }

    public List<String> getMessages() {
        return messages;
    }
}
