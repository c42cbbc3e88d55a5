package evderix.particlelwp;

import com.badlogic.gdx.graphics.Mesh;
import com.badlogic.gdx.graphics.VertexAttribute;
import com.badlogic.gdx.math.Vector3;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Builds the path that automatic motion follows, from points inside a surface of the given size.
 */
final class ParticleRope {
	/** Seconds between the path's targets. */
	float stiffness = 0.5f;
	/**
	 * Set by start() and cleared by finish(); addPoint does not check it.
	 */
	boolean building = false;
	/** The path: the added points in order. */
	Vector3[] points;
	/** The added points with one more at each end, repeating the first and the last. */
	final ControlPath controlPath = new ControlPath();
	/**
	 * Counts the added points only; the two end copies from finish() are not counted.
	 */
	int pointCount;
	/**
	 * Set in finish() to points.length, so it matches pointCount.
	 */
	int vertexCount;
	Mesh pointsMesh;
	Mesh linesMesh;
	private final int width;
	private final int height;

	ParticleRope(int width, int height) {
		this.width = width;
		this.height = height;
	}

	void start() {
		building = true;
		// Also drops the end copies of the previous path, so a rebuild starts empty.
		controlPath.points.clear();
		pointCount = 0;
	}

	/** Adds a point, kept inside the surface. */
	void addPoint(int x, int y) {
		// Both ends are inclusive: with width 480, x -20 becomes 0 and x 500 becomes 480.
		controlPath.points.add(new Vector3().set(Math.max(0, Math.min(width, x)),
				Math.max(0, Math.min(height, y)), 0));
		pointCount++;
	}

	void finish() {
		List<Vector3> control = controlPath.points;
		// Copied before the end copies are added, so points holds only the real points.
		points = control.toArray(new Vector3[0]);
		vertexCount = points.length;
		// At least one point is needed; finish() straight after start() throws on index 0.
		Vector3 first = points[0], last = points[points.length - 1];
		// New vectors, so changing an end copy leaves the path point untouched.
		control.add(0, new Vector3().set(first.x, first.y, first.z));
		control.add(new Vector3().set(last.x, last.y, last.z));
		building = false;
	}

	/** The path's mesh and the control points' mesh. */
	void buildMeshes() {
		pointsMesh = mesh(Arrays.asList(points));
		linesMesh = mesh(controlPath.points);
	}

	private static Mesh mesh(List<Vector3> list) {
		// Three floats per point: x, y, z.
		float[] vertices = new float[list.size() * 3];
		for (int i = 0; i < list.size(); i++) {
			vertices[i * 3] = list.get(i).x;
			vertices[i * 3 + 1] = list.get(i).y;
			vertices[i * 3 + 2] = list.get(i).z;
		}
		// No indices; each vertex is three floats under a_position.
		Mesh mesh = new Mesh(list.size(), 0, new VertexAttribute(0, 3, "a_position"));
		mesh.setVertices(vertices);
		return mesh;
	}

	static final class ControlPath {
		private final List<Vector3> points = new ArrayList<Vector3>();

		List<Vector3> getPoints() {
			return points;
		}
	}
}
