package gl;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.microedition.khronos.opengles.GL;
import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL10Ext;
import javax.microedition.khronos.opengles.GL11;
import javax.microedition.khronos.opengles.GL11Ext;

/**
 * Stand-in for the device's OpenGL ES 1.x, which this host does not have: a GL10/GL11 that draws
 * nothing, records every call made to it (name and arguments) and hands out texture names from
 * glGenTextures, so that the start and the tests can play the device's GL thread.
 */
public class RecordingGL implements InvocationHandler {

	/** One call made to the GL: its name and its arguments. */
	public static class Call {
		public final String name;
		public final Object[] args;

		Call(String name, Object[] args) {
			this.name = name;
			this.args = args == null ? new Object[0] : args;
		}

		public String toString() {
			return name + Arrays.deepToString(args);
		}
	}

	public final List<Call> calls = new ArrayList<Call>();
	/** Texture names handed out by glGenTextures and not deleted since. */
	public final Set<Integer> textureNames = new HashSet<Integer>();
	private int nextTexture = 1;

	/** A new GL stand-in, seen through every GL interface that the renderers cast it to. */
	public static GL10 create() {
		return (GL10) Proxy.newProxyInstance(RecordingGL.class.getClassLoader(),
				new Class<?>[] {GL.class, GL10.class, GL10Ext.class, GL11.class, GL11Ext.class},
				new RecordingGL());
	}

	/** The recorder behind a GL that create() made. */
	public static RecordingGL of(GL gl) {
		return (RecordingGL) Proxy.getInvocationHandler(gl);
	}

	/** The calls made under the given name, in order. */
	public List<Call> calls(String name) {
		List<Call> found = new ArrayList<Call>();
		for (Call c : calls) {
			if (c.name.equals(name)) {
				found.add(c);
			}
		}
		return found;
	}

	public Object invoke(Object proxy, Method method, Object[] args) {
		String name = method.getName();
		if (method.getDeclaringClass() == Object.class) {
			if (name.equals("equals")) {
				return proxy == args[0];
			}
			return name.equals("hashCode") ? System.identityHashCode(proxy) : "RecordingGL";
		}
		synchronized (this) {
			calls.add(new Call(name, args));
			if (name.equals("glGenTextures")) {
				int[] names = (int[]) args[1];
				int offset = (Integer) args[2];
				for (int i = 0; i < (Integer) args[0]; i++) {
					names[offset + i] = nextTexture;
					textureNames.add(nextTexture++);
				}
			} else if (name.equals("glDeleteTextures") && args[1] instanceof int[]) {
				int[] names = (int[]) args[1];
				for (int i = 0; i < (Integer) args[0]; i++) {
					textureNames.remove(names[(Integer) args[2] + i]);
				}
			}
		}
		Class<?> type = method.getReturnType();
		if (type == boolean.class) {
			return name.equals("glIsTexture") ? textureNames.contains(args[0]) : false;
		}
		if (type == int.class) {
			return 0;
		}
		if (type == String.class) {
			return "RecordingGL";
		}
		return null;
	}
}
