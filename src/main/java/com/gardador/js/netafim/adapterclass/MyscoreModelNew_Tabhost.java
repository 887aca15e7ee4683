/*
 * Holds one score row for MyscoreModelNew_Tabhost's adapter: a title, a matrix value, and one nos
 * and score pair.
 */
package com.gardador.js.netafim.adapterclass;

public class MyscoreModelNew_Tabhost {

    String title, matrix, nos, score;

    public MyscoreModelNew_Tabhost() {
    }

    /**
     * tnos is stored as nos and tscore as score.
     */
    public MyscoreModelNew_Tabhost(String title, String mat, String tnos, String tscore) {
        this.title = title;
        this.matrix = mat;
        this.nos = tnos;
        this.score = tscore;

    }

    public String getTitle() {
        return title;
    }

    public String getMatrix() {
        return matrix;
    }

    public String getNos() {
        return nos;
    }
    public String getScore() {
        return score;
    }

}
