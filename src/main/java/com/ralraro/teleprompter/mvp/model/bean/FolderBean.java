/*
 * Mutable, Serializable record of a folder's id, name and number, so it can go into a Bundle or an
 * Intent extra.
 */
package com.ralraro.teleprompter.mvp.model.bean;

import java.io.Serializable;

/**
 * 文件夹
 */
public class FolderBean implements Serializable {

    private int id;
    private String name;
    private int number;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }
}
