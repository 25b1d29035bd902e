package com.norribex.im.ui.adapter.models;

/**
 * The letter heading a group of contacts.
 */
public class CharacterTitleInfo {
    private String character;

    public CharacterTitleInfo(String character) {
        this.character = character;
    }

    public String getCharacter() {
        return character;
    }
}
