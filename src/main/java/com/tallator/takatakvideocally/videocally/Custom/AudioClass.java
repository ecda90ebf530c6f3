/*
 * Holds one audio track's name, path, duration, image Uri and album name as a mutable bean for
 * Parceler, which AudioClass$$Parcelable fills and reads through its package-private fields.
 */
package com.tallator.takatakvideocally.videocally.Custom;

import android.net.Uri;

import org.parceler.Parcel;

@Parcel
public class AudioClass {

    String audioName;
    String audioPath;
    int duration;
    Uri image;
    String albumName;

    public void setAudioPath(String audioPath) {
        this.audioPath = audioPath;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setImage(Uri image) {
        this.image = image;
    }

    public String getAlbumName() {
        return albumName;
    }

    public void setAlbumName(String albumName) {
        this.albumName = albumName;
    }

    /**
     * AudioClass$$Parcelable.read calls this constructor first and then sets every field from the
     * parcel.
     */
    public AudioClass() {

    }

    public AudioClass(String audioName, String audioPath, int duration, Uri image, String albumName) {
        this.audioName = audioName;
        this.audioPath = audioPath;
        this.duration = duration;
        this.image = image;
        this.albumName = albumName;
    }

    /**
     * duration stays 0 and image and albumName stay null with this constructor.
     */
    public AudioClass(String audioName, String audioPath) {
        this.audioName = audioName;
        this.audioPath = audioPath;
    }

    public String getAudioName() {
        return audioName;
    }

    public String getAudioPath() {
        return audioPath;
    }

    public int getDuration() {
        return duration;
    }

    public Uri getImage() {
        return image;
    }
}
