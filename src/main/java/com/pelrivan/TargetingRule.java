/*
 * Gson model of a targeting rule, mapping the one-letter JSON keys c, p and s to conditions,
 * percentage options and a simple value.
 */
package com.pelrivan;

import com.google.gson.annotations.SerializedName;

public class TargetingRule {
    @SerializedName("c")
    private Condition[] conditions;

    @SerializedName("p")
    private PercentageOption[] percentageOptions;

    @SerializedName("s")
    private SimpleValue simpleValue;

    public Condition[] getConditions() {
        // Absent conditions read as an empty array, never null, while the other getters return
        // whatever was parsed, null included.
        return conditions != null ? conditions : new Condition[0];
    }

    public PercentageOption[] getPercentageOptions() {
        return percentageOptions;
    }

    public SimpleValue getSimpleValue() {
        return simpleValue;
    }
}
