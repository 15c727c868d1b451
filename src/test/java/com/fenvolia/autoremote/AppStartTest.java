package com.fenvolia.autoremote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;

import androidx.compose.ui.node.RootForTest;
import androidx.compose.ui.semantics.SemanticsNode;
import androidx.compose.ui.semantics.SemanticsProperties;
import androidx.compose.ui.text.AnnotatedString;

import com.fenvolia.common.PreferenceStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import relay.RelayServer;

/**
 * Starts the app as Android does: Robolectric creates the Application that the manifest names,
 * then the activity that answers MAIN/LAUNCHER is launched, the service it starts is run, and the
 * texts on its screen are printed. The relay stand-in runs on a free loopback port, which the
 * app's server setting names. Also the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    @Test
    public void startShowsTheMainScreen() throws Exception {
        assertTrue(RuntimeEnvironment.getApplication() instanceof AutoRemote);
        RelayServer relay = RelayServer.start(0);
        String server = "http://127.0.0.1:" + relay.getPort();
        PreferenceStore.setString(RuntimeEnvironment.getApplication(), AutoRemoteHelper.PREF_SERVER_URL, server);
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage("com.fenvolia.autoremote");
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launcher, 0);
        assertEquals(1, found.size());
        Class<? extends Activity> start = Class.forName(found.get(0).activityInfo.name).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(start, launcher).setup().get();
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        Robolectric.buildService(Class.forName(service.getComponent().getClassName()).asSubclass(Service.class), service).create().startCommand(0, 1);
        String personalUrl = server + "/\\w+";
        ScreenDriver.waitFor(() -> ScreenDriver.texts().stream().anyMatch(t -> t.matches(personalUrl)), "personal URL");
        relay.stop();
        List<String> texts = new ArrayList<>();
        collectTexts(activity.getWindow().getDecorView(), texts);
        System.out.println("Screen of " + start.getSimpleName() + ": " + texts);
        assertTrue(texts.toString(), texts.contains("Share Personal URL"));
        assertTrue(texts.toString(), texts.stream().anyMatch(t -> t.matches(personalUrl)));
    }

    static void collectTexts(View view, List<String> texts) {
        if (view instanceof RootForTest) {
            collectTexts(((RootForTest) view).getSemanticsOwner().getUnmergedRootSemanticsNode(), texts);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    private static void collectTexts(SemanticsNode node, List<String> texts) {
        List<AnnotatedString> text = node.getConfig().getOrElseNullable(SemanticsProperties.INSTANCE.getText(), () -> null);
        if (text != null) {
            for (AnnotatedString part : text) texts.add(part.getText());
        }
        for (SemanticsNode child : node.getChildren()) collectTexts(child, texts);
    }
}
