/*
 * Holds one score row for MyscoreAdapter: a title and four count strings, set once and read only
 * through getters.
 */
package com.gardador.js.netafim.adapterclass;

public class MyscoreModel {

    String title, todayc, weekc, monthc,yearc;

    public MyscoreModel() {
    }

    /**
     * Parameters map in order: tdyc to todayc, wekc to weekc, mnc to monthc and yrc to yearc.
     */
    public MyscoreModel(String title, String tdyc, String wekc, String mnc,String yrc) {
        this.title = title;
        this.todayc = tdyc;
        this.weekc = wekc;
        this.monthc = mnc;
        this.yearc = yrc;

    }

    public String getTitle() {
        return title;
    }

    public String getTodayc() {
        return todayc;
    }

    public String getWeekc() {
        return weekc;
    }
    public String getMonthc() {
        return monthc;
    }
    public String getYearc() {
        return yearc;
    }

}
