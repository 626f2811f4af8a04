package com.ll.melbelix.shelf;

import com.ll.melbelix.stub.BookServer;

/** The book-API stand-in for the shelf tests; melbelix.server points at it. */
final class ShelfServers {
    private static BookServer server;

    static synchronized BookServer get() throws Exception {
        if (server == null) {
            server = new BookServer(0);
            System.setProperty("melbelix.server", server.url());
        }
        return server;
    }

    private ShelfServers() {
    }
}
