/*
 * A fragment violation type that holds the fragment and a message.
 */
package app.strict;

import androidx.fragment.app.Fragment;

public final class FragmentTagViolation extends FragmentViolation {
    public FragmentTagViolation(Fragment fragment, String str) {
        super(fragment, str);
    }
}
