package com.fenvolia.common.tasker;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Random;

/** A Locale/Tasker plug-in setting: the settings bundle is held as this Intent's extras. */
public abstract class IntentTaskerPlugin extends Intent {
    public static final String EXTRA_BUNDLE = "com.twofortyfouram.locale.intent.extra.BUNDLE";
    public static final String EXTRA_BLURB = "com.twofortyfouram.locale.intent.extra.BLURB";
    public static final String TASKER = "net.dinglisch.android.tasker.";
    public static final String EXTRA_VARIABLES = TASKER + "extras.VARIABLES";
    public static final String EXTRA_PASS_THROUGH = TASKER + "extras.PASS_THROUGH_DATA";
    public static final String MESSAGE_ID = TASKER + "MESSAGE_ID";
    public static final String KEY_REPLACE = TASKER + "extras.VARIABLE_REPLACE_KEYS";
    /** Bundle key naming the plug-in class, read by the intent factories. */
    public static final String KEY_TYPE = "com.fenvolia.common.tasker.TYPE";

    protected Context context;
    /** The intent this plug-in was read from (fire/query/edit), null for a new one. */
    protected Intent fireIntent;
    private final LinkedHashMap<String, Integer> keys = new LinkedHashMap<>();
    private String blurb;

    public IntentTaskerPlugin(Context context) {
        this.context = context;
    }

    public IntentTaskerPlugin(Context context, Intent intent) {
        this(context);
        fireIntent = intent;
        Bundle bundle = intent.getBundleExtra(EXTRA_BUNDLE);
        if (bundle != null) putExtras(bundle);
        removeExtra(KEY_TYPE);
        removeExtra(KEY_REPLACE);
    }

    protected void addKeysToList() {
    }

    protected void addStringKey(int key) {
        keys.put(context.getString(key), 0);
    }

    protected void addBooleanKey(int key) {
        keys.put(context.getString(key), 1);
    }

    protected void addSetKey(int key) {
        keys.put(context.getString(key), 2);
    }

    /** Setting key -> 0 string, 1 boolean, 2 string set. */
    public Map<String, Integer> getKeys() {
        if (keys.isEmpty()) addKeysToList();
        return keys;
    }

    protected abstract Class getConfigActivity();

    protected String getVarNamePrefix() {
        return null;
    }

    public String getTaskerValue(int key) {
        return getStringExtra(context.getString(key));
    }

    public boolean getTaskerValue(int key, boolean defaultValue) {
        Object value = getExtras() == null ? null : getExtras().get(context.getString(key));
        return value == null ? defaultValue : Boolean.parseBoolean(value.toString());
    }

    public ArrayList<String> getTaskerValueArrayList(int key) {
        ArrayList<String> value = getStringArrayListExtra(context.getString(key));
        return value == null ? new ArrayList<String>() : value;
    }

    public void setTaskerValue(int key, String value) {
        putExtra(context.getString(key), value);
    }

    public void setExtraStringBlurb() {
    }

    public void setExtraStringBlurb(String blurb) {
        this.blurb = blurb;
    }

    public String getExtraStringBlurb() {
        setExtraStringBlurb();
        return blurb;
    }

    protected void appendIfNotNull(StringBuilder builder, String label, String value) {
        if (value == null || value.isEmpty()) return;
        if (builder.length() > 0) builder.append("\n");
        builder.append(label).append(": ").append(value);
    }

    protected void appendIfNotNull(StringBuilder builder, String label, Boolean value) {
        appendIfNotNull(builder, label, value != null && value, false);
    }

    /** Shows a flag only when it differs from its default. */
    protected void appendIfNotNull(StringBuilder builder, String label, boolean value, boolean defaultValue) {
        if (value != defaultValue) appendIfNotNull(builder, label, Boolean.toString(value));
    }

    /** The label (from entriesRes) of a list value (from valuesRes), or null. */
    public String getEntryFromListValue(int entriesRes, int valuesRes, String value) {
        String[] entries = context.getResources().getStringArray(entriesRes);
        String[] values = context.getResources().getStringArray(valuesRes);
        for (int i = 0; i < values.length && i < entries.length; i++) {
            if (values[i].equals(value)) return entries[i];
        }
        return null;
    }

    public String getEntryFromListValue(int entriesRes, int valuesRes, ArrayList<String> values) {
        ArrayList<String> labels = new ArrayList<>();
        for (String value : values) {
            String label = getEntryFromListValue(entriesRes, valuesRes, value);
            if (label != null) labels.add(label);
        }
        return labels.isEmpty() ? null : android.text.TextUtils.join(", ", labels);
    }

    /** Local variables (names without %) handed back to the host. */
    public void fillLocalVarsAndValues(HashMap vars) {
    }

    /** Values of the @TaskerVariable getters of o, named prefix + name (+ index for arrays). */
    public static HashMap<String, String> getLocalVarAndValues(Context context, String prefix, Object o) {
        HashMap<String, String> vars = new HashMap<>();
        for (Method method : o.getClass().getMethods()) {
            TaskerVariable variable = method.getAnnotation(TaskerVariable.class);
            if (variable == null) continue;
            String name = (prefix == null ? "" : prefix) + getVarName(method, variable);
            try {
                Object value = method.invoke(o);
                if (value instanceof Object[]) {
                    Object[] array = (Object[]) value;
                    for (int i = 0; i < array.length; i++) vars.put(name + (i + 1), String.valueOf(array[i]));
                } else if (value != null) {
                    vars.put(name, value.toString());
                }
            } catch (Exception e) {
                // a getter that fails leaves its variable unset
            }
        }
        return vars;
    }

    static String getVarName(Method method, TaskerVariable variable) {
        if (!variable.Name().isEmpty()) return variable.Name();
        return method.getName().replaceFirst("^(get|is)", "").toLowerCase();
    }

    /** Tasker's variables bundle: each name gets its leading %. */
    public static Bundle getVarsBundle(HashMap<?, ?> vars) {
        Bundle bundle = new Bundle();
        for (Map.Entry<?, ?> var : vars.entrySet()) {
            String name = String.valueOf(var.getKey());
            if (var.getKey() != null && var.getValue() != null)
                bundle.putString(name.startsWith("%") ? name : "%" + name, var.getValue().toString());
        }
        return bundle;
    }

    /** The result a config activity hands the host: the settings bundle, its blurb and the variables it sets. */
    public Intent getResultIntent(String[] relevantVariables) {
        Bundle bundle = getExtras() == null ? new Bundle() : getExtras();
        bundle.putString(KEY_TYPE, getClass().getName());
        StringBuilder replace = new StringBuilder();
        for (Map.Entry<String, Integer> key : getKeys().entrySet()) {
            if (key.getValue() == 0) replace.append(replace.length() > 0 ? " " : "").append(key.getKey());
        }
        bundle.putString(KEY_REPLACE, replace.toString());
        Intent result = new Intent().putExtra(EXTRA_BUNDLE, bundle).putExtra(EXTRA_BLURB, getExtraStringBlurb());
        if (relevantVariables != null) result.putExtra(TASKER + "RELEVANT_VARIABLES", relevantVariables);
        return result;
    }

    /** Asks the host to query the conditions of configActivity; returns the message id passed through. */
    public static int RequestQuerySetOk(Context context, Class configActivity) {
        return RequestQuerySetOkWithPassthroughData(context, configActivity, null);
    }

    public static int RequestQuerySetOkWithPassthroughData(Context context, Class configActivity, Object data) {
        int id = new Random().nextInt(Integer.MAX_VALUE - 1) + 1;
        Bundle passThrough = new Bundle();
        passThrough.putInt(MESSAGE_ID, id);
        if (data != null) passThrough.putString(EXTRA_PASS_THROUGH, data.toString());
        context.sendBroadcast(new Intent("com.twofortyfouram.locale.intent.action.REQUEST_QUERY")
                .putExtra("com.twofortyfouram.locale.intent.extra.ACTIVITY", configActivity.getName())
                .putExtra(EXTRA_PASS_THROUGH, passThrough));
        return id;
    }
}
