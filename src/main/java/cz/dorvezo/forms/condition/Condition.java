/*
 * Abstract form condition: built from a JSON dict, bound to an item, then evaluated.
 */
package cz.dorvezo.forms.condition;

import cz.dorvezo.ali.Json;
import cz.dorvezo.forms.Item;

public abstract class Condition {

    public Condition(Json.Dict item) {
    }

    protected abstract boolean evaluate();

    public abstract void bind(Item item);

    public static class Attributes {
    }
}
