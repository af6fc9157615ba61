/*
 * Receives a named event with parameter text and a byte-array slice.
 */
package app.analysis;

public interface EventCallback {
		void onEvent(String name, String params, byte[] data,
				int offset, int length);
	
}
