/*
 * Holds a book's title, author, finished flag and category, built through the nested Builder,
 * whose setters return the builder for chaining. The constructor is private, so instances come
 * only from build, which copies the builder's current values; later builder changes do not alter a
 * built BookInfo. fromRemote fills only author, from the VersionInfo URL, and finished, from its
 * force flag, and leaves title and category null.
 */
package com.ll.melbelix.bookinfo;

import com.ll.melbelix.update.model.VersionInfo;

public class BookInfo {

    public String title;
    public String author;
    public boolean finished;
    public String category;

    private BookInfo(Builder builder) {
        this.title = builder.title;
        this.author = builder.author;
        this.finished = builder.finished;
        this.category = builder.category;
    }

    public static Builder builder() {
        return new Builder();
    }

    public static BookInfo fromRemote(VersionInfo versionInfo) {
        Builder builder = builder();
        builder.setAuthor(versionInfo.getUrl());
        builder.setFinished(versionInfo.isForce());
        return builder.build();
    }

    public String getTitle() {
        return title;
    }

    public String getAuthor() {
        return author;
    }

    public boolean isFinished() {
        return finished;
    }

    public String getCategory() {
        return category;
    }


    public static class Builder {
        private String title;
        private String author;
        private boolean finished;
        private String category;

        public Builder setTitle(final String title) {

            this.title = title;
            return this;
        }

        public Builder setFinished(final boolean finished) {

            this.finished = finished;
            return this;
        }

        /**
         * Each call makes a new instance, so one builder can produce several BookInfo objects with
         * the values set so far.
         */
        public BookInfo build() {

            return new BookInfo(this);
        }

        public Builder setAuthor(final String author) {

            this.author = author;
            return this;
        }

        public Builder setCategory(final String category) {

            this.category = category;
            return this;
        }
    }
}
