package counter;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Trace;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.emoji2.text.q_2;
import androidx.fragment.app.O_2;
import androidx.fragment.app.W;
import androidx.fragment.app.u_2;
import androidx.lifecycle.C_2;
import androidx.lifecycle.t_2;

import app.telvatra.TypefaceProvider;

import com.sec.android.app.telvatra.QuickToolsPanelView;

import java.nio.MappedByteBuffer;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Objects;

import callback.FontLoadCallback;

import app.encryption.DispatchHandler;
import app.level2.LevelRendererView;
import loader.LoaderCallback;
import metadata.EmojiMetadata;
import app.panel.ToolsPanelBase;
import parser.MetadataParser;
import spacing.FlowCalculator;
import spacing.PositionRunnable;
import spacing.SpacingResult;
import spacing.ViewAction;
import spacing.ViewRectHelper;
import spacing.ViewSpacing;
import status.CounterStatusFormatter;
import storage.BufferUtils;
import app.tasks.DialogAdapter;
import support.FontResult;
import typeface.TypefaceFactory;

/**
 * One Runnable shared by unrelated callers. kind picks both the action and the type target is cast
 * to, so kind and target must match.
 */
public final class RunnableTask implements Runnable {
    public final int kind;
    public final Object target;

    public RunnableTask(int i, Object obj) {
        this.kind = i;
        this.target = obj;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 0:
                ((CounterView) ((DispatchHandler) this.target).target).updateDialogPosition();
                return;
            case 1:
                ((LevelRendererView) this.target).invalidate();
                return;
            case 2:
                ((androidx.activity.k_2) this.target).invalidateOptionsMenu();
                return;
            case 3:
                // Runs the pending runnable at most once. b is cleared after it runs, so a
                // repeated run does nothing.
                androidx.activity.j_2 pending = (androidx.activity.j_2) this.target;
                Runnable runnable = pending.b;
                if (runnable != null) {
                    runnable.run();
                    pending.b = null;
                    return;
                }
                return;
            case 4:
                androidx.activity.l_2.a((androidx.activity.l_2) this.target);
                return;
            case 5:
                q_2 fontLoader = (q_2) this.target;
                Object obj = fontLoader.d;
                synchronized (obj) {
                    // The callback is read under lock d. With none registered, nothing is loaded.
                    if (fontLoader.h == null) {
                        return;
                    }
                }
                try {
                    FontResult fontResult = fontLoader.c();
                    int i = fontResult.resultCode;
                    if (i == 2) {
                        synchronized (fontLoader.d) {
                        }
                    }
                    // Any non-zero result code becomes an exception, which the outer catch passes
                    // to onFailed.
                    if (i != 0) {
                        throw new RuntimeException("fetchFonts result is not OK. (" + i + ")");
                    }
                    EmojiMetadata emojiMetadata;
                    // Trace sections close in finally blocks, so they stay balanced when typeface
                    // creation, file mapping or parsing throws.
                    try {
                        Trace.beginSection("EmojiCompat.FontRequestEmojiCompatConfig.buildTypeface");
                        TypefaceProvider provider = fontLoader.c;
                        Context context = fontLoader.a;
                        provider.getClass();
                        Typeface createTypeface = TypefaceFactory.createTypeface(context, new FontResult[]{fontResult}, 0);
                        MappedByteBuffer buffer = BufferUtils.mapFile(fontLoader.a, fontResult.uri);
                        // Both the mapped file and the typeface are required; either one missing
                        // counts as a failure.
                        if (buffer == null || createTypeface == null) {
                            throw new RuntimeException("Unable to open file.");
                        }
                        try {
                            Trace.beginSection("EmojiCompat.MetadataRepo.create");
                            emojiMetadata = new EmojiMetadata(createTypeface, MetadataParser.parseMetadata(buffer));
                        } finally {
                            Trace.endSection();
                        }
                    } finally {
                        Trace.endSection();
                    }
                    // The callback is invoked under lock d, the same lock the early check used.
                    synchronized (fontLoader.d) {
                        LoaderCallback loaderCallback = fontLoader.h;
                        if (loaderCallback != null) {
                            loaderCallback.onLoaded(emojiMetadata);
                        }
                    }
                    // fontLoader.a() runs after success and after failure alike.
                    fontLoader.a();
                } catch (Throwable th) {
                    synchronized (fontLoader.d) {
                        LoaderCallback loaderCallback2 = fontLoader.h;
                        if (loaderCallback2 != null) {
                            loaderCallback2.onFailed(th);
                        }
                    }
                    fontLoader.a();
                }
                return;
            case 6:
                u_2 fragment = (u_2) this.target;
                W w = fragment.Q;
                Bundle bundle = fragment.d_3;
                // The saved bundle is handed over once and then dropped.
                w.e.e(bundle);
                fragment.d_3 = null;
                return;
            case 7:
                Iterator it = ((O_2) this.target).n.iterator();
                if (it.hasNext()) {
                    CounterStatusFormatter.handle(it.next());
                    throw null;
                }
                return;
            case 8:
                C_2 owner = (C_2) this.target;
                int i2 = owner.b;
                t_2 registry = owner.f;
                // When b is 0, c is set before the second check, so one run can dispatch ON_PAUSE
                // and then ON_STOP, in that order.
                if (i2 == 0) {
                    owner.c = true;
                    registry.d(androidx.lifecycle.l_2.ON_PAUSE);
                }
                if (owner.a == 0 && owner.c) {
                    registry.d(androidx.lifecycle.l_2.ON_STOP);
                    owner.d = true;
                }
                break;
            case 9:
                QuickToolsPanelView.restoreCompassVisibility((ToolsPanelBase) this.target);
                return;
            case 10:
                DialogAdapter dialogAdapter = null;
                ArrayList arrayList = new ArrayList();
                LinearLayout linearLayout = (LinearLayout) this.target;
                int childCount = linearLayout.getChildCount();
                // Only Button children whose visibility is not 8 take part; all other children are
                // ignored.
                for (int i3 = 0; i3 < childCount; i3++) {
                    View childAt = linearLayout.getChildAt(i3);
                    if ((childAt instanceof Button) && childAt.getVisibility() != 8) {
                        arrayList.add(childAt);
                    }
                }
                // With no such buttons, nothing is posted.
                if (arrayList.size() != 0) {
                    int height = linearLayout.getHeight();
                    int width = linearLayout.getWidth();
                    Rect rect = new Rect(0, 0, width, height);
                    ArrayList arrayList2 = new ArrayList();
                    Iterator it2 = arrayList.iterator();
                    while (it2.hasNext()) {
                        arrayList2.add(ViewRectHelper.boundsOf(linearLayout, (View) it2.next()));
                    }
                    FlowCalculator flowCalculator = linearLayout.getOrientation() == 0 ? new FlowCalculator(0, rect) : new FlowCalculator(1, rect);
                    Rect rect2 = (Rect) arrayList2.get(arrayList2.size() - 1);
                    // A sentinel rect past the last button gives every button a following rect.
                    // Width 300 and a last right edge of 280 give left = 20 + 300 = 320, which is
                    // always at or beyond width.
                    arrayList2.add(new Rect(Math.max(0, width - rect2.right) + width, Math.max(0, height - rect2.bottom) + height, width, height));
                    // An empty rect stands in for the neighbour before the first button.
                    Rect rect3 = new Rect(0, 0, 0, 0);
                    DialogAdapter dialogAdapter2 = new DialogAdapter(linearLayout);
                    int i4 = 0;
                    // arrayList2 holds one more rect than arrayList, so get(i4 + 1) stays in
                    // range.
                    while (i4 < arrayList.size()) {
                        Rect rect4 = (Rect) arrayList2.get(i4);
                        int i5 = i4 + 1;
                        SpacingResult computeSpacing = flowCalculator.computeSpacing(rect3, rect4, (Rect) arrayList2.get(i5));
                        View view = (View) arrayList.get(i4);
                        ((LinkedList) dialogAdapter2.entries).add(new ViewSpacing(view, computeSpacing));
                        i4 = i5;
                        rect3 = rect4;
                    }
                    dialogAdapter = dialogAdapter2;
                }
                if (dialogAdapter != null) {
                    View view2 = (View) dialogAdapter.layout;
                    Objects.requireNonNull(view2);
                    ViewAction viewAction = new ViewAction(0, view2);
                    // The spacing is applied later through the view's post(), not during this run.
                    view2.post(new PositionRunnable(dialogAdapter, 0, viewAction));
                    return;
                }
                return;
            default:
                ((FontLoadCallback) this.target).getClass();
                return;
        }
    }
}
