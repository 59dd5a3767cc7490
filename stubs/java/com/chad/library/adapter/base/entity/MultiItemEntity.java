// Stand-in for BaseRecyclerViewAdapterHelper's MultiItemEntity: a data row that says its view type.
package com.chad.library.adapter.base.entity;

public interface MultiItemEntity {
    int getItemType();
}
