package com.gardador.js.netafim.adapterclass;

/**
 * A picture in My Space: its caption, its path under the base URL and its description.
 */
public class ToppicsModel {

    String name, image, desc;

    public ToppicsModel(String name, String image, String desc) {
        this.name = name;
        this.image = image;
        this.desc = desc;
    }

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }

    public String getDesc() {
        return desc;
    }
}
