/*
 * Holds a float start, end and sample array on a WeightedCount base built from 0.0F and 0; the
 * getters return the fields as stored.
 */
package chart.model;

import app.measure.WeightedCount;

public class SampleRange extends WeightedCount {
	public float start;
	public float end;
	public float []samples;

	public float getStart() {
		return start;
	}

	public float getEnd() {
		return end;
	}

	public float []getSamples() {
		return samples;
	}

	@Override
	public float getWeight() {
		return super.getWeight();
	}

	protected SampleRange() {
		super(0.0F, 0);
	}
}
