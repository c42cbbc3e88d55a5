package evderix.particlelwp;

/**
 * The built-in path that automatic motion follows: a loop across the screen.
 */
final class PathData {
	/**
	 * Normalised x, y, weight triples, in the format of the renderer's path dump.
	 */
	float[] getPoints() {
		// Eight points, each coordinate between 0.15 and 0.85; every third value is 0.
		return new float[] { 0.85f, 0.5f, 0.0f, 0.75f, 0.75f, 0.0f, 0.5f, 0.85f, 0.0f,
				0.25f, 0.75f, 0.0f, 0.15f, 0.5f, 0.0f, 0.25f, 0.25f, 0.0f, 0.5f, 0.15f, 0.0f,
				0.75f, 0.25f, 0.0f, };
	}
}
