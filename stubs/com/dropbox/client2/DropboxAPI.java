// Stand-in for Dropbox's legacy client2 API (not served): keeps uploaded files in memory.
package com.dropbox.client2;

import com.dropbox.client2.exception.DropboxException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.LinkedHashMap;
import java.util.Map;

public class DropboxAPI<SESS_T> {
    public final Map<String, byte[]> files = new LinkedHashMap<>();
    private final SESS_T session;

    public DropboxAPI(SESS_T session) {
        this.session = session;
    }

    public SESS_T getSession() {
        return session;
    }

    public static class Entry {
        public String path;
        public long bytes;
    }

    public static class DropboxLink {
        public String url;
    }

    public interface ProgressListener {
    }

    public Entry putFileOverwrite(String path, InputStream is, long length, ProgressListener listener) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        is.transferTo(out);
        files.put(path, out.toByteArray());
        Entry entry = new Entry();
        entry.path = path;
        entry.bytes = out.size();
        return entry;
    }

    public DropboxLink media(String path, boolean ssl) throws DropboxException {
        if (!files.containsKey(path)) throw new DropboxException("Not found: " + path);
        DropboxLink link = new DropboxLink();
        link.url = "dropbox:" + path;
        return link;
    }
}
