/*
 * Wraps a poke status integer.
 */
package com.norribex.im.model;

public class GetPokeResult {
  private int pokeStatus;

  public int getPokeStatus() {
      return pokeStatus;
    }

    public void setPokeStatus(int pokeStatus) {
        this.pokeStatus = pokeStatus;
    }

    /**
     * True only when pokeStatus is 1; 0, 2 or any other value gives false.
     */
    public boolean isReceivePokeMessage() {
    return pokeStatus == 1;
  }
}
