/*
 * A final BaseDialogView subclass with no members, inheriting all behaviour.
 */
package app.compass.dialog;

import base.BaseDialogView;

public final class SettingsDialogView extends BaseDialogView {
}
