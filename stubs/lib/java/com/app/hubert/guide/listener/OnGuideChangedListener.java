/*
 * Stand-in for the newbie-guide library (com.app.hubert.guide): own code written for this project
 * from its callers. Told when a guide was put over the screen and when it was
 * taken off.
 */
package com.app.hubert.guide.listener;

import com.app.hubert.guide.core.Controller;

public interface OnGuideChangedListener {

    void onShowed(Controller controller);

    void onRemoved(Controller controller);
}
