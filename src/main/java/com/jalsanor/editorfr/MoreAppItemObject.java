package com.jalsanor.editorfr;

/**
 * One entry of Helper.getAllItemList: an app's icon, its title and a third value.
 */
public class MoreAppItemObject {
    int image;
    String title;
    String link;

    public MoreAppItemObject(int image, String title, String link) {
        this.image = image;
        this.title = title;
        this.link = link;
    }
}
