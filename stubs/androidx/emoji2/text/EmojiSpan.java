package androidx.emoji2.text;

/** Stands in for androidx.emoji2's EmojiSpan (androidx.emoji2:emoji2), which CompatHelper.deleteEmoji looks for. */
public abstract class EmojiSpan extends android.text.style.ReplacementSpan {
}
