package com.fenvolia.log;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;

import logdata.LogEntry;
import logdata.LogGroup;
import logging.LogsHelper;
import logging.MessageLogger;

/** Older log screen: a category picker over that category's log lines, with Clear in the menu. */
public abstract class ActivityLogBase extends AppCompatActivity {
    private static final int MENU_CLEAR = 1;
    private Spinner categories;
    private ArrayAdapter<String> lines;
    private LogGroups groups = new LogGroups();

    /** Runs before the activity is created, so a subclass can set its theme. */
    protected void setupTheme() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setupTheme();
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        categories = new Spinner(this);
        ListView list = new ListView(this);
        lines = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        list.setAdapter(lines);
        layout.addView(categories);
        layout.addView(list);
        setContentView(layout);
        categories.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                showCategory(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        refresh();
    }

    private void refresh() {
        groups = new LogGroups(LogsHelper.getHelper(this).getLogs());
        ArrayList<String> names = new ArrayList<>();
        for (LogGroup group : groups) names.add(group.getCategory());
        categories.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, names));
        showCategory(categories.getSelectedItemPosition());
    }

    private void showCategory(int position) {
        lines.clear();
        if (position < 0 || position >= groups.size()) return;
        for (LogEntry log : groups.get(position).getLogs()) lines.add(log.getDate() + " - " + log.getMessage());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(Menu.NONE, MENU_CLEAR, Menu.NONE, "Clear");
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() != MENU_CLEAR) return super.onOptionsItemSelected(item);
        new AlertDialog.Builder(this).setTitle("Clear Logs").setMessage("Are you sure you want to delete all logs?")
                .setPositiveButton("Yes", (dialog, which) -> {
                    MessageLogger.clearLogs(this);
                    refresh();
                })
                .setNegativeButton("No", null).show();
        return true;
    }
}
