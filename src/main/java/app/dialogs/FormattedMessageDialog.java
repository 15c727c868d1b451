/*
 * Shows a MessageDialog whose text is the format-template string with two strings filled in, in
 * order: the action-type string and the message-template string.
 */
package app.dialogs;

import android.content.Context;

import com.fenvolia.common.PrefKeys;

public class FormattedMessageDialog extends MessageDialog {

    public FormattedMessageDialog(Context context, String prefKey, int actionType, int messageTemplateResource) {
        super(context, prefKey, formatMessage(context, actionType, messageTemplateResource));
    }

    public static String formatMessage(Context context, int actionTypeResource, int messageTemplateResource) {
        return String.format(context.getString(PrefKeys.formatTemplate), context.getString(actionTypeResource), context.getString(messageTemplateResource));
    }
}
