/*
 * Turns the file references in a message into string values that a device can send. Empty or null
 * names and http links pass through as literal values. Other names are decoded and turned into an
 * existing local file, with content URIs first copied into an internal file, and the subclass's
 * uploadFile then stores that file. getFileValues resolves each name as a separate async operation
 * and reports either the list of values or the message of the first error. Decoding, copying and
 * reading errors are rewrapped as FileException with a message for the user.
 */
package com.fenvolia.autoremote.device;

import callbacks.AsyncOperation;
import callbacks.ResultCallback;

import errors.ResolveException;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;

import app.devices.RegisteredDevice;
import com.fenvolia.autoremote.AutoRemoteHelper;
import com.fenvolia.common.FileUris;
import com.fenvolia.common.MainThreadPoster;
import com.fenvolia.common.MultipleAsyncOperations;

import java.io.File;
import java.io.IOException;
import java.net.URLDecoder;
import java.util.ArrayList;

public abstract class FileSendingDevice extends Device{
    public FileSendingDevice(Context context, RegisteredDevice deviceFromDB) {
        super(context, deviceFromDB);
    }

    public FileSendingDevice(Context context) {
        super(context);
    }

    public static class FileException extends IOException {
        public FileException(String message) {
            super(message);
        }
    }

    /**
     * Turns the FileInfo that uploadFile returned into the value sent for that file. It is only
     * reached for non-literal entries.
     */
    protected abstract String getFilePath(FileInfo file) throws ResolveException;

    @Override
    public boolean canHandleFiles() {
        return true;
    }

    protected MainThreadPoster operations = new MainThreadPoster();

    public abstract boolean canAccessLocalFiles();

    /**
     * Null becomes a literal "", and a name starting with "http" becomes a literal holding the
     * link itself. Any other name must end up as an existing local file that is handed to
     * uploadFile. The catch blocks run in order, and FileException is an IOException, so a
     * FileException raised inside the try reaches the IOException handler first.
     */
    private FileInfo resolveFile(String fileName, final int index) throws FileException, IOException {

        FileInfo fileInfo = null;

        try {


            // Empty names and http links are passed on as they are
            String filePathTrue = fileName == null || fileName.startsWith("http") ? fileName != null ? fileName : "" : null;
            if (filePathTrue != null) {
                if (!filePathTrue.equals("") && !filePathTrue.startsWith("http"))
                    throw new FileException(fileName);
                return new FileInfo(null, filePathTrue != null ? filePathTrue : "").setLiteral(true);
            }
            String filePath = null;
            // A plus sign is escaped first so URLDecoder keeps it instead of turning it into a
            // space. For example, "a+b.txt" becomes "a%2Bb.txt" and decodes back to "a+b.txt".
            String decodedFileName = URLDecoder.decode(fileName.replace("+", "%2B"), "UTF-8");
            ContentResolver cR = context.getContentResolver();

            String mime = cR.getType(Uri.parse(decodedFileName));
            String fileNameFilePath = null;

            // A content URI has no direct path, so it is copied into an internal file. The copy
            // keeps the resolved file's name, or "AutoRemoteFile" when no path can be resolved,
            // and copy errors go to the send error handler.
            if (decodedFileName.startsWith("content")) {
                String pathFromUri = FileUris.getPathFromUri(context, Uri.parse(decodedFileName));
                if (pathFromUri != null) {
                    fileNameFilePath = new File(pathFromUri).getName();
                } else {
                    fileNameFilePath = "AutoRemoteFile";
                }

                filePath = FileUris.copyUriStringToInternalFile(context, decodedFileName, fileNameFilePath, new ResultCallback<IOException>() {

                    @Override
                    public void run(IOException error) {
                        AutoRemoteHelper.handleSendError(context, error);
                    }
                });

            } else {
                filePath = decodedFileName.replace("file://", "");
                fileNameFilePath = new File(filePath).getName();
            }

            File fileInfoFile = new File(filePath);

            if (!fileInfoFile.exists())
                throw new FileException("File doesn't exist: " + fileName);
            fileInfo = uploadFile(fileInfoFile, fileNameFilePath);
        } catch (IllegalArgumentException e) {
            String errorMessage = e.getMessage();
            if (errorMessage != null && errorMessage.contains("sequence at")) {
                if (fileName.startsWith("%"))
                    throw new FileException("Can't send file. Variable " + fileName + " doesn't have a value in Tasker");
                else
                    throw new FileException("Can't send file with path: " + fileName + ".");
            } else if (e.getMessage() != null)
                throw new FileException(e.getMessage());
            else {
                throw new FileException(e.toString());
            }
        } catch (IOException e) {
            // A connection cut short is turned into a retry message. Every other IOException,
            // including a FileException from inside the try, is rethrown unchanged.
            if (e.getMessage() != null && e.getMessage().contains("unexpected end of stream"))
                throw new FileException("Please try again or contact me if the problem persists.");
            throw e;
        } catch (Exception e) {
            if (e instanceof FileException) throw e;
            throw new FileException(e.getMessage());
        }
        return fileInfo;
    }

    /**
     * Literal entries return their path as it is, and uploaded entries return whatever the
     * subclass's getFilePath gives.
     */
    private String getFileValue(String fileName, int index) throws ResolveException, FileException, IOException {
        FileInfo fileInfo = resolveFile(fileName, index);
        return fileInfo.isLiteral() ? fileInfo.getPath() : getFilePath(fileInfo);
    }

    public void getFileValues(ArrayList<String> filenames, final ResultCallback<ArrayList> onSuccess, final ResultCallback<String> onFailure) {
        int index = 0;
        // This local list hides the inherited operations field of the same name.
        ArrayList<AsyncOperation> operations = new ArrayList<>();
        for (final String filename : filenames) {
            final int indexFinal = index;
            AsyncOperation getValue = new AsyncOperation<String>() {
                @Override
                public void run(ResultCallback<String> onSuccess) throws ResolveException, FileException, IOException {
                    onSuccess.run(getFileValue(filename, indexFinal));
                }
            };
            operations.add(getValue);
            index++;
        }

        MultipleAsyncOperations multipleAsyncOperations = new MultipleAsyncOperations(operations);
        multipleAsyncOperations.runAsyncWithMode(new ResultCallback<MultipleAsyncOperations.Results>() {

            @Override
            public void run(MultipleAsyncOperations.Results results) {
                // The failure callback gets only the first error's message, even when several
                // names failed.
                if (!results.hasErrors()) {
                    onSuccess.run(results.getResults());
                } else {
                    onFailure.run(results.getFirstError().getMessage());
                }
            }
        },true);
    }

    /**
     * Receives an existing local file and the display name taken from the original reference. The
     * result is passed to getFilePath.
     */
    protected abstract FileInfo uploadFile(File file, String fileNameFilePath) throws IOException;

    /**
     * A name, a path and a literal flag. Literal entries such as links or "" are sent as their
     * path without an upload.
     */
    protected static class FileInfo {
        private String name;
        private String path;
        private boolean literal;

        public FileInfo(String name, String path) {
            this.name = name;
            this.path = path;
        }

        public String getName() {
            return name;
        }

        public boolean isLiteral() {
            return literal;
        }

        public String getPath() {
            return path;
        }

        /**
         * Returns this so it can be chained onto the constructor.
         */
        public FileInfo setLiteral(boolean literal) {
            this.literal = literal;
            return this;
        }
    }
}
