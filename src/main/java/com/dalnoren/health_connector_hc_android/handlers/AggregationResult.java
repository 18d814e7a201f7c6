/*
 * Holds four immutable aggregate figures (average, sum, minimum and maximum) as a value type whose
 * equality and hash are defined field by field.
 */
package com.dalnoren.health_connector_hc_android.handlers;

public final class AggregationResult {
    public final double avg;
    public final double sum;
    public final double min;
    public final double max;

    public AggregationResult(double avg, double sum, double min, double max) {
        this.avg = avg;
        this.sum = sum;
        this.min = min;
        this.max = max;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof AggregationResult)) {
            return false;
        }
        AggregationResult that = (AggregationResult) other;
        // Double.compare is used rather than ==, so two NaN fields count as equal and 0.0 differs
        // from -0.0, which keeps equals consistent with hashCode.
        if (Double.compare(avg, that.avg) != 0) {
            return false;
        }
        if (Double.compare(sum, that.sum) != 0) {
            return false;
        }
        if (Double.compare(min, that.min) != 0) {
            return false;
        }
        return Double.compare(max, that.max) == 0;
    }

    @Override
    public final int hashCode() {
        // Folds the four fields with the usual 31 multiplier in declaration order. When every
        // field is 0.0, each Double.hashCode is 0, so the result is 0.
        int result = Double.hashCode(avg) * 31;
        result = (Double.hashCode(sum) + result) * 31;
        result = (Double.hashCode(min) + result) * 31;
        return Double.hashCode(max) + result;
    }

    @Override
    public final String toString() {
        return "PaginatedAggregationResult(avg=" + avg + ", sum=" + sum + ", min=" + min + ", max=" + max + ")";
    }
}
