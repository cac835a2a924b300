/*
 * Contract for a paged, searchable student list: loading pages, controlling refresh and load-more,
 * and searching.
 */
package com.lx.bd.ui.presenter;

public interface GroupStudentListPresenter {
    //获取列表数据
    void getDataList(int start);

    Boolean checkIsLoadMore();

    void setIsLoadMore(boolean isCanLoadMore);

    void setRefreshData(Boolean refreshFlag);

    //获取搜索的结果
    void getSearchResult(String content);

    void setSearchResult();
}
