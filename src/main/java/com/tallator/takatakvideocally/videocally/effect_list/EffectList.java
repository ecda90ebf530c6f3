/*
 * Gson target for a JSON object whose data array becomes a list of EffectList_Class. The list
 * starts empty, and the class is Serializable, so the whole list can pass through Java
 * serialization.
 */
package com.tallator.takatakvideocally.videocally.effect_list;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class EffectList implements Serializable {
    @SerializedName("data")
    @Expose
    private List<EffectList_Class> data = new ArrayList<>();

    public List<EffectList_Class> getEffectList() {
        return data;
    }

    public void setEffectList(List<EffectList_Class> data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "EffectList [data=" + data + "]";
    }
}
