package com.sankuai.conch.discount.search;

/**
 * Told when the user searches a keyword or clears the search field.
 */
public interface SearchListener {

    void onSearch(String keyword);

    void onClear();
}
