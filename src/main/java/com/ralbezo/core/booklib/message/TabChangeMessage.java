package com.ralbezo.core.booklib.message;

/**
 * Asks the home screen to show tab index (0 bookshelf, 1 bookstore).
 */
public class TabChangeMessage {
    public int index;

    public TabChangeMessage(int index) {
        this.index = index;
    }
}
