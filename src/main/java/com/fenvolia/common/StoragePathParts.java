package com.fenvolia.common;

/** A storage volume's name and a path within it, as in document ids "volume:path". */
public class StoragePathParts {
    private final String volume;
    private final String path;

    public StoragePathParts(String volume, String path) {
        this.volume = volume;
        this.path = path;
    }

    public String getVolume() { return volume; }
    public String getVolumeName() { return volume; }
    public String getPath() { return path; }
    public String getRelativePath() { return path; }
    public String getDocumentId() { return volume + ":" + path; }
}
