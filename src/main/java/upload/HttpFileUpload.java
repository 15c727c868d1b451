package upload;

import com.fenvolia.common.file.FileUpload;
import com.fenvolia.common.tasker.ActionFireResult;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;

/** Uploads a local File as the body of one HTTP request. */
public class HttpFileUpload extends FileUpload {
    @Override
    protected Long getContentLength(Object input) {
        return ((File) input).length();
    }

    @Override
    protected InputStream openInputStream(Object input) {
        try {
            return new FileInputStream((File) input);
        } catch (FileNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    protected ActionFireResult checkFile(Object input) {
        File file = (File) input;
        if (file.isFile()) return new ActionFireResult(true);
        String error = "File doesn't exist: " + file;
        return new ActionFireResult(false, error, error);
    }
}
