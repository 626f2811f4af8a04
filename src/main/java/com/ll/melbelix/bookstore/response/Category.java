/*
 * Holds one book category read by Gson from the JSON fields id, pid and name, with a getter and
 * setter for each.
 */
package com.ll.melbelix.bookstore.response;

import com.google.gson.annotations.SerializedName;

public class Category {

    @SerializedName("id")
    private int id;
    /**
     * If the key is missing, the field stays 0, the default for an int.
     */
    @SerializedName("pid")
    private int pid;
    @SerializedName("name")
    private String name;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getPid() {
        return pid;
    }

    public void setPid(int pid) {
        this.pid = pid;
    }

    public String getName() {
        return name;
    }

}
