package com.norribex.im.ui.adapter.models;

/**
 * The heading row of a search result list.
 */
public class SearchTitleModel extends SearchModel {
}
