package com.ralrilor.app.hunter.common.guideview.newguide;

import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.app.hubert.guide.model.RelativeGuide;
import com.ralrilor.app.hunter.R;

/**
 * A guide layout placed beside the highlighted view at gravity, offset px further along it (a
 * negative offset pulls it back over the view). Its tv_guide_tip text shows the tip of its step,
 * string guide_tip_&lt;step&gt;, where there is one; otherwise the layout keeps its own text.
 */
public class MyRelativeGuide extends RelativeGuide {
    private final int step;

    public MyRelativeGuide(int layoutRes, int gravity, int offset, int step) {
        super(layoutRes, gravity, offset);
        this.step = step;
    }

    @Override
    protected void onLayoutInflated(View view) {
        TextView tip = view.findViewById(R.id.tv_guide_tip);
        if (tip == null) {
            return;
        }
        int tipRes = view.getResources().getIdentifier("guide_tip_" + step, "string", view.getContext().getPackageName());
        if (tipRes != 0) {
            tip.setText(Html.fromHtml(view.getResources().getString(tipRes)));
        }
    }
}
