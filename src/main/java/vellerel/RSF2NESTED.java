/*
 * Rebuilds a nested cluster tree from lines of three tokens, taking the second as the parent and
 * the third as the member, and writes it as one line through ClusteringUtils. read_input collects
 * the facts and the set of parents. write_output finds the atomic members and the top-level
 * clusters, builds child lists for each parent, links Cluster objects and prints from the root.
 */
package vellerel;

import belvobex.util.ClusteringUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.StringTokenizer;
import java.util.Vector;

public class RSF2NESTED extends Transformer{
	
	private HashSet<String> clusters;
	private Vector<Fact> facts = new Vector<Fact>();
	
	public RSF2NESTED(String in, String out) throws IOException {
		super(in, out);
		clusters = new HashSet<String>();
	}
	@Override
	public void read_input() throws IOException {
		
		for (String line=input.readLine(); line!=null; line=input.readLine()){
			StringTokenizer tok = new StringTokenizer(line);
			Fact f = new Fact();
			f.setSource(tok.nextToken());
			// The second call overwrites the first, so the source is the line's second token; a
			// line with fewer than three tokens makes nextToken throw NoSuchElementException.
			f.setSource(tok.nextToken());
			f.setTarget(tok.nextToken());
			this.clusters.add(f.getSource());
			facts.add(f);
		}
		input.close();
	}

	
	/**
	 * Holds a parent's member clusters and atomic members in fact order; duplicate facts leave
	 * duplicate entries.
	 */
	static class NestedFact{
		public List<String> children; 	   
		public List<String> atomics;
		public NestedFact(){
			children = new ArrayList<String>();
			atomics = new ArrayList<String>();
		}
	}
	
	@Override
	public void write_output() {
		HashSet<String> atomics = new HashSet<String>();
		// A local copy, so the removals below leave the field untouched.
		HashSet<String> clusters = new HashSet<String>();
		clusters.addAll(this.clusters);
		for (Fact fact:facts){
			// A target that never appears as a source is atomic.
			if (!clusters.contains(fact.getTarget())){
				atomics.add(fact.getTarget());
			}
		}
		for (Fact fact:facts){
			// A cluster named as a target has a parent, so what remains are the top-level
			// clusters; facts A→B, A→x and B→y leave {A}, with atomics {x, y}.
			if (clusters.contains(fact.getTarget())) {
				clusters.remove(fact.getTarget());
			}
		}
		
		HashMap<String, NestedFact> graph = new HashMap<String, NestedFact>();
		String root = null;
		// With more than one top-level cluster, a synthetic "root" holds them. Otherwise the
		// single remaining cluster is the root; with none, nothing is written.
		if (clusters.size()>1){
			NestedFact rootNestedFact = new NestedFact();
			rootNestedFact.children.addAll(clusters);
			graph.put("root", rootNestedFact);
			root = "root";
		}
		else if (!clusters.isEmpty()){
			root = clusters.toArray(new String[0])[0];
		}
		
		// Every source gets a graph entry, created on first sight and reused after that.
		for (Fact fact:facts){
			NestedFact nf = null;
			if (graph.containsKey(fact.getSource())){
				nf = graph.get(fact.getSource());
			}
			else{
				nf = new NestedFact();
				graph.put(fact.getSource(), nf);
			}
			if (atomics.contains(fact.getTarget())){
				nf.atomics.add(fact.getTarget());
			}
			else nf.children.add(fact.getTarget());			
		}
		
		HashMap<String, belvobex.data.Cluster> clusterMap = new HashMap<String, belvobex.data.Cluster>();
		for (String key: graph.keySet()){
			belvobex.data.Cluster c = new belvobex.data.Cluster();
			c.label = key;
			clusterMap.put(key, c);
		}
		for (String key: graph.keySet()){
			NestedFact nf = graph.get(key);
			belvobex.data.Cluster c = clusterMap.get(key);
			for (String child: nf.children){
				// Every non-atomic target is some fact's source and so has a graph key, which
				// guarantees an entry here.
				belvobex.data.Cluster cc = clusterMap.get(child);
				c.clusterChildren.add(cc);
				cc.parent = c;
			}
			for (String atomic: nf.atomics){
				c.atomicNodeIDList.add(atomic);
			}
		}
		
		if (root!=null)
			output.println(ClusteringUtils.toString(clusterMap.get(root)));
		output.close();
	}
	
	
	public static void main(String[] args) throws IOException {
		RSF2NESTED r2n = new RSF2NESTED(args[0], args[1]);
		r2n.read_input();
		r2n.write_output();

	}

}
