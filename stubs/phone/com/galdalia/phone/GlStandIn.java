/*
 * Part of the stand-in phone (test scope): the GPU. One proxy answers GL20 and GL10 calls:
 * fresh ids for glGen and glCreate, success for compile, link and framebuffer checks, a size for
 * glGetIntegerv, a version string; every other call does nothing.
 */
package com.galdalia.phone;

import java.lang.reflect.Proxy;
import java.nio.IntBuffer;

import com.badlogic.gdx.graphics.GL20;

public class GlStandIn {
	private static int nextId = 1;

	public static GL20 create() {
		return (GL20) Proxy.newProxyInstance(GlStandIn.class.getClassLoader(),
				new Class<?>[] { GL20.class, javax.microedition.khronos.opengles.GL10.class }, (proxy, method, args) -> {
					String name = method.getName();
					Class<?> type = method.getReturnType();
					if (name.startsWith("glGen") || name.startsWith("glCreate")) {
						if (args != null && args.length == 2 && args[1] instanceof IntBuffer) {
							IntBuffer ids = (IntBuffer) args[1];
							for (int i = 0; i < (Integer) args[0]; i++)
								ids.put(ids.position() + i, nextId++);
							return null;
						}
						return nextId++;
					}
					switch (name) {
					case "glCheckFramebufferStatus":
						return GL20.GL_FRAMEBUFFER_COMPLETE;
					case "glGetShaderiv":
					case "glGetProgramiv":
						int pname = (Integer) args[1];
						boolean ok = pname == GL20.GL_COMPILE_STATUS || pname == GL20.GL_LINK_STATUS;
						((IntBuffer) args[2]).put(0, ok ? 1 : 0);
						return null;
					case "glGetIntegerv":
						((IntBuffer) args[1]).put(0, 4096);
						return null;
					case "glGetString":
						return "OpenGL ES 2.0 stand-in";
					default:
					}
					if (type == String.class)
						return "";
					if (type == boolean.class)
						return false;
					if (type == int.class)
						return 0;
					if (type == float.class)
						return 0f;
					return null;
				});
	}
}
