/*
 * List entity for a multi-type adapter; getItemType reports itemType, which stays 0 because this
 * class never assigns it.
 */
package com.pelnotor.sunshine.weather.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class TestBean implements MultiItemEntity {

    private int itemType;

    @Override
    public int getItemType() {
        return itemType;
    }
}
