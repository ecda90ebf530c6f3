/*
 * Wraps one EffectList_Class so it can cross an Android Parcel while keeping object identity
 * through Parceler's IdentityCollection. write puts an identity key first: a new instance gets a
 * fresh key followed by all its fields in a fixed order, while an instance already written gets
 * only its key. read mirrors this: an unseen key builds a new instance from the fields in the same
 * order, and a known key returns the instance already built. If the same instance is written twice
 * in one parcel, read returns one shared object for both.
 */
package com.tallator.takatakvideocally.videocally.effect_list;

import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class EffectList_Class$$Parcelable
    implements Parcelable, ParcelWrapper<EffectList_Class>
{

    /**
     * The wrapped instance; getParcel hands it back after the parcel is read.
     */
    private EffectList_Class effectList;

    public EffectList_Class$$Parcelable(EffectList_Class effectListClass) {
        effectList = effectListClass;
    }

    /**
     * No file descriptors are written, so the flags are 0.
     */
    public int describeContents() {
        return  0;
    }

    @Override
    public void writeToParcel(android.os.Parcel parcel, int flags) {
        // Each top-level write starts an empty identity table, so sharing by key only holds within
        // one parcel.
        write(effectList, parcel, flags, new IdentityCollection());
    }

    public static void write(EffectList_Class effectListClass, android.os.Parcel parcel, int flags, IdentityCollection identity) {
        // A key other than -1 means this instance is already in the parcel, so only the key is
        // written and read returns the shared object.
        int key = identity.getKey(effectListClass);
        if (key != -1) {
            parcel.writeInt(key);
        } else {
            // A new instance is registered before its fields are written, and its key goes first
            // so read can tell new objects from repeated ones.
            key = identity.put(effectListClass);
            parcel.writeInt(key);
            // Fields go out in this fixed order, and read takes them back in the same order;
            // moving or adding one here without the same change in read shifts every later value.
            parcel.writeString(effectListClass.BG_Color);
            parcel.writeString(effectListClass.Cat_id);
            parcel.writeString(effectListClass.Notification_on_home);
            parcel.writeString(effectListClass.created_at);
            parcel.writeString(effectListClass.skip);
            parcel.writeString(effectListClass.is_music);
            parcel.writeString(effectListClass.vedio_url);
            parcel.writeString(effectListClass.deleted_at);
            parcel.writeString(effectListClass.Name);
            parcel.writeString(effectListClass.assets_url);
            parcel.writeString(effectListClass.No_Of_Images);
            parcel.writeString(effectListClass.search);
            parcel.writeString(effectListClass.Thumb_image);
            parcel.writeString(effectListClass.uniq_id);
            parcel.writeString(effectListClass.updated_at);
            parcel.writeString(effectListClass.green_video);
            parcel.writeString(effectListClass.width);
            parcel.writeString(effectListClass.limit);
            parcel.writeString(effectListClass.order_by);
            // id is the only int, so it uses writeInt here and readInt when read.
            parcel.writeInt(effectListClass.id);
            parcel.writeString(effectListClass.Likes);
            parcel.writeString(effectListClass.Catagory);
            parcel.writeString(effectListClass.is_text);
            parcel.writeString(effectListClass.height);
        }
    }

    public EffectList_Class getParcel() {
        return effectList;
    }

    public static EffectList_Class read(android.os.Parcel parcel, IdentityCollection identity) {
        int key = parcel.readInt();
        // Instances already read are shared through their identity key
        if (!identity.containsKey(key)) {
            // A slot is reserved and filled with the new instance before its fields are read, so a
            // reference back to it during reading lands in the isReserved branch.
            int reserved = identity.reserve();
            EffectList_Class effectListClass = new EffectList_Class();
            identity.put(reserved, effectListClass);
            effectListClass.BG_Color = parcel.readString();
            effectListClass.Cat_id = parcel.readString();
            effectListClass.Notification_on_home = parcel.readString();
            effectListClass.created_at = parcel.readString();
            effectListClass.skip = parcel.readString();
            effectListClass.is_music = parcel.readString();
            effectListClass.vedio_url = parcel.readString();
            effectListClass.deleted_at = parcel.readString();
            effectListClass.Name = parcel.readString();
            effectListClass.assets_url = parcel.readString();
            effectListClass.No_Of_Images = parcel.readString();
            effectListClass.search = parcel.readString();
            effectListClass.Thumb_image = parcel.readString();
            effectListClass.uniq_id = parcel.readString();
            effectListClass.updated_at = parcel.readString();
            effectListClass.green_video = parcel.readString();
            effectListClass.width = parcel.readString();
            effectListClass.limit = parcel.readString();
            effectListClass.order_by = parcel.readString();
            effectListClass.id = parcel.readInt();
            effectListClass.Likes = parcel.readString();
            effectListClass.Catagory = parcel.readString();
            effectListClass.is_text = parcel.readString();
            effectListClass.height = parcel.readString();
            // Registers the finished instance under the key from the parcel, so later reads of
            // that key return this object.
            identity.put(key, effectListClass);
            return effectListClass;
        } else if (identity.isReserved(key)) {
            throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
        } else {
            return (EffectList_Class)identity.get(key);
        }
    }

    public static final Creator<EffectList_Class$$Parcelable> CREATOR = new Creator<EffectList_Class$$Parcelable>() {

        @Override
        public EffectList_Class$$Parcelable[] newArray(int size) {
            return new EffectList_Class$$Parcelable[size];
        }

        @Override
        public EffectList_Class$$Parcelable createFromParcel(android.os.Parcel parcel) {
            // Reads with a fresh identity table, matching the one that writeToParcel starts.
            return new EffectList_Class$$Parcelable(EffectList_Class$$Parcelable.read(parcel, new IdentityCollection()));
        }
    };

}
