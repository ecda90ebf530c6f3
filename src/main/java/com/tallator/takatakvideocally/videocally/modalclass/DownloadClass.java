/*
 * ORMLite table row naming one downloaded effect; the database generates id on insert, and name is
 * the only value set from code.
 */
package com.tallator.takatakvideocally.videocally.modalclass;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * One downloaded effect, recorded by its name.
 */
@DatabaseTable
public class DownloadClass {

    @DatabaseField(generatedId = true)
    int id;

    @DatabaseField
    String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
