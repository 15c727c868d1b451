package com.fenvolia.common.tasker;

import java.util.ArrayList;

/** A message split at "=:=": the words before it are the parameters, the parts after it the commands. */
public class MessageAndCommand {
    private String message;
    private final ArrayList<String> commandParams = new ArrayList<>();
    private final ArrayList<String> command = new ArrayList<>();

    public MessageAndCommand(String text) {
        message = text;
        String[] parts = text == null ? new String[0] : text.split("=:=", -1);
        if (parts.length < 2) return;
        for (String param : parts[0].split(" ")) {
            if (!param.isEmpty()) commandParams.add(param);
        }
        for (int i = 1; i < parts.length; i++) command.add(parts[i]);
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public ArrayList<String> getCommandParams() {
        return commandParams;
    }

    public ArrayList<String> getCommand() {
        return command;
    }
}
