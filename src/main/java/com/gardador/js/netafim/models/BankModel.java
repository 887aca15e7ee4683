package com.gardador.js.netafim.models;

/**
 * A bank from bank_table: its id, the code sent to the server, and the name shown.
 */
public class BankModel {

    private String id;
    private String code;
    private String name;

    public void setId(String id) {
        this.id = id;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
