/*
 * Wraps one FolderBean under the field name classification, with a plain getter and setter for it.
 */
package com.ralraro.teleprompter.mvp.model.bean;

public class CreateFolderBean {

    private FolderBean classification;

    public FolderBean getClassification() {
        return classification;
    }

    public void setClassification(FolderBean classification) {
        this.classification = classification;
    }
}
