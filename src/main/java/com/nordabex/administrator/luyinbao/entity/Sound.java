package com.nordabex.administrator.luyinbao.entity;

/**
 * One element of a result's ws array. cw holds a JSON array string that TransActivity.joinWords parses
 * into Voice items.
 */
public class Sound {

    private String bg;
    private String cw;


    public Sound(String bg, String cw) {
        this.bg = bg;
        this.cw = cw;
    }

    public Sound() {
    }

    public String getBg() {
        return bg;
    }

    public void setBg(String bg) {
        this.bg = bg;
    }

    public String getCw() {
        return cw;
    }

    public void setCw(String cw) {
        this.cw = cw;
    }
}
