package com.beltador.niuess.bean;

/**
 * One row of the settings, specification and language lists.
 */
public class Menu {
    /**
     * Drawable id of the row icon, 0 when the row has none.
     */
    private int icon;
    /**
     * View id (R.id.menu_*) that tells the rows apart on click.
     */
    private int id;
    private String name;
    private String value;
    /**
     * Whether the row can be tapped to change its value.
     */
    private boolean operation;
    private boolean checked;

    public Menu(int icon, String name, String value) {
        this.icon = icon;
        this.name = name;
        this.value = value;
    }

    public Menu(String name, String value, boolean operation, int id) {
        this.name = name;
        this.value = value;
        this.operation = operation;
        this.id = id;
    }

    public Menu(String name, boolean checked) {
        this.name = name;
        this.checked = checked;
    }

    public int getIcon() {
        return icon;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public boolean isOperation() {
        return operation;
    }

    public boolean isChecked() {
        return checked;
    }
}
