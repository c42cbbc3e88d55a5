package evderix.particlelwp;

/**
 * One touch point: x, y and the pointer id.
 */
final class Tally {
	int firstCount;
	int secondCount;
	int thirdCount;
}
