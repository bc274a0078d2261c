/*
 * The name and icon are set once by the constructor and afterwards only read through the getters.
 */
package com.pelbevex.mylibs.json;

/**
 * One recommended app: its name and the address of its icon.
 */
public class AdsObject {
    private String name;
    private String icon;

    public AdsObject(String name, String icon) {
        this.name = name;
        this.icon = icon;
    }

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }
}
