package com.lenovo.heihei.games.bean;

/**
 * One search-history entry: the keyword and when it was last searched.
 */
public class SearchKeyBean {

    public String keyWord;
    public long timestamp;
}
