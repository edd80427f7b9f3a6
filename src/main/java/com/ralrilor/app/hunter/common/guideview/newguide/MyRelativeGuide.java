/*
 * Passes layoutRes, gravity and offset unchanged to RelativeGuide, which places the layout beside
 * the highlighted view.
 */
package com.ralrilor.app.hunter.common.guideview.newguide;

import com.app.hubert.guide.model.RelativeGuide;

/**
 * A guide layout placed beside the highlighted view at gravity, offset px further along it (a
 * negative offset pulls it back over the view). The layout of each step holds its own tip.
 */
public class MyRelativeGuide extends RelativeGuide {

    public MyRelativeGuide(int layoutRes, int gravity, int offset, int step) {
        super(layoutRes, gravity, offset);
    }
}
