// Stand-in for the jaydenxiao common library's MultiItemTypeSupport: row type and layout per item.
package com.jaydenxiao.common.recycleview.universaladapter.recyclerview;

public interface MultiItemTypeSupport<T> {
    int getLayoutId(int itemType);

    int getItemViewType(int position, T t);
}
