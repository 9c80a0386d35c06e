/*
 * Gathers unrelated platform helpers behind one class whose kind field chooses how its callbacks
 * behave: create, onDiagnosticReceived, onResultReceived and provideSummary each switch on it.
 * getInstance lazily creates the kind-12 instance together with the static single-thread executor
 * that submitTask and execute post to, so it must run before any task is submitted. The font
 * helpers build a FontFamily from each FontSpec array and join them into a Typeface with
 * fallbacks, styled like the closest font. Static helpers also delete emoji spans around the
 * cursor and start or stop Lottie animations.
 */
package app.telvatra;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Typeface;
import android.graphics.fonts.Font;
import android.graphics.fonts.FontFamily;
import android.graphics.fonts.FontStyle;
import android.os.ParcelFileDescriptor;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.util.Log;
import android.view.Choreographer;
import android.view.inputmethod.InputConnection;

import androidx.emoji2.text.EmojiSpan;
import androidx.fragment.app.Q_2;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.preference.EditTextPreference;
import androidx.preference.ListPreference;
import androidx.preference.Preference;

import app.background.DeferredTask;
import app.background.ThreadFactory;
import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.view.menu.MenuPresenter;
import app.profile.ProfileInstallerCallback;
import app.tasks.DispatchRunnable;
import app.tasks.FontSpec;
import app.viewmodel.AppViewModel;

import com.airbnb.lottie.LottieAnimationView;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class CompatHelper implements ViewModelProvider.Factory, ProfileInstallerCallback, MenuPresenter.Callback {
    public static CompatHelper sharedHelper;
    public static CompatHelper defaultHelper;
    public static CompatHelper cachedHelper;
    public static CompatHelper instance;

    // Selects which behaviour the switch-based callbacks use.
    public final int kind;

    public CompatHelper(int kind) {
        this.kind = kind;
    }

    /**
     * Kind 21 falls to the default branch of each kind switch.
     */
    public CompatHelper() {
        kind = 21;
        new ConcurrentHashMap<>();
    }

    /**
     * The first call creates the instance and the executor; later calls return the cached
     * instance.
     */
    public static CompatHelper getInstance() {
        CompatHelper compatHelper = CompatHelper.instance;
        if (compatHelper == null) {
            compatHelper = new CompatHelper(12);
            ExecutorService executor = Executors.newSingleThreadExecutor(new ThreadFactory());
            CompatHelper.executor = executor;
            CompatHelper.instance = compatHelper;
        }
        return compatHelper;
    }

    /**
     * Wraps the task in a DispatchRunnable with the fixed action value 9 and queues it. executor
     * stays null until getInstance has run, so calling this earlier throws NullPointerException.
     */
    public static void submitTask(DeferredTask task) {
        int action = 9;
        ExecutorService executor = CompatHelper.executor;
        executor.submit(new DispatchRunnable(action, task));
    }

    /** The name the application calls (CocktailTelvaTra): same as submitTask. */
    public void execute(DeferredTask task) {
        submitTask(task);
    }

    /**
     * Style bit 1 (bold) sets a target weight of 700, otherwise 400; bit 2 (italic) sets slant 1.
     * Returns the font with the smallest styleDistance, and a tie keeps the earlier font because
     * only a strictly smaller distance replaces it. Example: the target bold upright is (700,0); a
     * (400,0) font scores 3 and a (700,1) font scores 2, so the italic bold wins. Index 0 is read
     * unconditionally.
     */
    public static Font findBestFont(FontFamily family, int style) {
        boolean bold = (style & 1) != 0;
        int weight = bold ? 700 : 400;
        boolean italic = (style & 2) != 0;
        FontStyle targetStyle = new FontStyle(weight, italic ? 1 : 0);

        Font best = family.getFont(0);
        int bestDistance = styleDistance(targetStyle, best.getStyle());

        for (int i = 1; i < family.getSize(); i++) {
            Font font = family.getFont(i);
            int distance = styleDistance(targetStyle, font.getStyle());
            if (distance < bestDistance) {
                best = font;
                bestDistance = distance;
            }
        }

        return best;
    }

    /**
     * A slant mismatch costs 2, plus the weight gap in whole hundreds, truncated: 700 against 650
     * adds 0, against 400 adds 3.
     */
    public static int styleDistance(FontStyle target, FontStyle candidate) {
        int slantPenalty = target.getSlant() == candidate.getSlant() ? 0 : 2;
        int weightDiff = Math.abs(target.getWeight() - candidate.getWeight());
        return slantPenalty + weightDiff / 100;
    }

    /**
     * Opens each spec's URI read-only. The first font that loads starts the builder, and later
     * fonts are added to it. A spec with a null descriptor is skipped, and one whose load throws
     * IOException is skipped with a warning. Returns null when nothing loaded, including for an
     * empty array.
     */
    public static FontFamily buildFontFamily(FontSpec[] specs, ContentResolver resolver) {
        FontFamily.Builder builder = null;
        for (FontSpec spec : specs) {
            try (ParcelFileDescriptor pfd = resolver.openFileDescriptor(spec.uri, "r", null)) {
                if (pfd == null) {
                    continue;
                }
                Font font = new Font.Builder(pfd)
                            .setWeight(spec.weight)
                            .setSlant(spec.italic ? 1 : 0)
                            .setTtcIndex(spec.ttcIndex)
                            .build();
                if (builder == null) {
                    builder = new FontFamily.Builder(font);
                } else {
                    builder.addFont(font);
                }
            } catch (IOException e) {
                Log.w("TypefaceCompatApi29Impl", "Font load failed", e);
            }
        }

        if (builder == null) {
            return null;
        }
        FontFamily family = builder.build();
        return family;
    }

    /**
     * The first FontSpec array builds the main family; if it loads nothing, the result is null.
     * Each later array that loads becomes a custom fallback in list order, and the ones that fail
     * are dropped. The style is copied from findBestFont's pick, so it is a style the main family
     * really has. Any exception, such as an empty list or an element that is not a FontSpec array,
     * is logged and gives null.
     */
    public Typeface createTypeface(Context context, List specLists, int style) {
        ContentResolver resolver = context.getContentResolver();
        try {
            FontFamily mainFamily = buildFontFamily((FontSpec[])specLists.get(0), resolver);
            if (mainFamily == null) {
                return null;
            }

            Typeface.CustomFallbackBuilder builder = new Typeface.CustomFallbackBuilder(mainFamily);

            for (int i = 1; i < specLists.size(); i++) {
                FontFamily fallback = buildFontFamily((FontSpec[])specLists.get(i), resolver);
                if (fallback != null) {
                    builder.addCustomFallback(fallback);
                }
            }

            Font bestMatch = findBestFont(mainFamily, style);
            FontStyle targetStyle = new FontStyle(bestMatch.getStyle().getWeight(), bestMatch.getStyle().getSlant());
            builder.setStyle(targetStyle);

            return  builder.build();
        } catch (Exception e) {
            Log.w("TypefaceCompatApi29Impl", "Font load failed", e);
        }

        return null;
    }

    /**
     * A single-thread executor, so submitted tasks run one at a time in submission order.
     */
    public static ExecutorService executor;

    /**
     * Deletes text around a collapsed cursor only when that range touches an EmojiSpan, and widens
     * the deletion to whole spans. It returns false without changing the text for a null editable
     * or connection, a negative length, a missing or non-empty selection, an invalid code-point
     * range, or no span found. With inCodePoints the lengths count code points, so a surrogate
     * pair is one; otherwise they count chars.
     */
    public static boolean deleteEmoji(InputConnection inputConnection, Editable editable, int beforeLength, int afterLength, boolean inCodePoints) {
        if (editable == null) {
            return false;
        }

        if (inputConnection == null || beforeLength < 0 || afterLength < 0) {
            return false;
        }

        int selectionStart = Selection.getSelectionStart(editable);
        int selectionEnd = Selection.getSelectionEnd(editable);
        if (selectionStart == -1 || selectionEnd == -1) {
            return false;
        }
        if (selectionStart != selectionEnd) {
            return false;
        }

        int start = selectionStart;
        int end;
        if (inCodePoints) {
            // Step back by code points; -1 marks an invalid range or an unpaired surrogate.
            int remainingBefore = Math.max(beforeLength,0);
            int textLength = editable.length();
            findStart:
            {
                // Trace: for "a" followed by one surrogate pair, cursor 3 and beforeLength 1,
                // index 2 is a low surrogate, so the scan waits. Index 1 is the high surrogate and
                // uses up the count, leaving start at 1, so both chars of the pair are covered.
                // Running off the front with count left sets start to 0, unless a low surrogate
                // still lacks its high half, which gives -1.
                if (start >= 0 && textLength >= start && remainingBefore >= 0) {
                    scanBefore:
                    while (true) {
                        boolean awaitingHighSurrogate = false;
                        while (true) {
                            if (remainingBefore == 0) {
                                break findStart;
                            }
                            if (--start < 0) {
                                if (awaitingHighSurrogate) {
                                    break scanBefore;
                                }
                                start = 0;
                                break findStart;
                            }
                            char before = editable.charAt(start);
                            if (awaitingHighSurrogate) {
                                if (!Character.isHighSurrogate(before)) {
                                    break scanBefore;
                                }
                                --remainingBefore;
                                break;
                            }
                            if (!Character.isSurrogate(before)) {
                                --remainingBefore;
                                continue;
                            }
                            // A high surrogate reached without its low half first means the range
                            // splits a pair, so start becomes -1.
                            if (Character.isHighSurrogate(before)) {
                                break scanBefore;
                            }
                            awaitingHighSurrogate = true;
                        }
                    }
                }
                start = -1;
            }

            // Step forward by code points the same way.
            int remainingAfter = Math.max(afterLength, 0);
            end = editable.length();
            findEnd:
            {
                // The forward scan mirrors the backward one from the cursor. A high surrogate must
                // be followed by a low one, and a lone low surrogate rejects the range. Reaching
                // the text end with count left stops there unless a pair is half read.
                if (selectionEnd >= 0 && end >= selectionEnd && remainingAfter >= 0) {
                    scanAfter:
                    while (true) {
                        boolean awaitingLowSurrogate = false;
                        while (true) {
                            if (remainingAfter == 0) {
                                end = selectionEnd;
                                break findEnd;
                            }
                            if (selectionEnd >= end) {
                                if (awaitingLowSurrogate) {
                                    break scanAfter;
                                }
                                break findEnd;
                            }
                            char after = editable.charAt(selectionEnd);
                            if (awaitingLowSurrogate) {
                                if (!Character.isLowSurrogate(after)) {
                                    break scanAfter;
                                }
                                --remainingAfter;
                                ++selectionEnd;
                                break;
                            }
                            if (!Character.isSurrogate(after)) {
                                --remainingAfter;
                                ++selectionEnd;
                                continue;
                            }
                            if (Character.isLowSurrogate(after)) {
                                break scanAfter;
                            }
                            ++selectionEnd;
                            awaitingLowSurrogate = true;
                        }
                    }
                }
                end = -1;
            }

            // One invalid side cancels the deletion even if the other side was fine.
            if (start == -1 || end == -1) {
                return false;
            }
        } else {
            // Example: cursor 5, beforeLength 10 and afterLength 2 in a 6-char text give start 0
            // and end 6.
            start = Math.max(selectionStart - beforeLength, 0);
            end = Math.min(selectionEnd + afterLength, editable.length());
        }

        // getSpans returns the spans overlapping [start, end).
        EmojiSpan[] spans = editable.getSpans(start, end, EmojiSpan.class);

        if (spans == null || spans.length <= 0) {
            return false;
        }

        // The range grows to include every span found, so a partly covered emoji is removed whole.
        // Example in char mode: a span [3,5) with cursor 5 and beforeLength 1 gives [4,5), which
        // grows to [3,5).
        for (EmojiSpan span : spans) {
            int spanStart = editable.getSpanStart(span);
            int spanEnd = editable.getSpanEnd(span);
            start = Math.min(spanStart, start);
            end = Math.max(spanEnd, end);
        }

        start = Math.max(start, 0);
        end = Math.min(end, editable.length());

        // The delete runs inside a batch edit, so the editor receives it as one change.
        inputConnection.beginBatchEdit();
        editable.delete(start, end);
        inputConnection.endBatchEdit();

        return true;
    }

    /**
     * Mode 2 drives the view: it resumes a running animation and otherwise plays it. Every other
     * mode only posts frameCallback for the next frame and leaves the view untouched. A null view
     * or callback makes the matching branch do nothing.
     */
    public static void startAnimation(LottieAnimationView animationView, int animationMode, Choreographer.FrameCallback frameCallback) {
        Log.i("Tools.LottieAnimationUtils", "startAnimation");
        switch (animationMode) {
            default:
                if (frameCallback != null) {
                    Choreographer.getInstance().postFrameCallback(frameCallback);
                    break;
                }
                break;
            case 2:
                if (animationView != null) {
                    // resumeAnimation and playAnimation wait until the view is shown if it is not.
                    if (animationView.isAnimating()) {
                        animationView.resumeAnimation();
                    } else {
                        animationView.playAnimation();
                    }
                }
                break;
        }
    }

    /**
     * Undoes both ways of starting. All animator and composition-loaded listeners are removed, so
     * any listener needed later has to be added again before the next start.
     */
    public static void stopAnimation(LottieAnimationView animationView, Choreographer.FrameCallback frameCallback) {
        Log.i("Tools.LottieAnimationUtils", "stopAnimation");
        if (frameCallback != null) {
            Choreographer.getInstance().removeFrameCallback(frameCallback);
        }
        if (animationView != null) {
            animationView.clearAnimation();
            animationView.removeAllAnimatorListeners();
            animationView.removeAllLottieOnCompositionLoadedListener();
        }
    }

    private final void ignoreDiagnostic() {}

    private final void ignoreResult(int code, Object data) {}

    @Override
    public void onCloseMenu(MenuBuilder menu, boolean allMenusAreClosing) {}

    /**
     * Returns false, so the submenu is not reported as handled here.
     */
    @Override
    public boolean onOpenSubMenu(MenuBuilder subMenu) {
        return false;
    }

    /**
     * Only kind decides the result: kind 5 gives an AppViewModel and any other kind gives
     * Q_2(true). modelClass is not looked at.
     */
    @Override
    public ViewModel create(Class modelClass) {
        switch (kind) {
            case 5:
                return new AppViewModel();
            default:
                return new Q_2(true);
        }
    }

    /**
     * Kind 8 ignores diagnostics; any other kind logs the same compressed-profile message whatever
     * code and data are.
     */
    @Override
    public void onDiagnosticReceived(int code, Object data) {
        switch (kind) {
            case 8:
                break;
            default:
                {
                    Log.d("ProfileInstaller", "DIAGNOSTIC_PROFILE_IS_COMPRESSED");
                    break;
                }
        }
    }

    /**
     * Kind 8 ignores results; other kinds log the label for code, so for example 2 logs
     * RESULT_ALREADY_INSTALLED at debug level. Codes 6, 7 and 8 go to the error log with data cast
     * to Throwable, so for those codes data must be a Throwable or null. Codes without a label,
     * such as 9, log an empty message.
     */
    @Override
    public void onResultReceived(int code, Object data) {
        switch (kind) {
            case 8:
                break;
            default:
                {
                    String message;
                    switch (code) {
                        case 1:
                            message = "RESULT_INSTALL_SUCCESS";
                            break;
                        case 2:
                            message = "RESULT_ALREADY_INSTALLED";
                            break;
                        case 3:
                            message = "RESULT_UNSUPPORTED_ART_VERSION";
                            break;
                        case 4:
                            message = "RESULT_NOT_WRITABLE";
                            break;
                        case 5:
                            message = "RESULT_DESIRED_FORMAT_UNSUPPORTED";
                            break;
                        case 6:
                            message = "RESULT_BASELINE_PROFILE_NOT_FOUND";
                            break;
                        case 7:
                            message = "RESULT_IO_EXCEPTION";
                            break;
                        case 8:
                            message = "RESULT_PARSE_EXCEPTION";
                            break;
                        case 10:
                            message = "RESULT_INSTALL_SKIP_FILE_SUCCESS";
                            break;
                        case 11:
                            message = "RESULT_DELETE_SKIP_FILE_SUCCESS";
                            break;
                        default:
                            message = "";
                            break;
                    }
                    if (code != 6 && code != 7 && code != 8) {
                        Log.d("ProfileInstaller", message);
                        break;
                    }
                    Log.e("ProfileInstaller", message, (Throwable) data);
                    break;
                }
        }
    }

    /**
     * Kind 6 reads the preference as an EditTextPreference and shows its text. Every other kind
     * reads it as a ListPreference and shows its selected entry. Null or empty values fall back to
     * a fixed string resource. A preference of the wrong type for the kind makes the cast throw
     * ClassCastException.
     */
    public CharSequence provideSummary(Preference preference) {
        switch (kind) {
            case 6:
                {
                    EditTextPreference editTextPreference = (EditTextPreference) preference;
                    return TextUtils.isEmpty(editTextPreference.getText()) ? editTextPreference.getContext().getString(2131558523) : editTextPreference.getText();
                }
            default:
                {
                    ListPreference listPreference = (ListPreference) preference;
                    return TextUtils.isEmpty(listPreference.getEntry()) ? listPreference.getContext().getString(2131558523) : listPreference.getEntry();
                }
        }
    }

    /**
     * Thread.interrupted clears the flag, so it is set again before throwing; callers further up
     * still see the thread as interrupted.
     */
    public void throwIfInterrupted() throws InterruptedIOException {
        if (Thread.interrupted()) {
            Thread.currentThread().interrupt();
            throw new InterruptedIOException("interrupted");
        }
    }

}
