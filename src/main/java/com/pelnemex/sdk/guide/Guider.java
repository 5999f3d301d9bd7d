/*
 * A full-screen overlay that walks the user through queued guide steps, dimming the host panel and
 * highlighting one area per step with text and a button beside it. Steps are queued with addStep,
 * and attach must bind the child views and host before start or next run. Each press of the action
 * button advances one step, and after the last step finish hides the overlay. The Mask child draws
 * the highlight and then calls back onMaskDraw, which uses the shared stepType to place the line
 * and text above or below the highlighted rect.
 */
package com.pelnemex.sdk.guide;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelnemex.sdk.R;
import com.pelnemex.sdk.activity.BasePanel;
import com.pelnemex.sdk.activity.MainTabController;
import com.pelnemex.sdk.data.AppDataManager;

import java.util.ArrayList;
import java.util.List;

public final class Guider extends RelativeLayout implements View.OnClickListener, Mask.OnMaskDrawListener {

    /**
     * One queued step: viewId is looked up in the host's view, content and action are string
     * resource ids passed to setText, and focusRect is the fallback highlight when no view
     * matches.
     */
    class Step {
        public int viewId;
        public int content;
        public int action;
        public int type;
        public Rect focusRect;

        public Step(int viewId, int content, int action, int type, Rect focusRect) {
            this.viewId = viewId;
            this.content = content;
            this.action = action;
            this.type = type;
            this.focusRect = focusRect;
        }
    }

    private Mask mask;
    private View line;
    private TextView content;
    private TextView action;

    /**
     * Position of the current step in steps; start sets it to -1 so the first next lands on 0.
     */
    private int index = 0;
    /**
     * Copied from the current step because onMaskDraw runs later, on the mask's draw pass; values
     * other than 0 or 1 leave the line and text where they are.
     */
    private int stepType = 0;
    private List<Step> steps = new ArrayList<>();
    private BasePanel host;

    public Guider(Context context) {
        this(context, null);
    }

    public Guider(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
    }

    /**
     * Looks up children by id inside this layout, so it must run after they are inflated and
     * before start or next, which use mask, content, action and host.
     */
    public void attach(BasePanel host) {
        this.host = host;

        mask = findViewById(R.id.guide_mask);
        line = findViewById(R.id.guide_line);
        content = findViewById(R.id.guide_content);
        action = findViewById(R.id.guide_action);
        action.setOnClickListener(this);
        mask.setOnDrawListener(this);
    }

    /**
     * 添加指引步骤
     *
     * @param target       步骤对应的Group或View
     * @param contentIdRes 内容对应的文字资源id
     * @param actionIdRes  按钮对应的文字资源id
     * @param type         0.自下而上，1.自上而下
     * @param rect         高亮区域大小
     */
    public void addStep(int target, int contentIdRes, int actionIdRes, int type, Rect rect) {
        steps.add(new Step(target, contentIdRes, actionIdRes, type, rect));
    }

    /**
     * 启动指引
     */
    public boolean start() {
        setVisibility(VISIBLE);
        // With an empty step list, next increments to 0, calls finish at once, and start returns
        // false.
        index = -1;
        return next();
    }

    /**
     * 指引下一步
     *
     * @return 是否成功
     */
    public boolean next() {
        index++;
        if (index >= steps.size()) {
            finish();
            return false;
        }

        Step step = steps.get(index);
        stepType = step.type;
        // Null when the id is not in the host's view; the highlight then comes only from
        // focusRect.
        View target = host.getView().findViewById(step.viewId);

        // && binds tighter than ||, so texts stay visible if there is a target or a non-empty
        // rect; otherwise they become invisible and the mask dims everything.
        if (target != null || step.focusRect != null && !step.focusRect.isEmpty())
            setStepVisible(true);
        else
            setStepVisible(false);
        content.setText(step.content);
        action.setText(step.action);
        mask.setTarget(target);
        // Mask.setFocus ignores null and keeps its current rect; a non-null target overwrites it
        // at draw time.
        mask.setFocus(step.focusRect);
        // The redraw runs Mask.onDraw, which calls onMaskDraw to reposition the texts for this
        // step.
        mask.postInvalidate();
        return true;
    }

    /**
     * Also reached when steps run out. It ends AppDataManager's guide and saves the newbie flag.
     */
    public void finish() {
        // The cast below needs host to be a MainTabController, or it throws ClassCastException.
        mask.setTarget(null);
        content.setText("");
        action.setText("");
        setVisibility(GONE);
        ((MainTabController) host).showShade();
        AppDataManager.setGuideActive(false);
        AppDataManager.getInstance().saveNewbieFlag(getContext());
    }

    @Override
    public void onClick(View v) {
        // The button's only role is to advance; on the last step next calls finish.
        next();
    }

    @Override
    public void onMaskDraw(Mask mask) {
        // Type 0 stacks the line above the highlight and the content above the line. At density 2,
        // with a focus top of 600, a line height of 90 and a content height of 100, the line
        // margin is 600-90-16=494 and the content margin is 494-100-32=362. The heights are
        // measured values, so they are 0 before the first layout.
        if (stepType == 0) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) line.getLayoutParams();
            params.topMargin = (int) mask.getFocus().top - line.getHeight() - dpToPx(host, 8);
            line.setLayoutParams(params);

            params = (RelativeLayout.LayoutParams) content.getLayoutParams();
            params.topMargin = ((RelativeLayout.LayoutParams) line.getLayoutParams()).topMargin - content.getHeight() - dpToPx(host, 16);
            params.rightMargin = dpToPx(host, 30);

            content.setLayoutParams(params);
        } else if (stepType == 1) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) line.getLayoutParams();
            params.height = dpToPx(host, 30);
            params.topMargin = (int) mask.getFocus().bottom + dpToPx(host, 8);
            line.setLayoutParams(params);

            params = (RelativeLayout.LayoutParams) content.getLayoutParams();
            params.topMargin = ((RelativeLayout.LayoutParams) line.getLayoutParams()).topMargin
                    + line.getHeight() + dpToPx(host, 8);
            content.setLayoutParams(params);
        }
    }

    /**
     * INVISIBLE keeps the views' layout space, unlike GONE.
     */
    private void setStepVisible(boolean visible) {
        if (visible) {
            line.setVisibility(VISIBLE);
            content.setVisibility(VISIBLE);
            action.setVisibility(VISIBLE);
        } else {
            line.setVisibility(INVISIBLE);
            content.setVisibility(INVISIBLE);
            action.setVisibility(INVISIBLE);
        }
    }

    /**
     * Adding 0.5 before truncating rounds to the nearest pixel: 30dp at density 1.33 gives
     * 39.9+0.5, which is 40.
     */
    private static int dpToPx(BasePanel host, float dp) {
        final DisplayMetrics metrics = host.getView().getResources().getDisplayMetrics();
        return (int) (dp * metrics.density + 0.5f);
    }
}
