/*
 * Stand-in for the photo-taking library (com.jph.takephoto): own code written for this project from
 * its callers. Options of a TakePhoto. Here the system gallery is always
 * used and pictures are handed back as they are, turned by nothing, so both settings are only
 * taken.
 */
package com.jph.takephoto.model;

public class TakePhotoOptions {

    private TakePhotoOptions() {
    }

    public static class Builder {

        public Builder setWithOwnGallery(boolean withOwnGallery) {
            return this;
        }

        public Builder setCorrectImage(boolean correctImage) {
            return this;
        }

        public TakePhotoOptions create() {
            return new TakePhotoOptions();
        }
    }
}
