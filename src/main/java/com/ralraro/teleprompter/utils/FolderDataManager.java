/*
 * Keeps one in-memory copy of the last fetched folder-and-script list and answers lookups on it by
 * folder or script id. The folder and script lists are the ones inside the cached bean, so add,
 * delete and rename change that bean directly and any other holder of it sees the change. When
 * nothing is cached, every lookup sees a fresh empty list, so queries return empty results and
 * edits have no lasting effect.
 */
package com.ralraro.teleprompter.utils;

import com.ralraro.teleprompter.mvp.model.bean.FolderBean;
import com.ralraro.teleprompter.mvp.model.bean.FolderListBean;
import com.ralraro.teleprompter.mvp.model.bean.WordListBean;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 最近一次获取的文件夹和台词列表（内存缓存）
 */
public class FolderDataManager {

    private static final FolderDataManager instance = new FolderDataManager();
    private FolderListBean listBean;
    private String recordText;

    public static FolderDataManager getInstance() {
        return instance;
    }

    /** 尚未获取时为 null */
    public FolderListBean getListBean() {
        return listBean;
    }

    public void setListBean(FolderListBean listBean) {
        this.listBean = listBean;
    }

    private List<FolderBean> folders() {
        return listBean == null || listBean.getData() == null || listBean.getData().getClassification() == null
                ? new ArrayList<>() : listBean.getData().getClassification();
    }

    private List<WordListBean.DataBean> words() {
        return listBean == null || listBean.getData() == null || listBean.getData().getTeleprompter() == null
                ? new ArrayList<>() : listBean.getData().getTeleprompter();
    }

    /**
     * 某个文件夹下的台词（0 为未归类），返回新的列表
     */
    public List<WordListBean.DataBean> getWordDataById(int folderId) {
        // Each match is the cached bean itself, so editing a returned item changes the cache even
        // though the list is new.
        List<WordListBean.DataBean> list = new ArrayList<>();
        for (WordListBean.DataBean bean : words()) {
            if (bean.getClassificationId() == folderId) {
                list.add(bean);
            }
        }
        return list;
    }

    public String getFolderNameById(int id) {
        for (FolderBean folder : folders()) {
            if (folder.getId() == id) {
                return folder.getName();
            }
        }
        return "";
    }

    /** 新建的文件夹；缓存若就是文件夹页的列表，则已在其中 */
    public void addFolder(FolderBean folder) {
        // contains relies on FolderBean equality, so a bean that is already present is not added
        // twice.
        if (!folders().contains(folder)) {
            folders().add(folder);
        }
    }

    public void deleteFolder(int id) {
        // Removes every entry with the id through the iterator, which avoids
        // ConcurrentModificationException while looping.
        for (Iterator<FolderBean> it = folders().iterator(); it.hasNext(); ) {
            if (it.next().getId() == id) {
                it.remove();
            }
        }
    }

    public void renameFolder(int id, String name) {
        for (FolderBean folder : folders()) {
            if (folder.getId() == id) {
                folder.setName(name);
            }
        }
    }

    public void deleteWord(int id) {
        for (Iterator<WordListBean.DataBean> it = words().iterator(); it.hasNext(); ) {
            if (it.next().getId() == id) {
                it.remove();
            }
        }
    }

    /** 直播间转写的最后一段文字 */
    public String getRecordText() {
        return recordText;
    }

    public void setRecordText(String recordText) {
        this.recordText = recordText;
    }
}
