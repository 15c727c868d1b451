package document;

import android.content.Context;
import android.net.Uri;

import androidx.documentfile.provider.DocumentFile;

import com.fenvolia.file.FileWrapperUtils;

/** A storage document looked up from its uri: a tree for folders on disk, a single document otherwise. */
public final class DocumentFileHelper {
    private final DocumentFile file;

    private DocumentFileHelper(DocumentFile file) {
        this.file = file;
    }

    /** Null when the uri is not an external storage document. */
    public static DocumentFileHelper fromUri(Context context, Uri uri) {
        DocumentFile file = FileWrapperUtils.toDocumentFile(uri);
        return file == null ? null : new DocumentFileHelper(file);
    }

    public Uri getUri() {
        return file.getUri();
    }

    public boolean canRead() {
        return file.canRead();
    }

    public boolean canWrite() {
        return file.canWrite();
    }

    public boolean exists() {
        return file.exists();
    }

    public boolean isFile() {
        return file.isFile();
    }

    public DocumentFile createDirectory(String name) {
        return file.createDirectory(name);
    }
}
