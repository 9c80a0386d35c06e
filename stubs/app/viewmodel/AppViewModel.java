package app.viewmodel;

import androidx.lifecycle.ViewModel;

/** Stands in for a library ViewModel with a no-argument constructor (built by CompatHelper.create, kind 5). */
public class AppViewModel extends ViewModel {
}
