/*
 * Gson target for a JSON object whose data array becomes a list of CatClass; the list starts
 * empty, so when the data key is absent, getCatList returns an empty list.
 */
package com.tallator.takatakvideocally.videocally.category;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class CatList {
    @SerializedName("data")
    @Expose
    private List<CatClass> data = new ArrayList<>();

    public List<CatClass> getCatList() {
        return data;
    }

    public void setCatList(List<CatClass> data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "CatList [data=" + data + "]";
    }
}
