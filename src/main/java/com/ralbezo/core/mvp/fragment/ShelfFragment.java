package com.ralbezo.core.mvp.fragment;

import androidx.fragment.app.Fragment;

/**
 * Bookshelf tab (tab 0).
 */
public class ShelfFragment extends Fragment {
}
