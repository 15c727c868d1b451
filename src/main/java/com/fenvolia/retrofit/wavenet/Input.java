package com.fenvolia.retrofit.wavenet;

/** Text or SSML to speak; one of the two is null. */
public final class Input {
    private final String text;
    private final String ssml;

    public Input(String text, String ssml) {
        this.text = text;
        this.ssml = ssml;
    }

    public final String getText() {
        return text;
    }

    public final String getSsml() {
        return ssml;
    }
}
