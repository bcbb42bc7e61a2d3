/*
 * Loads the classes that sit directly in one package from every classpath location holding it,
 * whether a directory or a jar; subpackages are not scanned.
 */
package com.selbelor.util;

import java.io.File;
import java.io.IOException;
import java.net.JarURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

/**
 * 按包名查找类（目录与jar包）
 */
public class ClassUtil {

	@SuppressWarnings("rawtypes")
	public static List<Class> getClassesByPackageName(String packageName) throws ClassNotFoundException, IOException {
		List<Class> classes = new ArrayList<Class>();
		ClassLoader loader = Thread.currentThread().getContextClassLoader();
		String path = packageName.replace('.', '/');
		// One URL per classpath root containing the package, so a package split across several
		// jars or folders is fully covered.
		Enumeration<URL> resources = loader.getResources(path);
		while (resources.hasMoreElements()) {
			URL url = resources.nextElement();
			if ("jar".equals(url.getProtocol())) {
				JarFile jar = ((JarURLConnection) url.openConnection()).getJarFile();
				Enumeration<JarEntry> entries = jar.entries();
				while (entries.hasMoreElements()) {
					String name = entries.nextElement().getName();
					// Keeps only entries directly in the package, with no further slash after the
					// prefix; e.g. com/a/B.class is kept and com/a/b/C.class is not.
					if (name.startsWith(path + "/") && name.endsWith(".class") && name.indexOf('/', path.length() + 1) < 0) {
						// Drops the six characters of .class and turns the path into a class name.
						classes.add(loader.loadClass(name.substring(0, name.length() - 6).replace('/', '.')));
					}
				}
			} else {
				// Decoding turns escapes such as %20 back into characters so the path names a real
				// directory.
				File[] files = new File(URLDecoder.decode(url.getFile(), "UTF-8")).listFiles();
				if (files != null) {
					for (File file : files) {
						// Directories are skipped, so nested packages are not loaded.
						if (file.isFile() && file.getName().endsWith(".class")) {
							classes.add(loader.loadClass(packageName + "." + file.getName().substring(0, file.getName().length() - 6)));
						}
					}
				}
			}
		}
		return classes;
	}
}
