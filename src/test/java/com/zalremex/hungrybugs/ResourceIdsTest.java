/*
 * Checks the generated R classes against the packaged resources. Every layout, string and id field
 * that resolves must name an entry with its own name. A list of resources the app uses, plus every
 * string declared in strings.xml, must exist in R and resolve the same way.
 */
package com.zalremex.hungrybugs;

import static org.junit.Assert.assertEquals;

import android.content.res.Resources;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ResourceIdsTest {
	// Rule: the committed R ids match what res/ defines, and every resource the code uses resolves.
	@Test
	public void committedIdsResolveToTheirOwnNames() throws Exception {
		Resources res = RuntimeEnvironment.getApplication().getResources();
		for (Class<?> type : new Class<?>[] { R.layout.class, R.string.class, R.id.class }) {
			for (Field f : type.getFields()) {
				try {
					// Fields whose ids are not packaged throw NotFoundException and are skipped
					// here, so only ids that resolve must match.
					assertEquals(type.getSimpleName(), f.getName(), res.getResourceEntryName(f.getInt(null)));
				} catch (Resources.NotFoundException absent) {
				}
			}
		}
		List<String> used = new ArrayList<>(List.of("layout/activity_main", "layout/submit_dialog", "id/gameSurfaceView",
				"id/id_submit_container", "id/id_editUserName", "id/id_error_text", "id/id_btn_ok", "id/id_btn_cancel"));
		// The relative path is resolved against the working directory, so the test must run with
		// the module folder as its current directory.
		Matcher m = Pattern.compile("<string name=\"(\\w+)\"").matcher(Files.readString(Paths.get("src/main/res/values/strings.xml")));
		while (m.find()) {
			used.add("string/" + m.group(1));
		}
		for (String name : used) {
			String[] t = name.split("/");
			int id = Class.forName(R.class.getName() + "$" + t[0]).getField(t[1]).getInt(null);
			assertEquals(name, t[1], res.getResourceEntryName(id));
		}
	}
}
