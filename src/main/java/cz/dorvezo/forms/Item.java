/*
 * Empty base type for form items that conditions bind to.
 */
package cz.dorvezo.forms;

public class Item {
}
