/*
 * Orders MaterialButtons of the given toggle group by their boolean field E, then by pressed
 * state, then by child index in the group. Booleans compare false before true, so when E is equal
 * an unpressed button sorts before a pressed one.
 */
package app.button;

import android.view.ViewGroup;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.button.MaterialButtonToggleGroup;

import java.util.Comparator;

public final class ButtonOrderComparator implements Comparator {
    public final MaterialButtonToggleGroup group;

    public ButtonOrderComparator(MaterialButtonToggleGroup materialButtonToggleGroup) {
        this.group = materialButtonToggleGroup;
    }

    @Override // java.util.Comparator
    public final int compare(Object obj, Object obj2) {
        MaterialButton materialButton = (MaterialButton) obj;
        MaterialButton materialButton2 = (MaterialButton) obj2;
        int compareTo = Boolean.valueOf(materialButton.E).compareTo(Boolean.valueOf(materialButton2.E));
        if (compareTo == 0 && (compareTo = Boolean.valueOf(materialButton.isPressed()).compareTo(Boolean.valueOf(materialButton2.isPressed()))) == 0) {
            ViewGroup viewGroup = group;
            // A button absent from the group has index -1, so it sorts before every child in this
            // last tie-break.
            compareTo = Integer.valueOf(viewGroup.indexOfChild(materialButton)).compareTo(Integer.valueOf(viewGroup.indexOfChild(materialButton2)));
        }
        return compareTo;
    }
}
