// Stand-in for BaseRecyclerViewAdapterHelper 2.x, which no registry serves: a row that has a type.
package com.chad.library.adapter.base.entity;

public interface MultiItemEntity {
    int getItemType();
}
