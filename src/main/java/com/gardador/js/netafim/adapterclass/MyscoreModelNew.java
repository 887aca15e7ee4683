/*
 * Holds one score row for MyscoreAdapterNew: a title, a matrix value and nos and score pairs for
 * today, week, month and year. All ten are strings set once in the constructor and read back
 * through getters; the no-arg constructor leaves them null.
 */
package com.gardador.js.netafim.adapterclass;

public class MyscoreModelNew {

    String title, matrix, todaynos, todayscore,weeknos,weekscore,monthnos,monthscore,yearnos,yearscore;

    public MyscoreModelNew() {
    }

    /**
     * Parameters map in order: mat to matrix, then each nos and score pair (tnos, tscore, wnos,
     * wscore, mnos, mscore, ynos, yscore) to the matching today, week, month and year fields.
     */
    public MyscoreModelNew(String title, String mat, String tnos, String tscore,String wnos,String wscore,String mnos,String mscore,String ynos,String yscore) {
        this.title = title;
        this.matrix = mat;
        this.todaynos = tnos;
        this.todayscore = tscore;
        this.weeknos = wnos;
        this.weekscore = wscore;
        this.monthnos = mnos;
        this.monthscore = mscore;
        this.yearnos = ynos;
        this.yearscore = yscore;

    }

    public String getTitle() {
        return title;
    }

    public String getMatrix() {
        return matrix;
    }

    public String getTodaynos() {
        return todaynos;
    }
    public String getTodayscore() {
        return todayscore;
    }
    public String getWeeknos() {
        return weeknos;
    }
    public String getWeekscore() {
        return weekscore;
    }
    public String getMonthnos() {
        return monthnos;
    }
    public String getMonthscore() {
        return monthscore;
    }
    public String getYearnos() {
        return yearnos;
    }
    public String getYearscore() {
        return yearscore;
    }

}
