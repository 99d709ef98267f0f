/*
 * Wraps a WordListBean as data, so the folder and script lists can be passed or cached as one
 * object. Serializing it also serializes data, which must itself be Serializable.
 */
package com.ralraro.teleprompter.mvp.model.bean;

import java.io.Serializable;

/**
 * 文件夹和台词列表
 */
public class FolderListBean implements Serializable {

    private WordListBean data;

    public WordListBean getData() {
        return data;
    }

    public void setData(WordListBean data) {
        this.data = data;
    }
}
