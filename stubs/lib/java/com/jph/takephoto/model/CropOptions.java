/*
 * Stand-in for the photo-taking library (com.jph.takephoto): own code written for this project from
 * its callers. The crop the caller asks for. No crop is made here: the
 * picture is handed back whole.
 */
package com.jph.takephoto.model;

public class CropOptions {

    private CropOptions() {
    }

    /**
     * Each setter drops its value; the library's Builder keeps it.
     */
    public static class Builder {

        public Builder setAspectX(int aspectX) {
            return this;
        }

        public Builder setAspectY(int aspectY) {
            return this;
        }

        public Builder setWithOwnCrop(boolean withOwnCrop) {
            return this;
        }

        public CropOptions create() {
            return new CropOptions();
        }
    }
}
