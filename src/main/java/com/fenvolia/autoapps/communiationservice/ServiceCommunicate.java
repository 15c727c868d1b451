/*
 * Receives an intent carrying a JSON payload and a type string, logs both, and passes them to
 * Communicator.dispatch together with a callback. The callback parses the payload into whatever
 * class dispatch picks and forwards the resulting object to CommunicationSender.
 */
package com.fenvolia.autoapps.communiationservice;

import logging.MessageLogger;

import android.app.IntentService;
import android.content.Intent;

import com.google.gson.JsonParseException;
import com.fenvolia.common.AppContextProvider;
import com.fenvolia.common.GsonProvider;

import com.fenvolia.autoremote.communication.CommunicationSender;

public class ServiceCommunicate extends IntentService {
    public ServiceCommunicate() {
        super("ServiceCommunicate");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent == null) return;
        String data = intent.getStringExtra("com.example.autoapps.EXTRA_DATA");
        String type = intent.getStringExtra("com.example.autoapps.EXTRA_DATA_TYPE");
        MessageLogger.log("Received communication :" + type + ":" + data,"App-App Communication");
        // Only JsonParseException is caught, so a payload that fails to parse is logged as an
        // error instead of crashing the worker thread, while any other exception from parsing or
        // sending still propagates.
        Communicator.dispatch(type, data, (dataToParse, classToParseTo) -> {
            try {
                Object objectParsed = GsonProvider.getGson().fromJson(dataToParse, classToParseTo);
                CommunicationSender.send(objectParsed);
            } catch (JsonParseException e) {
                MessageLogger.logError(AppContextProvider.getContext(), "Error processing communication: " + dataToParse, "Communication");
            }
            return null;
        });
    }

}
