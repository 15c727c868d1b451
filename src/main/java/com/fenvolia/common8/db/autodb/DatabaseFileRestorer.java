package com.fenvolia.common8.db.autodb;

import providers.ValueProvider;

import filewrapper.FileWrapperSupport;

import android.content.Context;

import com.fenvolia.file.IFileWrapper;

import java.io.FileNotFoundException;
import java.io.InputStream;
import java.nio.channels.FileChannel;
import java.nio.charset.StandardCharsets;

public abstract class DatabaseFileRestorer {
    public static void copyFile(IFileWrapper sourceFile, IFileWrapper destFile) {
        try {
            FileChannel source = null;
            FileChannel destination = null;

            try {
                source = sourceFile.getFileInputStream().getChannel();
                destination = destFile.getFileOutputStream().getChannel();
                destination.transferFrom(source, 0, source.size());
            } finally {
                if(source != null) {
                    source.close();
                }
                if(destination != null) {
                    destination.close();
                }
            }
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    // Checks the 16 byte header that every SQLite database file starts with
    public static boolean isSqliteFile(IFileWrapper file){
        if (!file.exists() || !file.canRead()) return false;

        String dbHeaderString = "SQLite format 3\u0000";
        try{
            InputStream is = file.getInputStream();
            try {
                byte[] b = new byte[16];
                is.read(b, 0, 16);
                String extractedDbHeader = new String(b, StandardCharsets.UTF_8);
                return extractedDbHeader.equals(dbHeaderString);
            } finally {
                is.close();
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }



    // Saves the live database aside, replaces it with the backup and puts the saved copy back if the restored one can't be used
    public static int restoreBackup(Context context, String pathBackup, ValueProvider checkDBAccess, ValueProvider getInteergrityValue, Runnable onRestoredOnLiveDB, IFileWrapper liveDbFile, IFileWrapper savedCopy) {
        IFileWrapper newestFile = FileWrapperSupport.fromPath(context, pathBackup);

        if(!newestFile.exists())
            throw sneakyThrow(new FileNotFoundException("Backup file doesn't exist at " + pathBackup));


        if (!isSqliteFile(newestFile)) throw new RuntimeException("File is not a valid Database.");

        copyFile(liveDbFile, savedCopy);
        copyFile(newestFile, liveDbFile);
        try {
            if(!(Boolean) checkDBAccess.call()) throw new RuntimeException("Invalid Backup file");
            onRestoredOnLiveDB.run();
            return (Integer) getInteergrityValue.call();
        }
        catch (Throwable e){
            copyFile(savedCopy, liveDbFile);
            throw new RuntimeException("Can't restore: " + e.getMessage());
        }
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
