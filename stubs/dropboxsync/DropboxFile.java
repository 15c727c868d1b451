// Stand-in for the app's Dropbox file (a text file in a Dropbox folder), used with DropboxManager.
package dropboxsync;

public class DropboxFile {
    public final String folder;
    public final String name;
    public final String content;

    public DropboxFile(String folder, String name, String content) {
        this.folder = folder;
        this.name = name;
        this.content = content;
    }
}
