/*
 * Serializable list entry that carries only an item type, which the multi-type adapter library
 * reads through getItemType to pick a view type; it is set at construction and can be changed
 * later.
 */
package com.ralraro.teleprompter.mvp.model.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;

public class WordBean implements Serializable, MultiItemEntity {

    private int ItemType;

    public WordBean(int itemType) {
        ItemType = itemType;
    }

    public void setItemType(int itemType) {
        ItemType = itemType;
    }

    @Override
    public int getItemType() {
        return ItemType;
    }
}
