/*
 * Comparator that sorts files by name in reverse natural String order, shared through one instance
 * built in the static initializer.
 */
package app.io;

import java.io.File;
import java.nio.charset.Charset;
import java.util.Comparator;

import kotlin.text.Charsets;

/** Orders files by name, descending. */
public final class FileNameDescComparator implements Comparator<File>
{
	public static final FileNameDescComparator INSTANCE;

	@Override
	public final int compare(File first, File second)
	{
		Charset charset = Charsets.UTF_8;
		String secondName = second.getName();
		// Swapped operands reverse the order: for "a" and "b", "b".compareTo("a") is positive, so
		// "b" sorts first; comparison is case-sensitive.
		return secondName.compareTo(first.getName());
	}

	static
	{
		FileNameDescComparator instance = new FileNameDescComparator();
		INSTANCE = instance;
	}
}
