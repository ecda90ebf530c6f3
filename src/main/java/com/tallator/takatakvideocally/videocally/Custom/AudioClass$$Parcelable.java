/*
 * Wraps an AudioClass so it can travel inside an Android Parcel, writing and reading its five
 * fields in one fixed order. write and read each work against an IdentityCollection, so an
 * instance met a second time in the same pass is stored only as its integer key and read back as
 * the same object. writeToParcel and CREATOR each start a fresh collection, so this sharing lasts
 * for one top-level write or read.
 */
package com.tallator.takatakvideocally.videocally.Custom;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class AudioClass$$Parcelable implements Parcelable, ParcelWrapper<AudioClass> {

    private AudioClass audioClass;

    public AudioClass$$Parcelable(AudioClass value) {
        audioClass = value;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        write(audioClass, parcel, flags, new IdentityCollection());
    }

    public static void write(AudioClass instance, Parcel parcel, int flags, IdentityCollection identityMap) {
        // getKey gives -1 for an instance not yet written in this pass; any other value means it
        // was already written, so only its key goes into the parcel.
        int identity = identityMap.getKey(instance);
        if (identity != -1) {
            parcel.writeInt(identity);
        } else {
            // The order here (key, duration, albumName, image, audioName, audioPath) must match
            // read exactly; changing it on one side only shifts every later value into the wrong
            // field.
            parcel.writeInt(identityMap.put(instance));
            parcel.writeInt(instance.duration);
            parcel.writeString(instance.albumName);
            parcel.writeParcelable(instance.image, flags);
            parcel.writeString(instance.audioName);
            parcel.writeString(instance.audioPath);
        }
    }

    @Override
    public AudioClass getParcel() {
        return audioClass;
    }

    public static final Parcelable.Creator<AudioClass$$Parcelable> CREATOR = new Creator<AudioClass$$Parcelable>() {
        @Override
        public AudioClass$$Parcelable createFromParcel(Parcel parcel) {
            return new AudioClass$$Parcelable(read(parcel, new IdentityCollection()));
        }

        @Override
        public AudioClass$$Parcelable[] newArray(int size) {
            return new AudioClass$$Parcelable[size];
        }
    };

    public static AudioClass read(Parcel parcel, IdentityCollection identityMap) {
        int identity = parcel.readInt();
        // A key already in the map is an earlier object: if one instance was written at key 1 and
        // then met again, the second read finds 1 and returns that first object.
        if (identityMap.containsKey(identity)) {
            // A reserved key is taken but its object is not finished, so reaching it means the
            // object's own fields led back to it.
            if (identityMap.isReserved(identity)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return (AudioClass) identityMap.get(identity);
        } else {
            // The object is registered under a reserved key before its fields are read, then
            // stored under the parcel's key once complete.
            int key = identityMap.reserve();
            AudioClass result = new AudioClass();
            identityMap.put(key, result);
            result.duration = parcel.readInt();
            result.albumName = parcel.readString();
            // The Uri is rebuilt with this class's class loader.
            result.image = (Uri) parcel.readParcelable(AudioClass$$Parcelable.class.getClassLoader());
            result.audioName = parcel.readString();
            result.audioPath = parcel.readString();
            identityMap.put(identity, result);
            return result;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
