package cz.dorvezo.forms;

/**
 * A form item that conditions bind to.
 */
public class Item {
}
