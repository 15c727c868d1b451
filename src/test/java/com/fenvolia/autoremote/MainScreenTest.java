package com.fenvolia.autoremote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import androidx.compose.ui.node.RootForTest;
import androidx.compose.ui.semantics.SemanticsActions;
import androidx.compose.ui.semantics.SemanticsNode;
import androidx.compose.ui.semantics.SemanticsProperties;
import androidx.compose.ui.text.AnnotatedString;
import androidx.lifecycle.ViewModelProvider;

import com.fenvolia.autoremote.activity.ActivityPreferences;
import com.fenvolia.autoremote.activity.ActivityChannels;
import com.fenvolia.autoremote.activity.ActivityYoutube;
import com.fenvolia.autoremote.activity.compose.devices.DevicesActivity;
import com.fenvolia.autoremote.activity.compose.logs.LogActivity;
import com.fenvolia.autoremote.activity.compose.mainscreen.MainScreenActivity;
import com.fenvolia.autoremote.activity.compose.mainscreen.MainScreenViewModel;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/** The main screen's jobs, from its start, with the relay stand-in on loopback as the app's server. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest extends RelayTestBase {
    @After
    public void settleFrames() {
        // Compose's UI dispatcher outlives the test: leave none of its frames pending.
        for (int i = 0; i < 10; i++) idle();
    }

    /** Opens the main screen and runs the registration service it starts, as Android would. */
    private Activity openAndRegister() {
        Activity activity = Robolectric.buildActivity(MainScreenActivity.class).setup().get();
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(ServiceRegisterGCM.class.getName(), started.getComponent().getClassName());
        Robolectric.buildService(ServiceRegisterGCM.class, started).create().startCommand(0, 1);
        return activity;
    }

    private String personalUrl() {
        String longUrl = base + "/?key=" + AutoRemoteHelper.ensureFirstRegId(app);
        for (java.util.Map.Entry<String, String> e : relay.shortUrls.entrySet()) if (e.getValue().equals(longUrl)) return base + "/" + e.getKey();
        return null;
    }

    @Test
    public void registersAndShowsPersonalUrl() throws Exception {
        AutoRemoteHelper.setDeviceName(app, "Phone");
        Activity activity = openAndRegister();
        waitFor(activity, "QR code");
        String url = personalUrl();
        assertTrue(texts(activity).toString(), texts(activity).contains(url));
        assertEquals("Phone", relay.registrations.get(AutoRemoteHelper.ensureFirstRegId(app)).get("name"));
    }

    @Test
    public void registrationErrorIsShown() throws Exception {
        relay.stop();
        AutoRemoteHelper.setDeviceName(app, "Phone");
        waitFor(openAndRegister(), "Couldn't get the short URL");
    }

    @Test
    public void qrCodeOfUrlIsFetchedThroughServerSetting() throws Exception {
        AutoRemoteHelper.setDeviceName(app, "My Phone");
        Activity activity = openAndRegister();
        waitFor(activity, "QR code");
        int size = Math.min(app.getResources().getDisplayMetrics().widthPixels / 2, 547);
        assertEquals(base + "/chart?chs=" + size + "&cht=qr&chl=" + personalUrl() + "%26name%3DMy+Phone",
                new ViewModelProvider((androidx.activity.ComponentActivity) activity).get(MainScreenViewModel.class).getUiState().getValue().getQrCodeUrl());
    }

    @Test
    public void withNoNameTheDialogAsksAndSavesIt() throws Exception {
        Activity activity = openAndRegister();
        waitFor(activity, "Set Name");
        perform(activity, "Device name", SemanticsActions.INSTANCE.getSetText(), new AnnotatedString("Kitchen tablet", java.util.Collections.emptyList(), java.util.Collections.emptyList()));
        perform(activity, "OK", SemanticsActions.INSTANCE.getOnClick(), null);
        assertEquals("Kitchen tablet", AutoRemoteHelper.getDeviceName(app));
        waitFor(activity, "QR code");
    }

    @Test
    public void emptyNameIsToldAndUrlStillShown() throws Exception {
        Activity activity = openAndRegister();
        waitFor(activity, "Set Name");
        perform(activity, "OK", SemanticsActions.INSTANCE.getOnClick(), null);
        assertEquals("No name set for this device", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        waitFor(activity, "QR code");
        assertTrue(texts(activity).contains(personalUrl()));
    }

    @Test
    public void shareSendsPersonalUrl() throws Exception {
        AutoRemoteHelper.setDeviceName(app, "Phone");
        Activity activity = openAndRegister();
        waitFor(activity, "QR code");
        perform(activity, "Share Personal URL", SemanticsActions.INSTANCE.getOnClick(), null);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(personalUrl(), send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void actionsOpenTheirScreens() throws Exception {
        Activity activity = Robolectric.buildActivity(MainScreenActivity.class).setup().get();
        String[] labels = {"Settings", "Registered Devices", "Log"};
        Class<?>[] screens = {ActivityPreferences.class, DevicesActivity.class, LogActivity.class};
        for (int i = 0; i < labels.length; i++) {
            perform(activity, labels[i], SemanticsActions.INSTANCE.getOnClick(), null);
            assertEquals(screens[i].getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void moreMenuAndCommunityOpenTheirTargets() throws Exception {
        // An open menu polls its place every frame, and an unpaused Choreographer advances the clock each frame: idle never ends.
        org.robolectric.shadows.ShadowChoreographer.setPaused(true);
        Activity activity = Robolectric.buildActivity(MainScreenActivity.class).setup().get();
        ScreenDriver.settle();
        String[] labels = {"Channels", "Getting Started", "FAQ", "Video Tutorial"};
        String[] targets = {ActivityChannels.class.getName(), "https://apps.example/autoremote", "https://apps.example/autoremote/faq/", ActivityYoutube.class.getName()};
        for (int i = 0; i < labels.length; i++) {
            ScreenDriver.tap("More options");
            ScreenDriver.tap(labels[i]);
            Intent started = shadowOf(activity).getNextStartedActivity();
            assertEquals(labels[i], targets[i], started.getComponent() != null ? started.getComponent().getClassName() : started.getDataString());
        }
        ScreenDriver.tap("Community");
        assertEquals("https://apps.example/autoremote/community/", shadowOf(activity).getNextStartedActivity().getDataString());
        ScreenDriver.tap("More options");
        ScreenDriver.tap("Interactive Tutorial");
        assertTrue(ScreenDriver.texts().toString(), ScreenDriver.texts().toString().contains("Your personal URL is"));
    }

    @Test
    public void notificationPermissionCardRequestsAndHides() throws Exception {
        Activity activity = Robolectric.buildActivity(MainScreenActivity.class).setup().get();
        ScreenDriver.settle();
        ScreenDriver.tap("Permission Required");
        org.robolectric.shadows.ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        assertEquals(android.Manifest.permission.POST_NOTIFICATIONS, asked.requestedPermissions[0]);
        shadowOf(app).grantPermissions(android.Manifest.permission.POST_NOTIFICATIONS);
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[] {android.content.pm.PackageManager.PERMISSION_GRANTED});
        ScreenDriver.settle();
        assertTrue(ScreenDriver.texts().toString(), !ScreenDriver.texts().contains("Permission Required"));
    }

    private static List<SemanticsNode> roots() {
        List<SemanticsNode> roots = new ArrayList<>();
        for (android.view.View view : ScreenDriver.roots()) collectRoots(view, roots);
        return roots;
    }

    private static void collectRoots(android.view.View view, List<SemanticsNode> roots) {
        if (view instanceof RootForTest) roots.add(((RootForTest) view).getSemanticsOwner().getUnmergedRootSemanticsNode());
        else if (view instanceof android.view.ViewGroup) for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) collectRoots(((android.view.ViewGroup) view).getChildAt(i), roots);
    }

    private static List<String> labels(SemanticsNode node) {
        List<String> labels = new ArrayList<>();
        List<AnnotatedString> text = node.getConfig().getOrElseNullable(SemanticsProperties.INSTANCE.getText(), () -> null);
        if (text != null) for (AnnotatedString part : text) labels.add(part.getText());
        List<String> described = node.getConfig().getOrElseNullable(SemanticsProperties.INSTANCE.getContentDescription(), () -> null);
        if (described != null) labels.addAll(described);
        return labels;
    }

    private static void collect(SemanticsNode node, List<SemanticsNode> nodes, List<String> texts) {
        nodes.add(node);
        texts.addAll(labels(node));
        for (SemanticsNode child : node.getChildren()) collect(child, nodes, texts);
    }

    private static List<String> texts(Activity activity) {
        List<String> texts = new ArrayList<>();
        for (SemanticsNode root : roots()) collect(root, new ArrayList<>(), texts);
        return texts;
    }

    /** As Compose's test rule does: the global snapshot's apply notifications, then the frames. */
    private static void idle() {
        androidx.compose.runtime.snapshots.Snapshot.Companion.sendApplyNotifications();
        ShadowLooper.idleMainLooper(20, java.util.concurrent.TimeUnit.MILLISECONDS);
    }

    private static void waitFor(Activity activity, String part) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            idle();
            if (texts(activity).toString().contains(part)) return;
            Thread.sleep(50);
        }
        fail("No \"" + part + "\" in " + texts(activity) + new ViewModelProvider((androidx.activity.ComponentActivity) activity).get(MainScreenViewModel.class).getUiState().getValue());
    }

    /** Runs action on the node labelled label, or on the nearest ancestor that has it. */
    @SuppressWarnings("unchecked")
    private static void perform(Activity activity, String label, androidx.compose.ui.semantics.SemanticsPropertyKey<?> key, Object arg) {
        List<SemanticsNode> nodes = new ArrayList<>();
        for (SemanticsNode root : roots()) collect(root, nodes, new ArrayList<>());
        for (SemanticsNode node : nodes) {
            if (!labels(node).contains(label)) continue;
            for (SemanticsNode n = node; n != null; n = n.getParent()) {
                if (!n.getConfig().contains(key)) continue;
                Object action = ((androidx.compose.ui.semantics.AccessibilityAction<?>) n.getConfig().get(key)).getAction();
                if (arg == null) ((Function0<Boolean>) action).invoke();
                else ((Function1<Object, Boolean>) action).invoke(arg);
                idle();
                return;
            }
        }
        fail("No action for \"" + label + "\" in " + texts(activity));
    }
}
