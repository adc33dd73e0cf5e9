/*
 * Menu entry pairing a label with an image string. The only constructor takes both values, so
 * there is no no-argument form, though the setters can change either value later.
 */
package com.branelix.studentneet.Models;

public class MenuModel {
    private String text_menu;
    private  String img;
    public MenuModel(String text_menu, String img) {
        this.text_menu = text_menu;
        this.img = img;
    }

    public String getText_menu() {
        return text_menu;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public void setText_menu(String text_menu) {
        this.text_menu = text_menu;
    }
}
