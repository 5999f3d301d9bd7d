/*
 * Base screen that keeps five ids (fragment, layout, tab, task and back), saves them with the
 * instance state and inflates the layout id as its view. The navigation methods pack a target and
 * these ids into a message from MessageFactory and post it to the handler fetched in onCreate.
 * Before onCreate, or when neither host supplies a handler, each send method does nothing.
 * setTabId, setBackId and setTaskId change ids that are then saved along with the rest.
 */
package com.pelnemex.sdk.fragment.base;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.misaza.time.wallet.basiclib.app.TimeBaseFragment;
import com.misaza.time.wallet.heromvp.presenter.Presenter;
import com.pelnemex.sdk.activity.SDKActivity;
import com.pelnemex.sdk.activity.MainTabController;
import com.pelnemex.sdk.util.analytics.StatisticsReporter;

/**
 * Holds the ids that describe this screen. Navigation is sent as messages to a Handler taken from
 * SDKActivity (its main panel) or MainTabController.
 */
public abstract class BaseFragment<P extends Presenter> extends TimeBaseFragment<P> {
    // Handler of the hosting activity or tab controller that receives navigation messages.
    private Handler handler;

    private int fragId;
    private int resId;
    private int tabId;
    private int taskId;
    private int backId;

    protected BaseFragment(int fragId, int tabId) {
        // The fragment id doubles as the layout resource, so BaseFragment(x, t) inflates layout x.
        this(fragId, fragId, tabId);
    }

    protected BaseFragment(int fragId, int resId, int tabId) {
        this.fragId = fragId;
        this.resId = resId;
        this.tabId = tabId;
    }

    protected void setTabId(int tabId) {
        this.tabId = tabId;
    }

    protected void setBackId(int backId) {
        this.backId = backId;
    }

    // Keeps the larger of the two values.
    public void setTaskId(int flowId, int retType) {
        // For example, flowId 3 with retType 7 stores 7, and equal values store that value.
        this.taskId = flowId >= retType ? flowId : retType;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getActivity() instanceof SDKActivity) {
            handler = ((SDKActivity) getActivity()).getHandler();
        } else {
            MainTabController controller = MainTabController.getInstance();
            // Without a controller the handler stays null and the saved ids below are not read, so
            // the constructor values remain.
            if (controller == null) {
                return;
            }
            handler = MainTabController.getInstance().getHandler();
        }
        // Restoring here lets ids changed by the setters after construction survive recreation;
        // the keys must match those in onSaveInstanceState.
        if (savedInstanceState != null) {
            fragId = savedInstanceState.getInt("fragId");
            resId = savedInstanceState.getInt("resId");
            tabId = savedInstanceState.getInt("tabId");
            taskId = savedInstanceState.getInt("taskId");
            backId = savedInstanceState.getInt("backId");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("fragId", fragId);
        outState.putInt("resId", resId);
        outState.putInt("tabId", tabId);
        outState.putInt("taskId", taskId);
        outState.putInt("backId", backId);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The superclass view is discarded, and attachToRoot false leaves adding the inflated view
        // to the container to the fragment manager.
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(resId, container, false);
    }

    public int getFragId() {
        return fragId;
    }

    public int getTabId() {
        return tabId;
    }

    protected int getTaskId() {
        return taskId;
    }

    public int getBackId() {
        return backId;
    }

    public void onShow() {
    }

    public void setBackVisible(boolean visible) {
    }

    protected boolean isTaskValid() {
        // Validity is decided by FragmentNavigator from the stored task id alone.
        return FragmentNavigator.isValidId(taskId);
    }

    protected void sendEvent(int toId, int taskId, int backId) {
        if (handler != null) {
            // Code 5 carries the target, the task id and the id to go back to, in that order.
            Message msg = MessageFactory.obtainMessage(5, toId, taskId, backId);
            handler.sendMessage(msg);
        }
    }

    protected void sendRequest(int toId, int requestType) {
        if (handler != null) {
            // The request type is mapped to a task id and sent with this fragment's id as the
            // source.
            final int taskId = FragmentNavigator.mapFlag(requestType);
            sendEvent(toId, taskId, this.getFragId());
        }
    }

    protected void sendNavigate(int toId) {
        if (handler != null) {
            // Code 1 carries the target, this fragment as the source and its tab, in that order.
            Message msg = MessageFactory.obtainMessage(1, toId, this.getFragId(), this.tabId);
            handler.sendMessage(msg);
        }
    }

    protected void goBack() {
        // Uses the back id set through setBackId, which is 0 if it was never set or restored.
        navigateBack(this.backId);
    }

    protected void navigateBack(int backId) {
        if (handler != null) {
            Message msg = MessageFactory.obtainMessage(2, backId);
            handler.sendMessage(msg);
        }
    }

    protected void returnToTask(int taskId) {
        if (handler != null) {
            Message msg = MessageFactory.obtainMessage(6, taskId);
            handler.sendMessage(msg);
        }
    }

    protected void navigateToTab(int layoutId) {
        if (handler != null) {
            Message msg = MessageFactory.obtainMessage(3, layoutId);
            handler.sendMessage(msg);
        }
    }

    protected void navigateClose() {
        if (handler != null) {
            Message msg = MessageFactory.obtainMessage(4);
            handler.sendMessage(msg);
        }
    }

    protected void logEvent(String page, String event) {
        // Reports through the shared StatisticsReporter instance whether or not a handler exists.
        StatisticsReporter.getInstance().track(page, event);
    }
}
