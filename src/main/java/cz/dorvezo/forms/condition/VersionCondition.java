/*
 * Evaluates a form condition that passes when the app's build version lies within an optional
 * minimum and maximum. Both bounds are read as strings from the item's "minimum" and "maximum"
 * attributes and compared as semantic versions.
 */
package cz.dorvezo.forms.condition;

import com.vdurmont.semver4j.Semver;

import cz.dorvezo.ali.Json;
import cz.dorvezo.cloudsoftphoneWhitelabel.BuildConfig;
import cz.dorvezo.forms.Item;
import cz.dorvezo.util.Types;

public class VersionCondition extends Condition {
    private String mMinimum;
    private String mMaximum;

    public VersionCondition(Json.Dict item) {
        super(item);
        // With a null item, or a missing attribute, that bound stays null and is not checked, so a
        // condition without bounds accepts every version.
        if (item != null) {
            mMinimum = Types.getString(item.get(Attributes.MINIMUM));
            mMaximum = Types.getString(item.get(Attributes.MAXIMUM));
        }
    }

    @Override
    protected boolean evaluate() {
        // The running version is the app's build version.
        Semver current = new Semver(BuildConfig.BUILD_VERSION);
        // Both bounds are inclusive, because a version equal to a bound is neither lower nor
        // greater. With build version 25.2.17, minimum 25.2.0 passes, and maximum 25.1.0 fails on
        // the greater-than check.
        if (mMinimum != null && current.isLowerThan(new Semver(mMinimum))) {
            return false;
        }
        if (mMaximum != null && current.isGreaterThan(new Semver(mMaximum))) {
            return false;
        }
        return true;
    }

    @Override
    public void bind(Item item) {

    }

    public static class Attributes extends Condition.Attributes {

        public static final String MINIMUM = "minimum";
        public static final String MAXIMUM = "maximum";
    }
}
