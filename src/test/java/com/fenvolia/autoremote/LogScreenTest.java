package com.fenvolia.autoremote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.fenvolia.autoremote.activity.ActivityLog;
import com.fenvolia.autoremote.activity.compose.logs.LogActivity;
import com.fenvolia.retrofit.R;

import logging.LogsHelper;
import logging.MessageLogger;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;

import java.util.ArrayList;
import java.util.List;

/** The log screen (LogActivity) and the older ActivityLog, over the lines AutoRemoteHelper writes. */
@RunWith(RobolectricTestRunner.class)
public class LogScreenTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        ScreenDriver.forget(LogsHelper.class, "helper");
        // Frames come with the clock, so an endless animation can't hold the looper.
        org.robolectric.shadows.ShadowChoreographer.setPaused(true);
    }

    private Activity openLog() throws Exception {
        Activity activity = Robolectric.buildActivity(LogActivity.class).setup().get();
        ScreenDriver.waitFor(() -> !ScreenDriver.texts().isEmpty(), "log screen");
        return activity;
    }

    @Test
    public void emptyLogSaysNoLogs() throws Exception {
        openLog();
        ScreenDriver.waitFor(() -> ScreenDriver.texts().contains("No Logs"), "placeholder");
    }

    @Test
    public void disablingLogsStopsNewLines() throws Exception {
        openLog();
        ScreenDriver.tap("More");
        ScreenDriver.tap("Disable Logs");
        assertFalse(MessageLogger.isLogsEnabled(app));
        AutoRemoteHelper.logIn(app, "while off");
        assertTrue(LogsHelper.getHelper(app).getLogs().isEmpty());
        ScreenDriver.tap("More");
        ScreenDriver.tap("Enable Logs");
        assertTrue(MessageLogger.isLogsEnabled(app));
        // System Logs also writes each line to Android's log
        ScreenDriver.tap("More");
        ScreenDriver.tap("System Logs");
        AutoRemoteHelper.logIn(app, "to system log");
        assertTrue(org.robolectric.shadows.ShadowLog.getLogsForTag("AutoRemote").stream().anyMatch(l -> l.msg.equals("In: to system log")));
    }

    @Test
    public void copiesAndSharesTheLog() throws Exception {
        AutoRemoteHelper.logOut(app, "Sent copy me");
        Activity activity = openLog();
        ScreenDriver.tap("More");
        ScreenDriver.tap("Copy Logs");
        ScreenDriver.tap("Copy");
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        ScreenDriver.waitFor(() -> clipboard.hasPrimaryClip()
                && clipboard.getPrimaryClip().getItemAt(0).getText().toString().contains("Out - Sent copy me"), "clipboard");

        ScreenDriver.tap("More");
        ScreenDriver.tap("Copy Logs");
        ScreenDriver.tap("Share");
        Intent[] started = new Intent[1];
        ScreenDriver.waitFor(() -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null, "share");
        Intent send = started[0].getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("Sent copy me"));
    }

    @Test
    public void picksCategoryAndClearsWithConfirm() throws Exception {
        AutoRemoteHelper.logIn(app, "Received ping");
        AutoRemoteHelper.logOut(app, "Sent pong");
        openLog();
        ScreenDriver.waitFor(() -> ScreenDriver.texts().contains("Sent pong"), "Out lines (newest first)");
        assertFalse(ScreenDriver.texts().contains("Received ping"));
        ScreenDriver.tap("Category");
        ScreenDriver.tap("In");
        ScreenDriver.waitFor(() -> ScreenDriver.texts().contains("Received ping"), "In lines");
        assertFalse(ScreenDriver.texts().contains("Sent pong"));

        String ask = "Are you sure you want to clear the logs?";
        ScreenDriver.tap("Clear Logs");
        assertTrue(ScreenDriver.texts().contains(ask));
        ScreenDriver.tap("Cancel");
        assertFalse(ScreenDriver.texts().contains(ask));
        assertEquals(2, LogsHelper.getHelper(app).getLogs().size());
        assertTrue(ScreenDriver.texts().contains("Received ping"));
        ScreenDriver.tap("Clear Logs");
        ScreenDriver.tap("Clear");
        ScreenDriver.waitFor(() -> ScreenDriver.texts().contains("No Logs") && !ScreenDriver.texts().contains("Received ping"), "cleared");
        assertTrue(LogsHelper.getHelper(app).getLogs().isEmpty());
    }

    @Test
    public void olderLogScreenShowsTheSameLogAndHelp() throws Exception {
        AutoRemoteHelper.logGcm(app, "Old screen line");
        ActivityLog activity = Robolectric.buildActivity(ActivityLog.class).setup().get();
        ScreenDriver.settle();
        List<String> lines = new ArrayList<>();
        ListView list = find(activity.getWindow().getDecorView());
        for (int i = 0; i < list.getAdapter().getCount(); i++) lines.add(String.valueOf(list.getAdapter().getItem(i)));
        assertTrue(lines.toString(), lines.size() == 1 && lines.get(0).endsWith(" - Old screen line"));

        RoboMenu menu = new RoboMenu(activity);
        activity.onCreateOptionsMenu(menu);
        assertNotNull(menu.findItem(R.id.config_help));
        assertTrue(shadowOf(activity).clickMenuItem(R.id.config_help));
        ScreenDriver.settle();
        assertTrue(ScreenDriver.texts().toString(), ScreenDriver.texts().contains("Help"));
    }

    private static ListView find(View view) {
        if (view instanceof ListView) return (ListView) view;
        if (view instanceof android.view.ViewGroup) for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            ListView found = find(((android.view.ViewGroup) view).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }
}
