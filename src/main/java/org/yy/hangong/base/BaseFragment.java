/*
 * Empty common parent for the app's fragments.
 */
package org.yy.hangong.base;

import androidx.fragment.app.Fragment;

public class BaseFragment extends Fragment {
}
