// Stand-in for the app's Dropbox sync over the legacy client2 (not served): keeps posts in memory.
package dropboxsync;

import android.content.Context;

import com.dropbox.client2.DropboxAPI;
import com.fenvolia.common.PreferenceStore;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class DropboxManager {
    public final DropboxAPI<DropboxSession> api;
    public final List<DropboxPost> posts = new ArrayList<>();

    public DropboxManager(DropboxSession session) {
        api = new DropboxAPI<>(session);
    }

    public static boolean isLinked(Context context) {
        return PreferenceStore.getBoolean(context, "dropboxlinked", false);
    }

    public void post(DropboxPost post, Runnable onDone) {
        try {
            byte[] bytes = post.text.getBytes(StandardCharsets.UTF_8);
            api.putFileOverwrite("/" + post.folder + "/" + System.currentTimeMillis(), new ByteArrayInputStream(bytes), bytes.length, null);
            posts.add(post);
            api.getSession().log.run("Posted to Dropbox: " + post.text);
        } catch (Exception e) {
            api.getSession().onError.run(e);
        }
        if (onDone != null) onDone.run();
    }

    public void writeFile(DropboxFile file, callbacks.ResultCallback onResult) {
        api.files.put("/" + file.folder + "/" + file.name, file.content.getBytes(StandardCharsets.UTF_8));
        onResult.run(Boolean.TRUE);
    }

    public void readFile(String folder, String name, callbacks.ResultCallback onResult, callbacks.ResultCallback onError) {
        byte[] bytes = api.files.get("/" + folder + "/" + name);
        if (bytes == null) onError.run("Not found: " + name);
        else onResult.run(new String(bytes, StandardCharsets.UTF_8));
    }

    /** Linking needs Dropbox's sign-in, which can't be had: it is taken as done at once. */
    public void startRegistration() {
        PreferenceStore.setBoolean(api.getSession().context, "dropboxlinked", true);
        PreferenceStore.setBoolean(api.getSession().context, "dropboxlinkpending", true);
    }

    /** Runs onLinked once after startRegistration. */
    public void finishRegistration(callbacks.ResultCallback<Context> onLinked) {
        Context context = api.getSession().context;
        if (!PreferenceStore.getBoolean(context, "dropboxlinkpending", false)) return;
        PreferenceStore.setBoolean(context, "dropboxlinkpending", false);
        onLinked.run(context);
    }

    public boolean isRegistered() {
        return isLinked(api.getSession().context);
    }

    /** Null tokens unlink. */
    public void setTokens(String key, String secret) {
        PreferenceStore.setBoolean(api.getSession().context, "dropboxlinked", key != null);
    }

    public void checkLink(callbacks.ResultCallback onChecked) {
        onChecked.run(api.getSession().context);
    }
}
