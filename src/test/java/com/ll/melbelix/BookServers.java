package com.ll.melbelix;

import com.ll.melbelix.stub.BookServer;

/** The book-API stand-in shared by the tests; melbelix.server points at it before the API client is built. */
final class BookServers {
    private static BookServer server;

    static synchronized BookServer get() throws Exception {
        if (server == null) {
            server = new BookServer(0);
            System.setProperty("melbelix.server", server.url());
        }
        return server;
    }

    private BookServers() {
    }
}
