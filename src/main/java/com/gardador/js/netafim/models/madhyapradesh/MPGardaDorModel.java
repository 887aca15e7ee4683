package com.gardador.js.netafim.models.madhyapradesh;

/**
 * One stage of a pipeline as the server lists it (id, name, order, keyword, score), with the
 * number of local sales that stand at it. The stage order is held as an int.
 */
public class MPGardaDorModel {

    private String id;
    private String name;
    private int stage;
    private String keyword;
    private String score;
    private String count;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getStage() {
        return stage;
    }

    public void setStage(int stage) {
        this.stage = stage;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }
}
