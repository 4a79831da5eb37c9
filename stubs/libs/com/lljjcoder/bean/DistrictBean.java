package com.lljjcoder.bean;

/**
 * Stand-in for citypicker 4.x's DistrictBean: one district of the picker's data; its string form is
 * the name.
 */
public class DistrictBean {
    private final String name;

    public DistrictBean(String name) {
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
