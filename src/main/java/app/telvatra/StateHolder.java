package app.telvatra;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.activity.result.ActivityResult;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.K_2;

import app.level.SpiritLevelPanel;
import app.level2.LevelRendererView;
import app.tasks.DialogAdapter;

import dialog.DialogBuilder;

import drag.DragCallback;
import drag.DragItem;

import geometry.PathUtils;

import items.Item;

import model.ModelSource;

import queue.PendingItem;

import ref.ContextRef;

import registry.FragmentRegistry;

import result.ResultHandler;

import shape.PathItem;

import support.SupportCallback;

import transition.Transition2;
import transition.TransitionBase;
import transition.TransitionImpl;

import widget.ConfigHolder;
import widget.InsetLayoutParams;
import widget.ScrollDelegate;
import widget.ScrollLayout;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * One holder type serves many callback roles. Each method casts state to the type it expects, so a
 * holder must only be used in roles that match what it holds.
 */
public final class StateHolder implements DragCallback, SupportCallback, ScrollDelegate, androidx.activity.result.b, ModelSource, ResultHandler {

    /* Annotation: Held mutable reference | state */
    public Object state;

    /* Annotation: Constructs state holder */
    public StateHolder(final Object value) {
        this.state = value;
    }

    /* Annotation: Constructs internal state container */
    public StateHolder(final int kind) {
        // Kind 11 gives an ArrayList. Kind 13 gives an access-ordered LinkedHashMap, which
        // iterates from least to most recently accessed. Any other kind gives a queue bounded at
        // 25, where offer() returns false and put() blocks once it is full.
        switch (kind) {
            case 11:
                this.state = new ArrayList();
                break;
            case 13:
                this.state = new LinkedHashMap(0, 0.75f, true);
                break;
            default:
                // Capacity limited queue
                this.state = new LinkedBlockingQueue(25);
                break;
        }
    }

    /* Behavior: Handle activity result | b callback */
    @Override
    public void onResult(final Object isGranted) {
        // Unboxing a null result throws NullPointerException. A false result does nothing, and
        // queued items stay queued.
        if ((Boolean) isGranted) {
            final ConfigHolder ch = (ConfigHolder) this.state;
            ((ContextRef) ch.contextRef).getClass();
            final ContextRef cp = (ContextRef) ch.contextRef;
            final Context mContext = (Context) ch.context;
            // Obtain builder instance
            final DialogBuilder ad = DialogBuilder.create(mContext, cp);
            // The getClass() call only forces a NullPointerException if create returned null.
            ad.getClass();
            // Configure dialog adapter
            final DialogAdapter adapter = new DialogAdapter(mContext, 1);
            ad.enabled = true;
            ad.adapter = adapter;
            final StateHolder sh = (StateHolder) ad.stateHolder;
            // Items queued before the adapter existed are delivered in FIFO order, then cleared.
            // Items added during the loop may be removed by clear() without being delivered.
            if (!((LinkedBlockingQueue) sh.state).isEmpty()) {
                final LinkedBlockingQueue sl = (LinkedBlockingQueue) sh.state;
                for (final Object queued : sl) {
                    // Push queued items to adapter
                    final DialogAdapter da = (DialogAdapter) ad.adapter;
                    final PendingItem spd = (PendingItem) queued;
                    da.deliver(spd);
                }
                // Clear processed items
                sl.clear();
            }
        }
    }

    /* Behavior: Calculate total scroll range | extent */
    @Override
    public int getScrollRange() {
        // For example, totalSize 1200 with 400 visible gives 800. Content smaller than the
        // viewport gives a negative range.
        final ScrollLayout l = (ScrollLayout) this.state;
        return l.totalSize - l.visibleSize();
    }

    /* Behavior: Get current scroll offset | position */
    @Override
    public int getScrollOffset() {
        return ((ScrollLayout) this.state).scrollOffset();
    }

    /* Annotation: Factory method for layout creation */
    @Override
    public Transition2 createLayout() {
        // An empty list throws IndexOutOfBoundsException. Only the first item decides which
        // transition type is built.
        final List list = (List) this.state;
        if (((Item) list.get(0)).isAction()) {
            return new TransitionImpl(list, 1);
        }
        return new TransitionBase(list);
    }

    /* Behavior: Calculate view right boundary | bounds */
    @Override
    public int getDecoratedRight(final View view) {
        final ViewGroup.MarginLayoutParams layoutParams = (InsetLayoutParams) view.getLayoutParams();
        ((ScrollLayout) this.state).getClass();
        // Right edge plus inset plus margin. For example, right 300, inset 8 and margin 12 give
        // 320.
        return view.getRight() + ((InsetLayoutParams) view.getLayoutParams()).insets.right + layoutParams.rightMargin;
    }

    /* Behavior: Update level visualization | drag feedback */
    @Override
    public void onDrag(final DragItem item, final float offsetX, final float offsetY, final float rotation) {
        // Drag updates are dropped while the panel has no level view.
        final LevelRendererView view = ((SpiritLevelPanel) this.state).levelView;
        if (view != null) {
            // Update angle logic based on drag
            view.updateAngles(item, offsetX, offsetY, rotation);
        }
    }

    /* Behavior: Calculate view left boundary | bounds */
    @Override
    public int getDecoratedLeft(final View view) {
        final ViewGroup.MarginLayoutParams layoutParams = (InsetLayoutParams) view.getLayoutParams();
        ((ScrollLayout) this.state).getClass();
        // Left edge minus inset minus margin. For example, left 40, inset 8 and margin 12 give 20.
        return view.getLeft() - ((InsetLayoutParams) view.getLayoutParams()).insets.left - layoutParams.leftMargin;
    }

    /* Annotation: Accessor for internal list */
    @Override
    public List getItems() {
        return (List) this.state;
    }

    /* Behavior: Result handler logic | fragment */
    @Override
    public void onFragmentResult(final Object activityResult) {
        final ActivityResult result = (ActivityResult) activityResult;
        final FragmentManager manager = (FragmentManager) this.state;
        // The most recently launched request is popped, so it receives this result. An empty deque
        // returns null and only logs a warning.
        final K_2 requester = (K_2) manager.F.pollLast();
        if (requester == null) {
            Log.w("FragmentManager", "No Activities were started for result for " + this);
        } else {
            final FragmentRegistry registry = manager.c;
            // Resolve fragment ID
            final String fragmentWho = requester.a;
            final Fragment resultFragment = registry.findFragment(fragmentWho);
            // The request is consumed even when no registered fragment matches its key. Then only
            // a warning is written.
            if (resultFragment == null) {
                Log.w("FragmentManager", "Activity result delivered for unknown Fragment " + fragmentWho);
            } else {
                final int resultCode = result.a;
                final Intent data = result.b;
                // Dispatch result to initiating fragment
                final int requestId = requester.b;
                resultFragment.onActivityResult(requestId, resultCode, data);
            }
        }
    }

    /* Behavior: Check if list has singular item | structure */
    @Override
    public boolean isSingleItem() {
        // True only for exactly one item that is an action. An empty list returns false without
        // indexing.
        final List list = (List) this.state;
        return list.size() == 1 && ((Item) list.get(0)).isAction();
    }

    /* Behavior: Retrieve child at index | access */
    @Override
    public View getChildAt(final int index) {
        return ((ScrollLayout) this.state).childAt(index);
    }

    /* Behavior: Configure and show dialog | initialization */
    public void showDialog(final Context context) {
        // Wrap context | theme application
        final ContextThemeWrapper contextWrapper = new ContextThemeWrapper(context, android.R.style.Theme_DeviceDefault_Light_Dialog);
        final AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(contextWrapper);
        dialogBuilder.setCancelable(true);
        dialogBuilder.setTitle(2131558467);
        // Generate message
        final CharSequence expNumberMessage = context.getString(2131558468);
        dialogBuilder.setMessage(expNumberMessage);
        // Standard acknowledge button
        dialogBuilder.setPositiveButton(2131558525, null);
        // Attach cleanup listener
        dialogBuilder.setOnDismissListener(new DismissListener(0, this));
        final Dialog exp_dialog = dialogBuilder.create();
        // Stored before showing so the kind 0 DismissListener can null this reference on
        // dismissal.
        this.state = exp_dialog;
        // Set window overlay type
        final Window window = exp_dialog.getWindow();
        // The window type is set before show(), because it is applied when the window is added.
        final int overlayType = ToolsUtils.getEdgeOverlayType();
        window.setType(overlayType);
        final AlertDialog exp_dialog2 = (AlertDialog) this.state;
        // Display dialog
        exp_dialog2.show();
    }

    /* Behavior: Apply path items to the path, last item first */
    public void drawPath(final Path path) {
        // Walks from the last item to the first and skips null and hidden items. Start and end are
        // divided by 100 and offset by 360. For example, 25, 75 and 90 give 0.25, 0.75 and 0.25.
        final ArrayList list = (ArrayList) this.state;
        for (int size = list.size() - 1; size >= 0; --size) {
            final PathItem paths = (PathItem) list.get(size);
            final PathMeasure pathMeasure = PathUtils.measure;
            if (paths != null) {
                if (paths.hidden) {
                    // Visibility guard | state check
                } else {
                    final float floatValue = ((float) paths.start.value()) / 100.0f;
                    final float floatValue2 = ((float) paths.end.value()) / 100.0f;
                    final float floatValue3 = ((float) paths.offset.value()) / 360.0f;
                    PathUtils.applyPath(path, floatValue, floatValue2, floatValue3);
                }
            }
        }
    }

    /* Behavior: Propagate data change to delegate | fragment */
    public void notifyDataChanged() {
        ((androidx.fragment.app.w_2) this.state).d.O();
    }

    public StateHolder() {
    }
}
