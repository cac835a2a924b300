/*
 * An empty support-library Fragment with no views or behaviour of its own.
 */
package com.lx.bd.ui.fragment;

import android.support.v4.app.Fragment;

public class CustomerFragment extends Fragment{
}
