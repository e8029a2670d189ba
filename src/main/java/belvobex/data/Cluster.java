package belvobex.data;

import java.util.ArrayList;
import java.util.List;

/**
 * A cluster is a set of nodes tagged with a label.
 *
 */
public class Cluster {
	
	//the cluster is made up of sub-clusters
	public Cluster parent;
	/**
	 * Child clusters and atomic IDs are two separate views of the same members.
	 */
	public List<Cluster> clusterChildren = new ArrayList<Cluster>();
	
	//also the cluster is made up of a set of atomic nodes
	public List<String> atomicNodeIDList = new ArrayList<String>();
	public String label;
	public float imQuality;
	@Override
	public Cluster clone(){
		Cluster self = new Cluster();
		self.imQuality = this.imQuality;
		self.label = this.label;
		self.atomicNodeIDList.addAll(this.atomicNodeIDList);
		for(Cluster child : clusterChildren)
		{
			Cluster cc = child.clone();
			cc.parent = self;
			self.clusterChildren.add(cc);
		}
		return self;
		
	}
	
}
