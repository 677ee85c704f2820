/*
 * Names ItemListBase under this package without adding any members.
 */
package ui.layout;

import menu.ItemListBase;

public interface ItemListConfig extends ItemListBase {
}
