/*
 * Names ItemPickerBase under this package without adding any members.
 */
package ui.layout;

import menu.ItemPickerBase;

public interface ItemPickerConfig extends ItemPickerBase {
}
