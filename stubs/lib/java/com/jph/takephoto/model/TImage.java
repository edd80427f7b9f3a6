/*
 * Stand-in for the photo-taking library (com.jph.takephoto): own code written for this project from
 * its callers. A picture handed back: the path of its file.
 */
package com.jph.takephoto.model;

public class TImage {

    private final String originalPath;

    private TImage(String originalPath) {
        this.originalPath = originalPath;
    }

    public static TImage of(String originalPath) {
        return new TImage(originalPath);
    }

    public String getOriginalPath() {
        return originalPath;
    }
}
