/*
 * Empty Fragment subclass with no views, state or overridden methods.
 */
package internal.app.main.ui.remote.fragment;

import androidx.fragment.app.Fragment;

public class RemoteType12Fragment extends Fragment {
}
