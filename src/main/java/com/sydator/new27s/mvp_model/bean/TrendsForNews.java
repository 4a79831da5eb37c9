/*
 * Holds sixteen Integer ids laid out as four groups of four slots: the trendsId fields, then the
 * SecondId, ThirdId and FourthId groups, each lettered A through D. Every field has its own getter
 * and setter that store and return the boxed value unchanged, with no range check and no link
 * between groups. Unset slots stay null, so a reader must check each one before unboxing it to
 * int.
 */
package com.sydator.new27s.mvp_model.bean;

public class TrendsForNews {
    /**
     * All four groups below use the same A-to-D letter order, so a slot is addressed by its group
     * and its letter.
     */
    private Integer trendsIdA;//A动态编号（总token）
    private Integer trendsIdB;//B动态编号（总token）
    private Integer trendsIdC;//C动态编号（总token）
    private Integer trendsIdD;//D动态编号（总token）
    /**
     * The field names are offset by one against their comments: the SecondId fields are commented
     * as level one, ThirdId as level two and FourthId as level three.
     */
    private Integer trendsBySecondIdA;//一级A 动态编号（总token）
    private Integer trendsBySecondIdB;//一级B 动态编号（总token）
    private Integer trendsBySecondIdC;//一级C 动态编号（总token）
    private Integer trendsBySecondIdD;//一级D 动态编号（总token）
    private Integer trendsByThirdIdA;//二级A 动态编号（总token）
    private Integer trendsByThirdIdB;//二级B 动态编号（总token）
    private Integer trendsByThirdIdC;//二级C 动态编号（总token）
    private Integer trendsByThirdIdD;//二级D 动态编号（总token）
    private Integer trendsByFourthIdA;//三级A 动态编号（总token）
    private Integer trendsByFourthIdB;//三级B 动态编号（总token）
    private Integer trendsByFourthIdC;//三级C 动态编号（总token）
    private Integer trendsByFourthIdD;//三级D 动态编号（总token）

    /**
     * Returns the boxed value, which is null until setTrendsIdA runs; auto-unboxing it to int
     * before then throws NullPointerException.
     */
    public Integer getTrendsIdA() {
        return trendsIdA;
    }

    /**
     * Accepts null, which clears the slot; nothing checks that the id is positive or unique across
     * the sixteen slots.
     */
    public void setTrendsIdA(Integer trendsIdA) {
        this.trendsIdA = trendsIdA;
    }

    public Integer getTrendsIdB() {
        return trendsIdB;
    }

    public void setTrendsIdB(Integer trendsIdB) {
        this.trendsIdB = trendsIdB;
    }

    public Integer getTrendsIdC() {
        return trendsIdC;
    }

    public void setTrendsIdC(Integer trendsIdC) {
        this.trendsIdC = trendsIdC;
    }

    public Integer getTrendsIdD() {
        return trendsIdD;
    }

    public void setTrendsIdD(Integer trendsIdD) {
        this.trendsIdD = trendsIdD;
    }

    /**
     * The SecondId accessors repeat the same store-and-return pattern; changing one group does not
     * affect any other.
     */
    public Integer getTrendsBySecondIdA() {
        return trendsBySecondIdA;
    }

    public void setTrendsBySecondIdA(Integer trendsBySecondIdA) {
        this.trendsBySecondIdA = trendsBySecondIdA;
    }

    public Integer getTrendsBySecondIdB() {
        return trendsBySecondIdB;
    }

    public void setTrendsBySecondIdB(Integer trendsBySecondIdB) {
        this.trendsBySecondIdB = trendsBySecondIdB;
    }

    public Integer getTrendsBySecondIdC() {
        return trendsBySecondIdC;
    }

    public void setTrendsBySecondIdC(Integer trendsBySecondIdC) {
        this.trendsBySecondIdC = trendsBySecondIdC;
    }

    public Integer getTrendsBySecondIdD() {
        return trendsBySecondIdD;
    }

    public void setTrendsBySecondIdD(Integer trendsBySecondIdD) {
        this.trendsBySecondIdD = trendsBySecondIdD;
    }

    /**
     * The ThirdId group follows the same pattern; its four letters are independent fields, not a
     * shared array.
     */
    public Integer getTrendsByThirdIdA() {
        return trendsByThirdIdA;
    }

    public void setTrendsByThirdIdA(Integer trendsByThirdIdA) {
        this.trendsByThirdIdA = trendsByThirdIdA;
    }

    public Integer getTrendsByThirdIdB() {
        return trendsByThirdIdB;
    }

    public void setTrendsByThirdIdB(Integer trendsByThirdIdB) {
        this.trendsByThirdIdB = trendsByThirdIdB;
    }

    public Integer getTrendsByThirdIdC() {
        return trendsByThirdIdC;
    }

    public void setTrendsByThirdIdC(Integer trendsByThirdIdC) {
        this.trendsByThirdIdC = trendsByThirdIdC;
    }

    public Integer getTrendsByThirdIdD() {
        return trendsByThirdIdD;
    }

    public void setTrendsByThirdIdD(Integer trendsByThirdIdD) {
        this.trendsByThirdIdD = trendsByThirdIdD;
    }

    /**
     * Last group; nothing here depends on the earlier groups being filled first.
     */
    public Integer getTrendsByFourthIdA() {
        return trendsByFourthIdA;
    }

    public void setTrendsByFourthIdA(Integer trendsByFourthIdA) {
        this.trendsByFourthIdA = trendsByFourthIdA;
    }

    public Integer getTrendsByFourthIdB() {
        return trendsByFourthIdB;
    }

    public void setTrendsByFourthIdB(Integer trendsByFourthIdB) {
        this.trendsByFourthIdB = trendsByFourthIdB;
    }

    public Integer getTrendsByFourthIdC() {
        return trendsByFourthIdC;
    }

    public void setTrendsByFourthIdC(Integer trendsByFourthIdC) {
        this.trendsByFourthIdC = trendsByFourthIdC;
    }

    public Integer getTrendsByFourthIdD() {
        return trendsByFourthIdD;
    }

    public void setTrendsByFourthIdD(Integer trendsByFourthIdD) {
        this.trendsByFourthIdD = trendsByFourthIdD;
    }
}
