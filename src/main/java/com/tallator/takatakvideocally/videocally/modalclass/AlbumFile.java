package com.tallator.takatakvideocally.videocally.modalclass;

/**
 * One image of an album, by its file path.
 */
public class AlbumFile {

    private String path;

    public AlbumFile(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}
