package app.encryption;

import counter.RunnableTask;
import counter.CounterView;

import O.t_2;
import O.w_2;

import app.flashlight.TorchView;

import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;

import androidx.preference.PreferenceScreen;
import androidx.recyclerview.widget.RecyclerView;

public final class DispatchHandler extends Handler {
    // Selects which kind of target this handler serves.
    public final int type;
    public final Object target;

    @Override
    public final void handleMessage(Message msg) {
        switch (this.type) {
            case 1: {
                int what = msg.what;
                CounterView counterView = (CounterView) this.target;
                if (what != 1) {
                    if (what == 2) {
                        View view = counterView.view;
                        if (view != null) {
                            view.post(new RunnableTask(0, this));
                        }
                    }
                } else {
                    counterView.update();
                }
            }
            return;
            case 3: {
                // Hover scrolling: moves the list while the pointer rests near an edge.
                if (msg.what == 0) {
                    RecyclerView recyclerView = (RecyclerView) this.target;
                    if (recyclerView.m == null) {
                        Log.e("SeslRecyclerView", "No adapter attached; skipping MSG_HOVERSCROLL_MOVE");
                    } else {
                        long l = System.currentTimeMillis();
                        recyclerView.z1 = (l - recyclerView.A1) / 1000L;
                        boolean hoverStarted = recyclerView.s1;
                        if ((!hoverStarted || l - recyclerView.D1 >= recyclerView.B1)
                                && (!recyclerView.K0 || l - recyclerView.D1 >= recyclerView.C1)) {
                            if (hoverStarted && !recyclerView.G1) {
                                if (recyclerView.g0 != null) {
                                    recyclerView.H1 = 1;
                                }
                                recyclerView.G1 = true;
                            }
                            boolean canScrollVertically = recyclerView.n.d();
                            boolean canScrollHorizontally = recyclerView.n.c();
                            boolean isLayoutRtl = recyclerView.n.x() == 1;
                            boolean canScrollForward = recyclerView.m();
                            boolean canScrollBackward = recyclerView.n();
                            int step = (int) (TypedValue.applyDimension(1, RecyclerView.m2,
                                    recyclerView.s0.getResources().getDisplayMetrics()) + 0.5F);
                            recyclerView.x1 = step;
                            long l2 = recyclerView.z1;
                            // The step grows the longer the pointer keeps hovering.
                            if (l2 > 2L && l2 < 4L) {
                                recyclerView.x1 = step + (int) (step * 0.1);
                            } else if (l2 >= 4L && l2 < 5L) {
                                recyclerView.x1 = step + (int) (step * 0.2);
                            } else if (l2 >= 5L) {
                                recyclerView.x1 = step + (int) (step * 0.3);
                            }
                            int n = recyclerView.E1;
                            int delta;
                            if (n == 2) {
                                if (canScrollHorizontally && isLayoutRtl) {
                                    delta = recyclerView.x1;
                                } else {
                                    delta = recyclerView.x1 * -1;
                                }
                                if (recyclerView.Q1 != n && recyclerView.P1) {
                                    recyclerView.V0_3 = null;
                                    recyclerView.X0 = 0;
                                    recyclerView.W0 = recyclerView.S1;
                                    recyclerView.Q1 = n;
                                    recyclerView.P1 = true;
                                }
                            } else {
                                if (canScrollHorizontally && isLayoutRtl) {
                                    delta = recyclerView.x1 * -1;
                                } else {
                                    delta = recyclerView.x1;
                                }
                                if (recyclerView.Q1 != n && recyclerView.P1) {
                                    recyclerView.V0_3 = null;
                                    recyclerView.X0 = 0;
                                    recyclerView.W0 = recyclerView.R1;
                                    recyclerView.Q1 = n;
                                    recyclerView.P1 = true;
                                }
                            }
                            if (recyclerView.getChildAt(recyclerView.getChildCount() - 1) != null) {
                                if (delta < 0 && canScrollBackward || delta > 0 && canScrollForward) {
                                    recyclerView.y0(canScrollHorizontally ? 1 : 2, 1);
                                    int dx = canScrollHorizontally ? isLayoutRtl ? -delta : delta : 0;
                                    int dy = canScrollVertically ? delta : 0;
                                    if (!recyclerView.x(dx, dy, 1, null, null)) {
                                        recyclerView.p0(dx, dy, null, 0);
                                        recyclerView.setScrollState(1);
                                    } else {
                                        recyclerView.k(delta);
                                    }
                                    recyclerView.X1.sendEmptyMessageDelayed(0, 0L);
                                } else {
                                    boolean overScroll;
                                    switch (recyclerView.getOverScrollMode()) {
                                        case 0: {
                                            overScroll = true;
                                            break;
                                        }
                                        case 1: {
                                            int childCount = recyclerView.getChildCount();
                                            if (childCount == 0) {
                                                overScroll = false;
                                            } else if (childCount != ((w_2) recyclerView.m).f.size()) {
                                                overScroll = true;
                                            } else {
                                                Rect rect = recyclerView.N1;
                                                overScroll = recyclerView.getChildAt(0).getTop() < rect.top
                                                        || recyclerView.getChildAt(childCount - 1).getBottom()
                                                        > recyclerView.getHeight() - rect.bottom;
                                            }
                                            break;
                                        }
                                        default: {
                                            overScroll = false;
                                            break;
                                        }
                                    }
                                    if (overScroll && !recyclerView.F1) {
                                        if (canScrollHorizontally) {
                                            recyclerView.A();
                                            recyclerView.B();
                                        } else {
                                            recyclerView.C();
                                            recyclerView.z();
                                        }
                                        int hoverDirection = recyclerView.E1;
                                        if (hoverDirection == 2) {
                                            if (canScrollHorizontally) {
                                                recyclerView.H.onAbsorb(10000);
                                                if (!recyclerView.J.isFinished()) {
                                                    recyclerView.J.onRelease();
                                                }
                                            } else {
                                                recyclerView.I.onAbsorb(10000);
                                                if (!recyclerView.K.isFinished()) {
                                                    recyclerView.K.onRelease();
                                                }
                                            }
                                        } else if (hoverDirection == 1) {
                                            if (canScrollHorizontally) {
                                                recyclerView.J.onAbsorb(10000);
                                                if (!recyclerView.H.isFinished()) {
                                                    recyclerView.H.onRelease();
                                                }
                                            } else {
                                                recyclerView.K.onAbsorb(10000);
                                                RecyclerView.c(recyclerView, 1);
                                                if (!recyclerView.I.isFinished()) {
                                                    recyclerView.I.onRelease();
                                                }
                                            }
                                        }
                                        recyclerView.invalidate();
                                        recyclerView.F1 = true;
                                    }
                                    if (recyclerView.M == 1) {
                                        recyclerView.setScrollState(0);
                                    }
                                    if (!overScroll && !recyclerView.F1) {
                                        recyclerView.F1 = true;
                                    }
                                }
                            }
                        }
                    }
                }
            }
            return;
            case 2: {
                if (msg.what == 1) {
                    t_2 contentViewHost = (t_2) this.target;
                    PreferenceScreen ps = contentViewHost.Z.g;
                    if (ps != null) {
                        contentViewHost.a0.setAdapter(new w_2(ps));
                        ps.l();
                    }
                }
            }
            return;
            case 0: {
                if (msg.what == 2) {
                    CalibrateClickListener button = (CalibrateClickListener) this.target;
                    button.active = false;
                }
            }

            return;
            default:
                if (msg.what == 1) {
                    TorchView torchView = (TorchView) this.target;
                    torchView.refresh();
                }

        }

    }

    public DispatchHandler(CalibrateClickListener button) {
        this.type = 0;

        this.target = button;
    }

    public DispatchHandler(Object target, Looper looper, int n) {
        super(looper);
        this.type = n;

        this.target = target;
    }
}
