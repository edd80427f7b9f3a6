/*
 * Stand-in for the photo-taking library (com.jph.takephoto): own code written for this project from
 * its callers. The result of a pick: its picture (null when it failed).
 */
package com.jph.takephoto.model;

public class TResult {

    private final TImage image;

    private TResult(TImage image) {
        this.image = image;
    }

    public static TResult of(TImage image) {
        return new TResult(image);
    }

    public TImage getImage() {
        return image;
    }
}
