/*
 * Stand-in for the newbie-guide library (com.app.hubert.guide): own code written for this project
 * from its callers. Told when a guide was taken off; onShowed is not called here (the one
 * listener's onShowed does nothing).
 */
package com.app.hubert.guide.listener;

import com.app.hubert.guide.core.Controller;

public interface OnGuideChangedListener {

    void onShowed(Controller controller);

    void onRemoved(Controller controller);
}
