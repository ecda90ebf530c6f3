/*
 * Holds one category as Gson reads it: SerializedName maps the JSON keys id, Name, Piority and
 * Icon onto the fields, and the getters and setters read and replace them. Cat_Adapter shows
 * getName as text and getIcon as the image.
 */
package com.tallator.takatakvideocally.videocally.category;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CatClass implements Serializable {
    @SerializedName("id")
    @Expose
    public int id;

    @SerializedName("Name")
    @Expose
    String Name;

    @SerializedName("Piority")
    @Expose
    String Piority;

    @SerializedName("Icon")
    @Expose
    String Icon;

    public String getPiority() {
        return Piority;
    }

    public void setPiority(String piority) {
        Piority = piority;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getIcon() {
        return Icon;
    }

    public void setIcon(String icon) {
        Icon = icon;
    }
}
