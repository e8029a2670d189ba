/*
 * Runs the command-line programs end to end and checks their outputs: Main with the Iter and Bit
 * algorithms, result load and save failures, IterAnalysis, the GraphDot and Dot writers, and the
 * NESTED2RSF and RSF2NESTED converters. Each test writes its inputs into the temporary folder with
 * write, calls a program's main, then reads the output back as text or through LoadandSave.
 */
package belvobex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;

import belvobex.data.Cluster;
import belvobex.data.LoadandSave;
import belvobex.util.ClusteringUtils;
import vellerel.NESTED2RSF;
import vellerel.RSF2NESTED;

import java.io.File;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ProgramsTest {
	@Rule
	public TemporaryFolder dir = new TemporaryFolder();

	private File write(String name, String text) throws Exception {
		File f = dir.newFile(name);
		Files.writeString(f.toPath(), text);
		return f;
	}

	/** sample.graph holds the groups a-d, e-h and i-l, joined by single weak edges. */
	private void assertGroupsApart(String algorithm) throws Exception {
		// sample.graph is a relative path, so the working directory must hold it; only the output
		// goes to the temporary folder.
		String out = new File(dir.getRoot(), algorithm + ".txt").getPath();
		Main.main(new String[] { algorithm, "sample.graph", out });
		Cluster root = LoadandSave.loadResultFromFile(out);
		assertEquals(3, ClusteringUtils.getGraphClusterNumber(root));
		List<String> seen = new ArrayList<String>();
		for (Cluster child : root.clusterChildren) {
			seen.addAll(child.atomicNodeIDList);
			String first = child.atomicNodeIDList.get(0);
			// A child is matched to a group by its first node and must then hold exactly that
			// group, so a child mixing two groups fails.
			for (List<String> group : List.of(List.of("a", "b", "c", "d"), List.of("e", "f", "g", "h"),
					List.of("i", "j", "k", "l")))
				if (group.contains(first))
					assertEquals(new HashSet<String>(group), new HashSet<String>(child.atomicNodeIDList));
		}
		// A sorted list, unlike a set, catches a node listed twice; since seen gathers only
		// children, a node left in the root also fails.
		seen.sort(null);
		assertEquals(Arrays.asList("a", "b", "c", "d", "e", "f", "g", "h", "i", "j", "k", "l"), seen);
	}

	@Test
	public void mainIterClustersEachGroupApart() throws Exception {
		assertGroupsApart("Iter");
	}

	@Test
	public void mainBitClustersEachGroupApart() throws Exception {
		assertGroupsApart("Bit");
	}

	@Test
	public void resultFilesThatCannotBeReadOrWrittenFail() {
		// The parent directories do not exist, so both save and load must throw
		// UncheckedIOException; fail throws an AssertionError, which the catch does not take.
		File missing = new File(dir.getRoot(), "no/such/result.txt");
		try {
			LoadandSave.saveResultToFile(missing.getPath(), ClusteringUtils.parse("(a-b)"));
			fail("save reported no failure");
		} catch (UncheckedIOException expected) {
		}
		try {
			LoadandSave.loadResultFromFile(missing.getPath());
			fail("load of a missing file gave a result");
		} catch (UncheckedIOException expected) {
		}
	}

	@Test
	public void mainBitKeepsNodesWithoutEdgesInTheRoot() throws Exception {
		// The format is the node count, the names, then one row of weights per node; with all
		// weights zero the expected text is a root holding all five as atomic nodes and no child
		// cluster.
		File graph = write("none.graph", "5\na b c d e\n0 0 0 0 0\n0 0 0 0 0\n0 0 0 0 0\n0 0 0 0 0\n0 0 0 0 0\n");
		String out = new File(dir.getRoot(), "none.txt").getPath();
		Main.main(new String[] { "Bit", graph.getPath(), out });
		assertEquals("(a-b-c-d-e)", Files.readString(new File(out).toPath()));
	}

	@Test
	public void iterAnalysisAveragesNonLeafCountsPerStep() {
		List<Float> result = IterAnalysis.analysis(ClusteringUtils.parse("((a-b)-(c-d))"), 3);
		assertEquals(Arrays.asList(1f, 2f, 1f, 0f), result);
	}

	@Test
	public void graphDotWritesEdgesAndLoneNodes() throws Exception {
		// Only the weight from x to y is nonzero, so x->y is the one edge line, written without
		// its weight, and z, touching no edge, appears alone.
		File graph = write("s.graph", "3\nx y z\n0 2 0\n0 0 0\n0 0 0\n");
		File out = new File(dir.getRoot(), "g.dot");
		GraphDot.main(new String[] { graph.getPath(), out.getPath() });
		assertEquals(Arrays.asList("digraph {", "x->y;", "z;", "}"), Files.readAllLines(out.toPath()));
	}

	@Test
	public void dotWritesOneEdgePerFactAndNoTmpFile() throws Exception {
		File result = write("r.txt", "((a-b)-c)");
		File out = new File(dir.getRoot(), "r.dot");
		// The root is labelled A_0 and the inner cluster B_0, whose edges come first; tmp.rsf is
		// looked for in the working directory.
		Dot.main(new String[] { result.getPath(), out.getPath() });
		assertEquals(Arrays.asList("digraph G{", "B_0->a;", "B_0->b;", "A_0->B_0;", "A_0->c;", "}"),
				Files.readAllLines(out.toPath()));
		assertFalse(new File("tmp.rsf").exists());
	}

	private String toNested(File rsf) throws Exception {
		File out = new File(dir.getRoot(), rsf.getName() + ".txt");
		RSF2NESTED.main(new String[] { rsf.getPath(), out.getPath() });
		return Files.readString(out.toPath()).trim();
	}

	@Test
	public void nested2rsfWritesLabelledContainLines() throws Exception {
		File result = write("n.txt", "((a-b)-c)");
		File out = new File(dir.getRoot(), "n.rsf");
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
		// The node order inside each cluster must survive the round trip, since the strings are
		// compared exactly.
		assertEquals(tree, toNested(rsf));
		// several top-level clusters get a synthetic root
		assertEquals("((a)-(b))", toNested(write("two.rsf", "contain c1 a\ncontain c2 b\n")));
	}
}
