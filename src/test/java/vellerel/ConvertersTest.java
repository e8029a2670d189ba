package vellerel;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ConvertersTest {
	@Rule
	public TemporaryFolder dir = new TemporaryFolder();

	private File write(String name, String text) throws Exception {
		File f = dir.newFile(name);
		Files.writeString(f.toPath(), text);
		return f;
	}

	private String toNested(File rsf) throws Exception {
		File out = new File(dir.getRoot(), rsf.getName() + ".txt");
		RSF2NESTED.main(new String[] { rsf.getPath(), out.getPath() });
		return Files.readString(out.toPath()).trim();
	}

	@Test
	public void nested2rsfWritesLabelledContainLines() throws Exception {
		File result = write("r.txt", "((a-b)-c)");
		File out = new File(dir.getRoot(), "r.rsf");
		NESTED2RSF.main(new String[] { result.getPath(), out.getPath() });
		assertEquals(Arrays.asList("contain B_0 a", "contain B_0 b", "contain A_0 B_0", "contain A_0 c"),
				Files.readAllLines(out.toPath()));
	}

	@Test
	public void rsf2nestedRebuildsTheTree() throws Exception {
		String tree = "((d-b-a-c)-(h-f-e-g)-(l-j-i-k))";
		File result = write("t.txt", tree);
		File rsf = new File(dir.getRoot(), "t.rsf");
		NESTED2RSF.main(new String[] { result.getPath(), rsf.getPath() });
		assertEquals(tree, toNested(rsf));
		// several top-level clusters get a synthetic root
		assertEquals("((a)-(b))", toNested(write("two.rsf", "contain c1 a\ncontain c2 b\n")));
	}
}
