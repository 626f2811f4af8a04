/*
 * Plain holder for one ad's icon drawable and its title, brand and description text. Each value is
 * stored and returned unchanged, with no checks, and stays null until its setter is called.
 */
package com.ak.torch.plak.ad;

import android.graphics.drawable.Drawable;

public final class AdAssets {

    private Drawable icon;
    private String title;
    private String brand;
    private String description;

    public final Drawable getIcon() {
        return icon;
    }

    public final void setIcon(Drawable icon) {
        this.icon = icon;
    }

    public final void setTitle(String title){
        this.title = title;
    }

    public final String getTitle(){
        return title;
    }

    public final void setBrand(String brand){
        this.brand = brand;
    }

    public final String getBrand(){
        return brand;
    }

    public final void setDescription(String des){
        this.description = des;
    }

    public final String getDescription(){
        return description;
    }
}
