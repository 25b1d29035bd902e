package com.norribex.im.ui.adapter.models;

/**
 * One row of a contact list: the bean it shows.
 */
public class ContactModel<T> {
    private T bean;

    public ContactModel(T bean) {
        this.bean = bean;
    }

    public T getBean() {
        return bean;
    }
}
