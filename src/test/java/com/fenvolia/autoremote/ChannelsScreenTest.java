package com.fenvolia.autoremote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import app.devices.DeviceRegistryDatabase;
import com.fenvolia.autoremote.activity.ActivityChannels;
import com.fenvolia.autoremote.channel.Channel;
import com.fenvolia.autoremote.channel.ChannelDatabase;
import com.fenvolia.common.R_Ids;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Proxy;

/** The groups screen (ActivityChannels on ItemListActivity) over the ChannelDatabase. */
@RunWith(RobolectricTestRunner.class)
public class ChannelsScreenTest {
    private Application app;
    private ChannelDatabase db;
    private ActivityChannels screen;

    @Before
    public void open() throws Exception {
        app = RuntimeEnvironment.getApplication();
        ScreenDriver.forget(ChannelDatabase.class, "instance");
        ScreenDriver.forget(DeviceRegistryDatabase.class, "instance");
        db = ChannelDatabase.getInstance(app);
    }

    private void launch() {
        screen = Robolectric.buildActivity(ActivityChannels.class).setup().get();
        ScreenDriver.settle();
    }

    private View row(String name) {
        ListView list = screen.getListView();
        for (int i = 0; i < list.getChildCount(); i++) {
            if (screen.getItemAt(list.getChildAt(i)).getItem().getName().equals(name)) return list.getChildAt(i);
        }
        throw new AssertionError("no row " + name + " in " + ScreenDriver.texts());
    }

    private void contextAction(String name, int id) {
        View row = row(name);
        ContextMenu.ContextMenuInfo info = new AdapterView.AdapterContextMenuInfo(row, 0, 0);
        MenuItem item = (MenuItem) Proxy.newProxyInstance(getClass().getClassLoader(), new Class[]{MenuItem.class},
                (p, m, a) -> m.getName().equals("getItemId") ? id : m.getName().equals("getMenuInfo") ? info : null);
        screen.onContextItemSelected(item);
        ScreenDriver.settle();
    }

    private static void answer(String text) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        findEdit(dialog.getWindow().getDecorView()).setText(text);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ScreenDriver.settle();
    }

    private static EditText findEdit(View view) {
        if (view instanceof EditText) return (EditText) view;
        if (view instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
            EditText found = findEdit(((ViewGroup) view).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    @Test
    public void listsAddsRenamesAndDeletesGroups() throws Exception {
        db.insert(new Channel("Home"));
        launch();
        assertTrue(ScreenDriver.texts().toString(), ScreenDriver.texts().contains("Home"));

        shadowOf(screen).clickMenuItem(R_Ids.add);
        answer("Office");
        assertEquals(1, db.getChannelsByName("Office").size());
        assertTrue(ScreenDriver.texts().contains("Office"));

        // An empty name is stored as typed: a group with no name.
        shadowOf(screen).clickMenuItem(R_Ids.add);
        answer("");
        assertEquals(1, db.getChannelsByName("").size());

        contextAction("Office", 885);
        answer("Work");
        assertEquals(0, db.getChannelsByName("Office").size());
        assertEquals(1, db.getChannelsByName("Work").size());

        contextAction("Work", 787);
        ScreenDriver.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog().isShowing()
                && ScreenDriver.texts().contains("Do you really want to delete Work?"), "delete confirm");
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ScreenDriver.waitFor(() -> db.getChannelsByName("Work").isEmpty(), "deleted");
        ScreenDriver.waitFor(() -> !ScreenDriver.texts().contains("Work"), "row gone");
        assertEquals(2, db.getChannelList().size());
    }

    @Test
    public void tappingAGroupPicksItsMembers() throws Exception {
        DeviceRegistryDatabase devices = DeviceRegistryDatabase.getInstance(app);
        devices.registerDeviceType("key-a", "Phone A", "android");
        devices.registerDeviceType("key-b", "Phone B", "android");
        db.insert(new Channel("Family"));
        launch();

        View row = row("Family");
        screen.getListView().performItemClick(row, 0, 0);
        ScreenDriver.waitFor(() -> ScreenDriver.texts().contains("Devices in Family"), "member dialog");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(dialog).clickOnItem(1);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ScreenDriver.settle();
        Channel family = db.getChannelsByName("Family").get(0);
        assertEquals("[\"key-b\"]", family.getRegIdsJson());
        assertTrue(ScreenDriver.texts().toString(), ScreenDriver.texts().contains("Phone B"));

        // Checking A as well and unchecking B keeps only A.
        screen.getListView().performItemClick(row("Family"), 0, 0);
        ScreenDriver.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != dialog, "member dialog again");
        AlertDialog again = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(again).clickOnItem(0);
        shadowOf(again).clickOnItem(1);
        again.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ScreenDriver.settle();
        assertEquals("[\"key-a\"]", db.getChannelsByName("Family").get(0).getRegIdsJson());
    }

    @Test
    public void backupAndRestoreKeepTheGroups() throws Exception {
        db.insert(new Channel("Saved"));
        launch();
        shadowOf(screen).clickMenuItem(R_Ids.backupRestore);
        ScreenDriver.waitFor(() -> ScreenDriver.texts().contains("Would you like to backup or restore?"), "backup dialog");
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ScreenDriver.waitFor(() -> org.robolectric.shadows.ShadowToast.getTextOfLatestToast() != null
                && org.robolectric.shadows.ShadowToast.getTextOfLatestToast().startsWith("Backed up to "), "backup toast");
        String path = org.robolectric.shadows.ShadowToast.getTextOfLatestToast().substring("Backed up to ".length());

        db.deleteItem(db.getChannelsByName("Saved").get(0));
        assertTrue(db.getChannelList().isEmpty());
        assertEquals(Integer.valueOf(1), db.restore(path));
        assertFalse(db.getChannelsByName("Saved").isEmpty());
    }

    @Test
    public void helpOpensTheTutorialDialogAndItsPage() throws Exception {
        launch();
        shadowOf(screen).clickMenuItem(R_Ids.helpmenuitem);
        AlertDialog help = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(ScreenDriver.texts().toString(), help.isShowing() && ScreenDriver.texts().contains("Help"));
        help.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ScreenDriver.settle();
        android.content.Intent page = shadowOf(screen).getNextStartedActivity();
        assertEquals(android.content.Intent.ACTION_VIEW, page.getAction());
        assertTrue(page.getDataString(), page.getDataString().endsWith(ActivityChannels.class.getName() + ".html"));
    }

    /** A "channelmanagement" push joins devices to a group; the send screen's Group with that name reaches each. */
    @Test
    public void pushJoinedGroupIsShownAndAMessageToItReachesEachMember() throws Exception {
        relay.RelayServer server = relay.RelayServer.start(0);
        try {
            com.fenvolia.common.PreferenceStore.setString(app, com.fenvolia.autoremote.AutoRemoteHelper.PREF_SERVER_URL, "http://127.0.0.1:" + server.getPort());
            DeviceRegistryDatabase devices = DeviceRegistryDatabase.getInstance(app);
            devices.registerAndroidDevice("key-a", "Phone A");
            devices.registerAndroidDevice("key-b", "Phone B");
            com.fenvolia.autoremote.firebase.messaging.ServiceFCMListener push = Robolectric.buildService(com.fenvolia.autoremote.firebase.messaging.ServiceFCMListener.class).get();
            for (String key : new String[]{"key-a", "key-b"}) {
                android.os.Bundle data = new android.os.Bundle();
                for (String[] pair : new String[][]{{"from", "relay"}, {"channelmanagement", ""}, {"sender", key}, {"name", "Family"}, {"enterexit", "0"}}) data.putString(pair[0], pair[1]);
                push.onMessageReceived(new com.google.firebase.messaging.RemoteMessage(data));
            }
            launch();
            assertTrue(ScreenDriver.texts().toString(), ScreenDriver.texts().contains("Family"));

            com.fenvolia.autoremote.activity.ActivitySendMessage send = Robolectric.buildActivity(com.fenvolia.autoremote.activity.ActivitySendMessage.class).setup().get();
            android.preference.ListPreference to = (android.preference.ListPreference) send.findPreference(app.getString(R.string.keyRecipient));
            to.setValue(String.valueOf(to.getEntryValues()[java.util.Arrays.asList(to.getEntries()).indexOf("Group")]));
            ((android.preference.EditTextPreference) send.findPreference(app.getString(R.string.keyChannel))).setText("Family");
            ((android.preference.EditTextPreference) send.findPreference(app.getString(R.string.keySendScreenPreferenceMessage))).setText("dinner");
            android.preference.Preference button = send.getPreferenceScreen().getPreference(0);
            assertEquals("Send", String.valueOf(button.getTitle()));
            assertTrue(button.getOnPreferenceClickListener().onPreferenceClick(button));
            ScreenDriver.waitFor(() -> server.saved.containsKey("key-a") && server.saved.containsKey("key-b"), "sent to both members");
            assertEquals("dinner", server.saved.get("key-b").get(0).get("message"));
        } finally {
            server.stop();
        }
    }

    /** Starts the next blank host activity the app asks for (Android would do it on its own). */
    private static android.app.Activity nextBlank(Application app) throws Exception {
        ScreenDriver.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null, "blank activity requested");
        android.content.Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(com.fenvolia.reactive.ActivityBlankRx.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(com.fenvolia.reactive.ActivityBlankRx.class, intent).setup().get();
    }

    @Test
    public void restoreReadsTheFilePickedInTheChooser() throws Exception {
        db.insert(new Channel("Kept"));
        String path = db.backup();
        db.deleteItem(db.getChannelsByName("Kept").get(0));
        launch();
        shadowOf(screen).clickMenuItem(R_Ids.backupRestore);
        ScreenDriver.waitFor(() -> ScreenDriver.texts().contains("Would you like to backup or restore?"), "backup dialog");
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        nextBlank(app);
        ScreenDriver.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing()
                && shadowOf(app).peekNextStartedActivity() == null, "picker instructions");
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        android.app.Activity host = nextBlank(app);
        ScreenDriver.waitFor(() -> shadowOf(host).peekNextStartedActivityForResult() != null, "file chooser");
        android.content.Intent chooser = shadowOf(host).getNextStartedActivityForResult().intent;
        assertEquals("android.intent.action.OPEN_DOCUMENT", chooser.getAction());
        shadowOf(host).receiveResult(chooser, android.app.Activity.RESULT_OK,
                new android.content.Intent().setData(android.net.Uri.fromFile(new java.io.File(path))));
        // the restore closes the database on its thread: read it only once the restore has reported
        ScreenDriver.waitFor(() -> String.valueOf(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()).startsWith("Restored 1 Groups from "), "restored");
        assertFalse(db.getChannelsByName("Kept").isEmpty());
        ScreenDriver.waitFor(() -> ScreenDriver.texts().contains("Kept"), "row back");
    }
}
