package androidx.fragment.app;

import androidx.lifecycle.ViewModel;

/** Stands in for androidx.fragment's package-private FragmentManagerViewModel (built by CompatHelper.create). */
public class Q_2 extends ViewModel {
    public final boolean stateAutomaticallySaved;

    public Q_2(boolean stateAutomaticallySaved) {
        this.stateAutomaticallySaved = stateAutomaticallySaved;
    }
}
