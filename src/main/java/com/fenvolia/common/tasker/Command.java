package com.fenvolia.common.tasker;

/** A received command as Tasker variables: the text after =:= and the parameters (words before it). */
public class Command {
    private final MessageAndCommand messageAndCommand;

    public Command(String message) {
        messageAndCommand = Util.getMessageAndCommand(message);
    }

    @TaskerVariable(Label = "Command (after =:=)")
    public String getCommand() {
        return android.text.TextUtils.join("=:=", messageAndCommand.getCommand());
    }

    @TaskerVariable(Label = "Parameters (before =:=)", Multiple = true)
    public String[] getParams() {
        return messageAndCommand.getCommandParams().toArray(new String[0]);
    }
}
