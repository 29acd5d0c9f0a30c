/*
 * A plain holder for one string w, set through the one-argument constructor or setW and null when
 * built empty.
 */
package com.nordabex.administrator.luyinbao.entity;

/**
 * One element of a cw array: the word w that TransActivity.joinWords joins.
 */
public class Voice {

    private String w;


    public Voice(String w) {
        this.w = w;
    }

    public Voice() {
    }

    public String getW() {
        return w;
    }

    public void setW(String w) {
        this.w = w;
    }
}
