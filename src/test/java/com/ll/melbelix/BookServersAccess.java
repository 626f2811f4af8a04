package com.ll.melbelix;

import com.ll.melbelix.stub.BookServer;

/** BookServers for tests outside this package. */
public final class BookServersAccess {
    public static BookServer get() throws Exception {
        return BookServers.get();
    }

    private BookServersAccess() {
    }
}
