/*
 * Holds an array of hashtables and a Context; the type argument is not stored.
 */
import java.util.Hashtable;

public final class SceneData {
	public Hashtable[] tables = null;
	public Context context = null;

	public SceneData(Hashtable[] data, int type, Context ctx) {
		this.tables = data;
		this.context = ctx;
	}
}
