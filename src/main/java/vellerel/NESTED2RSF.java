/*
 * Converts one line of nested cluster text into flat "contain parent child" lines, one for each
 * cluster-to-subcluster and cluster-to-atomic link. read_input parses and labels the tree into the
 * cluster field, and write_output then walks that tree and writes the pairs. main runs them in
 * that order, taking the input and output paths as its two arguments.
 */
package vellerel;

import belvobex.data.Cluster;
import belvobex.util.ClusteringUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class NESTED2RSF extends Transformer{
	Cluster cluster;
	public NESTED2RSF(String in, String out) throws IOException {
		super(in, out);
	}
	@Override
	public void read_input() throws IOException {
		// Only the first line is read, and any later lines are ignored.
		String line = input.readLine();
		if (line!=null){
			cluster = ClusteringUtils.parse(line);
			ClusteringUtils.label(cluster);
		}
		else{
			System.err.println("input is empty");
		}
		input.close();
	}

	

	/**
	 * Works in post-order: every subtree's pairs come before its parent's own pairs, and
	 * subcluster links come before atomic ones.
	 */
	private List<String[]> collect(Cluster root){
		ArrayList<String[]> result = new ArrayList<String[]>();
		for (Cluster child: root.clusterChildren){
			List<String[]> tmp = collect(child);
			result.addAll(tmp);
		}
		for (Cluster child: root.clusterChildren){
			result.add(new String[]{root.label, child.label});
		}
		for (String atomic: root.atomicNodeIDList){
			result.add(new String[]{root.label, atomic});
		}
		return result;
	}

	
	
	@Override
	public void write_output() {
		// Empty input leaves no cluster and gives an empty output.
		List<String[]> result = cluster==null ? new ArrayList<String[]>() : collect(cluster);
		for (String[] r:result){
			output.println (new StringBuilder("contain ").append(r[0]).append(" ").append(r[1]).toString());
		}
		output.close();
	}
	
	
	public static void main(String[] args) throws IOException {
		NESTED2RSF n2r = new NESTED2RSF(args[0], args[1]);
		n2r.read_input();
		n2r.write_output();

	}

}
