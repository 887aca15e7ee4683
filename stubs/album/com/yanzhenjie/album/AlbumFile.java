package com.yanzhenjie.album;

/** Stand-in for the album library's picked file: only its path. */
public class AlbumFile {
    private final String path;

    public AlbumFile(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}
