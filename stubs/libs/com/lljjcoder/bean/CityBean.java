package com.lljjcoder.bean;

/**
 * Stand-in for citypicker 4.x's CityBean: one city of the picker's data; its string form is
 * the name.
 */
public class CityBean {
    private final String name;

    public CityBean(String name) {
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
