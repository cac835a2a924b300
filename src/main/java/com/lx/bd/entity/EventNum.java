/*
 * Pairs an int count, starting at 0, with a whichNum string tag that stays null until set.
 */
package com.lx.bd.entity;

public class EventNum {
    private int number;
    private String whichNum;

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public String getWhichNum() {
        return whichNum;
    }

    public void setWhichNum(String whichNum) {
        this.whichNum = whichNum;
    }
}
