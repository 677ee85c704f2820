/*
 * The bundle is ignored; the tag is the fragment's fully qualified class name, so two fragments of
 * one class share a tag.
 */
package util;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

/**
 * Derives a fragment's result tag when its arguments name none, the same way
 * BaseProgramFragment.getFragmentTag does: the fragment's class name.
 */
public final class UriResolver {
    public static String resolveTag(Fragment fragment, Bundle bundle) {
        return fragment.getClass().getName();
    }
}
