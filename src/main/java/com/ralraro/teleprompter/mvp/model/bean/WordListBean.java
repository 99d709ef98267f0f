/*
 * Holds a list result made of an int status, a message, a list of folders and a list of prompt
 * scripts, all stored and returned through plain getters and setters. Each script is a nested
 * DataBean that also implements MultiItemEntity, so a multi-type adapter can show it directly as a
 * row. Getters return the stored lists themselves, so any change a caller makes is seen by every
 * holder of this bean.
 */
package com.ralraro.teleprompter.mvp.model.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;
import java.util.List;

public class WordListBean implements Serializable {

    private int status;
    private String msg;
    /**
     * Folder list returned next to the scripts; null until set, since no default list is created.
     */
    private List<FolderBean> classification;
    /**
     * Script entries; also null until set, so callers iterating it must handle the unset case.
     */
    private List<DataBean> teleprompter;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public List<DataBean> getTeleprompter() {
        return teleprompter;
    }

    public void setTeleprompter(List<DataBean> teleprompter) {
        this.teleprompter = teleprompter;
    }

    public List<FolderBean> getClassification() {
        return classification;
    }

    public void setClassification(List<FolderBean> classification) {
        this.classification = classification;
    }

    /**
     * One prompt script: its ids, folder, text and display settings, plus a UI selection flag,
     * kept together so the whole entry can be serialized or bound to a list row.
     */
    public static class DataBean implements Serializable, MultiItemEntity {

        private int id;
        /**
         * Id of the folder that holds this script; HttpEngine.moveWord and editTeleprompterAll
         * send new values for it as strings.
         */
        private int classificationId;
        private int isLive;
        private int createUserId;
        private String createData;
        private String title;
        private String context;
        /**
         * Not transient, so the selection state is serialized along with the rest of the entry.
         */
        private boolean isCheck;


        private int drawType;
        private String textSavePath;
        /**
         * Sent back to the server through HttpEngine.editTeleprompter(int fetchType, int id),
         * which hands id before fetchType to the service.
         */
        private int fetchType;

        public int getIsLive() {
            return isLive;
        }

        public void setIsLive(int isLive) {
            this.isLive = isLive;
        }

        public String getTextSavePath() {
            return textSavePath;
        }

        public void setTextSavePath(String textSavePath) {
            this.textSavePath = textSavePath;
        }

        public int getDrawType() {
            return drawType;
        }

        public void setDrawType(int drawType) {
            this.drawType = drawType;
        }

        public boolean isCheck() {
            return isCheck;
        }

        public void setCheck(boolean check) {
            isCheck = check;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getContext() {
            return context;
        }

        public void setContext(String context) {
            this.context = context;
        }

        public int getCreateUserId() {
            return createUserId;
        }

        public void setCreateUserId(int createUserId) {
            this.createUserId = createUserId;
        }

        public String getCreateData() {
            return createData;
        }

        public void setCreateData(String createData) {
            this.createData = createData;
        }

        public int getClassificationId() {
            return classificationId;
        }

        public void setClassificationId(int classificationId) {
            this.classificationId = classificationId;
        }

        public int getFetchType() {
            return fetchType;
        }

        public void setFetchType(int fetchType) {
            this.fetchType = fetchType;
        }

        /**
         * Returns the constant 0, so a multi-type adapter treats every script as the same kind of
         * row whatever its drawType or fetchType.
         */
        @Override
        public int getItemType() {
            return 0;
        }
    }
}
