/*
 * Holds one section heading and its Menu rows, both set through setters; either stays null until
 * it is set.
 */
package com.beltador.niuess.bean;

import java.util.List;

/**
 * A titled group of specification rows.
 */
public class SpecificationItem {
    private String title;
    private List<Menu> menus;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<Menu> getMenus() {
        return menus;
    }

    public void setMenus(List<Menu> menus) {
        this.menus = menus;
    }
}
