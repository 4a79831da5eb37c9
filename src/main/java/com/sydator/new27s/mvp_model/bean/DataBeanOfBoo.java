/*
 * Holds one boolean flag that is false until setBoo assigns it.
 */
package com.sydator.new27s.mvp_model.bean;

public class DataBeanOfBoo {
    private boolean boo;

    public boolean isBoo() {
        return boo;
    }

    public void setBoo(boolean boo) {
        this.boo = boo;
    }
}
