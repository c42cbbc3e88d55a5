package evderix.particlelwp;

/**
 * One touch point: x, y and the pointer id.
 */
final class Tally {
	int x;
	/**
	 * Counts up from the bottom: a tap at y 200 on a surface 800 high stores 600.
	 */
	int y;
	int pointer;
}
