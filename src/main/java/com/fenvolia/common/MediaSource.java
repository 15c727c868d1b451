/*
 * Classifies a media URL by its prefix and either maps it to a local file path or keeps it as a
 * URI. The three-argument constructor tests the prefixes in a fixed order and sets at most one
 * kind flag. File URLs and plain paths map to a File, http URLs map to a file named filename in
 * the app's files directory, and resource, app-icon, icon-pack and contact URLs keep their URI.
 * isAvailable and isInternalFile then test that file or a content URI.
 */
package com.fenvolia.common;

import android.content.Context;
import android.net.Uri;

import java.io.File;
import java.util.List;
import java.util.UUID;

public class MediaSource {
    private Context context;
    private boolean localFile;
    private boolean fileUri;
    private boolean http;
    private boolean contact;

    private File file;

    private boolean resource;

    public String getUri() {
        return uri;
    }

    private String uri;

    public boolean isResource() {
        return resource;
    }

    public boolean isAppIcon() {
        return appIcon;
    }

    public boolean isIconPack() {
        return iconPack;
    }

    private boolean appIcon;
    private boolean iconPack;

    public boolean isInternalFile() {
        // Availability is checked first, so uri is non-null before startsWith; e.g. an http source
        // resolves under getFilesDir and counts as internal once its file exists.
        return isAvailable() && uri.startsWith(context.getFilesDir().toString());
    }

    public boolean isAvailable () {
        // Content URIs count as available with no further check, while other kinds need an
        // existing file; e.g. a contact content URI is available, but an android.resource one,
        // which has no file, is not.
        return (file != null && file.exists()) || (getUri()!=null && getUri().startsWith("content://"));
    }

    public boolean isHttp() {
        return http;
    }

    public void setResource(boolean resource) {
        this.resource = resource;
    }

    public void setAppIcon(boolean appIcon) {
        this.appIcon = appIcon;
    }

    public void setContact(boolean contact) {
        this.contact = contact;
    }

    public void setIconPack(boolean iconPack) {
        this.iconPack = iconPack;
    }

    /**
     * The derived filename matters only for http URLs, which are stored under that name.
     */
    public MediaSource(Context context, String url) {
        this(context, url, fileNameOf(url));
    }

    /**
     * Plain concatenation with a slash; a null filename yields a path ending in "null".
     */
    public static String cachePathOf(Context context, String filename) {
        return context.getCacheDir() + "/" + filename;
    }

    public static String filesPathOf(Context context, String filename) {
        return context.getFilesDir() + "/" + filename;
    }

    private String resolveInFilesDir(String filename) {
        return filesPathOf(context, filename);
    }

    /**
     * Prefers the last path segment, then the encoded query if Util.isNotEmpty accepts it, else a random
     * UUID. Such URLs therefore get a different name on each call.
     */
    public static String fileNameOf(String url) {
        if (url == null)
            return null;

        final Uri parsedUri = Uri.parse(url);
        List<String> pathSegments = parsedUri.getPathSegments();
        if (pathSegments != null && pathSegments.size() > 0)
            return pathSegments.get(pathSegments.size() - 1);

        String query = parsedUri.getEncodedQuery();
        if (Util.isNotEmpty(query))
            return query;

        return UUID.randomUUID().toString();
    }

    public MediaSource(Context context, String url, String filename) {
        this.context = context;
        if (url!=null)
        {
            // Checks are plain prefix tests tried in order, so "https" URLs take the http branch
            // and anything unmatched falls to the local-file branch.
            if (url.startsWith("file"))
            {
                fileUri = true;

                uri = FileUris.fixFilePathNonNull(url);
                file = new File(this.uri);
            }

            else if (url.startsWith("http"))
            {
                http = true;
                uri = resolveInFilesDir(filename);
                file = new File(this.uri);
            }
            else if (url.startsWith("android.resource")) {
                this.setResource(true);
                this.uri = url;
            }
            else if (url.startsWith("app-icon")) {
                this.setAppIcon(true);
                // Every "app-icon:" occurrence is removed, e.g. "app-icon:pkg.name" leaves
                // "pkg.name" as the uri.
                this.uri = url.replace("app-icon:", "");
            }
            else if (url.startsWith("icon-pack")) {
                this.setIconPack(true);
                this.uri = url;
            }
            else if (url.startsWith("content") && url.contains("contact")) {
                this.setContact(true);
                this.uri = url;
            }
            else
            {
                // Bare paths and any other unmatched strings are treated as local file paths.
                localFile = true;
                uri = url;
                file = new File(this.uri);
            }
        }
    }
}
