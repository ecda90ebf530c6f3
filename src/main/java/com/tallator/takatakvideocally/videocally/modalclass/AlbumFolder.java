/*
 * Holds one album name and its images; the list starts empty and callers fill it through
 * getAlbumFiles, which hands out the live list itself.
 */
package com.tallator.takatakvideocally.videocally.modalclass;

import java.util.ArrayList;

/**
 * An album (media bucket) and its images.
 */
public class AlbumFolder {

    private String name;
    private ArrayList<AlbumFile> albumFiles = new ArrayList<>();

    public AlbumFolder(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public ArrayList<AlbumFile> getAlbumFiles() {
        return albumFiles;
    }
}
