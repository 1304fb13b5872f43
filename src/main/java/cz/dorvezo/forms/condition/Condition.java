package cz.dorvezo.forms.condition;

import cz.dorvezo.ali.Json;
import cz.dorvezo.forms.Item;

/**
 * A rule of a form, read from its JSON definition.
 */
public abstract class Condition {

    public Condition(Json.Dict item) {
    }

    protected abstract boolean evaluate();

    public abstract void bind(Item item);

    public static class Attributes {
    }
}
