package com.fenvolia.common.qrcode;

public class QrCodeResult {
    private final String contents;

    public QrCodeResult(String contents) {
        this.contents = contents;
    }

    public String getContents() {
        return contents;
    }
}
