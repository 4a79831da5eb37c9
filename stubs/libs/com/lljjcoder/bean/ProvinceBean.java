package com.lljjcoder.bean;

/**
 * Stand-in for citypicker 4.x's ProvinceBean: one province of the picker's data; its string form is
 * the name.
 */
public class ProvinceBean {
    private final String name;

    public ProvinceBean(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return name;
    }
}
