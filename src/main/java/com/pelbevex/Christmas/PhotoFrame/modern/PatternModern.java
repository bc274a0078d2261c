/*
 * A plain holder with no checks. name is a public field that anyone can change, and getListimages
 * returns the stored array itself, so a caller's changes show for every user.
 */
package com.pelbevex.Christmas.PhotoFrame.modern;

/**
 * A pattern category or a sticker set: its tab thumbnail and its items, all drawable ids. For a
 * sticker set, name is the asset prefix of its full-size stickers.
 */
public class PatternModern {
    public String name;
    private int thumbnail;
    private int[] listimages;

    public PatternModern(String name, int thumbnail, int[] listimages) {
        this.name = name;
        this.thumbnail = thumbnail;
        this.listimages = listimages;
    }

    public int getThumbnail() {
        return thumbnail;
    }

    public int[] getListimages() {
        return listimages;
    }
}
