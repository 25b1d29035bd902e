package com.norribex.im.ui.adapter.models;

/**
 * One row of a search result list.
 */
public class SearchModel {
}
