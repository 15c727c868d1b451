// Stand-in for the app's Dropbox post (text put in a Dropbox folder for the PC client).
package dropboxsync;

public class DropboxPost {
    public final String folder;
    public final String text;

    public DropboxPost(String folder, String text) {
        this.folder = folder;
        this.text = text;
    }
}
