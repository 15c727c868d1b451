/*
 * Takes the data string of the launching intent and forwards it as the text extra to the class
 * returned by getTargetClass, then finishes at once; subclasses change only that target.
 */
package com.fenvolia.autoremote.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.fenvolia.autoremote.AutoRemoteHelper;

public class ActivityOpenAnyURL extends Activity {

    protected Class getTargetClass(){
        return ActivityRemoteIntentUrl.class;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AutoRemoteHelper.applyTheme(this);
        super.onCreate(savedInstanceState);

        // A null data string is passed on unchanged as the text extra.
        String dataString = getIntent().getDataString();
        Intent shareIntent = new Intent(this, getTargetClass());
        shareIntent.putExtra("android.intent.extra.TEXT", dataString);
        startActivity(shareIntent);
        finish();
    }
}
