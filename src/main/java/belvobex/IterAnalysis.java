/*
 * Measures how a clustering tree collapses when it is taken apart bottom-up in random order. Each
 * round clones the tree, flattens it in BFS order into Nodes, and repeatedly removes a randomly
 * chosen group of siblings that may go at once. After each removal it records how many remaining
 * nodes are marked NON, meaning they lost a child group. The recorded sequences are summed step by
 * step across rounds and divided by the round count.
 */
package belvobex;

import belvobex.data.Cluster;
import belvobex.util.ClusteringUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Random;

import org.apache.commons.cli.CommandLine;
import org.apache.commons.cli.CommandLineParser;
import org.apache.commons.cli.Options;
import org.apache.commons.cli.ParseException;
import org.apache.commons.cli.PosixParser;

public class IterAnalysis {
	/**
	 * Wraps either a leaf ID (a String) or a Cluster, together with the Cluster that holds it;
	 * parent is null only for the root.
	 */
	static class Node {
		Object self;
		Cluster parent;
		boolean isNON;

		public Node(Cluster parent, Object self) {
			this.parent = parent;
			this.self = self;

			if (isLeaf()) {
				isNON = false;
			}

		}

		public void setNON(boolean isNON) {
			this.isNON = isNON;
		}

		public boolean isNON() {
			return isNON;
		}

		public boolean isLeaf() {
			return self instanceof String;
		}

		/**
		 * Two nodes may be pruned together only if they have the same parent object and are either
		 * both leaves or both clusters with no children and no leaves.
		 */
		public boolean canPrune(Node node) {
			if (isLeaf()) {
				if (node.isLeaf()) {

					if (this.parent == node.parent)
						return true;
					else
						return false;
				} else {
					return false;
				}
			} else {
				if (node.isLeaf()) {

					return false;
				} else {
					if (this.parent == node.parent) {
						Cluster c1 = (Cluster) this.self;
						Cluster c2 = (Cluster) node.self;
						if (c1.clusterChildren.size() == 0
								&& c2.clusterChildren.size() == 0
								&& c1.atomicNodeIDList.size() == 0
								&& c2.atomicNodeIDList.size() == 0)
							return true;
						else
							return false;
					} else
						return false;
				}
			}

		}

		/**
		 * A leaf always qualifies. An empty cluster qualifies only if its own parent field is null
		 * or it is that parent's sole child cluster; this uses Cluster.parent, not Node.parent.
		 */
		public boolean isSinglePrunable() {
			if (isLeaf())
				return true;
			else {
				Cluster c = (Cluster) this.self;
				if (c.atomicNodeIDList.size() == 0
						&& c.clusterChildren.size() == 0) {
					if (c.parent != null) {
						if (c.parent.clusterChildren.size() > 1)
							return false;
						else {
							if (c.parent.clusterChildren.get(0) == c)
								return true;
							else
								return false;
						}

					} else
						return true;
				} else
					return false;

			}
		}

		/**
		 * The root is never detached. A non-empty cluster only triggers a printed warning and is
		 * still removed from its parent.
		 */
		public void prune() {

			if (this.parent == null)
				return;
			if (isLeaf()) {
				parent.atomicNodeIDList.remove(this.self);
			} else {
				Cluster c = (Cluster) this.self;
				if (c.atomicNodeIDList.size() > 0
						|| c.clusterChildren.size() > 0) {
					System.out
							.println("Prune wrong node,with[atomicNodeIDList size="
									+ c.atomicNodeIDList.size()
									+ ",clusterChildren size="
									+ c.clusterChildren.size() + "]");

				}
				parent.clusterChildren.remove(this.self);
			}
		}
	}

	/**
	 * Each group must be a run of adjacent queue entries. BFS adds all cluster children of a
	 * parent next to each other, followed by all its leaves, so siblings stay adjacent. For
	 * example, with leaves a,b,c of P in a row: at a, b and c join, i skips past them, the group
	 * {b,c,a} has size 3, and P has 3 leaves, so it is accepted.
	 */
	protected static List<Collection<Node>> scan4Prunables(
			List<Node> workingQueue) {
		List<Collection<Node>> result = new ArrayList<Collection<Node>>();
		for (int i = 0; i < workingQueue.size(); i++) {
			List<Node> prunable = new ArrayList<Node>();
			Node current = workingQueue.get(i);
			// collect the run of following siblings that can be pruned together
			for (int j = i + 1; j < workingQueue.size(); j++) {
				Node next = workingQueue.get(j);
				if (current.canPrune(next)) {
					prunable.add(next);
					// Advancing i here keeps a node already grouped from starting another group.
					i++;
				} else {
					break;
				}
			}
			if (prunable.size() > 0) {
				prunable.add(current);
			} else {
				if (current.isSinglePrunable())
					prunable.add(current);
			}
			if (prunable.size() > 0) {
				if (checkPrunable(prunable, current))
					result.add(prunable);
			}
		}
		return result;
	}

	/**
	 * A group is accepted only if it covers every current sibling of its kind in the parent. A
	 * parentless sample always passes.
	 */
	private static boolean checkPrunable(List<Node> prunable,
			Node sample) {
		if (sample.parent != null) {
			if (sample.isLeaf()) {
				if (prunable.size() == sample.parent.atomicNodeIDList.size()) {
					return true;
				} else
					return false;
			} else {
				if (prunable.size() == sample.parent.clusterChildren.size()) {
					return true;
				} else
					return false;
			}

		} else
			return true;
	}

	protected static int countNoneLeafNode(List<Node> workingQueue) {
		int c = 0;
		for (Node node : workingQueue) {
			if (node.isNON)
				c++;
		}
		return c;
	}

	/**
	 * Each round clones rawroot, so the caller's tree is never changed.
	 */
	protected static List<Float> analysis(Cluster rawroot, int rounds) {
		List<Float> result = new ArrayList<Float>();
		for (int k = 0; k < rounds; k++) {
			List<Integer> orbit = new ArrayList<Integer>();
			Cluster root = rawroot.clone();
			ClusteringUtils.label(root);
			List<Node> workingQueue = new ArrayList<Node>();
			List<Node> bfsQueue = new ArrayList<Node>();
			bfsQueue.add(new Node(null, root));
			while (!bfsQueue.isEmpty()) {
				Node head = bfsQueue.remove(0);
				workingQueue.add(head);
				if (!head.isLeaf()) {
					Cluster self = (Cluster) head.self;
					for (Cluster child : self.clusterChildren) {
						bfsQueue.add(new Node(self, child));

					}
					for (String child : self.atomicNodeIDList) {
						bfsQueue.add(new Node(self, child));

					}
				}
			}
			Random random = new Random();
			// The root is removed last: once empty, isSinglePrunable accepts it, and checkPrunable
			// passes because its Node.parent is null.
			while (workingQueue.size() > 0) {
				List<Collection<Node>> prunables = scan4Prunables(workingQueue);
				if (prunables.size() > 0) {
					int selection = random.nextInt(prunables.size());
					Collection<Node> prunable = prunables.get(selection);
					// Marking has to happen before pruning, because markNON looks up the parent's
					// Node in workingQueue by identity.
					markNON(workingQueue, prunable);
					for (Node node : prunable) {
						node.prune();
						// Node does not override equals, so remove matches this exact instance.
						workingQueue.remove(node);
					}
					orbit.add(countNoneLeafNode(workingQueue));
				} else {
					System.out.println("dead lock, no prunables found!");
				}
			}
			// The first round sets the baseline length, and any later round with a different step
			// count ends the program. With rounds=2, orbits [1,2] and [3,2] sum to [4,4] and
			// average to [2,2].
			if (result.size() == 0) {
				for (Integer o : orbit) {
					result.add(o.floatValue());
				}
			} else {
				if (result.size() != orbit.size()) {
					System.out.println("analysis meets different iter count for iter: "+k+"![expected="
							+ result.size()+",orbit="+orbit.size()+"]");
					System.exit(1);
				}
				for (int i = 0; i < orbit.size(); i++) {
					float origin = result.get(i);
					result.set(i, origin + orbit.get(i));
				}
			}
			System.out.println("records for iter:"+k);
			for(int o:orbit) {
				System.out.println(o);
			}
			System.out.println("----------------");
		}
		for (int i = 0; i < result.size(); i++) {
			float origin = result.get(i);
			result.set(i, origin / rounds);
		}
		return result;
	}

	/**
	 * Finds the Node wrapping the group's parent by a linear identity scan and flags it. Groups
	 * whose members have no parent mark nothing.
	 */
	private static void markNON(List<Node> workingQueue,
			Collection<Node> prunable) {
		Node sample = prunable.iterator().next();
		if (sample.parent != null) {
			Node sampleParent = null;
			for (Node node : workingQueue) {
				if (node.self == sample.parent) {
					sampleParent = node;
					break;
				}
			}
			if (sampleParent != null)
				sampleParent.isNON = true;
			else
				System.out.println("Parent for prunable not found!");
		}

	}

	/**
	 * -i is required and -r defaults to 7. After a parse error inputFile stays null and the
	 * program exits with status 0. Only the first line of the input file is parsed into the tree.
	 */
	public static void main(String[] args) {
		CommandLineParser parser = new PosixParser();
		Options options = new Options();
		options.addOption("i", "input-file", true,
				"input clustering result file");
		options.addOption("r", "rounds", true, "how many rounds should i run?");
		String inputFile = null;
		int rounds = 7;
		try {
			CommandLine line = parser.parse(options, args);
			if (line.hasOption("i")) {
				inputFile = line.getOptionValue("i");
			} else {
				System.out.println("No input clustering result given!");
				System.exit(1);
			}
			if (line.hasOption("r"))
				rounds = Integer.parseInt(line.getOptionValue("r"));

		} catch (ParseException exp) {
			System.out.println("Unexpected exception:" + exp.getMessage());
		}
		if (inputFile == null)
			System.exit(0);
		Cluster cluster = null;
		try {
			BufferedReader reader = new BufferedReader(new FileReader(new File(
					inputFile)));
			String line = reader.readLine();
			reader.close();
			cluster = ClusteringUtils.parse(line);
		} catch (IOException ioe) {
			System.out.println("Unexpected IOException:" + ioe.getMessage());
		} catch (Exception e) {
			System.out.println("Unexpected parse exception:" + e.getMessage());
		}
		if (cluster == null)
			System.exit(0);
		try {
			List<Float> result = IterAnalysis.analysis(cluster, rounds);
			for (int i = 0; i < result.size(); i++) 
				System.out.println(result.get(i));
		} catch (Exception exp) {
			System.out
					.println("Unexpected analysis exception:" + exp.getMessage());
			exp.printStackTrace();
		}

	}

}
