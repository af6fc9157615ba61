package chart.model;

import app.measure.a_2;

public class SampleRange extends a_2 {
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
	public float z() {
		return super.z();
	}

	protected SampleRange() {
		super(0.0F, 0);
	}
}
