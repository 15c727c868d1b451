/*
 * Lists the stored channels, shown to the user as "Group", and edits them through the
 * ItemListActivity hooks backed by ChannelDatabase. Adding asks for a name and inserts a new
 * Channel. Renaming sets the name and updates the record. Selecting a channel opens a multi-choice
 * dialog of all devices, with the current members checked. On confirm, each checked device's id is
 * added to the channel and each unchecked one is removed. Every change ends with setListObjects so
 * the list reloads from the database.
 */
package com.fenvolia.autoremote.activity;

import app.dialogs.ChoiceItem;
import dialogs.InputDialogs;
import app.dialogs.MultiChoiceDialog;

import callbacks.ResultCallback;

import itemlist.ItemListActivity;

import android.view.View;
import android.widget.RelativeLayout;

import com.fenvolia.autoremote.AutoRemoteHelper;
import com.fenvolia.autoremote.channel.Channel;
import com.fenvolia.autoremote.channel.ChannelAdapter;
import com.fenvolia.autoremote.channel.ChannelControl;
import com.fenvolia.autoremote.channel.ChannelControlFactory;
import com.fenvolia.autoremote.channel.ChannelDatabase;
import com.fenvolia.autoremote.device.Device;
import com.fenvolia.autoremote.device.Devices;
import com.fenvolia.common.entities.BaseEntity;

import java.util.ArrayList;

public class ActivityChannels extends ItemListActivity {
    @Override
    protected boolean isSortable() {
        return AutoRemoteHelper.isLiteVersion(activity);
    }

    @Override
    protected void initBeforeView() {
        AutoRemoteHelper.applyTheme(this);
    }

    @Override
    protected void onItemSelected(BaseEntity entity) {
        manageDevices((Channel) entity);
    }

    /**
     * The name is set on the entity before database.update, then the list reloads to show the
     * stored value.
     */
    @Override
    protected void renameItem(BaseEntity entity, String name) {
        setChannelName((Channel) entity, name);
        database.update(entity);
        setListObjects();
    }

    @Override
    protected ChannelAdapter createAdapter() {
        return new ChannelAdapter(this, ((ChannelDatabase) database).getChannelList(), new ChannelControlFactory(), getListView());
    }

    /**
     * Each list row is a RelativeLayout whose first child is the ChannelControl.
     */
    @Override
    public ChannelControl getItemAt(View v) {
        RelativeLayout layout = (RelativeLayout) v;
        return (ChannelControl) layout.getChildAt(0);
    }

    @Override
    protected ChannelDatabase createDataSource() {
        return ChannelDatabase.getInstance(activity);
    }

    @Override
    protected String getItemTypeName() {
        return "Group";
    }

    protected String getChannelName(Channel item) {
        return item.getName();
    }

    protected void setChannelName(Channel item, String newName) {
        item.setName(newName);
    }

    /**
     * Builds one choice per device, in iteration order, checked when the channel already contains
     * that device.
     */
    protected void manageDevices(final Channel channel) {
        ArrayList<ChoiceItem> choices = new ArrayList<>();
        final Devices devices = Devices.getAll(activity);
        for (Device device : devices) {
            Devices devicesInChannel = channel.getDevices(activity);
            choices.add(new ChoiceItem(device.getName(), devicesInChannel.contains(device)));
        }

        final MultiChoiceDialog dialog = new MultiChoiceDialog(activity, "Devices in " + channel.getName(), choices);
        dialog.show(new Runnable() {

            @Override
            public void run() {
                ArrayList<ChoiceItem> itemsChosen = dialog.getItems();
                // Pairs dialog item i with devices.get(i) by position, so the item order must
                // match the order in which choices were added.
                for (int i = 0; i < itemsChosen.size(); i++) {
                    Device device = devices.get(i);
                    ChoiceItem choiceItem = itemsChosen.get(i);
                    // Every device is either added or removed on confirm, so the channel ends up
                    // holding exactly the checked devices.
                    if (choiceItem.isChecked()) {
                        channel.addRegIdAndSave(activity, device.getId());
                    } else {
                        channel.removeRegIdAndSave(activity, device.getId());
                    }
                }
                setListObjects();
            }
        });
    }

    @Override
    protected String getItemName(BaseEntity item) {
        return getChannelName((Channel) item);
    }

    @Override
    protected void onAdd() {
        InputDialogs.showInput(activity, "Name", "Insert Name for new Group", new ResultCallback() {

            @Override
            public void run(Object result) {
                addChannel((String) result);
            }

            // Inserts a channel with the typed name and reloads the list.
            public void addChannel(String channelName) {
                Channel item = new Channel(channelName);
                database.insert(item);
                setListObjects();
            }

        });
    }

}
