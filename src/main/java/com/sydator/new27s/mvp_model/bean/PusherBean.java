/*
 * Carries ten user id strings in fixed slots A through J plus a sex code. Each value has its own
 * getter and setter, and toString prints all eleven values.
 */
package com.sydator.new27s.mvp_model.bean;

public class PusherBean {


    /**
     * The ids are ten separate fields rather than a list, so any slot that is not set stays null,
     * and callers read each slot through its own accessor.
     */
    private String userIdA;
    private String userIdB;
    private String userIdC;
    private String userIdD;
    private String userIdE;
    private String userIdF;
    private String userIdG;
    private String userIdH;
    private String userIdI;
    private String userIdJ;
    /**
     * Boxed Integer, so a missing sex value reads as null rather than 0.
     */
    private Integer sex;

    public String getUserIdA() {
        return userIdA;
    }

    public void setUserIdA(String userIdA) {
        this.userIdA = userIdA;
    }

    public String getUserIdB() {
        return userIdB;
    }

    public void setUserIdB(String userIdB) {
        this.userIdB = userIdB;
    }

    public String getUserIdC() {
        return userIdC;
    }

    public void setUserIdC(String userIdC) {
        this.userIdC = userIdC;
    }

    public String getUserIdD() {
        return userIdD;
    }

    public void setUserIdD(String userIdD) {
        this.userIdD = userIdD;
    }

    public String getUserIdE() {
        return userIdE;
    }

    public void setUserIdE(String userIdE) {
        this.userIdE = userIdE;
    }

    public String getUserIdF() {
        return userIdF;
    }

    public void setUserIdF(String userIdF) {
        this.userIdF = userIdF;
    }

    public String getUserIdG() {
        return userIdG;
    }

    public void setUserIdG(String userIdG) {
        this.userIdG = userIdG;
    }

    public String getUserIdH() {
        return userIdH;
    }

    public void setUserIdH(String userIdH) {
        this.userIdH = userIdH;
    }

    public String getUserIdI() {
        return userIdI;
    }

    public void setUserIdI(String userIdI) {
        this.userIdI = userIdI;
    }

    public String getUserIdJ() {
        return userIdJ;
    }

    public void setUserIdJ(String userIdJ) {
        this.userIdJ = userIdJ;
    }

    public Integer getSex() {
        return sex;
    }

    public void setSex(Integer sex) {
        this.sex = sex;
    }

    /**
     * Overrides Object.toString, so logging a PusherBean shows its field values instead of a hash
     * code.
     */
    @Override
    public String toString() {
        // Builds the text by string concatenation and wraps each id in single quotes, so a null id
        // prints as userIdA='null' while sex prints bare, as sex=null or sex=1.
        return "PusherBean{" +
                "userIdA='" + userIdA + '\'' +
                ", userIdB='" + userIdB + '\'' +
                ", userIdC='" + userIdC + '\'' +
                ", userIdD='" + userIdD + '\'' +
                ", userIdE='" + userIdE + '\'' +
                ", userIdF='" + userIdF + '\'' +
                ", userIdG='" + userIdG + '\'' +
                ", userIdH='" + userIdH + '\'' +
                ", userIdI='" + userIdI + '\'' +
                ", userIdJ='" + userIdJ + '\'' +
                ", sex=" + sex +
                '}';
    }
}
